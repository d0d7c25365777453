package com.bradetor.kargokolay.mobil;

import app.ui.ActionFunction;
import app.ui.MenuClickListener;
import app.ui.NavigationClickListener;
import app.ui.ProgressLabelListener;
import app.ui.RegionPrefSaver;
import app.ui.ReportLineHandler;
import app.ui.ResultMapper;
import app.ui.SettingsActions;
import app.ui.SettingsChangeHandler;
import app.ui.SettingsClickListener;
import app.ui.SettingsOptionListener;
import app.ui.SettingsProvider;
import app.ui.TextChangeHandler;
import app.ui.ToggleListener;
import app.ui.UiFactory;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.report.LocaleText;

/**
 * A settings screen built entirely in code. Each card reads its current state from the "ayarlar"
 * preferences (mode 0, MODE_PRIVATE) at the moment it is built.
 */
public final class SettingsActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    public final Lazy contentHolder = LazyKt.lazy(new SettingsActions(this, 1));

    /**
     * Builds one rounded option for a choice row. The caller decides whether it is drawn as
     * selected and what a tap runs.
     */
    public static final TextView createButton(SettingsActivity activity, SettingsChangeHandler handler, String text,
            boolean selected, Function0 onClick) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(13.0F);
        // 17 is Gravity.CENTER.
        view.setGravity(17);
        // -1 is opaque white. A selected button gets white text on the dark fill and no border. An
        // unselected one gets a white fill, normal text and a border.
        view.setTextColor(selected ? -1 : UiFactory.colorText);
        view.setBackground(UiFactory.createRoundedBackground(selected ? UiFactory.colorDark : -1, 18, activity,
                selected ? null : Integer.valueOf(UiFactory.colorBorder)));
        // The handler turns the given number into the padding amount, and top and bottom use the
        // same amount.
        view.setPadding(0, ((Number) handler.invoke(10)).intValue(), 0, ((Number) handler.invoke(10)).intValue());
        view.setOnClickListener(new NavigationClickListener(onClick, 0));
        return view;
    }

    public static final void renderCompressionOptions(LinearLayout layout, SettingsActivity activity,
            TextView descView, SettingsChangeHandler handler) {
        // The row is cleared first, so calling this again on the same row replaces the buttons
        // instead of appending a second set. Every render method below follows the same rule.
        layout.removeAllViews();
        // The stored compression choice is a position in Compressor.presets. It must stay
        // below presets.size(), or the presets.get call after the loop throws.
        int selected = activity.getSharedPreferences("ayarlar", 0).getInt("sikistirma_ayar", 0);
        Iterator iterator = Compressor.INSTANCE.getPresets().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int next = index + 1;
            Integer border = null;
            // index becomes negative only if counting runs past Integer.MAX_VALUE. The helper
            // throws in that case, and the throw null after it only marks that path as ending.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Compressor.Preset preset = (Compressor.Preset) item;
            boolean isSelected = index == selected;
            TextView option = new TextView(activity);
            option.setText(preset.getLabel());
            option.setTextSize(11.5F);
            option.setGravity(17);
            int background = -1;
            option.setTextColor(isSelected ? -1 : UiFactory.colorText);
            if (isSelected) {
                background = UiFactory.colorDark;
            }
            if (!isSelected) {
                border = UiFactory.colorBorder;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, activity, border));
            option.setPadding(0, ((Number) handler.invoke(9)).intValue(), 0, ((Number) handler.invoke(9)).intValue());
            option.setOnClickListener(new SettingsClickListener(activity, index, layout, descView, handler, 1));
            // Width 0 with weight 1 (and height -2, WRAP_CONTENT) makes every option take an equal
            // share of the row, whatever the length of its label. The right margin keeps a gap
            // between options.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
            params.rightMargin = ((Number) handler.invoke(4)).intValue();
            layout.addView(option, params);
            index = next;
        }
        descView.setText(Compressor.INSTANCE.getPresets().get(selected).getDesc());
    }

    /**
     * list holds pairs of (day count, label).
     */
    public static final void renderAutoDeleteOptions(LinearLayout layout, List list, SettingsActivity activity,
            SettingsChangeHandler handler) {
        layout.removeAllViews();
        for (Pair section : (List<Pair>) list) {
            int days = ((Number) section.getFirst()).intValue();
            String label = (String) section.getSecond();
            // Selection is matched on the stored day count, not on position, so reordering the
            // options does not change which one is highlighted. A stored 0 highlights "Off". A
            // stored count that is not in the list, such as 10, leaves every option unhighlighted.
            boolean isSelected = activity.getSharedPreferences("ayarlar", 0).getInt("oto_sil_gun", 0) == days;
            TextView option = new TextView(activity);
            option.setText(label);
            option.setTextSize(12.5F);
            option.setGravity(17);
            int background = -1;
            option.setTextColor(isSelected ? -1 : UiFactory.colorText);
            if (isSelected) {
                background = UiFactory.colorDark;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, activity,
                    isSelected ? null : Integer.valueOf(UiFactory.colorBorder)));
            option.setPadding(0, ((Number) handler.invoke(8)).intValue(), 0, ((Number) handler.invoke(8)).intValue());
            // The day count itself, not the position, is what the listener receives.
            option.setOnClickListener(new SettingsClickListener(activity, days, layout, list, handler, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
            params.rightMargin = ((Number) handler.invoke(4)).intValue();
            layout.addView(option, params);
        }
    }

    public static final void renderRepeatModeOptions(LinearLayout layout, SettingsActivity activity, List list,
            TextView descView, SettingsChangeHandler handler) {
        layout.removeAllViews();
        // The stored repeat mode is a position in list: 0 new recording, 1 overwrite, 2 block, 3
        // return. Reordering repeatModes in onCreate changes what every saved value means.
        int selected = activity.getSharedPreferences("ayarlar", 0).getInt("tekrar_mod", 0);
        Iterator iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int next = index + 1;
            Integer border = null;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String label = (String) ((Pair) item).getFirst();
            boolean isSelected = index == selected;
            TextView option = new TextView(activity);
            option.setText(label);
            option.setTextSize(12.0F);
            option.setGravity(17);
            int background = -1;
            option.setTextColor(isSelected ? -1 : UiFactory.colorText);
            if (isSelected) {
                background = UiFactory.colorDark;
            }
            if (!isSelected) {
                border = UiFactory.colorBorder;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, activity, border));
            option.setPadding(0, ((Number) handler.invoke(9)).intValue(), 0, ((Number) handler.invoke(9)).intValue());
            option.setOnClickListener(new SettingsOptionListener(activity, index, layout, list, descView, handler, 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
            params.rightMargin = ((Number) handler.invoke(4)).intValue();
            layout.addView(option, params);
            index = next;
        }
        // The stored position must lie within list, or get throws.
        descView.setText((CharSequence) ((Pair) list.get(selected)).getSecond());
    }

    public static final void renderWorkingModeOptions(LinearLayout modeRow, LinearLayout stockRow,
            SettingsActivity activity, TextView stockInfo, SettingsChangeHandler handler) {
        modeRow.removeAllViews();
        stockRow.removeAllViews();
        // Mode 0 is shipment tracking and 1 is stock counting. Stock type 0 is single count and 1
        // is quantity count. Both follow the order of the two label arrays below.
        int mode = activity.getSharedPreferences("ayarlar", 0).getInt("calisma_modu", 0);
        int stockType = activity.getSharedPreferences("ayarlar", 0).getInt("stok_turu", 0);
        Iterator iterator = CollectionsKt.listOf(new String[]{LocaleText.pick("Kargo takibi", "Shipment tracking"),
                LocaleText.pick("Stok say\u0131m\u0131", "Stock counting")}).iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int next = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            TextView option = createButton(activity, handler, (String) item, mode == index,
                    new SettingsProvider(activity, index, modeRow, stockRow, stockInfo, handler, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
            params.rightMargin = ((Number) handler.invoke(6)).intValue();
            modeRow.addView(option, params);
            index = next;
        }
        // Stock type choices only apply in stock counting mode
        stockRow.setVisibility(mode == 1 ? 0 : 8);
        // Visibility 0 and 8 are VISIBLE and GONE. The explanation under the stock row is shown
        // and hidden together with that row.
        stockInfo.setVisibility(stockRow.getVisibility());
        Iterator stockIterator = CollectionsKt.listOf(new String[]{LocaleText.pick("Tekli say\u0131m", "Single count"),
                LocaleText.pick("Adetli say\u0131m", "Quantity count")}).iterator();
        int stockIndex = 0;
        while (stockIterator.hasNext()) {
            Object item = stockIterator.next();
            int next = stockIndex + 1;
            if (stockIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            TextView option = createButton(activity, handler, (String) item, stockType == stockIndex,
                    new SettingsProvider(activity, stockIndex, modeRow, stockRow, stockInfo, handler, 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
            params.rightMargin = ((Number) handler.invoke(6)).intValue();
            stockRow.addView(option, params);
            stockIndex = next;
        }
        // Any stock type other than 1 shows the single-count explanation.
        stockInfo.setText(stockType == 1
                ? LocaleText.pick("Adetli: barkodu okutursunuz, adedi girersiniz (varsay\u0131lan 1), s\u0131radaki \u00fcr\u00fcne ge\u00e7ersiniz.",
                "Quantity: scan the barcode, enter the quantity (default 1), move on to the next item.")
                : LocaleText.pick("Tekli: barkodu okutursunuz, her okutma bir adet say\u0131l\u0131r, s\u0131radaki \u00fcr\u00fcne ge\u00e7ersiniz.",
                "Single: scan the barcode, each scan counts as one, move on to the next item."));
    }

    public static final void renderVideoQualityOptions(LinearLayout layout, SettingsActivity activity, List list,
            TextView descView, SettingsChangeHandler handler) {
        layout.removeAllViews();
        // The default 1 is the Balanced entry, the one marked as recommended. Positions follow the
        // order of the qualities array in onCreate.
        int selected = activity.getSharedPreferences("ayarlar", 0).getInt("video_kalite", 1);
        Iterator iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int next = index + 1;
            Integer border = null;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String label = (String) ((Pair) item).getFirst();
            boolean isSelected = index == selected;
            TextView option = new TextView(activity);
            option.setText(label);
            option.setTextSize(11.5F);
            option.setGravity(17);
            int background = -1;
            option.setTextColor(isSelected ? -1 : UiFactory.colorText);
            if (isSelected) {
                background = UiFactory.colorDark;
            }
            if (!isSelected) {
                border = UiFactory.colorBorder;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, activity, border));
            option.setPadding(0, ((Number) handler.invoke(9)).intValue(), 0, ((Number) handler.invoke(9)).intValue());
            option.setOnClickListener(new SettingsOptionListener(activity, index, layout, list, descView, handler, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
            params.rightMargin = ((Number) handler.invoke(4)).intValue();
            layout.addView(option, params);
            index = next;
        }
        Object description = ((Pair) list.get(selected)).getSecond();
        String note = LocaleText.pick("\nDe\u011fi\u015fiklik, kameray\u0131 bir sonraki ba\u015flat\u0131\u015f\u0131n\u0131zda ge\u00e7erli olur.",
                "\nThe change takes effect the next time you start the camera.");
        // The restart note is appended to every quality description. description is an Object, so
        // the concatenation uses its toString.
        descView.setText(description + note);
    }

    public static final void renderBarcodeSourceOptions(LinearLayout layout, SettingsActivity activity, List list,
            TextView descView, SettingsChangeHandler handler) {
        layout.removeAllViews();
        // 0 is the phone camera and 1 is the external reader, following the order of the sources
        // array.
        int selected = activity.getSharedPreferences("ayarlar", 0).getInt("okuyucu", 0);
        Iterator iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int next = index + 1;
            Integer border = null;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String label = (String) ((Pair) item).getFirst();
            boolean isSelected = index == selected;
            TextView option = new TextView(activity);
            option.setText(label);
            option.setTextSize(12.5F);
            option.setGravity(17);
            int background = -1;
            option.setTextColor(isSelected ? -1 : UiFactory.colorText);
            if (isSelected) {
                background = UiFactory.colorDark;
            }
            if (!isSelected) {
                border = UiFactory.colorBorder;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, activity, border));
            option.setPadding(0, ((Number) handler.invoke(9)).intValue(), 0, ((Number) handler.invoke(9)).intValue());
            option.setOnClickListener(new SettingsOptionListener(activity, index, layout, list, descView, handler, 2));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
            params.rightMargin = ((Number) handler.invoke(4)).intValue();
            layout.addView(option, params);
            index = next;
        }
        // The stored position must lie within list, or get throws.
        descView.setText((CharSequence) ((Pair) list.get(selected)).getSecond());
    }

    /**
     * Every card in onCreate is added to whatever this returns, so it has to return the same
     * layout on each call.
     */
    public final LinearLayout getContentView() {
        return (LinearLayout) this.contentHolder.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The root layout is registered first, and the cards are appended to that same layout
        // afterwards.
        UiFactory.setScrollableContent(this, LocaleText.pick("Ayarlar", "Settings"), getContentView());
        // One spacing helper is shared by all cards. Each invoke returns the number used as a
        // padding or margin.
        SettingsChangeHandler settingsChangeHandler = new SettingsChangeHandler(this, 4);
        ViewGroup createCard = UiFactory.createCard(this);
        createCard.addView(UiFactory.createLabel(this, "Dil / Language", 14.0F, UiFactory.colorText, true));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(0);
        linearLayout.setPadding(0, ((Number) settingsChangeHandler.invoke(10)).intValue(), 0, 0);
        Iterator iterator = CollectionsKt.listOf(new String[]{"Sistem / System", "T\u00fcrk\u00e7e", "English"}).iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            Integer border = null;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String str = (String) next;
            // The language index is 0 for system, 1 for Turkish and 2 for English, in the order of
            // the labels above. It is read again for each option.
            boolean selected = getSharedPreferences("ayarlar", 0).getInt("dil", 0) == index;
            TextView textView = new TextView(this);
            textView.setText(str);
            textView.setTextSize(12.5F);
            textView.setGravity(17);
            int background = -1;
            textView.setTextColor(selected ? -1 : UiFactory.colorText);
            if (selected) {
                background = UiFactory.colorDark;
            }
            if (!selected) {
                border = UiFactory.colorBorder;
            }
            textView.setBackground(UiFactory.createRoundedBackground(background, 18, this, border));
            textView.setPadding(0, ((Number) settingsChangeHandler.invoke(10)).intValue(), 0,
                    ((Number) settingsChangeHandler.invoke(10)).intValue());
            textView.setOnClickListener(new MenuClickListener(this, index, 2));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
            params.rightMargin = ((Number) settingsChangeHandler.invoke(6)).intValue();
            linearLayout.addView(textView, params);
            index = nextIndex;
        }
        createCard.addView(linearLayout);
        getContentView().addView(createCard);
        ViewGroup createCard2 = UiFactory.createCard(this);
        String pick = LocaleText.pick("\u00c7al\u0131\u015fma modu", "Working mode");
        int textColor = UiFactory.colorText;
        createCard2.addView(UiFactory.createLabel(this, pick, 14.0F, textColor, true));
        String modeInfo = LocaleText.pick("Kargo takibi: barkodla paketleme videosu kaydeder. Stok say\u0131m\u0131: barkod okutarak say\u0131m listesi \u00e7\u0131kar\u0131r (video kayd\u0131 yap\u0131lmaz).",
                "Shipment tracking: records a packing video by barcode. Stock counting: builds a count list by scanning barcodes (no video is recorded).");
        int mutedColor = UiFactory.colorMuted;
        TextView createLabel = UiFactory.createLabel(this, modeInfo, 12.5F, mutedColor, false);
        createLabel.setPadding(0, ((Number) settingsChangeHandler.invoke(4)).intValue(), 0,
                ((Number) settingsChangeHandler.invoke(8)).intValue());
        createCard2.addView(createLabel);
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(0);
        LinearLayout linearLayout3 = new LinearLayout(this);
        linearLayout3.setOrientation(0);
        linearLayout3.setPadding(0, ((Number) settingsChangeHandler.invoke(8)).intValue(), 0, 0);
        TextView createLabel2 = UiFactory.createLabel(this, "", 12.0F, mutedColor, false);
        createLabel2.setPadding(0, ((Number) settingsChangeHandler.invoke(6)).intValue(), 0, 0);
        renderWorkingModeOptions(linearLayout2, linearLayout3, this, createLabel2, settingsChangeHandler);
        createCard2.addView(linearLayout2);
        createCard2.addView(linearLayout3);
        createCard2.addView(createLabel2);
        getContentView().addView(createCard2, UiFactory.createParams(0, 12, this, 19));
        ViewGroup createCard3 = UiFactory.createCard(this);
        createCard3.addView(UiFactory.createLabel(this, LocaleText.pick("Bulut senkronizasyonu", "Cloud sync"), 14.0F, textColor, true));
        TextView createLabel3 = UiFactory.createLabel(this,
                LocaleText.pick("Kay\u0131tlar\u0131 belirli aral\u0131klarla WebDAV bulutuna y\u00fckleyin; isterseniz y\u00fcklenince telefondan silin.",
                "Upload recordings to Google Drive or WebDAV at regular intervals; optionally delete them from the phone after upload."),
                12.5F, mutedColor, false);
        createLabel3.setPadding(0, ((Number) settingsChangeHandler.invoke(4)).intValue(), 0,
                ((Number) settingsChangeHandler.invoke(10)).intValue());
        createCard3.addView(createLabel3);
        createCard3.addView(UiFactory.createPrimaryButton(this, LocaleText.pick("Bulut ayarlar\u0131", "Cloud settings"), new SettingsActions(this, 6)));
        getContentView().addView(createCard3, UiFactory.createParams(0, 12, this, 19));
        ViewGroup createCard4 = UiFactory.createCard(this);
        createCard4.addView(UiFactory.createLabel(this, LocaleText.pick("Geri bildirim", "Feedback"), 14.0F, textColor, true));
        createCard4.addView(createSwitchRow(LocaleText.pick("Ses", "Sound"),
                LocaleText.pick("Ba\u015flama ve biti\u015fte farkl\u0131 sesler", "Different sounds at start and stop"),
                getSharedPreferences("ayarlar", 0).getBoolean("ses", true), new SettingsChangeHandler(this, 2)));
        createCard4.addView(createSwitchRow(LocaleText.pick("Titre\u015fim", "Vibration"),
                LocaleText.pick("Ba\u015flama ve biti\u015fte titre\u015fim", "Vibration at start and stop"),
                getSharedPreferences("ayarlar", 0).getBoolean("titresim", true), new SettingsChangeHandler(this, 3)));
        getContentView().addView(createCard4, UiFactory.createParams(0, 12, this, 19));
        ViewGroup createCard5 = UiFactory.createCard(this);
        createCard5.addView(UiFactory.createLabel(this, "Video", 14.0F, textColor, true));
        // The position in this array is the stored "video_kalite" value, so new entries belong at
        // the end.
        Pair[] qualities = new Pair[4];
        qualities[0] = new Pair(LocaleText.pick("Y\u00fcksek", "High"),
                LocaleText.pick("1080p \u00b7 otomatik y\u00fcksek bit h\u0131z\u0131 \u00b7 yakla\u015f\u0131k 80 MB/dk",
                "1080p \u00b7 automatic high bitrate \u00b7 about 80 MB/min"));
        qualities[1] = new Pair(LocaleText.pick("Dengeli", "Balanced"),
                LocaleText.pick("1080p \u00b7 6 Mbps \u00b7 yakla\u015f\u0131k 45 MB/dk (\u00f6nerilen)",
                "1080p \u00b7 6 Mbps \u00b7 about 45 MB/min (recommended)"));
        qualities[2] = new Pair(LocaleText.pick("Ekonomik", "Economy"),
                LocaleText.pick("720p \u00b7 3 Mbps \u00b7 yakla\u015f\u0131k 22 MB/dk",
                "720p \u00b7 3 Mbps \u00b7 about 22 MB/min"));
        qualities[3] = new Pair(LocaleText.pick("\u00c7ok ekonomik", "Max economy"),
                LocaleText.pick("480p \u00b7 1,5 Mbps \u00b7 yakla\u015f\u0131k 11 MB/dk",
                "480p \u00b7 1.5 Mbps \u00b7 about 11 MB/min"));
        List list2 = CollectionsKt.listOf(qualities);
        TextView createLabel4 = UiFactory.createLabel(this, LocaleText.pick("Video kalitesi", "Video quality"), 14.5F, textColor, false);
        createLabel4.setPadding(0, ((Number) settingsChangeHandler.invoke(12)).intValue(), 0,
                ((Number) settingsChangeHandler.invoke(6)).intValue());
        createCard5.addView(createLabel4);
        LinearLayout linearLayout8 = new LinearLayout(this);
        linearLayout8.setOrientation(0);
        TextView createLabel5 = UiFactory.createLabel(this, "", 12.0F, mutedColor, false);
        createLabel5.setPadding(0, ((Number) settingsChangeHandler.invoke(6)).intValue(), 0, 0);
        renderVideoQualityOptions(linearLayout8, this, list2, createLabel5, settingsChangeHandler);
        createCard5.addView(linearLayout8);
        createCard5.addView(createLabel5);
        createCard5.addView(createSwitchRow(LocaleText.pick("Tarih / saat damgas\u0131", "Date / time stamp"),
                LocaleText.pick("Videonun sol alt\u0131na sistem saati ve barkod yaz\u0131l\u0131r",
                "The system time and barcode are written at the bottom left of the video"),
                getSharedPreferences("ayarlar", 0).getBoolean("damga", true), new SettingsChangeHandler(this, 5)));
        createCard5.addView(createSwitchRow(LocaleText.pick("Ses kayd\u0131 (iste\u011fe ba\u011fl\u0131)", "Audio recording (optional)"),
                LocaleText.pick("Videoya mikrofon sesi de eklenir. Varsay\u0131lan kapal\u0131d\u0131r. A\u00e7arsan\u0131z ortamdaki ki\u015fileri bilgilendirmeniz gerekir. De\u011fi\u015fiklik, kay\u0131t servisi kapat\u0131l\u0131p yeniden ba\u015flat\u0131ld\u0131\u011f\u0131nda ge\u00e7erli olur.",
                "The microphone sound is added to the video. Off by default. If you turn it on, you must inform the people nearby. A change takes effect when the recording service is stopped and started again."),
                getSharedPreferences("ayarlar", 0).getBoolean("ses_kaydi", false)
                && checkSelfPermission("android.permission.RECORD_AUDIO") == 0, new SettingsChangeHandler(this, 6)));
        // The range is 1..15 and the default is 5. Because of the shift by min, slider progress 0
        // stands for 1.
        createCard5.addView(createSliderRow(LocaleText.pick("Azami kay\u0131t s\u00fcresi", "Maximum recording duration"), 1, 15,
                getSharedPreferences("ayarlar", 0).getInt("azami_dk", 5), new ResultMapper(6), new SettingsChangeHandler(this, 7)));
        getContentView().addView(createCard5, UiFactory.createParams(0, 12, this, 19));
        ViewGroup createCard6 = UiFactory.createCard(this);
        createCard6.addView(UiFactory.createLabel(this, LocaleText.pick("Barkod okuma kayna\u011f\u0131", "Barcode source"), 14.0F, textColor, true));
        // The stored "okuyucu" value is the position in this array.
        Pair[] sources = new Pair[2];
        sources[0] = new Pair(LocaleText.pick("Telefon kameras\u0131", "Phone camera"),
                LocaleText.pick("Kamera g\u00f6r\u00fcnt\u00fcde barkodu kendisi arar. Okuyucu gerekmez; telefon daha \u00e7ok \u00e7al\u0131\u015f\u0131r ve \u0131s\u0131nabilir.",
                "The camera searches the image for barcodes. No reader needed; the phone works harder and may heat up."));
        sources[1] = new Pair(LocaleText.pick("Harici okuyucu", "External reader"),
                LocaleText.pick("USB (OTG) veya Bluetooth barkod okuyucu kullan\u0131l\u0131r. Kamera yaln\u0131zca kay\u0131t yapar, g\u00f6r\u00fcnt\u00fcde barkod aranmaz: i\u015flemci y\u00fck\u00fc ve \u0131s\u0131nma azal\u0131r, okuma daha h\u0131zl\u0131 ve kesindir.\n\nOkuyucuyu klavye (HID) modunda ba\u011flay\u0131n, ana ekranda kameray\u0131 ba\u015flat\u0131n ve barkodu okutun: kay\u0131t ba\u015flar, ayn\u0131 barkodu tekrar okutunca biter. Okunan kodda harf/i\u015faret bozulursa okuyucunun ve telefonun fiziksel klavye d\u00fczenini \u0130ngilizce (ABD) yap\u0131n. Okuyucu ba\u011fl\u0131yken ekran klavyesi a\u00e7\u0131lmazsa telefon ayarlar\u0131nda Fiziksel klavye > Ekran klavyesini g\u00f6ster se\u00e7ene\u011fini a\u00e7\u0131n.",
                "Use a USB (OTG) or Bluetooth barcode reader. The camera only records and never searches the image: lower CPU load and heat, and reading is faster and more reliable.\n\nConnect the reader in keyboard (HID) mode, start the camera on the main screen and scan the barcode: recording starts, and scanning the same barcode again stops it. If letters or symbols in the code come out wrong, set the reader's and the phone's physical keyboard layout to English (US). If the on-screen keyboard doesn't appear while the reader is connected, turn on Physical keyboard > Show on-screen keyboard in the phone settings."));
        List list3 = CollectionsKt.listOf(sources);
        LinearLayout linearLayout13 = new LinearLayout(this);
        linearLayout13.setOrientation(0);
        linearLayout13.setPadding(0, ((Number) settingsChangeHandler.invoke(10)).intValue(), 0, 0);
        TextView createLabel6 = UiFactory.createLabel(this, "", 12.0F, mutedColor, false);
        createLabel6.setPadding(0, ((Number) settingsChangeHandler.invoke(6)).intValue(), 0, 0);
        renderBarcodeSourceOptions(linearLayout13, this, list3, createLabel6, settingsChangeHandler);
        createCard6.addView(linearLayout13);
        createCard6.addView(createLabel6);
        createCard6.addView(createSwitchRow(LocaleText.pick("Yeni barkod \u00f6nceki kayd\u0131 bitirsin",
                "New barcode ends the previous recording"),
                LocaleText.pick("Yaln\u0131zca harici okuyucuda. Kay\u0131t s\u00fcrerken ba\u015fka bir paketin barkodu okutulunca \u00f6nceki kay\u0131t biter ve yenisi hemen ba\u015flar. Kapal\u0131yken ek kod olarak not edilir; kayd\u0131 ayn\u0131 barkodu tekrar okutarak bitirirsiniz.",
                "External reader only. When another package's barcode is scanned during a recording, the previous recording ends and a new one starts right away. When off, it is noted as an extra code; you end the recording by scanning the same barcode again."),
                getSharedPreferences("ayarlar", 0).getBoolean("zincir_okutma", false), new SettingsChangeHandler(this, 8)));
        // The preference holds the seconds value itself, not the slider position. Keep the list
        // ascending so the slider runs from shortest to longest.
        List list4 = CollectionsKt.listOf(new Integer[]{0, 15, 30, 60, 120, 300});
        TextView createLabel7 = UiFactory.createLabel(this,
                LocaleText.pick("Ekran\u0131 otomatik karart (pil tasarrufu)", "Dim the screen automatically (saves battery)"),
                14.5F, textColor, false);
        createLabel7.setPadding(0, ((Number) settingsChangeHandler.invoke(14)).intValue(), 0, 0);
        createCard6.addView(createLabel7);
        TextView createLabel8 = UiFactory.createLabel(this,
                LocaleText.pick("Harici okuyucuyla \u00e7al\u0131\u015f\u0131rken i\u015flem yap\u0131lmazsa ekran se\u00e7ilen s\u00fcre sonunda tamamen siyaha \u00e7evrilir ve parlakl\u0131k en aza iner: pil daha az harcan\u0131r, telefon daha az \u0131s\u0131n\u0131r. Kamera, kay\u0131t ve okuyucuyla barkod okuma aynen s\u00fcrer (ekran kapanmaz, yaln\u0131zca siyaha d\u00f6ner). Uyand\u0131rmak i\u00e7in ekrana dokunun ya da ses tu\u015funa bas\u0131n. Telefon kameras\u0131yla barkod okutuyorsan\u0131z uygulanmaz; ana ekrandaki \ud83c\udf19 d\u00fc\u011fmesiyle elle de karart\u0131labilir.",
                "While working with an external reader, if nothing happens the screen turns completely black after the chosen time and brightness drops to the minimum: less battery use and less heat. The camera, recording and barcode reading with the reader carry on as usual (the screen does not switch off, it only turns black). Tap the screen or press a volume key to wake it. It does not apply when you scan with the phone camera; the \ud83c\udf19 button on the main screen also darkens it by hand."),
                12.0F, mutedColor, false);
        createLabel8.setPadding(0, ((Number) settingsChangeHandler.invoke(2)).intValue(), 0, 0);
        createCard6.addView(createLabel8);
        String pick12 = LocaleText.pick("Karartma s\u00fcresi", "Dim after");
        // This slider moves over list positions, not seconds. Positions 0..5 are indexes into
        // list4. The formatter and the saver both receive list4, because a raw position means
        // nothing without it.
        int size = list4.size() - 1;
        // The stored seconds are looked up by value, so the default 30 gives index 2. A stored
        // value that is not in the list, such as 45, gives -1.
        int indexOf = list4.indexOf(getSharedPreferences("ayarlar", 0).getInt("oto_karart_sn", 30));
        // Unknown stored values fall back to the 30 s entry
        int position = indexOf < 0 ? 2 : indexOf;
        createCard6.addView(createSliderRow(pick12, 0, size, position, new ActionFunction(5, list4), new ReportLineHandler(this, 1, list4)));
        getContentView().addView(createCard6, UiFactory.createParams(0, 12, this, 19));
        // Each holder object is handed to all three savers below. Any saver that writes a holder's
        // value changes it for the others too, since they share the same object rather than a copy
        // of the int.
        Ref.IntRef intHolder = new Ref.IntRef();
        // The defaults 10, 34 and 76 apply only while nothing is stored. Each one lies inside its
        // slider's range below.
        intHolder.element = getSharedPreferences("ayarlar", 0).getInt("bolge_ust", 10);
        Ref.IntRef intHolder2 = new Ref.IntRef();
        intHolder2.element = getSharedPreferences("ayarlar", 0).getInt("bolge_yuk", 34);
        Ref.IntRef intHolder3 = new Ref.IntRef();
        intHolder3.element = getSharedPreferences("ayarlar", 0).getInt("bolge_gen", 76);
        ViewGroup createCard7 = UiFactory.createCard(this);
        createCard7.addView(UiFactory.createLabel(this, LocaleText.pick("Tarama b\u00f6lgesi", "Scan zone"), 14.0F, textColor, true));
        TextView createLabel9 = UiFactory.createLabel(this,
                LocaleText.pick("Barkod yaln\u0131zca ana ekrandaki ye\u015fil \u00e7er\u00e7evenin i\u00e7indeyse say\u0131l\u0131r. Ana ekrana d\u00f6n\u00fcnce \u00e7er\u00e7evenin yeni yerini g\u00f6r\u00fcrs\u00fcn\u00fcz.",
                "A barcode only counts when it is inside the green frame on the main screen. You'll see the frame's new position when you go back to the main screen."),
                12.5F, mutedColor, false);
        createLabel9.setPadding(0, ((Number) settingsChangeHandler.invoke(4)).intValue(), 0,
                ((Number) settingsChangeHandler.invoke(4)).intValue());
        createCard7.addView(createLabel9);
        // Top ranges over 0..60, height over 15..60 and width over 40..95. In each saver, the
        // holder this slider edits comes first and the other two follow in top, height, width
        // order. The trailing 0, 1 or 2 pairs with that first holder.
        createCard7.addView(createSliderRow(LocaleText.pick("\u00dcstten konum", "Position from top"), 0, 60, intHolder.element,
                new ResultMapper(7), new RegionPrefSaver(intHolder, this, intHolder2, intHolder3, 0)));
        createCard7.addView(createSliderRow(LocaleText.pick("Y\u00fckseklik", "Height"), 15, 60, intHolder2.element,
                new ResultMapper(8), new RegionPrefSaver(intHolder2, this, intHolder, intHolder3, 1)));
        createCard7.addView(createSliderRow(LocaleText.pick("Geni\u015flik", "Width"), 40, 95, intHolder3.element,
                new ResultMapper(9), new RegionPrefSaver(intHolder3, this, intHolder, intHolder2, 2)));
        createCard7.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("Varsay\u0131lana d\u00f6n", "Reset to default"),
                new SettingsActions(this, 2)), UiFactory.createParams(0, 10, this, 19));
        getContentView().addView(createCard7, UiFactory.createParams(0, 12, this, 19));
        ViewGroup createCard8 = UiFactory.createCard(this);
        createCard8.addView(UiFactory.createLabel(this, LocaleText.pick("Ayn\u0131 barkod tekrar okununca", "When the same barcode is read again"),
                14.0F, textColor, true));
        // The stored "tekrar_mod" value is the position in this array. The description of the
        // Return mode names the _IADE suffix, so the text should change together with that suffix.
        Pair[] repeatModes = new Pair[4];
        repeatModes[0] = new Pair(LocaleText.pick("Yeni kay\u0131t", "New recording"),
                LocaleText.pick("Her seferinde ayr\u0131 kay\u0131t al\u0131n\u0131r (eskisi kal\u0131r).",
                "A separate recording is made each time (the old one stays)."));
        repeatModes[1] = new Pair(LocaleText.pick("\u00dczerine yaz", "Overwrite"),
                LocaleText.pick("Eski kay\u0131t silinir, yenisi kaydedilir.",
                "The old recording is deleted and the new one is saved."));
        repeatModes[2] = new Pair(LocaleText.pick("Engelle", "Block"),
                LocaleText.pick("Uyar\u0131 sesi verilir, kay\u0131t ba\u015flat\u0131lmaz.",
                "A warning sound plays and recording doesn't start."));
        repeatModes[3] = new Pair(LocaleText.pick("\u0130ade", "Return"),
                LocaleText.pick("Yeni kay\u0131t al\u0131n\u0131r ve ad\u0131na _IADE eklenir (raporlarda ayr\u0131 say\u0131l\u0131r).",
                "A new recording is made with _IADE added to its name (counted separately in reports)."));
        List list5 = CollectionsKt.listOf(repeatModes);
        LinearLayout linearLayout16 = new LinearLayout(this);
        linearLayout16.setOrientation(0);
        linearLayout16.setPadding(0, ((Number) settingsChangeHandler.invoke(10)).intValue(), 0, 0);
        TextView createLabel10 = UiFactory.createLabel(this, "", 12.0F, mutedColor, false);
        createLabel10.setPadding(0, ((Number) settingsChangeHandler.invoke(6)).intValue(), 0, 0);
        renderRepeatModeOptions(linearLayout16, this, list5, createLabel10, settingsChangeHandler);
        createCard8.addView(linearLayout16);
        createCard8.addView(createLabel10);
        TextView createLabel11 = UiFactory.createLabel(this,
                LocaleText.pick("Teslimat tutana\u011f\u0131nda g\u00f6r\u00fcnecek i\u015fletme ad\u0131",
                "Business name shown on the handover sheet"), 14.0F, textColor, true);
        createLabel11.setPadding(0, ((Number) settingsChangeHandler.invoke(16)).intValue(), 0, 0);
        createCard8.addView(createLabel11);
        EditText editText = new EditText(this);
        editText.setHint(LocaleText.pick("\u0130\u015fletme ad\u0131", "Business name"));
        String businessName = getSharedPreferences("ayarlar", 0).getString("isletme", "");
        editText.setText(businessName == null ? "" : businessName);
        editText.setSingleLine();
        editText.addTextChangedListener(new TextChangeHandler(this, 1));
        createCard8.addView(editText);
        getContentView().addView(createCard8, UiFactory.createParams(0, 12, this, 19));
        ViewGroup createCard9 = UiFactory.createCard(this);
        createCard9.addView(UiFactory.createLabel(this, LocaleText.pick("S\u0131k\u0131\u015ft\u0131rma", "Compression"), 14.0F, textColor, true));
        TextView createLabel12 = UiFactory.createLabel(this,
                LocaleText.pick("Videolar\u0131 WhatsApp'\u0131n yapt\u0131\u011f\u0131na benzer \u015fekilde k\u00fc\u00e7\u00fclt\u00fcr (H.264, daha d\u00fc\u015f\u00fck \u00e7\u00f6z\u00fcn\u00fcrl\u00fck ve bit h\u0131z\u0131). Tarih/saat/barkod damgas\u0131 korunur.",
                "Shrinks videos the way WhatsApp does (H.264, lower resolution and bitrate). The date/time/barcode stamp is kept."),
                12.5F, mutedColor, false);
        createLabel12.setPadding(0, ((Number) settingsChangeHandler.invoke(4)).intValue(), 0,
                ((Number) settingsChangeHandler.invoke(8)).intValue());
        createCard9.addView(createLabel12);
        LinearLayout linearLayout17 = new LinearLayout(this);
        linearLayout17.setOrientation(0);
        TextView createLabel13 = UiFactory.createLabel(this, "", 12.0F, mutedColor, false);
        createLabel13.setPadding(0, ((Number) settingsChangeHandler.invoke(6)).intValue(), 0, 0);
        renderCompressionOptions(linearLayout17, this, createLabel13, settingsChangeHandler);
        createCard9.addView(linearLayout17);
        createCard9.addView(createLabel13);
        createCard9.addView(createSwitchRow(LocaleText.pick("Otomatik s\u0131k\u0131\u015ft\u0131r (\u015farjdayken)",
                "Compress automatically (while charging)"),
                LocaleText.pick("Yeni kay\u0131tlar telefon \u015farjdayken s\u0131k\u0131\u015ft\u0131r\u0131l\u0131r; orijinal yerine yaz\u0131l\u0131r",
                "New recordings are compressed while charging; the original is replaced"),
                getSharedPreferences("ayarlar", 0).getBoolean("oto_sikistir", false), new SettingsChangeHandler(this, 0)));
        createCard9.addView(UiFactory.createSecondaryButton(this,
                LocaleText.pick("\u015eimdi t\u00fcm kay\u0131tlar\u0131 s\u0131k\u0131\u015ft\u0131r",
                "Compress all recordings now"), new SettingsActions(this, 3)), UiFactory.createParams(0, 10, this, 19));
        getContentView().addView(createCard9, UiFactory.createParams(0, 12, this, 19));
        ViewGroup createCard10 = UiFactory.createCard(this);
        createCard10.addView(UiFactory.createLabel(this, LocaleText.pick("Depolama", "Storage"), 14.0F, textColor, true));
        TextView createLabel14 = UiFactory.createLabel(this,
                LocaleText.pick("Eski kay\u0131tlar\u0131 otomatik sil. Telefon dolarsa, buluta y\u00fcklenmi\u015f en eski kay\u0131tlar \u00f6nce silinir.",
                "Delete old recordings automatically. If the phone fills up, the oldest recordings already uploaded to the cloud are deleted first."),
                12.5F, mutedColor, false);
        createLabel14.setPadding(0, ((Number) settingsChangeHandler.invoke(4)).intValue(), 0,
                ((Number) settingsChangeHandler.invoke(8)).intValue());
        createCard10.addView(createLabel14);
        LinearLayout linearLayout18 = new LinearLayout(this);
        linearLayout18.setOrientation(0);
        Pair[] deleteOptions = new Pair[5];
        // The first value of each pair is the day count saved to "oto_sil_gun". 0 is the "Off"
        // entry and also the default when nothing is stored.
        deleteOptions[0] = new Pair(0, LocaleText.pick("Kapal\u0131", "Off"));
        deleteOptions[1] = new Pair(7, LocaleText.pick("7 g\u00fcn", "7 days"));
        deleteOptions[2] = new Pair(14, LocaleText.pick("14 g\u00fcn", "14 days"));
        deleteOptions[3] = new Pair(30, LocaleText.pick("30 g\u00fcn", "30 days"));
        deleteOptions[4] = new Pair(60, LocaleText.pick("60 g\u00fcn", "60 days"));
        renderAutoDeleteOptions(linearLayout18, CollectionsKt.listOf(deleteOptions), this, settingsChangeHandler);
        createCard10.addView(linearLayout18);
        createCard10.addView(createSwitchRow(LocaleText.pick("Yaln\u0131zca buluta y\u00fcklenenleri sil",
                "Delete only recordings uploaded to the cloud"),
                LocaleText.pick("A\u00e7\u0131kken, buluta y\u00fcklenmemi\u015f kay\u0131tlar otomatik silinmez",
                "When on, recordings not uploaded to the cloud are never deleted automatically"),
                getSharedPreferences("ayarlar", 0).getBoolean("sadece_yuklenen", true), new SettingsChangeHandler(this, 1)));
        getContentView().addView(createCard10, UiFactory.createParams(0, 12, this, 19));
        ViewGroup content = getContentView();
        ViewGroup createCard11 = UiFactory.createCard(this);
        createCard11.addView(UiFactory.createLabel(this, LocaleText.pick("DOSYA BAKIMI", "FILE MAINTENANCE"), 13.0F, mutedColor, true));
        createCard11.addView(UiFactory.createLabel(this,
                LocaleText.pick("Pil bitimi, ani kapanma ya da uzun \u00e7al\u0131\u015fma sonras\u0131 yar\u0131m kalan say\u0131m/teslimat kay\u0131tlar\u0131n\u0131 ve videolar\u0131 denetler; bozuk kay\u0131tlar\u0131 yedekten geri y\u00fckler, eksik PDF tutanaklar\u0131 yeniden \u00fcretir. Hi\u00e7bir \u015fey silinmeden \u00f6nce yede\u011fi al\u0131n\u0131r.",
                "Checks count/handover records and videos left unfinished after a power loss, sudden shutdown or long sessions; restores damaged records from backup and rebuilds missing PDF reports. Nothing is deleted without a backup."),
                12.5F, mutedColor, false), UiFactory.createParams(0, 4, this, 19));
        createCard11.addView(UiFactory.createSecondaryButton(this, "\ud83d\udee0 ".concat(LocaleText.pick("Denetle ve onar", "Check and repair")),
                new SettingsActions(this, 0)), UiFactory.createParams(0, 8, this, 19));
        content.addView(createCard11, UiFactory.createParams(0, 12, this, 19));
        ViewGroup createCard12 = UiFactory.createCard(this);
        createCard12.addView(UiFactory.createLabel(this, LocaleText.pick("Destek", "Support"), 14.0F, textColor, true));
        TextView createLabel15 = UiFactory.createLabel(this,
                LocaleText.pick("Bir sorun olursa tan\u0131 dosyalar\u0131n\u0131 (olay g\u00fcnl\u00fc\u011f\u00fc ve s\u0131cakl\u0131k/pil kayd\u0131) bize g\u00f6nderebilirsiniz.",
                "If there's a problem, you can send us the diagnostic files (event log and temperature/battery log)."),
                12.5F, mutedColor, false);
        createLabel15.setPadding(0, ((Number) settingsChangeHandler.invoke(4)).intValue(), 0,
                ((Number) settingsChangeHandler.invoke(10)).intValue());
        createCard12.addView(createLabel15);
        createCard12.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("Tan\u0131 dosyalar\u0131n\u0131 payla\u015f", "Share diagnostic files"),
                new SettingsActions(this, 4)));
        createCard12.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("Ana ekrana k\u0131sayol ekle", "Add home screen shortcut"),
                new SettingsActions(this, 5)), UiFactory.createParams(0, 8, this, 19));
        getContentView().addView(createCard12, UiFactory.createParams(0, 12, this, 19));
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        // Throws on null arrays before any handling.
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(i, permissions, grantResults);
        // Only request code 72 is handled here. Results for any other code go no further than the
        // base class call above.
        if (i != 72) {
            return;
        }
        // A cancelled request delivers an empty grantResults array, which counts as denied here. 0
        // is PERMISSION_GRANTED. Only the first entry is checked, so the request with this code
        // must ask for a single permission.
        boolean granted = grantResults.length != 0 && grantResults[0] == 0;
        // Written with commit rather than apply, so the value is on disk before recreate()
        // rebuilds the screen and reads "ses_kaydi" again. A denial stores false, which turns the
        // audio switch off.
        getSharedPreferences("ayarlar", 0).edit().putBoolean("ses_kaydi", granted).commit();
        // Rebuilds the activity so every card, including the audio switch, is created again from
        // the stored preferences.
        recreate();
    }

    /**
     * Builds a title with a value badge above a SeekBar that covers min..max inclusive. formatter
     * turns a value into the badge text.
     */
    public final LinearLayout createSliderRow(String title, int min, int max, int value, Function1 formatter,
            Function1 onChange) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(0, UiFactory.dp(this, 10), 0, 0);
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(0);
        // The badge is formatted from the real value, not from the shifted progress.
        TextView label = UiFactory.createLabel(this, (String) formatter.invoke(value), 13.5F, UiFactory.colorPrimary, true);
        linearLayout2.addView(UiFactory.createLabel(this, title, 14.5F, UiFactory.colorText, false), new LinearLayout.LayoutParams(0, -2, 1.0F));
        linearLayout2.addView(label);
        SeekBar seekBar = new SeekBar(this);
        // A SeekBar always starts at 0, so the range is shifted down by min. For the height slider
        // (15..60, stored 34), max becomes 45 and progress becomes 19.
        seekBar.setMax(max - min);
        // SeekBar clamps progress to 0..max. A stored value outside min..max therefore moves the
        // thumb to the nearer end, while the badge above still shows the stored value until the
        // slider is moved.
        seekBar.setProgress(value - min);
        // Progress values are offsets from min, so the listener is given min as well. The listener
        // is attached after setProgress, so building the row does not report a change.
        seekBar.setOnSeekBarChangeListener(new ProgressLabelListener(label, formatter, min, onChange));
        linearLayout.addView(linearLayout2);
        linearLayout.addView(seekBar);
        return linearLayout;
    }

    /**
     * Builds a title and summary column next to a switch. The column takes the leftover width
     * through weight 1.
     */
    public final LinearLayout createSwitchRow(String title, String summary, boolean checked, Function1 onChange) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(0);
        // 16 is Gravity.CENTER_VERTICAL, so the switch lines up with the middle of the two text
        // lines.
        linearLayout.setGravity(16);
        int top = UiFactory.dp(this, 10);
        linearLayout.setPadding(0, top, 0, UiFactory.dp(this, 4));
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(1);
        linearLayout2.addView(UiFactory.createLabel(this, title, 14.5F, UiFactory.colorText, false));
        linearLayout2.addView(UiFactory.createLabel(this, summary, 12.0F, UiFactory.colorMuted, false));
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, -2, 1.0F));
        Switch toggle = new Switch(this);
        // The checked state is set before the listener is attached, so the initial state never
        // reaches onChange.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(new ToggleListener(onChange));
        linearLayout.addView(toggle);
        return linearLayout;
    }
}
