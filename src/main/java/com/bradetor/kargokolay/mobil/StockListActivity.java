/*
 * Lists stock counts. A lazily built scroll container holds a body layout that renderCounts clears
 * and refills on every resume, so returning from another screen shows the current draft and
 * history. Each render reads the optional draft file and the count type from the "ayarlar"
 * preferences. It then reads each file the filter accepts in the "sayimlar" folder under the
 * external files directory, sorts the parsed sessions and shows one clickable row for each.
 * onCreate must run before any render, because bodyLayout stays null until it does.
 */
package com.bradetor.kargokolay.mobil;

import app.ui.ActionClickListener;
import app.ui.ReportFileFilter;
import app.ui.ResultMapper;
import app.ui.SortComparator;
import app.ui.StockListTask;
import app.ui.StockSession;
import app.ui.UiFactory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.report.BuildConfig;
import app.report.JsonStore;
import app.report.LocaleText;

public final class StockListActivity extends AppCompatActivity {
    /**
     * Built on the first getValue call by StockListTask mode 0; every later call returns that same
     * LinearLayout.
     */
    public final Lazy scaffold;
    /**
     * Assigned in onCreate and emptied at the start of each renderCounts.
     */
    public LinearLayout bodyLayout;

    public StockListActivity() {
        this.scaffold = LazyKt.lazy(new StockListTask(this, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleText = LocaleText.pick("Stok Sayımları", "Stock Counts");
        // bodyLayout is added to the same scaffold instance just below, since the Lazy hands back
        // one object on each call.
        UiFactory.setScrollableContent(this, titleText, (LinearLayout) this.scaffold.getValue());
        this.bodyLayout = new LinearLayout(this);
        this.bodyLayout.setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) this.scaffold.getValue()).addView(this.bodyLayout);
    }

    @Override
    public final void onResume() {
        super.onResume();
        renderCounts();
    }

    public final void renderCounts() {
        // Clearing first keeps repeated resumes from stacking duplicate cards.
        this.bodyLayout.removeAllViews();
        File filesDir = getExternalFilesDir(null);
        File sayimlarDir = new File(filesDir, "sayimlar");
        sayimlarDir.mkdirs();
        // An unfinished count is kept as a draft next to the finished ones.
        File taslakFile = new File(sayimlarDir, "taslak.json");
        // A null result means there is no draft; the button below treats null and an empty line
        // list the same way.
        StockSession taslak = (StockSession) JsonStore.read(taslakFile, new ResultMapper(11));
        // Type 1 means quantity entry; 0, the default when the key is unset, and any other value
        // mean one piece per scan.
        boolean detayi = getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("stok_turu", 0) == 1;
        ViewGroup card = UiFactory.createCard(this);
        card.addView(UiFactory.createLabel(this, LocaleText.pick("Sayım türü: ", "Count type: ").concat(detayi ? LocaleText.pick("Adetli", "Quantity") : LocaleText.pick("Tekli", "Single")), 14.0f, UiFactory.colorText, true));
        TextView hint = UiFactory.createLabel(this, detayi ? LocaleText.pick("Barkodu okutun, adedi girin (varsayılan 1), sıradaki ürüne geçin.", "Scan the barcode, enter the quantity (default 1), move on to the next item.") : LocaleText.pick("Barkodu okutun; her okutma bir adet sayılır. Türü Ayarlar → Çalışma modu'ndan değiştirebilirsiniz.", "Scan the barcode; each scan counts as one. You can change the type in Settings → Working mode."), 12.5f, UiFactory.colorMuted, false);
        hint.setPadding(0, UiFactory.dp(this, 4), 0, 0);
        card.addView(hint);
        this.bodyLayout.addView(card);
        // With no draft, or a draft with no lines, the button offers a new count; otherwise it
        // shows the draft's totalQuantity, for example "▶  Continue count (7)". Both cases use
        // StockListTask mode 1 on click.
        this.bodyLayout.addView(UiFactory.createPrimaryButton(this, (taslak == null || taslak.lines.isEmpty()) ? LocaleText.pick("＋  Yeni sayım", "＋  New count") : LocaleText.pick("▶  Devam eden sayım (" + taslak.totalQuantity() + " adet)", "▶  Continue count (" + taslak.totalQuantity() + ")"), new StockListTask(this, 1)), UiFactory.createParams(0, 12, this, 19));
        // Dates follow the build language: English locale in the English build, Turkish otherwise,
        // formatted as day.month.year hours:minutes.
        Locale locale = BuildConfig.english ? Locale.ENGLISH : new Locale("tr");
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", locale);
        File historyFilesDir = getExternalFilesDir(null);
        File historyDir = new File(historyFilesDir, "sayimlar");
        historyDir.mkdirs();
        ReportFileFilter filter = new ReportFileFilter(4);
        File[] files = historyDir.listFiles(filter);
        // listFiles returns null when the folder is missing or unreadable; an empty array leads to
        // the empty-history message.
        if (files == null) {
            files = new File[0];
        }
        ArrayList sessions = new ArrayList();
        for (File file : files) {
            StockSession stockSession = (StockSession) JsonStore.read(file, new ResultMapper(12));
            // Files for which read gives null are skipped, so one such file does not hide the
            // others.
            if (stockSession != null) {
                sessions.add(stockSession);
            }
        }
        // SortComparator mode 8 sets the order; sortedWith returns a new list and leaves sessions
        // as it was.
        List sortedSessions = CollectionsKt.sortedWith(sessions, new SortComparator(8));
        ViewGroup historyCard = UiFactory.createCard(this);
        historyCard.addView(UiFactory.createLabel(this, LocaleText.pick("Geçmiş sayımlar", "Past counts"), 14.0f, UiFactory.colorText, true));
        // The header stays and this message is added under it; the loop below then runs zero
        // times.
        if (sortedSessions.isEmpty()) {
            TextView emptyLabel = UiFactory.createLabel(this, LocaleText.pick("Henüz tamamlanmış sayım yok.", "No completed counts yet."), 13.0f, UiFactory.colorMuted, false);
            emptyLabel.setPadding(0, UiFactory.dp(this, 8), 0, 0);
            historyCard.addView(emptyLabel);
        }
        Iterator iterator = sortedSessions.iterator();
        while (iterator.hasNext()) {
            StockSession session = (StockSession) iterator.next();
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, UiFactory.dp(this, 10), 0, UiFactory.dp(this, 10));
            // Each row passes its own session to ActionClickListener mode 5, so a tap acts on that
            // count.
            row.setOnClickListener(new ActionClickListener(this, 5, session));
            LinearLayout texts = new LinearLayout(this);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(UiFactory.createLabel(this, session.name, 13.5f, UiFactory.colorText, true));
            // The type word comes from the stored session, not the current setting.
            // uniqueCodeCount appears here as items, while totalQuantity is the large number at
            // the right.
            texts.addView(UiFactory.createLabel(this, LocaleText.pick(dateFormat.format(new Date(session.startedMs)) + "  ·  " + (session.detailed ? "Adetli" : "Tekli") + "  ·  " + session.uniqueCodeCount() + " kalem", dateFormat.format(new Date(session.startedMs)) + "  ·  " + (session.detailed ? "Quantity" : "Single") + "  ·  " + session.uniqueCodeCount() + " items"), 12.0f, UiFactory.colorMuted, false));
            // Width 0 with weight 1 lets the text column take the space left by the total and the
            // arrow.
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            row.addView(UiFactory.createLabel(this, String.valueOf(session.totalQuantity()), 20.0f, UiFactory.colorPrimary, true));
            row.addView(UiFactory.createLabel(this, "  ›", 20.0f, UiFactory.colorMuted, false));
            // Thin divider above each row.
            View divider = new View(this);
            divider.setBackgroundColor(UiFactory.colorBorder);
            historyCard.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            historyCard.addView(row);
        }
        this.bodyLayout.addView(historyCard, UiFactory.createParams(0, 12, this, 19));
    }
}
