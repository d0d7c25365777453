/*
 * Connects a RecordingService to one of three screens, chosen by kind: 0 for HandoverActivity, 1
 * for MainActivity and any other value for StockActivity. On connection it takes the service from
 * the RecordingBinder, stores it on the activity and installs that screen's callbacks, then
 * attaches the activity's previewView surface provider. On disconnection it clears the stored
 * reference. target must be the activity that matches kind, because each branch casts it.
 */
package app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.report.LocaleText;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;
import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.MainActivity;
import com.bradetor.kargokolay.mobil.RecordingService;
import com.bradetor.kargokolay.mobil.StockActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceConnectionHandler implements ServiceConnection {
    /**
     * Each callback casts this to the activity type that kind selects, so a mismatch fails with
     * ClassCastException.
     */
    public final AppCompatActivity target;
    public final int kind;

    public ServiceConnectionHandler(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(binder, "binder");
                // The cast only works when the binder is a RecordingBinder in this process, which
                // exposes the service object directly.
                RecordingService recordingService = ((RecordingBinder) binder).service;
                HandoverActivity handoverActivity = (HandoverActivity) target;
                handoverActivity.recordingService = recordingService;
                recordingService.scanListener = new HandoverCodeHandler(handoverActivity, 1);
                // Handover codes go to HandoverCodeHandler kind 1, and scanning mode is switched
                // on before the preview is attached.
                recordingService.setScanningMode(true);
                PreviewView previewView = handoverActivity.previewView;
                if (previewView != null) {
                    // previewView is late-initialised; if it was never set, the throw below raises
                    // the uninitialised-property error after the service has already been stored
                    // and put into scanning mode.
                    recordingService.setOverlayState(previewView.getSurfaceProvider());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("previewView");
                    throw null;
                }
            }
            case 1: {
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(binder, "binder");
                RecordingService recordingService = ((RecordingBinder) binder).service;
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.recordingService = recordingService;
                // The main screen does not enable scanning mode: it installs a ScanStatusHandler
                // as cameraController, then attaches the preview and lets the service reset the
                // camera if needed.
                recordingService.cameraController = new ScanStatusHandler(mainActivity, 1);
                PreviewView previewView = mainActivity.previewView;
                if (previewView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewView");
                    throw null;
                }
                recordingService.setOverlayState(previewView.getSurfaceProvider());
                recordingService.resetCameraIfNeeded();
                // Buttons are refreshed and dimming scheduled only after the service reference is
                // stored on the activity.
                mainActivity.updateButtons();
                mainActivity.scheduleDim();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(binder, "binder");
                RecordingService recordingService = ((RecordingBinder) binder).service;
                StockActivity stockActivity = (StockActivity) target;
                stockActivity.recordingService = recordingService;
                StockSession session = stockActivity.session;
                if (session == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // The prompt follows the counting mode, asking for a quantity count in detailed
                // sessions and a single count otherwise, in the language LocaleText picks.
                String trMessage = session.detailed ? "ADETLİ SAYIM — barkodu okutun" : "TEKLİ SAYIM — barkodu okutun";
                String enMessage = session.detailed ? "QUANTITY COUNT — scan the barcode" : "SINGLE COUNT — scan the barcode";
                recordingService.handoverMessage = LocaleText.pick(trMessage, enMessage);
                // session is read and checked again rather than reused from above.
                StockSession sessionForInterval = stockActivity.session;
                if (sessionForInterval == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // scanIntervalMs becomes 1500 for detailed sessions and 700 otherwise; a session
                // with detailed false gets 700.
                recordingService.scanIntervalMs = sessionForInterval.detailed ? 1500L : 700L;
                recordingService.scanListener = new StockCodeCallback(stockActivity, 1);
                recordingService.setScanningMode(true);
                PreviewView previewView = stockActivity.previewView;
                if (previewView != null) {
                    recordingService.setOverlayState(previewView.getSurfaceProvider());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("previewView");
                    throw null;
                }
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Android calls this when the connection is lost unexpectedly, not after an unbind, so
        // each branch only drops the stale service reference.
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(name, "name");
                ((HandoverActivity) target).recordingService = null;
                break;
            case 1:
                Intrinsics.checkNotNullParameter(name, "name");
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.recordingService = null;
                // The main screen also refreshes its buttons after losing the service.
                mainActivity.updateButtons();
                break;
            default:
                Intrinsics.checkNotNullParameter(name, "name");
                ((StockActivity) target).recordingService = null;
                break;
        }
    }
}
