/*
 * Runs one of four main-screen actions chosen by kind and returns Unit. Kind 0 opens a list dialog
 * of the three recording types, whose clicks go to ClickHandler kind 2. Kind 1 toggles recording
 * on the activity. Kind 2 starts or stops a manual recording on the bound service. Any other kind
 * clears the pending license check, then either toggles recording or shows the trial-expired
 * screen, depending on whether a license is needed.
 */
package app.ui;

import android.content.Context;

import com.bradetor.kargokolay.mobil.MainActivity;
import com.bradetor.kargokolay.mobil.RecordingService;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import app.report.LocaleText;
import app.report.ModeHelper;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class MainActionRunner implements Function0 {
    public final MainActivity activity;
    public final int kind;

    public MainActionRunner(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                // Kayıt türü seçim penceresi
                MainActivity mainActivity = activity;
                Integer[] typeArr = {0, 1, 2};
                List<Integer> typeList = ArraysKt.asList(typeArr);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mainActivity);
                String title = LocaleText.pick("Kayıt türü", "Recording type");
                alertBuilder.setTitle(title);
                List<Integer> types = typeList;
                ArrayList<String> labels = new ArrayList<>(types.size());
                for (Number number : types) {
                    int type = number.intValue();
                    // Type 1 gets the return icon and label, type 2 gets the goods-receipt ones,
                    // and any other value, here type 0, gets the outgoing parcel ones. The same
                    // rule picks the text on the next line.
                    String emoji = type != 1 ? type != 2 ? "📦" : "📥" : "↩";
                    String label = LocaleText.pick(type != 1 ? type != 2 ? "Giden kargo" : "Mal kabul" : "İade açılışı", type != 1 ? type != 2 ? "Outgoing parcel" : "Goods receipt" : "Return unboxing");
                    labels.add(emoji + " " + label);
                }
                String[] items = labels.toArray(new String[0]);
                // ClickHandler receives the same type list, in the same order as the labels shown.
                ClickHandler clickHandler = new ClickHandler(mainActivity, types, 2);
                alertBuilder.setItems(items, clickHandler);
                alertBuilder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                alertBuilder.show();
                break;
            }
            case 1: {
                MainActivity mainActivity = activity;
                mainActivity.toggleRecording();
                break;
            }
            case 2: {
                // Boştaysa elle kayıt başlatır, değilse durdurur.
                RecordingService recordingService = activity.recordingService;
                // With no bound service, this action does nothing.
                if (recordingService != null) {
                    boolean idle = recordingService.state == RecordingState.IDLE;
                    if (!idle) {
                        recordingService.stopRecording(LocaleText.pick("Elle durduruldu", "Stopped manually"));
                        break;
                    } else {
                        // The saved kayit_turu setting, default 0, is passed through
                        // ModeHelper.toStoredMode together with 2. A result of 1 adds the _IADEAC
                        // suffix to the MANUEL recording, 2 adds _KABUL, and any other value adds
                        // nothing.
                        int recordingType = ModeHelper.toStoredMode(recordingService.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getInt("kayit_turu", 0), 2);
                        recordingService.startRecording("MANUEL", recordingType != 1 ? recordingType != 2 ? "" : "_KABUL" : "_IADEAC", true);
                    }
                }
                break;
            }
            default: {
                MainActivity mainActivity3 = activity;
                // The pending flag is cleared before the license test, so it ends up false on both
                // branches below.
                mainActivity3.licenseCheckPending = false;
                if (!LicenseManager.secondary.needsLicense(mainActivity3)) {
                    mainActivity3.toggleRecording();
                    break;
                } else {
                    mainActivity3.showTrialExpired();
                    break;
                }
            }
        }
        return unit;
    }
}
