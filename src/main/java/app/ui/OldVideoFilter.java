package app.ui;

import java.io.File;
import java.io.FileFilter;
import java.util.Set;

import q8.Intrinsics;

public final class OldVideoFilter implements FileFilter {
    public final Set excludedNames;
    public final String excludedName;
    public final long cutoff;

    public OldVideoFilter(Set excludedNames, String excludedName, long cutoff) {
        this.excludedNames = excludedNames;
        this.excludedName = excludedName;
        this.cutoff = cutoff;
    }

    @Override
    public final boolean accept(File file) {
        Intrinsics.b(file);
        if (!n8.j_2.d(file).equals("mp4")) {
            return false;
        }
        String name = file.getName();
        if (this.excludedNames.contains(name)) {
            return false;
        }
        String name2 = file.getName();
        if (Intrinsics.a(name2, this.excludedName)) {
            return false;
        }
        long lastModified = file.lastModified();
        // Skip files touched within the last 30 seconds
        return this.cutoff - lastModified > 30000;
    }
}
