/*
 * Collects characters from a physical key source, such as a keyboard-style scanner, into a buffer
 * and hands each finished code to listener as a trimmed string. onKeyEvent filters events and
 * either appends text through appendText or flushes at once on a terminator key. appendText
 * re-arms flushTask on the main-looper handler, so a pause in typing also ends a code. flushTask
 * runs on the main looper, so calling the other methods from the main thread keeps all buffer
 * access on one thread.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;

import app.tasks.DeferredStep;
import com.bradetor.kargokolay.mobil.ScannerInput;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BarcodeInputBuffer {
    /** The dialogs' scanner key guard: ScannerInput's, one for both twins. */
    public static final DialogInterface.OnKeyListener DIALOG_KEY_LISTENER = ScannerInput.Companion.getDialogGuard();
    /**
     * While true, appendText waits 1000 ms instead of 300 ms before the timed flush; only a
     * terminator that flushes non-empty text sets it.
     */
    public boolean terminatorSeen;
    public final Function1 listener;
    public final StringBuilder buffer;
    public final Handler handler;
    public final DeferredStep flushTask;

    public BarcodeInputBuffer(Function1 listener) {
        this.listener = listener;
        this.buffer = new StringBuilder();
        this.handler = new Handler(Looper.getMainLooper());
        this.flushTask = new DeferredStep(7, this);
    }

    public final void appendText(String text) {
        StringBuilder sb = this.buffer;
        sb.append(text);
        Handler handler = this.handler;
        DeferredStep flushTask = this.flushTask;
        // Removing the pending step before posting makes the delay count from the latest
        // character, so a steady stream of keys keeps postponing the flush.
        handler.removeCallbacks(flushTask);
        handler.postDelayed(flushTask, this.terminatorSeen ? 1000L : 300L);
    }

    public final void flush() {
        StringBuilder sb = this.buffer;
        String text = sb.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        String trimmed = StringsKt.trim(text).toString();
        // The buffer is cleared whether or not the text is delivered; for example " AB " trims to
        // "AB", which is dropped because codes under three characters never reach listener.
        sb.setLength(0);
        if (trimmed.length() >= 3) {
            this.listener.invoke(trimmed);
        }
    }

    public final boolean onKeyEvent(KeyEvent keyEvent) {
        InputDevice device = keyEvent.getDevice();
        // Events with no device or from a virtual device are left for normal handling, so only
        // physical input is buffered.
        if (device == null || device.isVirtual()) {
            return false;
        }
        int keyCode = keyEvent.getKeyCode();
        // Passes through any event that is not a terminator, not an ACTION_MULTIPLE with
        // KEYCODE_UNKNOWN, and has no printable character (code below 32), such as a bare shift
        // key.
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER && keyCode != KeyEvent.KEYCODE_TAB && ((keyEvent.getAction() != KeyEvent.ACTION_MULTIPLE || keyCode != KeyEvent.KEYCODE_UNKNOWN) && keyEvent.getUnicodeChar() < 32)) {
            return false;
        }
        // Enter, numpad enter and tab terminate a scan
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_TAB) {
            boolean hasText = this.buffer.length() > 0;
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && hasText) {
                this.terminatorSeen = true;
                Handler handler = this.handler;
                // The timed flush is cancelled before flushing here, so the same text cannot be
                // delivered twice.
                handler.removeCallbacks(this.flushTask);
                flush();
            }
            // Terminator keys are consumed even on key-up or with an empty buffer, so they never
            // reach the focused view.
            return true;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_MULTIPLE && keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            String characters = keyEvent.getCharacters();
            if (characters != null) {
                appendText(characters);
                return true;
            }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
            appendText(String.valueOf((char) keyEvent.getUnicodeChar()));
            return true;
        }
        // Remaining events, such as key-up of printable keys, auto-repeats or ACTION_MULTIPLE
        // without characters, are consumed without adding text.
        return true;
    }
}
