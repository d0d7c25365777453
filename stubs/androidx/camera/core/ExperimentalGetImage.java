// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks ImageProxy.getImage(), as in CameraX. */
@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalGetImage {
}
