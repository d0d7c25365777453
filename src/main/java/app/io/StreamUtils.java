/*
 * Reads an entire input stream into one byte array. It fills a queue of chunks that grow in size
 * as it reads, then copies them into a single array trimmed to the number of bytes actually read.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;


// Akışı büyüyen parçalar halinde okuyup tek bir bayt dizisinde birleştirir.

public abstract class StreamUtils {
    static {
        new NullOutputStream();
    }

    /**
     * If the first chunk is already exactly totalLength long, it is returned without copying.
     * Otherwise it is resized and later chunks fill the rest. For example, 600 bytes read into
     * chunks of 128 and 512 give 128 bytes from the first chunk, then the first 472 bytes of the
     * second.
     */
    public static byte[] joinChunks(ArrayDeque<byte[]> chunks, int totalLength) {
        if (chunks.isEmpty()) {
            return new byte[0];
        }
        byte[] result = chunks.remove();
        if (result.length == totalLength) {
            return result;
        }
        int remaining = totalLength - result.length;
        result = Arrays.copyOf(result, totalLength);
        // The last chunk may be only partly filled, so Math.min copies just the bytes still
        // missing.
        while (remaining > 0) {
            byte[] chunk = chunks.remove();
            int count = Math.min(remaining, chunk.length);
            System.arraycopy(chunk, 0, result, totalLength - remaining, count);
            remaining -= count;
        }
        return result;
    }

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        inputStream.getClass();
        ArrayDeque<byte[]> chunks = new ArrayDeque<>(20);
        // highestOneBit(0) is 0, so the first chunk is always 128 bytes.
        int nextSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int total = 0;
        // The limit is Integer.MAX_VALUE minus 8. An empty stream leaves one unread 128-byte chunk
        // with a total of 0, which joinChunks trims to an empty array.
        while (total < 2147483639) {
            int chunkSize = Math.min(nextSize, 2147483639 - total);
            byte[] buffer = new byte[chunkSize];
            chunks.add(buffer);
            int offset = 0;
            while (offset < chunkSize) {
                int read = inputStream.read(buffer, offset, chunkSize - offset);
                if (read == -1) {
                    return joinChunks(chunks, total);
                }
                offset += read;
                total += read;
            }
            int previous = nextSize;
            // Below 4096 the size grows fourfold (128, 512, 2048, 8192), then it doubles. Long
            // arithmetic keeps the product from overflowing before it is clamped.
            nextSize = (int) Math.min(Integer.MAX_VALUE, nextSize < 4096 ? previous * 4L : previous * 2L);
        }
        // The limit is reached with every chunk full, so one more successful read means the data
        // cannot fit, and an OutOfMemoryError is thrown.
        if (inputStream.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return joinChunks(chunks, 2147483639);
    }
}
