// First-commit copy of app/ui/TaskRunnable.java, kept out of the build: its library-internal cases (CameraX,
// media3, Room, WorkManager, fragment/appcompat internals) were cut from the built copy; the app cases live on there.
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Size;
import android.view.Surface;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.bradetor.kargokolay.mobil.LicenseActivity;
import com.bradetor.kargokolay.mobil.MainActivity;
import com.bradetor.kargokolay.mobil.RecordingService;
import com.bradetor.kargokolay.mobil.RescueActivity;
import com.bradetor.kargokolay.mobil.SettingsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import a2.ResultDialogTask;
import app.storage.StorageHealthChecker;
import app.report.LocaleText;
import app.report.pe;
import app.report.sb;
import u4.MessageFormatter;

/** Runs one of several small tasks, chosen by {@code kind}, on a target with a payload. */
public final class TaskRunnable implements Runnable {
  /**
   * Selects the branch in run(). Any value not listed, including negatives, takes the default
   * branch, which requires target to be a q.w_2.
   */
  public final int kind;
  public final Object target;
  public final Object payload;

  /**
   * The argument order is target, then kind, then payload, which differs from the field order.
   */
  public TaskRunnable(Object target, int kind, Object payload) { this.kind = kind; this.target = target; this.payload = payload; }

  /**
   * Each branch casts target and payload to the types it expects, so a mismatched pair throws
   * ClassCastException.
   */
  @Override
  public final void run() {
    switch (kind) {
      default: {
        q.w_2 cameraImpl = (q.w_2)target;
        g1.h completer = (g1.h)payload;
        q.x0_2 current = cameraImpl.k0;
        // With no current value, the completer receives FALSE and O is not consulted.
        if (current == null) {
          completer.b(Boolean.FALSE);
        } else {
          String id = q.w_2.w(current);
          completer.b(cameraImpl.O.F(id));
        }
        return;
      }
      case 28: {
        Surface surface = (Surface)target;
        SurfaceTexture surfaceTexture = (SurfaceTexture)payload;
        // The Surface is released before the SurfaceTexture it was built on, and neither is usable
        // afterwards.
        surface.release();
        surfaceTexture.release();
        return;
      }
      case 27: {
        q.h captureCallbacks = (q.h)target;
        TotalCaptureResult totalCaptureResult = (TotalCaptureResult)payload;
        // Matching listeners are only collected during the loop and removed afterwards, because
        // removing from the set while iterating it would throw ConcurrentModificationException.
        HashSet completed = new HashSet();
        HashSet pending = (HashSet)captureCallbacks.b;
        for (q.i_2 listener : (HashSet<q.i_2>)pending) {
          if (!listener.a(totalCaptureResult)) continue;
          completed.add(listener);
        }
        // When no listener matched, the pending set is left untouched.
        if (completed.isEmpty()) return;
        pending.removeAll(completed);
        return;
      }
      case 26: {
        q.j_2 controller = (q.j_2)target;
        z.m_2 callback = (z.m_2)payload;
        b1.c_2 callbacks = controller.x_3;
        ((HashSet)callbacks.b).remove(callback);
        ((ArrayMap)callbacks.c).remove(callback);
        return;
      }
      case 25: {
        q.j_2 controller = (q.j_2)target;
        g1.h completer = (g1.h)payload;
        long sessionId = controller.u();
        d0.j_2.g(sb.a(new q.g_2(controller, sessionId)), completer);
        return;
      }
      case 24: {
        o2.o_2 source = (o2.o_2)target;
        z2.f_2 consumer = (z2.f_2)payload;
        consumer.a(source.m());
        return;
      }
      case 23: {
        o0.c_2 effectHandler = (o0.c_2)target;
        ServiceFunction serviceFunction = (ServiceFunction)payload;
        effectHandler.Z = serviceFunction;
        return;
      }
      case 22: {
        h4.y0_2 fontHolder = (h4.y0_2)target;
        Typeface typeface = (Typeface)payload;
        fontHolder.c(typeface);
        return;
      }
      case 21: {
        j0.e_2 processor = (j0.e_2)target;
        i0.o_2 output = (i0.o_2)payload;
        Surface surface = output.e(processor.Q, new RecordingCallback(processor, 2, output));
        processor.O.h(surface);
        // V maps each output to its surface, so the same output can find that surface again.
        processor.V.put(output, surface);
        return;
      }
      case 20: {
        j0.e_2 processor = (j0.e_2)target;
        x.n1_2 request = (x.n1_2)payload;
        ++processor.S;
        j0.c_2 renderer = processor.O;
        boolean primaryStream = request.f;
        Size size = request.b;
        k0.i_2.d((AtomicBoolean)renderer.d, true);
        k0.i_2.c((Thread)renderer.f);
        // The primary stream uses texture o and is stored in W. Any other stream uses texture p,
        // is stored in X, and only that one gets a frame listener here.
        int textureName = primaryStream ? renderer.o : renderer.p;
        SurfaceTexture surfaceTexture = new SurfaceTexture(textureName);
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        Surface surface = new Surface(surfaceTexture);
        request.b(surface, processor.Q, new j0.d_2(processor, surfaceTexture, surface));
        if (primaryStream) {
          processor.W = surfaceTexture;
          return;
        }
        processor.X = surfaceTexture;
        surfaceTexture.setOnFrameAvailableListener(processor, processor.R);
        return;
      }
      case 19: {
        d5.c_2 holder = (d5.c_2)target;
        i0.o_2 output = (i0.o_2)payload;
        ((o0.c_2)holder.P).g(output);
        return;
      }
      case 18: {
        d5.c_2 holder = (d5.c_2)target;
        x.n1_2 request = (x.n1_2)payload;
        ((o0.c_2)holder.P).r(request);
        return;
      }
      case 17: {
        i0.o_2 output = (i0.o_2)target;
        AtomicReference atomicReference = (AtomicReference)payload;
        ((s1.a_2)atomicReference.get()).accept(new x.h(output));
        return;
      }
      case 16: {
        i0.e_2 processor = (i0.e_2)target;
        x.n1_2 request = (x.n1_2)payload;
        ++processor.W;
        i0.g_2 renderer = processor.O;
        k0.i_2.d((AtomicBoolean)renderer.d, true);
        k0.i_2.c((Thread)renderer.f);
        int textureName = renderer.c;
        SurfaceTexture surfaceTexture = new SurfaceTexture(textureName);
        Size size = request.b;
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        Surface surface = new Surface(surfaceTexture);
        c0.f_2 executor = processor.Q;
        // The c() callback is registered before the surface is handed over with b().
        request.c(executor, new b1.b_2(processor, 4, request));
        request.b(surface, executor, new i0.d_2(processor, request, surfaceTexture, surface));
        surfaceTexture.setOnFrameAvailableListener(processor, processor.R);
        return;
      }
      case 15: {
        i0.e_2 processor = (i0.e_2)target;
        i0.o_2 output = (i0.o_2)payload;
        Surface surface = output.e(processor.Q, new RecordingCallback(processor, 1, output));
        processor.O.h(surface);
        processor.V.put(output, surface);
        return;
      }
      case 14: {
        ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker)target;
        d7.r_2 delegateFuture = (d7.r_2)payload;
        Object lock = constraintTrackingWorker.T;
        // Reading U and completing V both happen under lock T, so they cannot interleave with
        // other code that holds the same lock.
        synchronized (lock) {
          if (constraintTrackingWorker.U) {
            f5.j_2 future = constraintTrackingWorker.V;
            q8.g_2.d(future, "future");
            String tag = h5.a_2.a;
            future.i(new u4.l_2());
          } else {
            constraintTrackingWorker.V.k(delegateFuture);
          }
          return;
        }
      }
      case 13: {
        h4.g1_2 listenerHolder = (h4.g1_2)target;
        z6.g0_2 builder = (z6.g0_2)payload;
        p7.c_2 wrapper = listenerHolder.e;
        z6.c1_2 built = builder.g();
        h4.b1_2 exportState = (h4.b1_2)wrapper.P;
        o2.o_2 progressHolder = exportState.n;
        ((z6.g0_2)progressHolder.Q).c(built);
        exportState.o = null;
        switch (exportState.s) {
          default: {
            h4.b1_2.a(exportState);
            return;
          }
          case 6: {
            progressHolder.O = 1;
            h4.b1_2.a(exportState);
            return;
          }
          case 5: {
            exportState.s = 6;
            h4.l_2 composition = exportState.q;
            Objects.requireNonNull(composition);
            h4.w_2 firstItem = (h4.w_2)((h4.x_2)composition.a.get(0)).a.get(0);
            throw null;
          }
          case 4: {
            h4.b1_2.a(exportState);
            return;
          }
          case 3: {
            exportState.s = 4;
            throw null;
          }
          case 2: {
            exportState.p = null;
            exportState.s = 3;
            long timeout = h4.r0_2.w;
            throw null;
          }
          case 1: {
            exportState.s = 2;
            h4.l_2 composition = exportState.q;
            Objects.requireNonNull(composition);
            h4.l_2 compositionBuilder = composition.b();
            z6.i0_2 sequences = composition.a;
            ArrayList arrayList = new ArrayList();
            for (int sequenceIndex = 0; sequenceIndex < sequences.size(); ++sequenceIndex) {
              z6.i0_2 items = ((h4.x_2)sequences.get(sequenceIndex)).a;
              ArrayList arrayList2 = new ArrayList();
              for (int itemIndex = 0; itemIndex < items.size(); ++itemIndex) {
                h4.w_2 item = (h4.w_2)items.get(itemIndex);
                h4.v itemBuilder = item.a();
                l2.f0_2 mediaItem = item.a;
                // The first item of each sequence gets its start position shifted
                if (itemIndex == 0) {
                  l2.x_2 clippingBuilder = mediaItem.e.a();
                  long startPosition = mediaItem.e.a;
                  long offset = o2.v.B(0L);
                  long shifted = startPosition + offset;
                  long adjusted = o2.v.t(shifted);
                  // The shifted start position must not be negative.
                  o2.b_2.f(adjusted >= 0L);
                  clippingBuilder.a = adjusted;
                  l2.y_2 clipping = new l2.y_2(clippingBuilder);
                  l2.w_2 mediaItemBuilder = mediaItem.a();
                  mediaItemBuilder.d = clipping.a();
                  itemBuilder.a = mediaItemBuilder.a();
                }
                // Every item, not only the first, is rebuilt with b set to true. The rest of its
                // fields are copied from the builder unchanged.
                itemBuilder.b = true;
                l2.f0_2 builtMediaItem = itemBuilder.a;
                boolean removeAudio = itemBuilder.b;
                boolean removeVideo = itemBuilder.c;
                long durationUs = itemBuilder.d;
                int frameRate = itemBuilder.e;
                h4.y_2 effects = itemBuilder.f;
                arrayList2.add(new h4.w_2(builtMediaItem, removeAudio, removeVideo, durationUs, frameRate, effects));
              }
              arrayList.add(new h4.x_2(0, arrayList2));
            }
            // An empty list of sequences fails this check, so a composition needs at least one
            // sequence.
            o2.b_2.e("The composition must contain at least one EditedMediaItemSequence.", !arrayList.isEmpty());
            compositionBuilder.a = z6.i0_2.k(arrayList);
            compositionBuilder.a();
            h4.r0_2 exporter = exportState.p;
            Objects.requireNonNull(exporter);
            // The exporter must be in state 1, and it moves to state 2 here.
            o2.b_2.l(exporter.q == 1);
            exporter.q = 2;
            throw null;
          }
        }
      }
      case 12: {
        q.x0_2 session = (q.x0_2)target;
        h4.z0_2 listener = (h4.z0_2)payload;
        o2.m_2 listeners = (o2.m_2)session.Q;
        listeners.c(-1, new ListenerEvent(session, listener));
        listeners.b();
        return;
      }
      case 11: {
        e5.n_2 serialExecutor = (e5.n_2)target;
        Runnable runnable = (Runnable)payload;
        Objects.requireNonNull(serialExecutor);
        // a() runs whether runnable returns normally or throws.
        try {
          runnable.run();
          return;
        }
        finally {
          serialExecutor.a();
        }
      }
      case 10: {
        e5.s_2 task = (e5.s_2)target;
        f5.j_2 future = (f5.j_2)payload;
        // If O.O is an f5.a_2 instance, the future is cancelled with interruption. Otherwise it
        // completes with R.a().
        if (!(task.O.O instanceof f5.a_2)) {
          future.k(task.R.a());
          return;
        }
        future.cancel(true);
        return;
      }
      case 9: {
        List list = (List)target;
        b5.f_2 tracker = (b5.f_2)payload;
        q8.g_2.e(list, "$listenersList");
        q8.g_2.e(tracker, "this$0");
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
          a5.c_2 listener = (a5.c_2)iterator.next();
          listener.a(tracker.e);
        }
        return;
      }
      case 8: {
        b1.v previewSurface = (b1.v)target;
        x.n1_2 request = (x.n1_2)payload;
        x.n1_2 current = previewSurface.h;
        // The request is cleared only when it is the same instance as the one held. A newer
        // request stored in h stays in place.
        if (current != null && current == request) {
          previewSurface.h = null;
          previewSurface.g = null;
        }
        // The pending object gets b() at most once here and is then dropped.
        b1.g_2 pending = previewSurface.l;
        if (pending == null) return;
        pending.b();
        previewSurface.l = null;
        return;
      }
      case 7: {
        y5.i_2 dispatcher = (y5.i_2)target;
        x.n1_2 request = (x.n1_2)payload;
        ((b1.l_2)dispatcher.P).c0.c(request);
        return;
      }
      case 6: {
        long versionCode;
        RescueActivity rescueActivity = (RescueActivity)target;
        UpdateInfo updateInfo = (UpdateInfo)payload;
        // Nothing happens once the activity is finishing.
        if (rescueActivity.isFinishing()) return;
        try {
          versionCode = rescueActivity.getPackageManager().getPackageInfo(rescueActivity.getPackageName(), 0).getLongVersionCode();
        }
        catch (Exception exception) {
          versionCode = 0L;
        }
        if (updateInfo == null) {
          rescueActivity.finish();
          return;
        }
        // No dialog appears unless the offered code is strictly greater than the installed one.
        // Equal or older versions just finish the activity.
        if (updateInfo.code <= versionCode) {
          rescueActivity.finish();
          return;
        }
        String versionName = updateInfo.name;
        AlertDialog.Builder builder = new AlertDialog.Builder(rescueActivity).setTitle(RescueActivity.localize("Uygulama beklenmedik \u015fekilde kapand\u0131", "The app closed unexpectedly"));
        String message = RescueActivity.localize(MessageFormatter.join("Yeni bir s\u00fcr\u00fcm var (", versionName, "); bu sorunu gideriyor olabilir. \u015eimdi g\u00fcncellemek ister misiniz?"), "A new version is available (" + versionName + ") and may fix this. Update now?");
        String notes = updateInfo.notes;
        // Release notes follow the message after a blank line, unless w8.e_2.r(notes) holds.
        AlertDialog.Builder builder2 = builder.setMessage(message + (!w8.e_2.r(notes) ? "\n\n".concat(notes) : ""));
        ClickHandler clickHandler = new ClickHandler(rescueActivity, updateInfo, 3);
        builder2 = builder2.setPositiveButton(RescueActivity.localize("G\u00fcncelle", "Update"), clickHandler);
        RescueDialogClickListener rescueDialogClickListener = new RescueDialogClickListener(rescueActivity, 1);
        builder2 = builder2.setNegativeButton(RescueActivity.localize("\u015eimdi de\u011fil", "Not now"), rescueDialogClickListener);
        RescueCancelListener rescueCancelListener = new RescueCancelListener(rescueActivity, 1);
        builder2.setOnCancelListener(rescueCancelListener).show();
        return;
      }
      case 5: {
        d0.b_2 providerFuture = (d0.b_2)target;
        RecordingService recordingService = (RecordingService)payload;
        l0.a_2 fallbackRule = l0.a_2.a;
        Integer zero = 0;
        try {
          q0.e_2 cameraProvider = (q0.e_2)providerFuture.get();
          recordingService.cameraHandle = cameraProvider;
          // Resources from an earlier run are released before new ones are built: the old reader
          // is closed, the old thread is quit and the old scanner is closed. The fields are
          // overwritten further down, so without this step those objects would be left open.
          n0.b_2 oldReader = recordingService.sensorReader;
          if (oldReader != null) {
            oldReader.close();
          }
          HandlerThread oldThread = recordingService.cameraThread;
          if (oldThread != null) {
            oldThread.quitSafely();
          }
          BarcodeImageAnalyzer oldSession = recordingService.cameraSession;
          if (oldSession != null) {
            oldSession.scanner.close();
          }
          z.k1 previewOptions = z.k1.a(new m0.e_2(3).b);
          z.l1_2 previewConfig = new z.l1_2(previewOptions);
          z.y0_2.u(previewConfig);
          x.b1_2 previewUseCase = new x.b1_2(previewConfig);
          previewUseCase.q = x.b1_2.y;
          // The quality level comes from the "video_kalite" preference in "ayarlar" and defaults
          // to 1 when unset.
          int level = recordingService.getSharedPreferences("ayarlar", 0).getInt("video_kalite", 1);
          // Quality level to (quality, bitrate); a bitrate of 0 keeps the default
          c8.c_2 qualityAndBitrate = level != 0 ? (level != 1 ? (level != 2 ? new c8.c_2(r0.g_2.d, 1500000) : new c8.c_2(r0.g_2.e, 3000000)) : new c8.c_2(r0.g_2.f, 6000000)) : new c8.c_2(r0.g_2.f, zero);
          // Worked values: level 1 gives quality f at 6,000,000 and level 2 gives e at 3,000,000.
          // Any stored value other than 0, 1 or 2, including negatives, gives d at 1,500,000.
          r0.g_2 quality = (r0.g_2)qualityAndBitrate.O;
          int bitrate = ((Number)qualityAndBitrate.P).intValue();
          d5.r_2 recorderBuilder = new d5.r_2(17);
          r0.g_2 fallbackQuality = r0.g_2.d;
          r0.c_2 fallback = new r0.c_2(fallbackQuality, 3);
          pe.d(quality, "quality cannot be null");
          boolean supported = r0.g_2.k.contains(quality);
          // The chosen quality must be one of r0.g_2.k; otherwise this check throws and the catch
          // below reports it.
          pe.a("Invalid quality: " + quality, supported);
          List qualities = Collections.singletonList(quality);
          recorderBuilder.C(new d5.c_2(qualities, fallback));
          // Level 0 carries bitrate 0, so D() is never called for it and the recorder keeps its
          // own bitrate.
          if (bitrate > 0) {
            recorderBuilder.D(bitrate);
          }
          Object defaultSpec = r0.b0_2.d0_3;
          r0.e_2 outputSpec = ((d5.r_2)recorderBuilder.P).m();
          a3.k_2 firstExecutor = (a3.k_2)recorderBuilder.Q;
          a3.k_2 secondExecutor = (a3.k_2)recorderBuilder.R;
          r0.b0_2 recorder = new r0.b0_2(outputSpec, firstExecutor, secondExecutor);
          recordingService.logEvent("KALITE", "seviye=" + recordingService.getSharedPreferences("ayarlar", 0).getInt("video_kalite", 1) + " bitrate=" + bitrate);
          r0.j0_2 defaultOutput = r0.l0_2.D;
          m0.e_2 videoOptions = new m0.e_2(recorder);
          Object defaultConfig = s0.a_2.P;
          z.k1 videoConfigOptions = z.k1.a(videoOptions.b);
          s0.a_2 videoConfig = new s0.a_2(videoConfigOptions);
          r0.l0_2 videoCapture = new r0.l0_2(videoConfig);
          BarcodeImageAnalyzer barcodeAnalyzer;
          // With readerMode 1 there is no analyzer, so no image analysis use case is built or
          // bound.
          if (recordingService.readerMode == 1) {
            barcodeAnalyzer = null;
          } else {
            RecordingServiceTask recordingServiceTask = new RecordingServiceTask(recordingService, 1);
            CameraStateCallback cameraStateCallback = new CameraStateCallback(recordingService, 1);
            barcodeAnalyzer = new BarcodeImageAnalyzer(recordingServiceTask, cameraStateCallback);
          }
          x.e0_2 imageAnalysis;
          if (barcodeAnalyzer != null) {
            x.b0_2 analysisBuilder = new x.b0_2(0);
            // Analysis asks for 1280x960 and falls back by the shared rule.
            Size size = new Size(1280, 960);
            l0.c_2 resolutionStrategy = new l0.c_2(size);
            l0.b_2 resolutionSelector = new l0.b_2(fallbackRule, resolutionStrategy);
            analysisBuilder.b.p(z.y0_2.A, resolutionSelector);
            analysisBuilder.b.p(z.u0_2.P, zero);
            z.k1 analysisOptions = z.k1.a(analysisBuilder.b);
            z.u0_2 analysisConfig = new z.u0_2(analysisOptions);
            z.y0_2.u(analysisConfig);
            imageAnalysis = new x.e0_2(analysisConfig);
            imageAnalysis.F(recordingService.executor, barcodeAnalyzer);
          } else {
            imageAnalysis = null;
          }
          cameraProvider.f();
          videoCapture.O();
          // The new thread is kept in cameraThread so that the next run can quit it.
          HandlerThread thread = new HandlerThread("overlay");
          thread.start();
          recordingService.cameraThread = thread;
          Looper looper = thread.getLooper();
          Handler handler = new Handler(looper);
          OverlayErrorListener errorListener = new OverlayErrorListener(0, recordingService);
          o0.c_2 overlayHandler = new o0.c_2(handler);
          c0.f_2 overlayExecutor = overlayHandler.P;
          n0.b_2 overlayEffect = new n0.b_2(overlayExecutor, overlayHandler, errorListener);
          ServiceFunction drawListener = new ServiceFunction(0, recordingService);
          o0.c_2 effectHandler = overlayEffect.Q;
          Objects.requireNonNull(effectHandler);
          // Set the draw listener on the effect's own handler thread
          TaskRunnable setDrawListener = new TaskRunnable(effectHandler, 23, drawListener);
          // Running inline on the handler's own thread applies the listener at once. From any
          // other thread it is queued.
          Thread currentThread = Thread.currentThread();
          Handler effectLooperHandler = effectHandler.O;
          if (currentThread == effectLooperHandler.getLooper().getThread()) {
            setDrawListener.run();
          } else {
            effectLooperHandler.post(setDrawListener);
          }
          recordingService.sensorReader = overlayEffect;
          x.q1_2 groupBuilder = new x.q1_2();
          groupBuilder.a.add(previewUseCase);
          groupBuilder.a.add(videoCapture);
          if (imageAnalysis != null) {
            groupBuilder.a.add(imageAnalysis);
          }
          groupBuilder.b.add(overlayEffect);
          d5.l_2 useCaseGroup = groupBuilder.a();
          x.q_2 cameraSelector = x.q_2.c;
          q8.g_2.d(cameraSelector, "DEFAULT_BACK_CAMERA");
          // focusController is assigned first, and cameraInfo is then read from it.
          recordingService.cameraInfo = (recordingService.focusController = cameraProvider.c(recordingService, cameraSelector, useCaseGroup)).Q.e0_3.c();
          q0.b_2 boundCamera = recordingService.focusController;
          q8.g_2.b(boundCamera);
          boundCamera.Q.e0_3.a.b().j(recordingService);
          q0.b_2 observedCamera = recordingService.focusController;
          q8.g_2.b(observedCamera);
          androidx.lifecycle.y_2 cameraState = observedCamera.Q.e0_3.a.b();
          CameraStateCallback stateCallback = new CameraStateCallback(recordingService, 0);
          cameraState.e(recordingService, new StateObserver(stateCallback));
          recordingService.updateFocusPoint();
          recordingService.preview = previewUseCase;
          recordingService.camera = recorder;
          recordingService.cameraSession = barcodeAnalyzer;
          previewUseCase.E(recordingService.overlayState);
          // The status shows the handover message only while visible.
          recordingService.statusText = recordingService.visible ? recordingService.handoverMessage : recordingService.readyMessage();
        }
        catch (Exception exception) {
          recordingService.statusText = LocaleText.pick("Kamera hatas\u0131: " + exception.getMessage(), "Camera error: " + exception.getMessage());
        }
        return;
      }
      case 4: {
        RecordingService recordingService = (RecordingService)target;
        List list = (List)payload;
        recordingService.handleScanBatch(list);
        return;
      }
      case 3: {
        MainActivity mainActivity = (MainActivity)target;
        p8.a_2 callback = (p8.a_2)payload;
        // A finishing activity gets no update and the callback is not run. A null callback is
        // allowed and skipped.
        if (mainActivity.isFinishing()) return;
        mainActivity.updateButtons();
        if (callback == null) return;
        callback.c();
        return;
      }
      case 2: {
        LicenseActivity licenseActivity = (LicenseActivity)target;
        String error = (String)payload;
        // checkStarted is cleared before the outcome is handled, so both success and error leave
        // it reset.
        licenseActivity.checkStarted = false;
        // A null error means the activation succeeded.
        if (error == null) {
          Toast.makeText((Context)licenseActivity, (CharSequence)LocaleText.pick("Lisans etkinle\u015ftirildi", "License activated"), 1).show();
          licenseActivity.buildLicenseView();
          return;
        }
        TextView textView = licenseActivity.keyInput;
        if (textView == null) {
          q8.g_2.h("keyInput");
          throw null;
        }
        textView.setError((CharSequence)LicenseActivity.describeError(error));
        return;
      }
      case 1: {
        ((Context)target).startActivity((Intent)payload);
        // The process ends right after the start request is made, so the return below is never
        // reached.
        Runtime.getRuntime().exit(0);
        return;
      }
      case 0: {
        SettingsActivity settingsActivity = (SettingsActivity)target;
        g.j_2 dialog = (g.j_2)payload;
        TaggedText result;
        // checkStorage runs on the calling thread and only the result dialog moves to the UI
        // thread. A failure becomes a message, so the dialog always receives a result.
        try {
          result = StorageHealthChecker.checkStorage(settingsActivity, true, true);
        }
        catch (Exception exception) {
          String message = LocaleText.pick("Bak\u0131m yap\u0131lamad\u0131: " + exception.getMessage(), "Maintenance failed: " + exception.getMessage());
          result = new TaggedText(message);
        }
        ResultDialogTask resultDialogTask = new ResultDialogTask(dialog, settingsActivity, result, 1);
        settingsActivity.runOnUiThread(resultDialogTask);
        return;
      }
    }
  }
}
