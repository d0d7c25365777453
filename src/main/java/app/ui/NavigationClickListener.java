/*
 * Runs the stored Function0 when the view is clicked; kind picks a switch branch, but every branch
 * makes the same call.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener that runs the given action; one class serves the settings and
 * stock screens.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final Function0<?> back;
    public final int kind;

    private static final int SETTINGS = 0;
    private static final int STOCK = 1;

    public NavigationClickListener(Function0<?> callback, int kind) {
        this.kind = kind;
        back = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Any kind outside SETTINGS and STOCK falls to default, which also just invokes back, so
        // no value of kind skips the action.
        switch (kind) {
            case SETTINGS:
                back.invoke();
                return;
            case STOCK:
                back.invoke();
                return;
            default:
                back.invoke();
                return;
        }
    }
}
