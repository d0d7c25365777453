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
    public final AppCompatActivity target;
    public final int kind;

    public ServiceConnectionHandler(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(componentName, "name");
                Intrinsics.checkNotNullParameter(iBinder, "binder");
                RecordingService recordingService = ((RecordingBinder) iBinder).service;
                HandoverActivity handoverActivity = (HandoverActivity) target;
                handoverActivity.recordingService = recordingService;
                recordingService.scanListener = new HandoverCodeHandler(handoverActivity, 1);
                recordingService.setScanningMode(true);
                PreviewView previewView = handoverActivity.previewView;
                if (previewView != null) {
                    recordingService.setOverlayState(previewView.getSurfaceProvider());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("previewView");
                    throw null;
                }
            case 1:
                Intrinsics.checkNotNullParameter(componentName, "name");
                Intrinsics.checkNotNullParameter(iBinder, "binder");
                RecordingService recordingService2 = ((RecordingBinder) iBinder).service;
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.recordingService = recordingService2;
                recordingService2.cameraController = new ScanStatusHandler(mainActivity, 1);
                PreviewView previewView2 = mainActivity.previewView;
                if (previewView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewView");
                    throw null;
                }
                recordingService2.setOverlayState(previewView2.getSurfaceProvider());
                recordingService2.resetCameraIfNeeded();
                mainActivity.updateButtons();
                mainActivity.scheduleDim();
                return;
            default:
                Intrinsics.checkNotNullParameter(componentName, "name");
                Intrinsics.checkNotNullParameter(iBinder, "binder");
                RecordingService recordingService3 = ((RecordingBinder) iBinder).service;
                StockActivity stockActivity = (StockActivity) target;
                stockActivity.recordingService = recordingService3;
                StockSession stockSession = stockActivity.session;
                if (stockSession == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                String str = stockSession.detailed ? "ADETLİ SAYIM — barkodu okutun" : "TEKLİ SAYIM — barkodu okutun";
                String str2 = stockSession.detailed ? "QUANTITY COUNT — scan the barcode" : "SINGLE COUNT — scan the barcode";
                recordingService3.handoverMessage = LocaleText.pick(str, str2);
                StockSession stockSession2 = stockActivity.session;
                if (stockSession2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                recordingService3.scanIntervalMs = stockSession2.detailed ? 1500L : 700L;
                recordingService3.scanListener = new StockCodeCallback(stockActivity, 1);
                recordingService3.setScanningMode(true);
                PreviewView previewView3 = stockActivity.previewView;
                if (previewView3 != null) {
                    recordingService3.setOverlayState(previewView3.getSurfaceProvider());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("previewView");
                    throw null;
                }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(componentName, "name");
                ((HandoverActivity) target).recordingService = null;
                break;
            case 1:
                Intrinsics.checkNotNullParameter(componentName, "name");
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.recordingService = null;
                mainActivity.updateButtons();
                break;
            default:
                Intrinsics.checkNotNullParameter(componentName, "name");
                ((StockActivity) target).recordingService = null;
                break;
        }
    }
}
