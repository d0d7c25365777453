// Stand-in for ML Kit (its barcode detector is native Android code that can't load here): only the
// members the app calls; the decoding is done by ZXing.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public interface BarcodeScanner extends Closeable {
    /** Scans on the detector's own thread; the task gives every barcode found (maybe none). */
    Task<List<Barcode>> process(InputImage image);

    @Override
    void close();
}
