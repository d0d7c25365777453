package app.ui;

import android.widget.CompoundButton;
import android.widget.Switch;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.CloudActivity;
import g.AlertParams;
import q8.Intrinsics;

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
        int i = CloudActivity.NONE;
        Intrinsics.e(compoundButton, "<unused var>");
        if (isChecked) {
            g.i_2 alertBuilder = new g.i_2(cloudActivity);
            AlertParams alertParams = (AlertParams) alertBuilder.P;
            alertParams.d = LocaleText.pick("Dikkat", "Caution");
            alertParams.f = LocaleText.pick("Yüklemesi başarılı olan videolar bu telefondan silinir. Bulut hesabınızda yedeğinin olduğundan emin olun.", "Successfully uploaded videos will be deleted from this phone. Make sure they are backed up in your cloud account.");
            alertBuilder.n(LocaleText.pick("Anladım", "Got it"), null);
            alertBuilder.m(LocaleText.pick("Vazgeç", "Cancel"), new CloudDialogClickListener(toggle, 1));
            alertBuilder.p();
        }
    }
}
