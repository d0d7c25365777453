/*
 * Accepts a file only if its extension is exactly mp4, its name is neither in excludedNames nor
 * equal to excludedName, and it was last modified more than 30 seconds before cutoff.
 */
package app.ui;

import java.io.File;
import java.io.FileFilter;
import java.util.Set;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNull(file);
        // The comparison is case-sensitive, so a file ending in .MP4 is rejected.
        if (!FilesKt.getExtension(file).equals("mp4")) {
            return false;
        }
        String name = file.getName();
        if (this.excludedNames.contains(name)) {
            return false;
        }
        if (Intrinsics.areEqual(name, this.excludedName)) {
            return false;
        }
        // Example: with a cutoff of 100000, a file modified at 60000 passes (40000 ms old), while
        // one modified at 70000 fails, because exactly 30000 ms is not enough.
        long lastModified = file.lastModified();
        // Skip files touched within the last 30 seconds
        return this.cutoff - lastModified > 30000;
    }
}
