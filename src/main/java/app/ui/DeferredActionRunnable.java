package app.ui;

import android.app.AlertDialog;

/**
 * The meaning of level depends on kind: kind 0 shows it as a percentage on a progress dialog.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object data;
    public final int level;

    public DeferredActionRunnable(int level, int kind, Object data) {
        this.kind = kind;
        this.data = data;
        this.level = level;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((AlertDialog) data).setMessage("%" + level);
                break;
        }
    }
}
