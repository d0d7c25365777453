package app.ui;

import java.io.File;
import java.io.FileFilter;

public final class RecordingFileFilter implements FileFilter {
    public final int kind;
    public final String name;

    public RecordingFileFilter(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public final boolean accept(File f) {
        // 0 and any other value both drop exactly the file named name. Kind 1 keeps mp4 files
        // matched against "_" + name, and a null name becomes "_null".
        switch (kind) {
            case 0:
                return n8.j_2.d(f).equals("mp4") && !f.getName().equals(name);
            case 1:
                return n8.j_2.d(f).equals("mp4") && w8.e_2.m(f.getName(), "_" + name);
            default:
                return n8.j_2.d(f).equals("mp4") && !f.getName().equals(name);
        }
    }
}
