/*
 * Runs one batch action of the recordings screen, chosen by a fixed index given at construction.
 * Most branches read the current selection through getSelectedFiles. They then act at once or open
 * an AlertDialog whose buttons pass the chosen files to RecordingsDialogListener or
 * TagSaveListener. Select-all edits the activity's selectedPaths and calls applyFilter to refresh.
 * The tag and PDF-share branches keep only files whose names contain _IADEAC_ or _KABUL_.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bradetor.kargokolay.mobil.Compressor;
import com.bradetor.kargokolay.mobil.RecordingsActivity;

import app.report.LocaleText;
import app.report.PdfReportWriter;
import app.report.TagRegistry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Collections;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kayıtlar ekranı toplu işlemleri.
 *  0 tümünü sec · 1 oynat · 2 gonder · 3 sıkıstır · 4 sil · 5 etiketle · 6 tutanak paylas. */
public final class RecordingsActionTask implements Function0<Unit> {

    /**
     * Chooses the branch in invoke. 6 and any value outside 0 to 5 build and share the PDF report.
     */
    public final int index;
    public final RecordingsActivity activity;

    public RecordingsActionTask(RecordingsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (index) {
            // Tümü secili → secimi kaldır · değilse tümünü sec.
            case 0: {
                // Works on filteredFiles, the files currently shown, so paths selected but hidden
                // by the filter are left untouched.
                ArrayList<File> list = activity.filteredFiles;
                // An empty list counts as not all selected and falls to the add loop, which adds
                // nothing. Example: with 3 shown and 2 selected, all 3 get selected. With all 3
                // selected, all 3 are removed.
                boolean hepsi = !list.isEmpty() && list.stream()
                        .allMatch(f -> activity.selectedPaths.contains(f.getPath()));
                if (hepsi) for (File f : list) activity.selectedPaths.remove(f.getPath());
                else for (File f : list) activity.selectedPaths.add(f.getPath());
                // applyFilter runs so the list redraws with the new selection state.
                activity.applyFilter();
                return unit; }
            // Tek video · harici oynatıcıda aç.
            case 1: {
                ArrayList<File> list = activity.getSelectedFiles();
                // Playback needs exactly one selected file. With none or several, nothing happens.
                if (list.size() == 1) {
                    File f = list.get(0);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The MIME type is fixed to video/mp4. The read-grant flag lets the external
                    // player open the content URI.
                    intent.setDataAndType(activity.getFileUri(f), "video/mp4");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        activity.showToast(LocaleText.pick("Açılamadı: " + e.getMessage(),
                                "Could not open: " + e.getMessage()));
                    }
                }
                return unit;
            }
            case 2: {
                ArrayList<File> list = activity.getSelectedFiles();
                if (list.isEmpty()) return unit;
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(LocaleText.pick("Nasıl paylaşılsın?", "How to share?"));
                    // setItems passes the tapped position to the listener as which: 0 for original
                    // quality, 1 for compressed.
                    String[] opts = {
                            LocaleText.pick("Orijinal kalite", "Original quality"),
                            LocaleText.pick("Küçültülmüş (WhatsApp için) — " + Compressor.INSTANCE.preset(activity).getLabel(),
                                    "Compressed (for WhatsApp) — " + Compressor.INSTANCE.preset(activity).getLabel()),
                    };
                    builder.setItems(opts, new RecordingsDialogListener(activity, list, 0));
                    builder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder.show();
                }
                return unit;
            }
            case 3: {
                {
                    ArrayList<File> adaylar = activity.getSelectedFiles();
                    ArrayList<File> sec = new ArrayList<>();
                    for (File f : adaylar) {
                        // The "sikistirilan" set in the "ayarlar" prefs is matched by file name,
                        // not path. Selected files whose name is in it are left out of sec.
                        SharedPreferences prefs = activity.getSharedPreferences("ayarlar",
                                Context.MODE_PRIVATE);
                        var biten = prefs.getStringSet("sikistirilan", Collections.emptySet());
                        // A null set is replaced by an empty one so contains can always be called.
                        if (biten == null) biten = Collections.emptySet();
                        if (!biten.contains(f.getName())) sec.add(f);
                    }
                    // With nothing selected, sec is also empty, so the same "already compressed"
                    // toast appears.
                    if (sec.isEmpty()) {
                        activity.showToast(LocaleText.pick("Seçilenler zaten sıkıştırılmış",
                                "Selected videos are already compressed"));
                        return unit;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(LocaleText.pick("Sıkıştırılsın mı?", "Compress?"));
                    // The count covers only files still to compress. For example, 5 selected with
                    // 2 already in the set gives 3.
                    builder.setMessage(LocaleText.pick(sec.size() + " video (" + Compressor.INSTANCE.preset(activity).getLabel()
                                    + ") sıkıştırılıp orijinallerin yerine yazılacak. Bu işlem geri alınamaz.",
                            sec.size() + " videos (" + Compressor.INSTANCE.preset(activity).getLabel()
                                    + ") will be compressed and replace the originals. This cannot be undone."));
                    // Mode 2 of RecordingsDialogListener receives only sec, not the full
                    // selection. Nothing runs until the positive button is tapped.
                    builder.setPositiveButton(LocaleText.pick("Sıkıştır", "Compress"), new RecordingsDialogListener(activity, sec, 2));
                    builder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder.show();
                }
                return unit;
            }
            case 4: {
                ArrayList<File> list = activity.getSelectedFiles();
                if (!list.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(LocaleText.pick("Silinsin mi?", "Delete?"));
                    builder.setMessage(LocaleText.pick(list.size() + " video kalıcı olarak silinecek.",
                            list.size() + " videos will be deleted permanently."));
                    // Delete uses the constructor taking the list first. No file is removed unless
                    // Compress-style confirmation, here the Delete button, is tapped.
                    builder.setPositiveButton(LocaleText.pick("Sil", "Delete"), new RecordingsDialogListener(list, activity));
                    builder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder.show();
                }
                return unit;
            }
            case 5: {
                ArrayList<File> files = activity.getSelectedFiles();
                ArrayList<File> kabuller = new ArrayList<>();
                for (File f : files) {
                    // Sadece kabul kayıtları (_IADEAC_ / _KABUL_)
                    if (f.getName().contains("_IADEAC_")
                            || f.getName().contains("_KABUL_"))
                        kabuller.add(f);
                }
                if (!kabuller.isEmpty()) {
                    // İlk kaydın mevcut etiketleri ve notu diyaloğun başlangıç değeri olur.
                    Pair<Set<String>, String> mevcut = TagRegistry.readTags(kabuller.get(0));
                    List<Pair<String, String>> etiketler = TagRegistry.allTags();
                    int adet = etiketler.size();
                    // The same array goes to RecordingChoiceListener and TagSaveListener, and
                    // index i stands for etiketler.get(i) in both. TagSaveListener reads it when
                    // Save is tapped.
                    boolean[] secili = new boolean[adet];
                    for (int i = 0; i < adet; i++) {
                        // A box starts checked when the first file's tag set contains that tag's
                        // id, the pair's first element. Other files' tags do not affect the start
                        // state.
                        secili[i] = mevcut.getFirst().contains(etiketler.get(i).getFirst());
                    }
                    int pad = UiFactory.dp(activity, 16);
                    EditText not = new EditText(activity);
                    not.setHint(LocaleText.pick("Not (isteğe bağlı)", "Note (optional)"));
                    not.setText(mevcut.getSecond());
                    int half = pad / 2;
                    // The note gets pad on the left and right and half of pad above and below.
                    not.setPadding(pad, half, pad, half);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(LocaleText.pick("Etiket (" + kabuller.size() + " kayıt)",
                            "Tags (" + kabuller.size() + " recordings)"));
                    ArrayList<String> adlar = new ArrayList<>(etiketler.size());
                    for (Pair<String, String> e : etiketler) {
                        // The dialog shows each pair's second element as item text, while
                        // TagSaveListener saves the first element.
                        adlar.add(e.getSecond());
                    }
                    builder.setMultiChoiceItems(adlar.toArray(new String[0]), secili, new RecordingChoiceListener(secili));
                    builder.setView(not);
                    // Save receives all tags, the accepted files, the shared checked array and the
                    // note field. Cancel writes nothing.
                    builder.setPositiveButton(LocaleText.pick("Kaydet", "Save"), new TagSaveListener(etiketler, kabuller, activity, secili, not));
                    builder.setNegativeButton(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder.show();
                }
                return unit;
            }
            default: {
                {
                    ArrayList<File> files = activity.getSelectedFiles();
                    ArrayList<File> kabuller = new ArrayList<>();
                    for (File f : files) {
                        // Sadece kabul kayıtları (_IADEAC_ / _KABUL_)
                        if (f.getName().contains("_IADEAC_")
                                || f.getName().contains("_KABUL_"))
                            kabuller.add(f);
                    }
                    if (kabuller.isEmpty()) return unit;
                    try {
                        // Reports go in kabul_tutanaklari under the app's external files
                        // directory. mkdirs returning false for an existing folder is harmless
                        // here.
                        File dir = new File(activity.getExternalFilesDir(null), "kabul_tutanaklari");
                        dir.mkdirs();
                        // Locale.US keeps the digits of the timestamp part ASCII whatever the
                        // device language.
                        String ad = "tutanak_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                                Locale.US).format(new Date()) + ".pdf";
                        File out = new File(dir, ad);
                        // writeReport runs on the calling thread before the chooser opens. Any
                        // exception from it or from the URI lookup ends in the toast, and nothing
                        // is shared.
                        PdfReportWriter.writeReport(activity, kabuller, out);
                        Intent intent = new Intent(Intent.ACTION_SEND)
                                .setType("application/pdf")
                                .putExtra(Intent.EXTRA_STREAM, activity.getFileUri(out))
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(intent,
                                LocaleText.pick("Tutanağı paylaş", "Share the report")));
                    } catch (Exception e) {
                        // Kullanıcıya görünür geri bildirim
                        activity.showToast(LocaleText.pick("Tutanak hazırlanamadı: " + e.getMessage(),
                                "Could not build the report: " + e.getMessage()));
                    }
                }
                return unit;
            }
        }
    }

}
