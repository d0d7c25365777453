/*
 * Draws a scan overlay: a centered 3:4 frame that fits the view, with ScanZone.rect treated as
 * fractions of that frame to place the zone. The four strips around the zone are dimmed, and the
 * zone border is stroked red while recording and green otherwise. Setting scanning to true starts
 * a repeating animator that moves phase between 0 and 1 and back. onDraw turns that phase into a
 * sweeping line with a fading trail. Clearing scanning or detaching the view cancels the animator.
 */
package com.bradetor.kargokolay.mobil

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.math.max
import kotlin.math.min

/**
 * Dar tarama alanını kararmış dışla birlikte çizer. Sınır normalde yeşil;
 * recording=true iken kırmızı olur.
 */
class ZoneOverlay(ctx: Context) : View(ctx) {

    var recording: Boolean = false
        set(v) {
            field = v
            // Redraws even when the value is unchanged, so the border colour and sweep visibility
            // always follow the flag.
            invalidate()
        }

    /** true iken alan içinde bir tarama "ışığı" yukarı-aşağı gider. */
    var scanning: Boolean = false
        set(v) {
            // The guard stops repeated true assignments from starting a second animator on top of
            // the first.
            if (field == v) return
            field = v
            if (v) {
                anim = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 1300
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                    interpolator = AccelerateDecelerateInterpolator()
                    // The direction comes from comparing each value with the previous phase: 0.4
                    // after 0.3 gives down, 0.6 after 0.7 gives up, and equal values count as
                    // down.
                    addUpdateListener { val value = it.animatedValue as Float; down = value >= phase; phase = value; invalidate() }
                    start()
                }
            } else {
                // phase keeps its last value, so a later restart begins from a fresh animator at
                // 0.
                anim?.cancel(); anim = null; invalidate()
            }
        }

    private var phase = 0f
    private var down = true   // phase büyüyor: çizgi aşağı iniyor
    private var anim: ValueAnimator? = null

    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 5f; color = Color.parseColor("#22C55E") }
    private val glow = Paint()
    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 7f }
    private val dim = Paint().apply { color = Color.argb(110, 0, 0, 0) }

    override fun onDetachedFromWindow() {
        anim?.cancel(); anim = null   // görünüm ayrılınca animasyonu durdur
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val cw = width.toFloat(); val ch = height.toFloat()
        // 3:4 oranında, merkeze hizalı, ekrana sığan dikdörtgen
        val zw: Float; val zh: Float
        // A 1080×1920 view has ratio 0.5625, so zw is 1080 and zh is 1440, with oy at 240. A
        // 1600×1000 view gives zh 1000 and zw 750, with ox at 425.
        if (cw / ch > 0.75f) { zh = ch; zw = ch * 0.75f } else { zw = cw; zh = cw / 0.75f }
        val ox = (cw - zw) / 2f; val oy = (ch - zh) / 2f
        val zone = RectF(
            ox + ScanZone.rect.left * zw, oy + ScanZone.rect.top * zh,
            ox + ScanZone.rect.right * zw, oy + ScanZone.rect.bottom * zh
        )
        // Four strips around zone dim only the frame. Any letterbox area outside it stays undimmed.
        canvas.drawRect(ox, oy, ox + zw, zone.top, dim)
        canvas.drawRect(ox, zone.bottom, ox + zw, oy + zh, dim)
        canvas.drawRect(ox, zone.top, zone.left, zone.bottom, dim)
        canvas.drawRect(zone.right, zone.top, ox + zw, zone.bottom, dim)
        border.color = if (recording) Color.RED else Color.parseColor("#22C55E")
        canvas.drawRect(zone, border)

        // Tarama ışığı: canlı taramada alanda yukarı-aşağı gider. Kayıt sırasında durur.
        if (scanning && !recording) {
            val scanY = zone.top + phase * (zone.bottom - zone.top)
            // The trail is 18% of the zone height, and it sits behind the line in the direction it
            // is moving.
            val trail = (zone.bottom - zone.top) * 0.18f
            val goingDown = down                       // inerken iz çizginin üstünde, çıkarken altında
            val (y1, y2) = if (goingDown) scanY - trail to scanY else scanY + trail to scanY
            // The gradient runs from transparent at y1 to translucent green at the line. CLAMP
            // keeps the ends solid.
            glow.shader = LinearGradient(0f, y1, 0f, y2, Color.TRANSPARENT, Color.argb(120, 34, 197, 94), Shader.TileMode.CLAMP)
            // min and max are needed because when moving up, y1 lies below y2.
            canvas.drawRect(zone.left, min(y1, y2), zone.right, max(y1, y2), glow)
            canvas.drawLine(zone.left, scanY, zone.right, scanY, line)
        }
    }
}
