package app.ui;

import com.bradetor.kargokolay.mobil.RecordingsActivity;

import app.report.LocaleText;

import java.util.List;

public final class CompressCallback implements p8.p_2 {
    public final int kind;
    public final RecordingsActivity activity;

    public CompressCallback(RecordingsActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object h(Object p1, Object p2) {
        // Kind 0 handles the share flow. Any other kind handles the in-place flow and ignores the
        // output list.
        int i = this.kind;
        c8.i_2 unit = c8.i_2.a;
        RecordingsActivity activity = this.activity;
        List out = (List) p1;
        int failCount = (Integer) p2;

        switch (i) {
            case 0: {
                int selection = RecordingsActivity.DEFAULT_SELECTION;
                q8.g_2.e(out, "out");
                // With no outputs, only a failure toast appears and nothing is shared. Partial
                // failures are reported, and the remaining outputs are still shared.
                if (out.isEmpty()) {
                    activity.showToast(LocaleText.pick("Küçültülemedi", "Could not compress"));
                } else {
                    if (failCount > 0) {
                        activity.showToast(LocaleText.pick(failCount + " video küçültülemedi, atlandı", failCount + " videos could not be compressed and were skipped"));
                    }
                    activity.shareFiles(out);
                }
                return unit;
            }
            default: {
                int selection = RecordingsActivity.DEFAULT_SELECTION;
                q8.g_2.e(out, "<unused var>");

                String it;
                String english;

                if (failCount == 0) {
                    it = "Tamamlandı";
                    english = "Done";
                } else {
                    it = failCount + " video sıkıştırılamadı";
                    english = failCount + " videos could not be compressed";
                }
                activity.showToast(LocaleText.pick(it, english));
                // The list is reloaded so compressed files drop out of the uncompressed set.
                activity.loadFiles();
                return unit;
            }
        }
    }
}
