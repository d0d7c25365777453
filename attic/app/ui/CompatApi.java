/*
 * Thin static wrappers, each around one platform call: building and filling WindowInsets, turning
 * off long-lived shortcuts, setting an audio capture policy, starting RecordingService in the
 * foreground, enabling TLS session tickets and binding a service with an Executor.
 */
package app.ui;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Insets;
import android.media.AudioAttributes;
import android.net.ssl.SSLSockets;
import android.view.WindowInsets;

import c6.BindConnection;

import com.bradetor.kargokolay.mobil.RecordingService;

import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

public abstract class CompatApi {
    public static WindowInsets.Builder createInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder createInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void disableLongLived(ShortcutInfo.Builder builder) {
        builder.setLongLived(false);
    }

    public static void setCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }

    public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    /**
     * Both foreground starts use notification id 1, so a later call replaces the same
     * notification. This one fixes the type to the camera foreground-service type, while
     * startForegroundWithType takes the type from the caller.
     */
    public static void startForegroundDefault(RecordingService service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA);
    }

    public static void startForegroundWithType(RecordingService service, Notification notification, int type) {
        service.startForeground(1, notification, type);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    /**
     * The flag value 4225 is passed through unchanged. The Executor decides the thread on which
     * conn receives its callbacks, and the returned boolean is bindService's own result.
     */
    public static boolean bindServiceWithExecutor(Context context, Intent intent, Executor executor, BindConnection conn) {
        return context.bindService(
                intent,
                4225,
                executor,
                conn);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
