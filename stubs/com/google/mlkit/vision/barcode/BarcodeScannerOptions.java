// Stand-in for ML Kit (its barcode detector is native Android code that can't load here): only the
// members the app calls; the decoding is done by ZXing.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;

/** Which barcode formats to look for (the app asks for all of them). */
public final class BarcodeScannerOptions {
    private final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public static final class Builder {
        private int formats = Barcode.FORMAT_ALL_FORMATS;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            int f = format;
            for (int m : moreFormats) f |= m;
            this.formats = f;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
