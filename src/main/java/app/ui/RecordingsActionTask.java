package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.bradetor.kargokolay.mobil.RecordingsActivity;

import d8.u_2;
import app.report.LocaleText;
import app.report.PdfReportWriter;
import app.report.TagRegistry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Kayıtlar ekranı toplu işlemleri.
 *  0 tümünü sec · 1 oynat · 2 gonder · 3 sıkıstır · 4 sil · 5 etiketle · 6 tutanak paylas. */
public final class RecordingsActionTask implements p8.a_2 {

    public final int index;
    public final RecordingsActivity activity;

    public RecordingsActionTask(RecordingsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object c() {
        // Every branch returns this same unit value; the result carries no status.
        c8.i_2 unit = c8.i_2.a;
        switch (index) {
            // Tümü secili → secimi kaldır · değilse tümünü sec.
            case 0: {
                ArrayList<File> list = activity.filteredFiles;
                // An empty list never counts as fully selected, so the toggle then adds nothing
                // and only refreshes.
                boolean hepsi = !list.isEmpty() && list.stream()
                        .allMatch(f -> activity.selectedPaths.contains(f.getPath()));
                if (hepsi) for (File f : list) activity.selectedPaths.remove(f.getPath());
                else for (File f : list) activity.selectedPaths.add(f.getPath());
                activity.applyFilter();
                return unit; }
            // Tek video · harici oynatıcıda aç.
            case 1: {
                ArrayList<File> list = activity.getSelectedFiles();
                // Runs only when exactly one file is selected; zero or several selections do
                // nothing.
                if (list.size() == 1) {
                    File f = list.get(0);
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(activity.getFileUri(f), "video/mp4");
                    it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // A missing player or unreadable URI becomes a toast with the exception
                    // message rather than a crash.
                    try {
                        activity.startActivity(it);
                    } catch (Exception e) {
                        activity.showToast(LocaleText.pick("Açılamadı: " + e.getMessage(),
                                "Could not open: " + e.getMessage()));
                    }
                }
                return unit;
            }
            case 2: {
                ArrayList<File> list = activity.getSelectedFiles();
                // With nothing selected, no dialog is shown.
                if (list.isEmpty()) return unit;
                {
                    g.i_2 builder = new g.i_2(activity);
                    g.e_2 params = (g.e_2) builder.P;
                    params.d = LocaleText.pick("Nasıl paylaşılsın?", "How to share?");
                    // The preset label is read while the dialog is built, so the text names the
                    // preset in force now.
                    String[] opts = {
                            LocaleText.pick("Orijinal kalite", "Original quality"),
                            LocaleText.pick("Küçültülmüş (WhatsApp için) — " + DeviceInfo.currentPreset(activity).label,
                                    "Compressed (for WhatsApp) — " + DeviceInfo.currentPreset(activity).label),
                    };
                    params.p = opts;
                    params.r = new RecordingsDialogListener(activity, list, 0);
                    builder.m(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder.p();
                }
                return unit;
            }
            case 3: {
                {
                    ArrayList<File> adaylar = activity.getSelectedFiles();
                    ArrayList<File> sec = new ArrayList<>();
                    for (File f : adaylar) {
                        SharedPreferences sp = activity.getSharedPreferences("ayarlar",
                                Context.MODE_PRIVATE);
                        // Files whose names are in the sikistirilan set are skipped; the
                        // preferences are read once per selected file.
                        var biten = sp.getStringSet("sikistirilan", u_2.O);
                        // A null set falls back to the same default as a missing key.
                        if (biten == null) biten = u_2.O;
                        if (!biten.contains(f.getName())) sec.add(f);
                    }
                    // When every selected file is already compressed, the user is told and no
                    // dialog appears.
                    if (sec.isEmpty()) {
                        activity.showToast(LocaleText.pick("Seçilenler zaten sıkıştırılmış",
                                "Selected videos are already compressed"));
                        return unit;
                    }
                    g.i_2 builder = new g.i_2(activity);
                    g.e_2 params = (g.e_2) builder.P;
                    params.d = LocaleText.pick("Sıkıştırılsın mı?", "Compress?");
                    params.f = LocaleText.pick(sec.size() + " video (" + DeviceInfo.currentPreset(activity).label
                                    + ") sıkıştırılıp orijinallerin yerine yazılacak. Bu işlem geri alınamaz.",
                            sec.size() + " videos (" + DeviceInfo.currentPreset(activity).label
                                    + ") will be compressed and replace the originals. This cannot be undone.");
                    // Only the files not yet compressed reach the confirm action, and the count in
                    // the message is taken from that same list.
                    builder.n(LocaleText.pick("Sıkıştır", "Compress"), new RecordingsDialogListener(activity, sec, 2));
                    builder.m(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder.p();
                }
                return unit;
            }
            case 4: {
                ArrayList<File> list = activity.getSelectedFiles();
                // Deletion always goes through a confirmation dialog; an empty selection shows
                // none.
                if (!list.isEmpty()) {
                    g.i_2 builder = new g.i_2(activity);
                    g.e_2 params = (g.e_2) builder.P;
                    params.d = LocaleText.pick("Silinsin mi?", "Delete?");
                    params.f = LocaleText.pick(list.size() + " video kalıcı olarak silinecek.",
                            list.size() + " videos will be deleted permanently.");
                    builder.n(LocaleText.pick("Sil", "Delete"), new RecordingsDialogListener(list, activity));
                    builder.m(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder.p();
                }
                return unit;
            }
            case 5: {
                ArrayList<File> files = activity.getSelectedFiles();
                ArrayList<File> kabuller = new ArrayList<>();
                for (File f : files) {
                    // Sadece kabul kayıtları (_IADEAC_ / _KABUL_)
                    if (w8.e_2.m(f.getName(), "_IADEAC_")
                            || w8.e_2.m(f.getName(), "_KABUL_"))
                        kabuller.add(f);
                }
                if (!kabuller.isEmpty()) {
                    // İlk kaydın mevcut etiketleri ve notu diyaloğun başlangıç değeri olur.
                    d5.l_2 mevcut = TagRegistry.readTags((File) d8.j_2.h(kabuller));
                    List<c8.c_2> etiketler = TagRegistry.allTags();
                    int adet = etiketler.size();
                    // This array is shared by the check listener, the dialog and the save
                    // listener, so the toggles made in the dialog are what Save reads.
                    boolean[] secili = new boolean[adet];
                    for (int i = 0; i < adet; i++) {
                        secili[i] = ((Set) mevcut.P).contains(etiketler.get(i).O);
                    }
                    int pad = UiFactory.dp(activity, 16);
                    EditText not = new EditText(activity);
                    not.setHint(LocaleText.pick("Not (isteğe bağlı)", "Note (optional)"));
                    not.setText((String) mevcut.Q);
                    // The note field gets 16 dp of side padding and half that vertically; at
                    // density 2 that is 32 px and 16 px.
                    int half = pad / 2;
                    not.setPadding(pad, half, pad, half);
                    g.i_2 builder = new g.i_2(activity);
                    g.e_2 params = (g.e_2) builder.P;
                    params.d = LocaleText.pick("Etiket (" + kabuller.size() + " kayıt)",
                            "Tags (" + kabuller.size() + " recordings)");
                    // Names are added in the same order as etiketler, so dialog row i maps to
                    // etiketler.get(i) and secili[i].
                    ArrayList<String> adlar = new ArrayList<>(d8.l_2.f(etiketler));
                    for (c8.c_2 e : etiketler) {
                        adlar.add((String) e.P);
                    }
                    params.p = adlar.toArray(new String[0]);
                    params.x = new TagCheckListener(secili);
                    params.t = secili;
                    params.u = true;
                    params.s = not;
                    builder.n(LocaleText.pick("Kaydet", "Save"), new TagSaveListener(etiketler, kabuller, activity, secili, not));
                    builder.m(LocaleText.pick("Vazgeç", "Cancel"), null);
                    builder.p();
                }
                return unit;
            }
            default: {
                {
                    ArrayList<File> files = activity.getSelectedFiles();
                    ArrayList<File> kabuller = new ArrayList<>();
                    for (File f : files) {
                        // Sadece kabul kayıtları (_IADEAC_ / _KABUL_)
                        if (w8.e_2.m(f.getName(), "_IADEAC_")
                                || w8.e_2.m(f.getName(), "_KABUL_"))
                            kabuller.add(f);
                    }
                    // Without any acceptance recording, no PDF is built and nothing is shown.
                    if (kabuller.isEmpty()) return unit;
                    try {
                        File dir = new File(activity.getExternalFilesDir(null), "kabul_tutanaklari");
                        // mkdirs also returns false when the folder already exists; its result is
                        // not checked because write failures are caught below.
                        dir.mkdirs();
                        // Locale.US keeps the timestamp digits ASCII; two reports made in the same
                        // second get the same file name.
                        String ad = "tutanak_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                                Locale.US).format(new Date()) + ".pdf";
                        File out = new File(dir, ad);
                        // Any failure while writing or sharing ends in the toast below, showing
                        // the exception message.
                        PdfReportWriter.writeReport(activity, kabuller, out);
                        Intent it = new Intent(Intent.ACTION_SEND)
                                .setType("application/pdf")
                                .putExtra(Intent.EXTRA_STREAM, activity.getFileUri(out))
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(it,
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
