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
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length, options);
        if (bitmap == null) {
            throw new IllegalStateException("Could not decode image data");
        }
        ExifInterface exif;
        try (ByteArrayInputStream in = new ByteArrayInputStream(data)) {
            exif = new ExifInterface(in);
        }
        // ORIENTATION_NORMAL (no rotation) is kept when the attribute is absent or its value
        // does not parse.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        String attr = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        if (attr != null) {
            try {
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (NumberFormatException ignored) {}
        }
        // EXIF orientation codes mapped to a clockwise rotation in degrees
        int degrees = 0;
        // Mirrored codes (flip vertical, transpose, transverse) get rotation only, with no flip.
        // Flip horizontal and unknown values leave degrees at 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }
}
