package app.ui;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class implements the task listeners. For methods that switch on kind, the target's type
 * depends on kind, and a mismatch throws ClassCastException.
 */
public final class CallbackDispatcher implements OnSuccessListener<Object>, OnCompleteListener<Object> {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default: {
                CloudActionHandler handler = (CloudActionHandler) target;
                handler.invoke(value);
                return;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        ImageProxy imageProxy = (ImageProxy) target;
        Intrinsics.checkNotNullParameter(task, "it");
        // The task's result is not read. The proxy is closed whatever it holds.
        imageProxy.close();
    }
}
