/*
 * Chooses files by kind: 0 takes any .mp4; 1 and 2 take .json files starting with teslimat_; 3
 * takes .mp4 files whose names contain neither _IADEAC_ nor _KABUL_; any other kind takes .json
 * files starting with sayim_.
 */
package app.ui;

import java.io.File;
import java.io.FileFilter;

import kotlin.io.FilesKt;

/** Kayıt ve rapor dosyalarını uzantı ve ad önekine göre süzer. */
public final class ReportFileFilter implements FileFilter {
    public final int kind;

    public ReportFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File f) {
        switch (kind) {
            case 0:
                // getExtension returns the text after the last dot and compares it
                // case-sensitively, so "a.MP4" is rejected.
                return FilesKt.getExtension(f).equals("mp4");
            case 1:
                return f.getName().startsWith("teslimat_") && FilesKt.getExtension(f).equals("json");
            case 2:
                return f.getName().startsWith("teslimat_") && FilesKt.getExtension(f).equals("json");
            case 3:
                return FilesKt.getExtension(f).equals("mp4")
                        && !f.getName().contains("_IADEAC_")
                        && !f.getName().contains("_KABUL_");
            default:
                return f.getName().startsWith("sayim_") && FilesKt.getExtension(f).equals("json");
        }
    }
}
