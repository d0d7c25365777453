// Stand-in for ML Kit (its barcode detector is native Android code that can't load here): only the
// members the app calls; the decoding is done by ZXing.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

/** One barcode found in a picture: its text and where it lies (upright picture's pixels). */
public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;

    private final String rawValue;
    private final Rect boundingBox;

    public Barcode(String rawValue, Rect boundingBox) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
