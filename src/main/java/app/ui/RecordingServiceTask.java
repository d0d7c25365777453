/*
 * Deferred action on a RecordingService, chosen by kind. 0, and any kind outside 0–3, runs
 * RecordingStorage.cleanupOldRecordings, 2 and 3 run LicenseApi.checkTrial, and 1 computes an
 * interval. Every kind except 1 returns Unit.
 */
package app.ui;

import com.bradetor.kargokolay.mobil.RecordingService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.storage.RecordingStorage;

public final class RecordingServiceTask implements Function0 {
   public final int kind;
   public final RecordingService service;

   public RecordingServiceTask(RecordingService service, int kind) {
      this.kind = kind;
      this.service = service;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            RecordingService current = this.service;
            RecordingStorage.cleanupOldRecordings(current, null);
            break;
         }
         // Returns a Long in milliseconds: 100 when IDLE and 200 otherwise, doubled at thermal
         // status 2 or above. For example, a non-idle service at status 3 gets 400.
         case 1: {
            RecordingService current = this.service;
            long intervalMs;
            if (current.state == RecordingState.IDLE) {
               intervalMs = 100L;
            } else {
               intervalMs = 200L;
            }

            // Slow down when the device reports thermal pressure.
            return current.getThermalStatus() >= 2 ? intervalMs * 2 : intervalMs;
         }
         case 2:
         case 3:
            LicenseApi.checkTrial(this.service);
            break;
         default: {
            RecordingService current = this.service;
            RecordingStorage.cleanupOldRecordings(current, current.currentRecording);
            break;
         }
      }

      return Unit.INSTANCE;
   }
}
