/*
 * Shows a caution dialog each time the switch is turned on, warning that successfully uploaded
 * videos will be removed from the phone. The confirm button only closes the dialog, while the
 * cancel button passes the switch to CloudDialogClickListener with kind 1. Turning the switch off
 * shows nothing.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.Switch;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.CloudActivity;
import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteWarningListener implements CompoundButton.OnCheckedChangeListener {
    public final CloudActivity activity;
    public final Switch toggle;

    public DeleteWarningListener(CloudActivity activity, Switch toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CloudActivity cloudActivity = this.activity;
        Switch toggle = this.toggle;
        Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        // Only the on transition warns, so switching off needs no confirmation.
        if (isChecked) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(cloudActivity);
            alertBuilder.setTitle(LocaleText.pick("Dikkat", "Caution"));
            alertBuilder.setMessage(LocaleText.pick("Yüklemesi başarılı olan videolar bu telefondan silinir. Bulut hesabınızda yedeğinin olduğundan emin olun.", "Successfully uploaded videos will be deleted from this phone. Make sure they are backed up in your cloud account."));
            // A null listener makes this button only dismiss the dialog and leaves the switch on.
            alertBuilder.setPositiveButton(LocaleText.pick("Anladım", "Got it"), null);
            alertBuilder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), new CloudDialogClickListener(toggle, 1));
            alertBuilder.show();
        }
    }
}
