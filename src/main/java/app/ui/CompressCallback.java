/*
 * Shows the outcome of a compression batch, given as an output list and a failure count, on
 * RecordingsActivity. Kind 0 is the share flow: an empty list only shows a failure toast. A
 * non-empty list first warns when some files failed, then shares the outputs. Any other kind shows
 * "Done" or the failure count and reloads the activity's file list.
 */
package app.ui;

import com.bradetor.kargokolay.mobil.RecordingsActivity;

import app.report.LocaleText;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CompressCallback implements Function2<List, Integer, Unit> {
    public final int kind;
    public final RecordingsActivity activity;

    public CompressCallback(RecordingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(List outputs, Integer failures) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        RecordingsActivity activity = this.activity;
        List out = outputs;
        int failCount = failures;

        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(out, "out");
                // With 2 outputs and 1 failure this warns about 1 video and still shares the 2.
                // With 0 outputs the failure count is not shown.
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
                Intrinsics.checkNotNullParameter(out, "<unused var>");

                String turkish;
                String english;

                if (failCount == 0) {
                    turkish = "Tamamlandı";
                    english = "Done";
                } else {
                    turkish = failCount + " video sıkıştırılamadı";
                    english = failCount + " videos could not be compressed";
                }
                activity.showToast(LocaleText.pick(turkish, english));
                activity.loadFiles();
                return unit;
            }
        }
    }
}
