/*
 * Asks the launcher to pin a home-screen shortcut that opens SplashActivity with the MAIN action.
 * If the launcher cannot pin shortcuts, it returns false without building anything. Otherwise it
 * returns whatever requestPinShortcut reports.
 */
package com.bradetor.kargokolay.mobil

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

/**
 * Ana ekrana uygulamayı açan kısayol (MAIN action ile SplashActivity).
 */
object Shortcut {
    /**
     * Kısayol sabitleme isteği gönderir; launcher desteklemiyorsa false döner.
     */
    fun pin(ctx: Context): Boolean {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(ctx)) return false
        val intent = Intent(ctx, SplashActivity::class.java)
            .setAction(Intent.ACTION_MAIN)
        // A fixed shortcut id means every pin request describes the same shortcut.
        val info = ShortcutInfoCompat.Builder(ctx, "kargokolay_ana")
            .setShortLabel("Kargo Kolay")
            .setLongLabel("Kargo Kolay Mobil")
            .setIcon(IconCompat.createWithResource(ctx, R.mipmap.ic_launcher))
            .setIntent(intent)
            .build()
        // The null callback means the app gets no notice when the user accepts. The result only
        // says whether the request was sent.
        return ShortcutManagerCompat.requestPinShortcut(ctx, info, null)
    }
}
