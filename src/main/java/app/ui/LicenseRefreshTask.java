package app.ui;

import com.bradetor.kargokolay.mobil.LicenseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Lisans durumunu sunucudan sorgular ve sonucu lisans ekranına ana iş parçacığında iletir.
 */
public final class LicenseRefreshTask implements Function0<Unit> {
    public final LicenseActivity activity;
    public final boolean silent;

    public LicenseRefreshTask(LicenseActivity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    @Override
    public final Unit invoke() {
        // Blocking call on whatever thread runs invoke(). The UI is touched only through
        // runOnUiThread.
        String error = LicenseApi.checkTrial(activity);
        // Kind 0 treats the target as the LicenseActivity and the payload as the error string. A
        // null error means success.
        activity.runOnUiThread(new DispatchRunnable(0, activity, error, silent));
        return Unit.INSTANCE;
    }
}
