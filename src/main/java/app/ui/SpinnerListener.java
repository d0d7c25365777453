/*
 * Handles spinner selections for the screen given as target. With kind 0 it shows
 * HandoverActivity's free-text company field only when the chosen carrier is the "Diğer" entry and
 * hides it otherwise. Other kinds and the no-selection callback do nothing.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bradetor.kargokolay.mobil.HandoverActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SpinnerListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (kind) {
            case 0:
                HandoverActivity handoverActivity = (HandoverActivity) target;
                View otherInput = handoverActivity.otherCompanyInput;
                // otherCompanyInput is late-initialised, so a selection that arrives before it is
                // set raises the uninitialised-property error.
                if (otherInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etOther");
                    throw null;
                }
                // position indexes DeliveryStorage.CARRIERS directly, so the spinner's items must
                // be in the same order; a position past its end makes get throw.
                List carriers = DeliveryStorage.CARRIERS;
                // The free-text field is only shown for the "other" entry
                otherInput.setVisibility(!Intrinsics.areEqual(carriers.get(position), "Diğer") ? View.GONE : View.VISIBLE);
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (kind) {
            case 0:
                break;
        }
    }
}
