/*
 * Runs one of seven small jobs for the app's activities and recording service through a single
 * Runnable. Each switch branch casts target and payload to the types it needs, so a mismatched
 * pair throws ClassCastException, and an unknown kind does nothing. Kinds 6, 3 and 2 act on an
 * activity (update dialog, button refresh, licence result), and 4 hands a scan list to the
 * service. Kind 5 tears down and rebuilds the service's CameraX binding, 1 starts an intent and
 * ends the process, and 0 runs storage maintenance and posts its result to the UI thread.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraEffect;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.effects.OverlayEffect;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoCapture;
import androidx.lifecycle.LiveData;

import com.bradetor.kargokolay.mobil.BarcodeAnalyzer;
import com.bradetor.kargokolay.mobil.LicenseActivity;
import com.bradetor.kargokolay.mobil.MainActivity;
import com.bradetor.kargokolay.mobil.RecordingService;
import com.bradetor.kargokolay.mobil.RescueActivity;
import com.bradetor.kargokolay.mobil.SettingsActivity;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

import app.tasks.ResultDialogTask;
import app.storage.StorageHealthChecker;
import app.report.LocaleText;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Runs one of several small tasks, chosen by {@code kind}, on a target with a payload. */
public final class TaskRunnable implements Runnable {
  /**
   * Selects the branch in run(): 0 settings maintenance result, 1 restart, 2 licence activation
   * result, 3 main screen refresh, 4 scan batch, 5 camera set-up, 6 update offer after a crash.
   */
  public final int kind;
  /**
   * Object the branch acts on, by kind: RescueActivity (6), a ProcessCameraProvider future (5),
   * RecordingService (4), MainActivity (3), LicenseActivity (2), a Context (1) or SettingsActivity
   * (0).
   */
  public final Object target;
  /**
   * Per kind: UpdateInfo or null (6), RecordingService (5), List (4), Function0 or null (3), error
   * String or null (2), Intent (1), Dialog (0).
   */
  public final Object payload;

  /**
   * The parameter order (target, kind, payload) differs from the field order, so callers must pass
   * the kind second.
   */
  public TaskRunnable(Object target, int kind, Object payload) { this.kind = kind; this.target = target; this.payload = payload; }

  @Override
  public final void run() {
    // There is no default branch, so a kind outside 0 to 6 returns without doing anything.
    switch (kind) {
      case 6: {
        long versionCode;
        RescueActivity rescueActivity = (RescueActivity)target;
        UpdateInfo updateInfo = (UpdateInfo)payload;
        // Returning here avoids building a dialog for an activity that is already closing.
        if (rescueActivity.isFinishing()) return;
        try {
          versionCode = rescueActivity.getPackageManager().getPackageInfo(rescueActivity.getPackageName(), 0).getLongVersionCode();
        }
        catch (Exception exception) {
          // If the version lookup fails, the installed code counts as 0, so any update with a
          // positive code is offered.
          versionCode = 0L;
        }
        if (updateInfo == null) {
          rescueActivity.finish();
          return;
        }
        // Example: installed code 42 with update code 42 closes the screen, while update code 43
        // goes on to show the dialog.
        if (updateInfo.code <= versionCode) {
          rescueActivity.finish();
          return;
        }
        String versionName = updateInfo.name;
        AlertDialog.Builder builder = new AlertDialog.Builder(rescueActivity).setTitle(RescueActivity.localize("Uygulama beklenmedik \u015fekilde kapand\u0131", "The app closed unexpectedly"));
        String message = RescueActivity.localize("Yeni bir s\u00fcr\u00fcm var (" + versionName + "); bu sorunu gideriyor olabilir. \u015eimdi g\u00fcncellemek ister misiniz?", "A new version is available (" + versionName + ") and may fix this. Update now?");
        String notes = updateInfo.notes;
        // Release notes follow the message after a blank line, unless they are blank.
        AlertDialog.Builder builder2 = builder.setMessage(message + (!StringsKt.isBlank(notes) ? "\n\n".concat(notes) : ""));
        // The Update button gets both the activity and the update info; the Not now button and the
        // cancel listener get only the activity.
        ClickHandler clickHandler = new ClickHandler(rescueActivity, updateInfo, 3);
        builder2 = builder2.setPositiveButton(RescueActivity.localize("G\u00fcncelle", "Update"), clickHandler);
        RescueDialogClickListener rescueDialogClickListener = new RescueDialogClickListener(rescueActivity, 1);
        builder2 = builder2.setNegativeButton(RescueActivity.localize("\u015eimdi de\u011fil", "Not now"), rescueDialogClickListener);
        RescueCancelListener rescueCancelListener = new RescueCancelListener(rescueActivity, 1);
        builder2.setOnCancelListener(rescueCancelListener).show();
        return;
      }
      case 5: {
        ListenableFuture<ProcessCameraProvider> providerFuture = (ListenableFuture<ProcessCameraProvider>)target;
        RecordingService recordingService = (RecordingService)payload;
        Integer defaultBitrate = 0;
        try {
          // get() blocks until the provider future completes, and a failed future throws into the
          // catch below, which turns it into status text.
          ProcessCameraProvider cameraProvider = providerFuture.get();
          recordingService.cameraHandle = cameraProvider;
          // The previous overlay effect, overlay thread and analyzer are released before new ones
          // are built, so running the set-up again replaces them rather than leaving them open.
          OverlayEffect oldReader = recordingService.sensorReader;
          if (oldReader != null) {
            oldReader.close();
          }
          HandlerThread oldThread = recordingService.cameraThread;
          if (oldThread != null) {
            oldThread.quitSafely();
          }
          BarcodeAnalyzer oldSession = recordingService.cameraSession;
          if (oldSession != null) {
            oldSession.close();
          }
          Preview previewUseCase = new Preview.Builder().build();
          // The level comes from the private "ayarlar" preferences under "video_kalite", with 1 as
          // the default when it was never saved.
          int level = recordingService.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getInt("video_kalite", 1);
          // Quality level to (quality, bitrate); a bitrate of 0 keeps the default
          Pair<Quality, Integer> qualityAndBitrate = level != 0 ? (level != 1 ? (level != 2 ? new Pair<>(Quality.SD, 1500000) : new Pair<>(Quality.HD, 3000000)) : new Pair<>(Quality.FHD, 6000000)) : new Pair<>(Quality.FHD, defaultBitrate);
          // Worked values: level 1 gives FHD at 6,000,000 and level 2 gives HD at 3,000,000.
          // Any stored value other than 0, 1 or 2, including negatives, gives SD at 1,500,000.
          Quality quality = qualityAndBitrate.getFirst();
          int bitrate = qualityAndBitrate.getSecond().intValue();
          Recorder.Builder recorderBuilder = new Recorder.Builder();
          Quality fallbackQuality = Quality.SD;
          // If the device cannot record the chosen quality, the selector falls back to a lower
          // one, or to one above SD.
          FallbackStrategy fallback = FallbackStrategy.lowerQualityOrHigherThan(fallbackQuality);
          recorderBuilder.setQualitySelector(QualitySelector.from(quality, fallback));
          // Level 0 carries bitrate 0, so no target is set for it and the recorder keeps its own
          // bitrate.
          if (bitrate > 0) {
            recorderBuilder.setTargetVideoEncodingBitRate(bitrate);
          }
          Recorder recorder = recorderBuilder.build();
          // The log reads the preference again instead of reusing level; for level 2 it records
          // "seviye=2 bitrate=3000000".
          recordingService.logEvent("KALITE", "seviye=" + recordingService.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getInt("video_kalite", 1) + " bitrate=" + bitrate);
          VideoCapture<Recorder> videoCapture = VideoCapture.withOutput(recorder);
          BarcodeAnalyzer barcodeAnalyzer;
          // With readerMode 1 no analyzer is made, so no ImageAnalysis use case is bound below and
          // no barcodes are read.
          if (recordingService.readerMode == 1) {
            barcodeAnalyzer = null;
          } else {
            RecordingServiceTask recordingServiceTask = new RecordingServiceTask(recordingService, 1);
            CameraStateCallback cameraStateCallback = new CameraStateCallback(recordingService, 1);
            barcodeAnalyzer = new BarcodeAnalyzer(recordingServiceTask, cameraStateCallback);
          }
          ImageAnalysis imageAnalysis;
          if (barcodeAnalyzer != null) {
            // Analysis asks for 1280x960 and falls back to the closest size.
            Size size = new Size(1280, 960);
            ResolutionStrategy resolutionStrategy = new ResolutionStrategy(size, ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER);
            ResolutionSelector resolutionSelector = new ResolutionSelector.Builder().setResolutionStrategy(resolutionStrategy).build();
            // KEEP_ONLY_LATEST drops older frames while the analyzer is busy, so analysis can lag
            // but never queues up.
            imageAnalysis = new ImageAnalysis.Builder()
                .setResolutionSelector(resolutionSelector)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
            imageAnalysis.setAnalyzer(recordingService.executor, barcodeAnalyzer);
          } else {
            imageAnalysis = null;
          }
          // All earlier use cases are unbound first so the new group can be bound to the camera.
          cameraProvider.unbindAll();
          HandlerThread thread = new HandlerThread("overlay");
          thread.start();
          // The thread is stored on the service so the next set-up can quit it, as done above.
          recordingService.cameraThread = thread;
          Looper looper = thread.getLooper();
          Handler handler = new Handler(looper);
          ConsumerDispatcher errorListener = new ConsumerDispatcher(0, recordingService);
          // The date stamp is drawn over the video, on the overlay thread.
          OverlayEffect overlayEffect = new OverlayEffect(CameraEffect.VIDEO_CAPTURE, 0, handler, errorListener);
          ServiceFunction drawListener = new ServiceFunction(0, recordingService);
          overlayEffect.setOnDrawListener(drawListener);
          recordingService.sensorReader = overlayEffect;
          UseCaseGroup.Builder groupBuilder = new UseCaseGroup.Builder();
          groupBuilder.addUseCase(previewUseCase);
          groupBuilder.addUseCase(videoCapture);
          if (imageAnalysis != null) {
            groupBuilder.addUseCase(imageAnalysis);
          }
          groupBuilder.addEffect(overlayEffect);
          UseCaseGroup useCaseGroup = groupBuilder.build();
          CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
          Intrinsics.checkNotNullExpressionValue(cameraSelector, "DEFAULT_BACK_CAMERA");
          // The camera is bound to the service's lifecycle; the result is kept in focusController
          // and its info in cameraInfo.
          recordingService.cameraInfo = (recordingService.focusController = cameraProvider.bindToLifecycle(recordingService, cameraSelector, useCaseGroup)).getCameraInfo();
          Camera boundCamera = recordingService.focusController;
          Intrinsics.checkNotNull(boundCamera);
          // Old observers are removed before the new one is added, so repeated set-ups do not
          // stack state callbacks.
          boundCamera.getCameraInfo().getCameraState().removeObservers(recordingService);
          Camera observedCamera = recordingService.focusController;
          Intrinsics.checkNotNull(observedCamera);
          LiveData<CameraState> cameraState = observedCamera.getCameraInfo().getCameraState();
          CameraStateCallback stateCallback = new CameraStateCallback(recordingService, 0);
          cameraState.observe(recordingService, new StateObserver(stateCallback));
          recordingService.updateFocusPoint();
          recordingService.preview = previewUseCase;
          recordingService.recorder = recorder;
          recordingService.cameraSession = barcodeAnalyzer;
          // The preview surface is attached only after binding succeeded, and the new use cases
          // are stored on the service for later teardown.
          previewUseCase.setSurfaceProvider(recordingService.overlayState);
          // The status shows the handover message only in scanning mode.
          recordingService.statusText = recordingService.scanMode ? recordingService.handoverMessage : recordingService.readyMessage();
        }
        catch (Exception exception) {
          // A failure at any step shows the error as status text; service fields assigned before
          // the failure keep their new values.
          recordingService.statusText = LocaleText.pick("Kamera hatas\u0131: " + exception.getMessage(), "Camera error: " + exception.getMessage());
        }
        return;
      }
      case 4: {
        RecordingService recordingService = (RecordingService)target;
        List list = (List)payload;
        // The list is passed on raw, with no check of its element type here.
        recordingService.handleScanBatch(list);
        return;
      }
      case 3: {
        MainActivity mainActivity = (MainActivity)target;
        Function0 callback = (Function0)payload;
        // Nothing runs for a closing activity; otherwise the buttons refresh before the optional
        // callback is invoked.
        if (mainActivity.isFinishing()) return;
        mainActivity.updateButtons();
        if (callback == null) return;
        callback.invoke();
        return;
      }
      case 2: {
        LicenseActivity licenseActivity = (LicenseActivity)target;
        String error = (String)payload;
        // The flag is cleared before the result is read, so both success and failure reset it.
        licenseActivity.checkStarted = false;
        if (error == null) {
          // A duration of 1 is Toast.LENGTH_LONG; after the toast the screen is redrawn for the
          // activated state.
          Toast.makeText((Context)licenseActivity, (CharSequence)LocaleText.pick("Lisans etkinle\u015ftirildi", "License activated"), 1).show();
          licenseActivity.render();
          return;
        }
        TextView textView = licenseActivity.keyInput;
        // keyInput is a Kotlin lateinit field; reading it before it is set throws
        // UninitializedPropertyAccessException instead of the error being shown.
        if (textView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("keyInput");
          throw null;
        }
        textView.setError((CharSequence)LicenseActivity.errorMessage(error));
        return;
      }
      case 1: {
        ((Context)target).startActivity((Intent)payload);
        // The process exits with status 0 right after the intent is sent, so no later code in this
        // process runs.
        Runtime.getRuntime().exit(0);
        return;
      }
      case 0: {
        SettingsActivity settingsActivity = (SettingsActivity)target;
        Dialog dialog = (Dialog)payload;
        TaggedText result;
        try {
          // The check runs on whatever thread runs this Runnable, so a slow storage check does not
          // block the UI thread unless this runs there.
          result = StorageHealthChecker.checkStorage(settingsActivity, true, true);
        }
        catch (Exception exception) {
          String message = LocaleText.pick("Bak\u0131m yap\u0131lamad\u0131: " + exception.getMessage(), "Maintenance failed: " + exception.getMessage());
          // A failure is wrapped in the same result type, so the dialog task shows an outcome in
          // both cases.
          result = new TaggedText(message);
        }
        ResultDialogTask resultDialogTask = new ResultDialogTask(dialog, settingsActivity, result, 1);
        // The dialog is updated through runOnUiThread because views may only be changed on the
        // main thread.
        settingsActivity.runOnUiThread(resultDialogTask);
        return;
      }
    }
  }
}
