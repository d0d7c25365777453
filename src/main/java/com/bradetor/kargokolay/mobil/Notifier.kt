/*
 * Shows high-priority alert notifications that open MainActivity when tapped. A per-id timestamp
 * map, shared by all calls and threads, drops any alert repeated within minGapMs. The channel is
 * created on every call, so it exists before the first notify.
 */
package com.bradetor.kargokolay.mobil

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import java.util.HashMap

/**
 * Uyarı bildirimleri. Aynı uyarı kimliği için [alert]'in minGapMs süresi içinde TEK bildirim gösterilir.
 */
object Notifier {
    private const val CHANNEL = "kk_uyari"
    private val last = HashMap<Int, Long>()

    fun alert(ctx: Context, id: Int, title: String, text: String, minGapMs: Long = 1800000L) {
        val now = System.currentTimeMillis()
        // Check and stamp share one lock, so concurrent callers cannot both pass; with the default
        // 1,800,000 ms, repeats of an id within 30 minutes are dropped.
        synchronized(last) { if (now - (last[id] ?: 0L) < minGapMs) return; last[id] = now }
        val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(CHANNEL, L("Uyarılar", "Alerts"), NotificationManager.IMPORTANCE_HIGH))
        val openApp = PendingIntent.getActivity(ctx, 0, Intent(ctx, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_dialog_alert)
            .setContentTitle(title).setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(openApp).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH).build()
        // A SecurityException from notify is swallowed, and the id stays stamped.
        try { manager.notify(id + 1000, notification) } catch (_: SecurityException) {}
    }
}
