package com.bradetor.kargokolay.mobil

import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

/**
 * Harici el terminali (barkod tabancası) KLAVYE tuş akışını toplar; sonlandırıcı tuşla ya da kısa
 * bir bekleme sonunda biriken kodu [onCode]'a verir. Sanal cihazlardan (yazılım klavyesi) gelen
 * olaylara dokunulmaz.
 */
class ScannerInput(private val onCode: (String) -> Unit) {

    private val buf = StringBuilder()
    private var sawEnder = false
    private var lastKeyAt = 0L
    /**
     * Flushes run on the main thread, the same thread that calls handle.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val flush = Runnable { commit() }

    /** true → olay bize ait (üst katmana gitmesin). */
    fun handle(e: KeyEvent): Boolean {
        // Software-keyboard and unknown-device events return false so normal input handling still
        // gets them.
        if (!isScannerKey(e)) return false
        when (val k = e.keyCode) {
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_NUMPAD_ENTER,
            KeyEvent.KEYCODE_TAB -> {                       // sonu tuşu ENTER ya da TAB
                // Only ACTION_DOWN commits, so the matching key-up does not commit twice. An ender
                // with an empty buffer is still consumed but ignored.
                if (e.action == KeyEvent.ACTION_DOWN && buf.isNotEmpty()) {
                    sawEnder = true
                    handler.removeCallbacks(flush)
                    commit()
                }
            }
            else -> when {
                // A multi-character event with KEYCODE_UNKNOWN carries its text in characters
                // rather than unicodeChar.
                k == KeyEvent.KEYCODE_UNKNOWN && e.action == KeyEvent.ACTION_MULTIPLE ->
                    e.characters?.let { append(it) }        // çok karakterli tek olay
                // Auto-repeat from a held key is ignored.
                e.action == KeyEvent.ACTION_DOWN && e.repeatCount == 0 ->
                    append(e.unicodeChar.toChar().toString())
            }
        }
        return true
    }

    private fun append(s: String) {
        buf.append(s)
        lastKeyAt = System.currentTimeMillis()
        handler.removeCallbacks(flush)
        // Until an ender has been seen, a 300 ms pause ends the code. Once an ender has been seen,
        // sawEnder stays true and the pause becomes 1000 ms, since an ender normally closes the
        // code.
        handler.postDelayed(flush, if (sawEnder) 1000 else 300)
    }

    private fun commit() {
        val code = buf.toString().trim()
        buf.clear()
        // The buffer is always cleared, but codes shorter than 3 characters after trimming are
        // discarded.
        if (code.length >= 3) onCode(code)
    }

    companion object {
        /**
         * Ayarlarda harici terminal (scanner == 1) seçiliyken bir dialogun tarayıcıdan gelen tuş
         * olaylarını tüketen ortak dinleyici.
         */
        val dialogGuard = DialogInterface.OnKeyListener { di, _, event ->
            Settings.scanner((di as Dialog).context) == 1 &&
                isScannerKey(event)
        }

        /** Tuşun gerçek (sanal klavye değil) bir cihazdan geldiğini doğrular. */
        fun isScannerKey(e: KeyEvent): Boolean {
            // Events with no source device are never treated as scanner input.
            val dev = e.device ?: return false
            if (dev.isVirtual) return false
            return when {
                isEnder(e.keyCode) -> true
                e.action == KeyEvent.ACTION_MULTIPLE && e.keyCode == KeyEvent.KEYCODE_UNKNOWN -> true
                else -> e.unicodeChar >= 0x20                // yazdırılabilir karakter
            }
        }

        private fun isEnder(k: Int) = k == KeyEvent.KEYCODE_ENTER ||
                k == KeyEvent.KEYCODE_NUMPAD_ENTER || k == KeyEvent.KEYCODE_TAB
    }
}
