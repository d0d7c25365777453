// First-commit copy of app/ui/ConsumerDispatcher.java, kept out of the build: its library-internal cases (CameraX,
// media3, Room, WorkManager, fragment/appcompat internals) were cut from the built copy; the app cases live on there.
package app.ui;

import android.net.Uri;
import android.view.Surface;

import com.bradetor.kargokolay.mobil.RecordingService;

import java.util.Map;
import java.util.Set;

import callbacks.ResultConsumer;
import camera.SizeInfo;
import camera.SurfaceOutput;
import futures.ResultReceiver;
import recorder.VideoRecorder;
import results.PendingResult;
import surface.SurfaceReleaser;
import util.Logger;
import util.MainThread;
import video.VideoEncoder;
import video.ZoomCommand;
import video.ZoomController;
import zoomkeys.ZoomKey;
import zoomsteps.Zoom;

/**
 * kind decides the types of target and value. A mismatch fails with ClassCastException.
 */
public final class ConsumerDispatcher implements ResultConsumer {
   public final int kind;
   public final Object target;

   public ConsumerDispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object value) {
      switch (this.kind) {
         case 0: {
            RecordingService service = (RecordingService) this.target;
            Throwable e = (Throwable) value;
            int zeroFlag = RecordingService.ZERO_FLAG;
            // Records the throwable under "DAMGA_HATA".
            service.logEvent("DAMGA_HATA", e.toString());
            return;
         }
         case 1: {
            SurfaceReleaser releaser = (SurfaceReleaser) this.target;
            Logger.debug("SurfaceViewImpl", "Safe to release surface.");
            // A null releaser is allowed and only logs.
            if (releaser != null) {
               releaser.release();
            }
            return;
         }
         case 2:
            ((ResultReceiver) this.target).onResult(value);
            return;
         case 3: {
            Map map = (Map) this.target;
            SizeInfo sizeInfo = (SizeInfo) value;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
               // The change is limit minus the key's base, negated for negate keys. Each
               // controller gets its own step, posted to the main thread.
               int rawChange = sizeInfo.limit - ((ZoomKey) entry.getKey()).base;
               if (((ZoomKey) entry.getKey()).negate) {
                  rawChange = -rawChange;
               }

               int step = Zoom.toStep(rawChange);
               ZoomController controller = (ZoomController) entry.getValue();
               MainThread.post(new ZoomCommand(controller, step, -1));
            }
            return;
         }
         case 4:
            ((VideoRecorder) this.target).outputUri = (Uri) value;
            return;
         case 5: {
            VideoEncoder encoder = (VideoEncoder) this.target;
            SurfaceOutput surfaceOut = (SurfaceOutput) value;
            Logger.debug("VideoEncoderSession", "Surface can be closed: " + surfaceOut.surface.hashCode());
            Surface surface = surfaceOut.surface;
            // Only the encoder's own input surface ends the session. The field is cleared before
            // the pending result is delivered and the session is closed. Any other surface is just
            // released.
            if (surface == encoder.inputSurface) {
               encoder.inputSurface = null;
               ResultReceiver receiver = (ResultReceiver) encoder.receiver;
               PendingResult pending = (PendingResult) encoder.pending;
               receiver.onResult(pending);
               encoder.closeSession();
            } else {
               surface.release();
            }
            return;
         }
         default:
            // Any kind above 5 flushes the main-thread queue.
            MainThread.flush();
            return;
      }
   }
}
