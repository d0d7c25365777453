/*
 * Consumer that picks its action by kind. Only kind 0 acts: it treats the target as a
 * RecordingService and the value as a Throwable and logs its text. Any other kind ignores the
 * value.
 */
package app.ui;

import androidx.core.util.Consumer;

import com.bradetor.kargokolay.mobil.RecordingService;

public final class ConsumerDispatcher implements Consumer {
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
            // The date-stamp overlay failed: the error goes to the event log.
            RecordingService service = (RecordingService) this.target;
            Throwable e = (Throwable) value;
            service.logEvent("DAMGA_HATA", e.toString());
            return;
         }
      }
   }
}
