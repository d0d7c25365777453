/*
 * Output stream that discards all data yet keeps the argument checks: array writes reject a null
 * array, and ranged writes reject an offset or length outside it.
 */
package app.io;

import java.io.OutputStream;

import java.util.Objects;

// Yazılan her şeyi yok sayan çıkış akışı.

public final class NullOutputStream extends OutputStream {
    @Override
    public final void write(int b) {
    }

    @Override
    public final void write(byte[] bytes) {
        bytes.getClass();
    }

    @Override
    public final void write(byte[] bytes, int off, int len) {
        bytes.getClass();
        Objects.checkFromToIndex(off, off + len, bytes.length);
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
