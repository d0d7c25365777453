/*
 * Accepts only .mp4 files. Kind 1 keeps files whose name contains an underscore followed by name;
 * every other kind keeps all of them except the one named exactly name.
 */
package app.ui;

import java.io.File;
import java.io.FileFilter;

import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class RecordingFileFilter implements FileFilter {
    public final int kind;
    public final String name;

    public RecordingFileFilter(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public final boolean accept(File f) {
        switch (kind) {
            case 0:
                return FilesKt.getExtension(f).equals("mp4") && !f.getName().equals(name);
            case 1:
                // The match is case-sensitive: with name "X1", "a_X1.mp4" is accepted and
                // "a_x1.mp4" is not.
                return FilesKt.getExtension(f).equals("mp4") && StringsKt.contains(f.getName(), "_" + name, false);
            default:
                return FilesKt.getExtension(f).equals("mp4") && !f.getName().equals(name);
        }
    }
}
