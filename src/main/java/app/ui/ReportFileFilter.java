package app.ui;

import java.io.File;
import java.io.FileFilter;

/** Kayıt ve rapor dosyalarını uzantı ve ad önekine göre süzer. */
public final class ReportFileFilter implements FileFilter {
    public final int kind;

    public ReportFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File f) {
        // 0 accepts any mp4. 1 and 2 accept the same teslimat_ JSON files. 3 takes mp4 files
        // without the _IADEAC_ or _KABUL_ markers. Any other value takes sayim_ JSON files.
        switch (kind) {
            case 0:
                return n8.j_2.d(f).equals("mp4");
            case 1:
                return w8.m_2.j(f.getName(), "teslimat_", false) && n8.j_2.d(f).equals("json");
            case 2:
                return w8.m_2.j(f.getName(), "teslimat_", false) && n8.j_2.d(f).equals("json");
            case 3:
                return n8.j_2.d(f).equals("mp4")
                        && !w8.e_2.m(f.getName(), "_IADEAC_")
                        && !w8.e_2.m(f.getName(), "_KABUL_");
            default:
                return w8.m_2.j(f.getName(), "sayim_", false) && n8.j_2.d(f).equals("json");
        }
    }
}
