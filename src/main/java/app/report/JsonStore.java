package app.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.functions.Function1;

/**
 * JSON files of the app (drafts, handovers, counts). A write goes to "name.tmp" first and then
 * takes the file's place; the previous content is kept as "name.bak". A read that fails on the
 * file falls back to the .bak copy and puts it back in place.
 */
public final class JsonStore {

    /** The mapped content of file, or of its .bak copy; null when neither can be read. */
    public static <T> T read(File file, Function1<? super String, ? extends T> mapper) {
        T value = parse(file, mapper);
        if (value != null) {
            return value;
        }
        File bak = new File(file.getPath() + ".bak");
        value = parse(bak, mapper);
        if (value != null) {
            // Restore from backup so the next read finds a sound file again.
            try {
                copy(bak, file);
            } catch (IOException e) {
            }
        }
        return value;
    }

    /** Writes text through file.tmp; the old content becomes file.bak. I/O errors are rethrown. */
    public static void write(File file, String text) {
        File tmp = new File(file.getPath() + ".tmp");
        File bak = new File(file.getPath() + ".bak");
        try {
            try (FileOutputStream os = new FileOutputStream(tmp)) {
                os.write(text.getBytes(StandardCharsets.UTF_8));
                os.getFD().sync();
            }
            if (file.exists()) {
                copy(file, bak);
            }
            if (!tmp.renameTo(file)) {
                copy(tmp, file);
                tmp.delete();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private static <T> T parse(File file, Function1<? super String, ? extends T> mapper) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return mapper.invoke(new String(data, 0, n, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Unreadable or not what the mapper expects.
            return null;
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) > 0) {
                out.write(buf, 0, r);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
