/*
 * Handles navigation clicks, chosen by mode. Mode 0 dims MainActivity and mode 1 opens
 * LicenseActivity. Mode 2 calls setDimmed(true) when the activity is already dimmed and
 * enableBlackout otherwise. Any other mode finishes the target activity. Modes 0 to 2 cast the
 * target to MainActivity and throw ClassCastException for any other activity type.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bradetor.kargokolay.mobil.LicenseActivity;
import com.bradetor.kargokolay.mobil.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class NavClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity activity;

    public NavClickListener(AppCompatActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.setDimmed(true);
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.startActivity(new Intent(mainActivity, LicenseActivity.class));
                return;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) activity;
                if (mainActivity.dimmed) {
                    mainActivity.setDimmed(true);
                    return;
                } else {
                    mainActivity.enableBlackout();
                    return;
                }
            }
            // This is the only branch that works for any activity type.
            default:
                activity.finish();
                return;
        }
    }
}
