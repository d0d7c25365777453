package com.bradetor.kargokolay.mobil

import android.content.Context
import android.graphics.RectF
import app.ui.CameraRegion

/**
 * Barkod tarama alanı. Settings'teki yüzde değerleri ekran oranlarına (0..1) çevrilir:
 * yatayda ortalı, üstten verilen konumda bir RectF.
 */
object ScanZone {
    // One zone for the app: held in CameraRegion.region, which the settings sliders update.
    var rect: RectF
        get() = CameraRegion.region
        set(v) { CameraRegion.region = v }

    fun load(ctx: Context) {
        val w = Settings.zoneWidth(ctx) / 100f
        val h = Settings.zoneHeight(ctx) / 100f
        // Top is capped so the rect does not pass the bottom edge. With a height of 34%, top is at
        // most 66%. A width of 76% gives left 0.12 and right 0.88.
        val top = Settings.zoneTop(ctx).coerceAtMost(100 - (100 * h).toInt()) / 100f
        rect = RectF((1f - w) / 2f, top, (1f + w) / 2f, top + h)
    }
}
