package app.ui;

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

/**
 * Kind 0 opens the recording-type picker, 1 toggles recording, and 2 starts or stops a manual
 * recording. Other kinds run after the license check.
 */
public final class MainActionRunner implements Function0 {
    public final MainActivity activity;
    public final int kind;

    public MainActionRunner(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                // Kayıt türü seçim penceresi
                MainActivity mainActivity = activity;
                // Items are built in the order of these values. The clicked position therefore
                // matches the value in the same list handed to ClickHandler.
                Integer[] numArr = {0, 1, 2};
                List<Integer> ofArray = ArraysKt.asList(numArr);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mainActivity);
                String pick = LocaleText.pick("Kayıt türü", "Recording type");
                alertBuilder.setTitle(pick);
                List<Integer> iterable = ofArray;
                ArrayList<String> arrayList = new ArrayList<>(iterable.size());
                for (Number number : iterable) {
                    int intValue = number.intValue();
                    // 1 is return unboxing, 2 is goods receipt, and anything else is an outgoing
                    // parcel. Emoji and labels must keep this same mapping.
                    String str = intValue != 1 ? intValue != 2 ? "📦" : "📥" : "↩";
                    String pick2 = LocaleText.pick(intValue != 1 ? intValue != 2 ? "Giden kargo" : "Mal kabul" : "İade açılışı", intValue != 1 ? intValue != 2 ? "Outgoing parcel" : "Goods receipt" : "Return unboxing");
                    arrayList.add(str + " " + pick2);
                }
                String[] strArr = (String[]) arrayList.toArray(new String[0]);
                ClickHandler clickHandler = new ClickHandler(mainActivity, iterable, 2);
                alertBuilder.setItems(strArr, clickHandler);
                alertBuilder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                alertBuilder.show();
                break;
            }
            case 1: {
                MainActivity mainActivity2 = activity;
                mainActivity2.toggleRecording();
                break;
            }
            case 2: {
                // Boştaysa elle kayıt başlatır, değilse durdurur.
                RecordingService recordingService = activity.recordingService;
                // Nothing happens while the service is not bound.
                if (recordingService != null) {
                    int state = recordingService.state == RecordingState.IDLE ? 1 : 0;
                    if (state == 0) {
                        recordingService.stopRecording(LocaleText.pick("Elle durduruldu", "Stopped manually"));
                        break;
                    } else {
                        int normalize = ModeHelper.toStoredMode(recordingService.getSharedPreferences("ayarlar", 0).getInt("kayit_turu", 0), 2);
                        // The saved type picks the file suffix: 1 gives "_IADEAC", 2 gives
                        // "_KABUL", and anything else gives none.
                        recordingService.startRecording("MANUEL", normalize != 1 ? normalize != 2 ? "" : "_KABUL" : "_IADEAC", true);
                    }
                }
                break;
            }
            default: {
                MainActivity mainActivity3 = activity;
                // The pending flag is cleared before either outcome.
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
