package app.report;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract class BitmapUtils {

    /**
     * Decodes only the first length bytes but reads orientation metadata from the whole array. A
     * failed decode throws instead of returning null.
     */
    public static Bitmap decodeRotated(byte[] data, int length, BitmapFactory.Options options) throws IOException {
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, length, options);
        if (bmp == null) {
            throw new IllegalStateException("Could not decode image data");
        }
        ExifInterface ex;
        try (ByteArrayInputStream in = new ByteArrayInputStream(data)) {
            ex = new ExifInterface(in);
        }
        // 1 means no rotation. It is kept when the attribute is absent or its value does not
        // parse.
        int orient = 1;
        String attr = ex.getAttribute("Orientation");
        if (attr != null) {
            try {
                orient = ex.getAttributeInt("Orientation", 1);
            } catch (NumberFormatException ignored) {}
        }
        // EXIF orientation codes mapped to a clockwise rotation in degrees
        int deg = 0;
        // Mirrored codes 4, 5 and 7 get rotation only, with no flip. Code 2 and unknown values
        // leave deg at 0.
        switch (orient) {
            case 6:
            case 7:
                deg = 90;
                break;
            case 3:
            case 4:
                deg = 180;
                break;
            case 5:
            case 8:
                deg = 270;
                break;
        }
        if (deg != 0) {
            Matrix m = new Matrix();
            m.postRotate(deg);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false);
        }
        return bmp;
    }
}
