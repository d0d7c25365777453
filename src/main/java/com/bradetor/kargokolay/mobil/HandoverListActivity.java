/*
 * Shows handover state on a screen that is rebuilt from storage on every onResume. refreshList
 * clears the body, then adds a start or continue button based on the saved draft, a card counting
 * recent videos not yet in any handover, and a card listing past handovers. onCreate only installs
 * the root and creates the body container, and refreshList relies on it. Clicks are routed through
 * HandoverListProvider and ActionClickListener with integer selectors.
 */
package com.bradetor.kargokolay.mobil;

import app.ui.ReportFileFilter;
import app.ui.SortComparator;
import app.ui.ActionClickListener;
import app.ui.UiFactory;
import app.ui.ResultMapper;
import app.ui.HandoverListProvider;
import app.ui.HandoverSession;
import app.ui.HandoverItem;
import app.ui.DeliveryStorage;

import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import app.report.JsonStore;
import app.report.BuildConfig;
import app.report.LocaleText;

// Kargo teslimi ekranı: devam eden ya da yeni teslimat girişi,
// teslim bekleyen kayıtlar ve geçmiş teslimatlar.
public final class HandoverListActivity extends AppCompatActivity {
    /**
     * Root container, created lazily by HandoverListProvider with selector 0.
     */
    public final Lazy rootLayoutHolder =
            LazyKt.lazy(new HandoverListProvider(this, 0));
    /**
     * The only child of the root. refreshList empties and refills it, so the screen never shows
     * stale rows.
     */
    public LinearLayout body;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiFactory.setScrollableContent(this, LocaleText.pick("Kargo Teslimi", "Carrier Handover"), (LinearLayout) rootLayoutHolder.getValue());
        body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) rootLayoutHolder.getValue()).addView(body);
    }

    @Override
    public final void onResume() { super.onResume(); refreshList(); }

    public final void refreshList() {
        body.removeAllViews();
        // Milliseconds in 24 hours: 24 × 60 × 60 × 1000 = 86,400,000.
        final long day = 86_400_000L;

        File dir = DeliveryStorage.recordsDir(this);
        // The label checks for null as well as for an empty item list. For example, a draft with 3
        // items shows "Continue handover (3 packages)".
        HandoverSession draft = (HandoverSession) JsonStore.read(new File(dir, "taslak.json"), new ResultMapper(2));
        body.addView(UiFactory.createPrimaryButton(this,
                (draft != null && !draft.items.isEmpty())
                        ? LocaleText.pick("▶  Devam eden teslimat (" + draft.items.size() + " paket)",
                        "▶  Continue handover (" + draft.items.size() + " packages)")
                        : LocaleText.pick("＋  Yeni teslimat", "＋  New handover"),
                new HandoverListProvider(this, 1)));

        // Son 24 saatte kaydedilip henüz bir teslimatta yer almayan videolar
        Set<String> reported = DeliveryStorage.collectCodes(this);
        long now = System.currentTimeMillis();
        // Example: "X1_IADE_12345678_123456.mp4" gives group 1 = "X1". The lazy ".*?" lets the
        // optional "_IADE" land in group 2 instead of being swallowed by group 1.
        Pattern namePattern = Pattern.compile("^(.*?)(_IADE)?_\\d{8}_\\d{6}\\.mp4$");
        File moviesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File[] files;
        // A missing directory and a failed listing both become an empty array, so the count shows
        // 0.
        if (moviesDir == null || (files = moviesDir.listFiles(new ReportFileFilter(0))) == null) {
            files = new File[0];
        }
        List<File> pending = new ArrayList<>();
        // Files are sorted by SortComparator(0), and that order carries into the list handed to
        // the click listener.
        for (File file : (List<File>) ArraysKt.sortedWith(files, new SortComparator(0))) {
            if (file.getName().contains("_IADEAC_")) continue;
            if (file.getName().contains("_KABUL_")) continue;
            // Uses modification time, so a file last written more than 24 hours ago is skipped.
            if (file.lastModified() < now - day) continue;
            Matcher matcher = namePattern.matcher(file.getName());
            // The pattern is anchored with ^ and $, so find(0) succeeds only when the whole file
            // name matches.
            if (!matcher.find(0)) continue;
            // Group 1 is taken as the package code. Codes already in a handover are skipped.
            String code = matcher.group(1);
            if (code == null || reported.contains(code)) continue;
            if (code.equals("KAYIT") || code.equals("MANUEL")) continue;
            pending.add(file);
        }
        final List<File> pendingFiles = pending;
        LinearLayout warn = UiFactory.createCard(this);
        warn.addView(UiFactory.createLabel(this, LocaleText.pick("Teslim bekleyen kayıtlar (son 24 saat)",
                "Recordings awaiting handover (last 24 h)"), 13, UiFactory.colorMuted, false));
        TextView countView = UiFactory.createLabel(this, String.valueOf(pendingFiles.size()), 26,
                pendingFiles.isEmpty() ? UiFactory.colorSuccess : UiFactory.colorAmber, true);
        countView.setPadding(0, UiFactory.dp(this, 2), 0, 0);
        warn.addView(countView);
        if (!pendingFiles.isEmpty()) {
            warn.addView(UiFactory.createLabel(this, LocaleText.pick("Kaydı alınmış ama henüz bir teslimatta yer almamış paketler.",
                    "Packages recorded but not yet included in a handover."), 12, UiFactory.colorMuted, false));
            // Only a non-empty card gets a click listener, and that listener receives the filtered
            // list.
            warn.setOnClickListener(new ActionClickListener(pendingFiles, 1, this));
        }
        body.addView(warn, UiFactory.createParams(0, 12, this, 19));

        // Geçmiş teslimatlar
        Locale locale = BuildConfig.english ? Locale.ENGLISH : new Locale("tr");
        // The date format follows the same language flag as the texts.
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", locale);
        List<HandoverSession> records = DeliveryStorage.loadRecords(this);
        LinearLayout card = UiFactory.createCard(this);
        card.addView(UiFactory.createLabel(this, LocaleText.pick("Geçmiş teslimatlar", "Past handovers"), 14, UiFactory.colorText, true));
        if (records.isEmpty()) {
            TextView empty = UiFactory.createLabel(this, LocaleText.pick("Henüz tamamlanmış teslimat yok.", "No completed handovers yet."), 13, UiFactory.colorMuted, false);
            empty.setPadding(0, UiFactory.dp(this, 8), 0, 0);
            card.addView(empty);
        }
        for (HandoverSession record : records) {
            int noVideo = 0;
            // Counts items whose hasVideo is false. For example, 5 items with 2 of them lacking
            // video show "⚠ 2 without recording" next to a count of 5.
            for (HandoverItem item : record.items) if (!item.hasVideo) noVideo++;
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, UiFactory.dp(this, 10), 0, UiFactory.dp(this, 10));
            row.setOnClickListener(new ActionClickListener(this, 2, record));
            LinearLayout info = new LinearLayout(this);
            info.setOrientation(LinearLayout.VERTICAL);
            info.addView(UiFactory.createLabel(this, dateFormat.format(new Date(record.startedMs)) + "  ·  " + record.company,
                    13.5f, UiFactory.colorText, true));
            // A blank courier or plate is dropped together with its separator, so no empty "  ·  "
            // pieces appear.
            info.addView(UiFactory.createLabel(this,
                    (StringsKt.isBlank(record.courier) ? "" : record.courier + "  ·  ")
                    + (StringsKt.isBlank(record.plate) ? "" : record.plate + "  ·  ")
                    + (noVideo > 0 ? LocaleText.pick("⚠ " + noVideo + " kayıtsız", "⚠ " + noVideo + " without recording")
                            : LocaleText.pick("tümünde kayıt var", "all have recordings")),
                    12, UiFactory.colorMuted, false));
            row.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(UiFactory.createLabel(this, String.valueOf(record.items.size()), 20, UiFactory.colorPrimary, true));
            row.addView(UiFactory.createLabel(this, "  ›", 20, UiFactory.colorMuted, false));
            View divider = new View(this);
            divider.setBackgroundColor(UiFactory.colorBorder);
            // A 1 px divider is added before each row, including the first, so one also sits
            // between the header and the first entry.
            card.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            card.addView(row);
        }
        body.addView(card, UiFactory.createParams(0, 12, this, 19));
    }
}
