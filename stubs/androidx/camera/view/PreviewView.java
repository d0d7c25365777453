// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;

/** Shows the camera's live picture; its SurfaceProvider is handed to a Preview. */
public class PreviewView extends FrameLayout {
    public enum ImplementationMode { PERFORMANCE, COMPATIBLE }

    public enum ScaleType { FILL_START, FILL_CENTER, FILL_END, FIT_START, FIT_CENTER, FIT_END }

    private final ImageView picture;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImplementationMode implementationMode = ImplementationMode.PERFORMANCE;
    private ScaleType scaleType = ScaleType.FILL_CENTER;
    private final Preview.SurfaceProvider surfaceProvider;

    public PreviewView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        picture = new ImageView(context);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setScaleType(scaleType);
        surfaceProvider = request -> request.provideFrames(this::show);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public ImplementationMode getImplementationMode() {
        return implementationMode;
    }

    /**
     * The mode is only stored here. In CameraX, it decides whether the preview uses a SurfaceView
     * or a TextureView.
     */
    public void setImplementationMode(ImplementationMode mode) {
        this.implementationMode = mode;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType type) {
        this.scaleType = type;
        switch (type) {
            case FIT_START: picture.setScaleType(ImageView.ScaleType.FIT_START); break;
            case FIT_CENTER: picture.setScaleType(ImageView.ScaleType.FIT_CENTER); break;
            case FIT_END: picture.setScaleType(ImageView.ScaleType.FIT_END); break;
            // FILL_START and FILL_END also land here, so they crop centred. CameraX instead aligns
            // them to the start or end.
            default: picture.setScaleType(ImageView.ScaleType.CENTER_CROP); break;
        }
    }

    private void show(Bitmap frame) {
        if (Looper.myLooper() == Looper.getMainLooper()) picture.setImageBitmap(frame);
        else main.post(() -> picture.setImageBitmap(frame));
    }

    /** The picture last shown (null before the first frame). */
    public Bitmap getBitmap() {
        android.graphics.drawable.Drawable d = picture.getDrawable();
        return d instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap() : null;
    }
}
