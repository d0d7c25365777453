package app.ui;

import android.os.Binder;

import com.bradetor.kargokolay.mobil.RecordingService;

/** Binder giving access to the {@link RecordingService}. */
public final class RecordingBinder extends Binder {
        public final RecordingService service;

        /**
         * Keeps the service so that a client bound to it can call it directly.
         */
        public RecordingBinder(RecordingService service) {
            this.service = service;
        }
    }
