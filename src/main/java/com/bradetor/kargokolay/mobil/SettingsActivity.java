/*
 * Builds the settings screen entirely in code and ties each control to a value in the "ayarlar"
 * preferences. onCreate fills one scrolling column with cards in a fixed order. Each card reads
 * its stored values when it is built and passes them to a helper that makes a row of options, a
 * switch row or a slider row. The static render methods empty a row and rebuild it, marking the
 * option whose position or value matches the stored preference. Each option's click listener is
 * handed the same row, list, description view and handler that the render method received.
 * onRequestPermissionsResult saves the audio-recording outcome and recreates the activity, so
 * every card is built again from the saved values.
 */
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

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
 * preferences (MODE_PRIVATE) at the moment it is built.
 */
public final class SettingsActivity extends AppCompatActivity {
    /**
     * The column that every card is added to. It is built lazily by SettingsActions kind 1 on the
     * first getContentView call. That first call is in onCreate, where the column is handed to
     * UiFactory.setScrollableContent before any card is added to it.
     */
    public final Lazy contentHolder = LazyKt.lazy(new SettingsActions(this, 1));

    /**
     * Makes one pill-shaped option for the working-mode rows. Unlike the other rows, its look
     * depends only on the selected flag passed in, so the caller must compare the stored
     * preference itself. The onClick function is not attached directly: it is wrapped in a
     * NavigationClickListener of kind 0.
     */
    public static final TextView createButton(SettingsActivity activity, String text,
            boolean selected, Function0 onClick) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(13.0F);
        view.setGravity(Gravity.CENTER);
        // A selected button gets white text on the dark fill and no border. An unselected one
        // gets a white fill, normal text and a border.
        view.setTextColor(selected ? Color.WHITE : UiFactory.colorText);
        view.setBackground(UiFactory.createRoundedBackground(selected ? UiFactory.colorDark : Color.WHITE, 18, activity,
                selected ? null : Integer.valueOf(UiFactory.colorBorder)));
        // Top and bottom use the same padding.
        view.setPadding(0, UiFactory.dp(activity, 10), 0, UiFactory.dp(activity, 10));
        // Each click runs the onClick function given by the caller through this wrapper. For the
        // working-mode rows that function is a SettingsProvider, which receives both rows and the
        // stock explanation.
        view.setOnClickListener(new NavigationClickListener(onClick, 0));
        return view;
    }

    /**
     * Rebuilds the compression row from Compressor.presets. It marks the preset at the stored
     * position and then shows that preset's description under the row. For example, with nothing
     * stored the position is 0, so the first preset is dark and its description is shown.
     */
    public static final void renderCompressionOptions(LinearLayout layout, SettingsActivity activity,
            TextView descView, SettingsChangeHandler handler) {
        layout.removeAllViews();
        // The stored compression choice is a position in Compressor.presets. It must stay
        // below presets.size(), or the presets.get call after the loop throws.
        int selected = activity.getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("sikistirma_ayar", 0);
        // The row gets one option per preset, in list order, so a stored position refers to that
        // order. Reordering the presets changes which one a saved value selects.
        Iterator iterator = Compressor.INSTANCE.getPresets().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int next = index + 1;
            Integer border = null;
            // The counter can only turn negative if it wraps past Integer.MAX_VALUE. The guard
            // then throws instead of silently producing a negative position; the same guard
            // appears in every indexed loop below.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Compressor.Preset preset = (Compressor.Preset) item;
            // Selection is by position, not by label. If the preference holds 2, only the third
            // preset is drawn dark, and every other preset gets the white fill and the border.
            boolean isSelected = index == selected;
            TextView option = new TextView(activity);
            option.setText(preset.getLabel());
            option.setTextSize(11.5F);
            option.setGravity(Gravity.CENTER);
            int background = Color.WHITE;
            option.setTextColor(isSelected ? Color.WHITE : UiFactory.colorText);
            if (isSelected) {
                background = UiFactory.colorDark;
            }
            if (!isSelected) {
                border = UiFactory.colorBorder;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, activity, border));
            option.setPadding(0, UiFactory.dp(activity, 9), 0, UiFactory.dp(activity, 9));
            // The listener receives this option's position together with the row, description view
            // and handler, which are the same objects this method was called with. Kind 1
            // separates this use of SettingsClickListener from the auto-delete row, which passes
            // kind 0.
            option.setOnClickListener(new SettingsClickListener(activity, index, layout, descView, handler, 1));
            // Width 0 with weight 1 (and height WRAP_CONTENT) makes every option take an equal
            // share of the row, whatever the length of its label. The right margin keeps a gap
            // between options.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            params.rightMargin = UiFactory.dp(activity, 4);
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
        // Clearing first means a repeated call leaves exactly one option per list entry instead of
        // appending a second set.
        layout.removeAllViews();
        // Each entry is expected to be a Pair of an Integer day count and a String label. Any
        // other types fail on the casts below with a ClassCastException.
        for (Pair section : (List<Pair>) list) {
            int days = ((Number) section.getFirst()).intValue();
            String label = (String) section.getSecond();
            // Unlike the other rows, this one matches the stored day count against each entry's
            // value, not its position. A stored 30 selects the "30 days" entry, a stored 0 selects
            // "Off", and a value not in the list, such as 10, leaves no option selected. The
            // preferences are read again for every entry.
            boolean isSelected = activity.getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("oto_sil_gun", 0) == days;
            TextView option = new TextView(activity);
            option.setText(label);
            option.setTextSize(12.5F);
            option.setGravity(Gravity.CENTER);
            int background = Color.WHITE;
            option.setTextColor(isSelected ? Color.WHITE : UiFactory.colorText);
            if (isSelected) {
                background = UiFactory.colorDark;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, activity,
                    isSelected ? null : Integer.valueOf(UiFactory.colorBorder)));
            option.setPadding(0, UiFactory.dp(activity, 8), 0, UiFactory.dp(activity, 8));
            // The listener gets the day count, not the position, plus the whole list so the row
            // can be rendered again. This row has no description view to update.
            option.setOnClickListener(new SettingsClickListener(activity, days, layout, list, handler, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            params.rightMargin = UiFactory.dp(activity, 4);
            layout.addView(option, params);
        }
    }

    /**
     * Rebuilds the row for what happens when the same barcode is read again. The stored
     * "tekrar_mod" value is a position in the list, and each entry is a Pair of label and
     * description.
     */
    public static final void renderRepeatModeOptions(LinearLayout layout, SettingsActivity activity, List list,
            TextView descView, SettingsChangeHandler handler) {
        layout.removeAllViews();
        // The stored value must stay below list.size(), or list.get at the end of this method
        // throws. With the four entries built in onCreate, the valid values are 0 to 3.
        int selected = activity.getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("tekrar_mod", 0);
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
            // Only the first half of each pair labels the button. The second half is used only
            // once, for the selected entry, after the loop.
            String label = (String) ((Pair) item).getFirst();
            boolean isSelected = index == selected;
            TextView option = new TextView(activity);
            option.setText(label);
            option.setTextSize(12.0F);
            option.setGravity(Gravity.CENTER);
            int background = Color.WHITE;
            option.setTextColor(isSelected ? Color.WHITE : UiFactory.colorText);
            if (isSelected) {
                background = UiFactory.colorDark;
            }
            if (!isSelected) {
                border = UiFactory.colorBorder;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, activity, border));
            option.setPadding(0, UiFactory.dp(activity, 9), 0, UiFactory.dp(activity, 9));
            // SettingsOptionListener is shared by three rows, told apart by the last argument: 0
            // for video quality, 1 for this row and 2 for the barcode source.
            option.setOnClickListener(new SettingsOptionListener(activity, index, layout, list, descView, handler, 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            params.rightMargin = UiFactory.dp(activity, 4);
            layout.addView(option, params);
            index = next;
        }
        // The description text comes from the selected entry. With nothing stored, the position is
        // 0 and the first entry's description is shown.
        descView.setText((CharSequence) ((Pair) list.get(selected)).getSecond());
    }

    /**
     * Rebuilds both working-mode rows together because the second row's visibility and text depend
     * on the first row's stored choice. Both rows are emptied first, so a repeated call does not
     * add duplicate buttons.
     */
    public static final void renderWorkingModeOptions(LinearLayout modeRow, LinearLayout stockRow,
            SettingsActivity activity, TextView stockInfo, SettingsChangeHandler handler) {
        modeRow.removeAllViews();
        stockRow.removeAllViews();
        // Both preferences default to 0, which selects shipment tracking and the single-count
        // stock type.
        int mode = activity.getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("calisma_modu", 0);
        int stockType = activity.getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("stok_turu", 0);
        // Position 0 is shipment tracking and position 1 is stock counting. The visibility check
        // below depends on this order.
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
            // Both rows' listeners get both rows, the stock explanation and the handler, because a
            // change in either row can affect the other. Kind 0 marks a working-mode button.
            TextView option = createButton(activity, (String) item, mode == index,
                    new SettingsProvider(activity, index, modeRow, stockRow, stockInfo, handler, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            params.rightMargin = UiFactory.dp(activity, 6);
            modeRow.addView(option, params);
            index = next;
        }
        // Stock type choices only apply in stock counting mode
        stockRow.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // The explanation under the stock row is shown and hidden together with that row.
        stockInfo.setVisibility(stockRow.getVisibility());
        // Position 0 is single count and position 1 is quantity count, which matches the text
        // choice at the end of this method.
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
            // The stock-type buttons use the same SettingsProvider class with kind 1. The position
            // passed is this row's position, counted from 0 again, not the mode row's.
            TextView option = createButton(activity, (String) item, stockType == stockIndex,
                    new SettingsProvider(activity, stockIndex, modeRow, stockRow, stockInfo, handler, 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            params.rightMargin = UiFactory.dp(activity, 6);
            stockRow.addView(option, params);
            stockIndex = next;
        }
        // Only a stored value of 1 shows the quantity explanation. Every other value, including an
        // unexpected 5, shows the single-count text, even though no button in the row is then
        // selected.
        stockInfo.setText(stockType == 1
                ? LocaleText.pick("Adetli: barkodu okutursunuz, adedi girersiniz (varsay\u0131lan 1), s\u0131radaki \u00fcr\u00fcne ge\u00e7ersiniz.",
                "Quantity: scan the barcode, enter the quantity (default 1), move on to the next item.")
                : LocaleText.pick("Tekli: barkodu okutursunuz, her okutma bir adet say\u0131l\u0131r, s\u0131radaki \u00fcr\u00fcne ge\u00e7ersiniz.",
                "Single: scan the barcode, each scan counts as one, move on to the next item."));
    }

    /**
     * Rebuilds the video quality row. Apart from the default, the listener kind and the extra
     * note, it works like the repeat-mode row: the stored value is a position in the list and must
     * stay below list.size().
     */
    public static final void renderVideoQualityOptions(LinearLayout layout, SettingsActivity activity, List list,
            TextView descView, SettingsChangeHandler handler) {
        layout.removeAllViews();
        // The default here is 1, not 0. With nothing stored, the second entry built in onCreate,
        // the one marked as recommended, is selected.
        int selected = activity.getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("video_kalite", 1);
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
            option.setGravity(Gravity.CENTER);
            int background = Color.WHITE;
            option.setTextColor(isSelected ? Color.WHITE : UiFactory.colorText);
            if (isSelected) {
                background = UiFactory.colorDark;
            }
            if (!isSelected) {
                border = UiFactory.colorBorder;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, activity, border));
            option.setPadding(0, UiFactory.dp(activity, 9), 0, UiFactory.dp(activity, 9));
            // Kind 0 of SettingsOptionListener marks the quality row.
            option.setOnClickListener(new SettingsOptionListener(activity, index, layout, list, descView, handler, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            params.rightMargin = UiFactory.dp(activity, 4);
            layout.addView(option, params);
            index = next;
        }
        // The selected description is read as a plain Object and joined with the note by string
        // concatenation, so it is turned into text without a cast.
        Object description = ((Pair) list.get(selected)).getSecond();
        String note = LocaleText.pick("\nDe\u011fi\u015fiklik, kameray\u0131 bir sonraki ba\u015flat\u0131\u015f\u0131n\u0131zda ge\u00e7erli olur.",
                "\nThe change takes effect the next time you start the camera.");
        // The note starts with a newline, so it always appears on its own line under the selected
        // entry's text.
        descView.setText(description + note);
    }

    /**
     * Rebuilds the barcode source row with the same pattern. The stored "okuyucu" value is a
     * position, 0 by default, and with the two entries built in onCreate only 0 and 1 avoid an
     * exception from list.get below.
     */
    public static final void renderBarcodeSourceOptions(LinearLayout layout, SettingsActivity activity, List list,
            TextView descView, SettingsChangeHandler handler) {
        layout.removeAllViews();
        // A value outside 0..1 marks no button and then throws at list.get.
        int selected = activity.getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("okuyucu", 0);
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
            option.setGravity(Gravity.CENTER);
            int background = Color.WHITE;
            option.setTextColor(isSelected ? Color.WHITE : UiFactory.colorText);
            if (isSelected) {
                background = UiFactory.colorDark;
            }
            if (!isSelected) {
                border = UiFactory.colorBorder;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, activity, border));
            option.setPadding(0, UiFactory.dp(activity, 9), 0, UiFactory.dp(activity, 9));
            // Kind 2 marks the barcode source row for the shared SettingsOptionListener.
            option.setOnClickListener(new SettingsOptionListener(activity, index, layout, list, descView, handler, 2));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            params.rightMargin = UiFactory.dp(activity, 4);
            layout.addView(option, params);
            index = next;
        }
        // The long help text for the chosen source replaces any text left from an earlier render.
        descView.setText((CharSequence) ((Pair) list.get(selected)).getSecond());
    }

    /**
     * Every call returns the same column. The first call creates it through the lazy holder.
     */
    public final LinearLayout getContentView() {
        return (LinearLayout) this.contentHolder.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The superclass must run before any view is created. This method builds the whole screen
        // once; later changes rebuild single rows, or the whole activity through recreate.
        super.onCreate(bundle);
        // The title is picked by LocaleText, and the column is handed over empty. Cards are added
        // to it afterwards, in the order they are built below.
        UiFactory.setScrollableContent(this, LocaleText.pick("Ayarlar", "Settings"), getContentView());
        // Kind 4 turns a dp amount into pixels. The option rows hand this one helper on to their
        // click listeners, which pass it back when they render the row again.
        SettingsChangeHandler dpHandler = new SettingsChangeHandler(this, 4);
        // The language card labels are written in both languages at once rather than picked with
        // LocaleText, so the row can be read whatever language is active.
        ViewGroup languageCard = UiFactory.createCard(this);
        languageCard.addView(UiFactory.createLabel(this, "Dil / Language", 14.0F, UiFactory.colorText, true));
        LinearLayout languageRow = new LinearLayout(this);
        languageRow.setOrientation(LinearLayout.HORIZONTAL);
        languageRow.setPadding(0, UiFactory.dp(this, 10), 0, 0);
        // Positions 0, 1 and 2 (system, Turkish, English) are compared against the stored "dil"
        // value. With nothing stored, the system option is selected.
        Iterator iterator = CollectionsKt.listOf(new String[]{"Sistem / System", "T\u00fcrk\u00e7e", "English"}).iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int nextIndex = index + 1;
            Integer border = null;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String label = (String) item;
            // The preference is read again for every option rather than once before the loop.
            boolean selected = getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("dil", 0) == index;
            TextView option = new TextView(this);
            option.setText(label);
            option.setTextSize(12.5F);
            option.setGravity(Gravity.CENTER);
            int background = Color.WHITE;
            option.setTextColor(selected ? Color.WHITE : UiFactory.colorText);
            if (selected) {
                background = UiFactory.colorDark;
            }
            if (!selected) {
                border = UiFactory.colorBorder;
            }
            option.setBackground(UiFactory.createRoundedBackground(background, 18, this, border));
            option.setPadding(0, UiFactory.dp(this, 10), 0,
                    UiFactory.dp(this, 10));
            // The click is handed to MenuClickListener with this option's position and kind 2.
            // Unlike the other rows, no row or handler is passed, so this row is never rendered
            // again in place.
            option.setOnClickListener(new MenuClickListener(this, index, 2));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            params.rightMargin = UiFactory.dp(this, 6);
            languageRow.addView(option, params);
            index = nextIndex;
        }
        languageCard.addView(languageRow);
        getContentView().addView(languageCard);
        // The mode card stacks the mode row, the stock row and the stock explanation.
        // renderWorkingModeOptions fills all three before they are added to the card, so the first
        // frame already shows the stored state.
        ViewGroup modeCard = UiFactory.createCard(this);
        String modeTitle = LocaleText.pick("\u00c7al\u0131\u015fma modu", "Working mode");
        int textColor = UiFactory.colorText;
        modeCard.addView(UiFactory.createLabel(this, modeTitle, 14.0F, textColor, true));
        String modeInfo = LocaleText.pick("Kargo takibi: barkodla paketleme videosu kaydeder. Stok say\u0131m\u0131: barkod okutarak say\u0131m listesi \u00e7\u0131kar\u0131r (video kayd\u0131 yap\u0131lmaz).",
                "Shipment tracking: records a packing video by barcode. Stock counting: builds a count list by scanning barcodes (no video is recorded).");
        int mutedColor = UiFactory.colorMuted;
        TextView modeInfoLabel = UiFactory.createLabel(this, modeInfo, 12.5F, mutedColor, false);
        modeInfoLabel.setPadding(0, UiFactory.dp(this, 4), 0,
                UiFactory.dp(this, 8));
        modeCard.addView(modeInfoLabel);
        // These rows are created here but filled only by renderWorkingModeOptions, which also
        // decides whether the stock row and its explanation are visible.
        LinearLayout modeRow = new LinearLayout(this);
        modeRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout stockRow = new LinearLayout(this);
        stockRow.setOrientation(LinearLayout.HORIZONTAL);
        stockRow.setPadding(0, UiFactory.dp(this, 8), 0, 0);
        TextView stockInfo = UiFactory.createLabel(this, "", 12.0F, mutedColor, false);
        stockInfo.setPadding(0, UiFactory.dp(this, 6), 0, 0);
        // dpHandler is the single SettingsChangeHandler of kind 4. It is shared by every rendered
        // option row on this screen.
        renderWorkingModeOptions(modeRow, stockRow, this, stockInfo, dpHandler);
        modeCard.addView(modeRow);
        modeCard.addView(stockRow);
        modeCard.addView(stockInfo);
        getContentView().addView(modeCard, UiFactory.createParams(0, 12, this, 19));
        // The cloud card holds only an explanation and a button. Its settings live behind
        // SettingsActions kind 6, so no cloud value is read here.
        ViewGroup cloudCard = UiFactory.createCard(this);
        cloudCard.addView(UiFactory.createLabel(this, LocaleText.pick("Bulut senkronizasyonu", "Cloud sync"), 14.0F, textColor, true));
        TextView cloudInfo = UiFactory.createLabel(this,
                LocaleText.pick("Kay\u0131tlar\u0131 belirli aral\u0131klarla WebDAV bulutuna y\u00fckleyin; isterseniz y\u00fcklenince telefondan silin.",
                "Upload recordings to Google Drive or WebDAV at regular intervals; optionally delete them from the phone after upload."),
                12.5F, mutedColor, false);
        cloudInfo.setPadding(0, UiFactory.dp(this, 4), 0,
                UiFactory.dp(this, 10));
        cloudCard.addView(cloudInfo);
        cloudCard.addView(UiFactory.createPrimaryButton(this, LocaleText.pick("Bulut ayarlar\u0131", "Cloud settings"), new SettingsActions(this, 6)));
        getContentView().addView(cloudCard, UiFactory.createParams(0, 12, this, 19));
        // Each switch gets a SettingsChangeHandler of its own kind. Kinds 0 to 8 are each used
        // exactly once on this screen, so the kind number tells the handler which control changed.
        ViewGroup feedbackCard = UiFactory.createCard(this);
        feedbackCard.addView(UiFactory.createLabel(this, LocaleText.pick("Geri bildirim", "Feedback"), 14.0F, textColor, true));
        // Both feedback switches default to on when the preference has never been written.
        feedbackCard.addView(createSwitchRow(LocaleText.pick("Ses", "Sound"),
                LocaleText.pick("Ba\u015flama ve biti\u015fte farkl\u0131 sesler", "Different sounds at start and stop"),
                getSharedPreferences("ayarlar", MODE_PRIVATE).getBoolean("ses", true), new SettingsChangeHandler(this, 2)));
        feedbackCard.addView(createSwitchRow(LocaleText.pick("Titre\u015fim", "Vibration"),
                LocaleText.pick("Ba\u015flama ve biti\u015fte titre\u015fim", "Vibration at start and stop"),
                getSharedPreferences("ayarlar", MODE_PRIVATE).getBoolean("titresim", true), new SettingsChangeHandler(this, 3)));
        getContentView().addView(feedbackCard, UiFactory.createParams(0, 12, this, 19));
        // The video card holds the quality row with its description, the stamp switch, the audio
        // switch and the duration slider.
        ViewGroup videoCard = UiFactory.createCard(this);
        videoCard.addView(UiFactory.createLabel(this, "Video", 14.0F, textColor, true));
        // Each entry pairs a button label with its description. The array order fixes the
        // positions stored under "video_kalite": 0 High, 1 Balanced, 2 Economy, 3 Max economy.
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
        // listOf over the array gives the list that is passed both to the render call and, through
        // it, to every option's listener.
        List qualityList = CollectionsKt.listOf(qualities);
        TextView qualityTitle = UiFactory.createLabel(this, LocaleText.pick("Video kalitesi", "Video quality"), 14.5F, textColor, false);
        qualityTitle.setPadding(0, UiFactory.dp(this, 12), 0,
                UiFactory.dp(this, 6));
        videoCard.addView(qualityTitle);
        LinearLayout qualityRow = new LinearLayout(this);
        qualityRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView qualityDesc = UiFactory.createLabel(this, "", 12.0F, mutedColor, false);
        qualityDesc.setPadding(0, UiFactory.dp(this, 6), 0, 0);
        // The row and the description are filled before being added, so the stored choice is
        // visible on the first frame.
        renderVideoQualityOptions(qualityRow, this, qualityList, qualityDesc, dpHandler);
        videoCard.addView(qualityRow);
        videoCard.addView(qualityDesc);
        videoCard.addView(createSwitchRow(LocaleText.pick("Tarih / saat damgas\u0131", "Date / time stamp"),
                LocaleText.pick("Videonun sol alt\u0131na sistem saati ve barkod yaz\u0131l\u0131r",
                "The system time and barcode are written at the bottom left of the video"),
                getSharedPreferences("ayarlar", MODE_PRIVATE).getBoolean("damga", true), new SettingsChangeHandler(this, 5)));
        // The switch shows on only when the preference is true and RECORD_AUDIO is currently
        // granted. For example, if the stored value is true but the permission was later revoked,
        // the switch shows off while the stored value stays true.
        videoCard.addView(createSwitchRow(LocaleText.pick("Ses kayd\u0131 (iste\u011fe ba\u011fl\u0131)", "Audio recording (optional)"),
                LocaleText.pick("Videoya mikrofon sesi de eklenir. Varsay\u0131lan kapal\u0131d\u0131r. A\u00e7arsan\u0131z ortamdaki ki\u015fileri bilgilendirmeniz gerekir. De\u011fi\u015fiklik, kay\u0131t servisi kapat\u0131l\u0131p yeniden ba\u015flat\u0131ld\u0131\u011f\u0131nda ge\u00e7erli olur.",
                "The microphone sound is added to the video. Off by default. If you turn it on, you must inform the people nearby. A change takes effect when the recording service is stopped and started again."),
                getSharedPreferences("ayarlar", MODE_PRIVATE).getBoolean("ses_kaydi", false)
                && checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED, new SettingsChangeHandler(this, 6)));
        // The duration slider covers 1 to 15 and starts at the stored "azami_dk" value, 5 if
        // unset. Its SeekBar therefore runs from 0 to 14 and starts at 4.
        videoCard.addView(createSliderRow(LocaleText.pick("Azami kay\u0131t s\u00fcresi", "Maximum recording duration"), 1, 15,
                getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("azami_dk", 5), new ResultMapper(6), new SettingsChangeHandler(this, 7)));
        getContentView().addView(videoCard, UiFactory.createParams(0, 12, this, 19));
        // The reader card combines the source row, the chain-scan switch and the dim-time slider.
        ViewGroup readerCard = UiFactory.createCard(this);
        readerCard.addView(UiFactory.createLabel(this, LocaleText.pick("Barkod okuma kayna\u011f\u0131", "Barcode source"), 14.0F, textColor, true));
        // Position 0 is the phone camera and position 1 is the external reader.
        // renderBarcodeSourceOptions selects by this position.
        Pair[] sources = new Pair[2];
        sources[0] = new Pair(LocaleText.pick("Telefon kameras\u0131", "Phone camera"),
                LocaleText.pick("Kamera g\u00f6r\u00fcnt\u00fcde barkodu kendisi arar. Okuyucu gerekmez; telefon daha \u00e7ok \u00e7al\u0131\u015f\u0131r ve \u0131s\u0131nabilir.",
                "The camera searches the image for barcodes. No reader needed; the phone works harder and may heat up."));
        sources[1] = new Pair(LocaleText.pick("Harici okuyucu", "External reader"),
                LocaleText.pick("USB (OTG) veya Bluetooth barkod okuyucu kullan\u0131l\u0131r. Kamera yaln\u0131zca kay\u0131t yapar, g\u00f6r\u00fcnt\u00fcde barkod aranmaz: i\u015flemci y\u00fck\u00fc ve \u0131s\u0131nma azal\u0131r, okuma daha h\u0131zl\u0131 ve kesindir.\n\nOkuyucuyu klavye (HID) modunda ba\u011flay\u0131n, ana ekranda kameray\u0131 ba\u015flat\u0131n ve barkodu okutun: kay\u0131t ba\u015flar, ayn\u0131 barkodu tekrar okutunca biter. Okunan kodda harf/i\u015faret bozulursa okuyucunun ve telefonun fiziksel klavye d\u00fczenini \u0130ngilizce (ABD) yap\u0131n. Okuyucu ba\u011fl\u0131yken ekran klavyesi a\u00e7\u0131lmazsa telefon ayarlar\u0131nda Fiziksel klavye > Ekran klavyesini g\u00f6ster se\u00e7ene\u011fini a\u00e7\u0131n.",
                "Use a USB (OTG) or Bluetooth barcode reader. The camera only records and never searches the image: lower CPU load and heat, and reading is faster and more reliable.\n\nConnect the reader in keyboard (HID) mode, start the camera on the main screen and scan the barcode: recording starts, and scanning the same barcode again stops it. If letters or symbols in the code come out wrong, set the reader's and the phone's physical keyboard layout to English (US). If the on-screen keyboard doesn't appear while the reader is connected, turn on Physical keyboard > Show on-screen keyboard in the phone settings."));
        List sourceList = CollectionsKt.listOf(sources);
        LinearLayout sourceRow = new LinearLayout(this);
        sourceRow.setOrientation(LinearLayout.HORIZONTAL);
        sourceRow.setPadding(0, UiFactory.dp(this, 10), 0, 0);
        TextView sourceDesc = UiFactory.createLabel(this, "", 12.0F, mutedColor, false);
        sourceDesc.setPadding(0, UiFactory.dp(this, 6), 0, 0);
        // The source description is long and multi-paragraph, so it sits in its own label under
        // the row and is replaced on each render.
        renderBarcodeSourceOptions(sourceRow, this, sourceList, sourceDesc, dpHandler);
        readerCard.addView(sourceRow);
        readerCard.addView(sourceDesc);
        // The chain-scan switch defaults to off when the preference has never been written.
        readerCard.addView(createSwitchRow(LocaleText.pick("Yeni barkod \u00f6nceki kayd\u0131 bitirsin",
                "New barcode ends the previous recording"),
                LocaleText.pick("Yaln\u0131zca harici okuyucuda. Kay\u0131t s\u00fcrerken ba\u015fka bir paketin barkodu okutulunca \u00f6nceki kay\u0131t biter ve yenisi hemen ba\u015flar. Kapal\u0131yken ek kod olarak not edilir; kayd\u0131 ayn\u0131 barkodu tekrar okutarak bitirirsiniz.",
                "External reader only. When another package's barcode is scanned during a recording, the previous recording ends and a new one starts right away. When off, it is noted as an extra code; you end the recording by scanning the same barcode again."),
                getSharedPreferences("ayarlar", MODE_PRIVATE).getBoolean("zincir_okutma", false), new SettingsChangeHandler(this, 8)));
        // The six choices in seconds. Here 0 is just the first value; this code gives it no
        // meaning of its own.
        List dimSeconds = CollectionsKt.listOf(new Integer[]{0, 15, 30, 60, 120, 300});
        TextView dimTitle = UiFactory.createLabel(this,
                LocaleText.pick("Ekran\u0131 otomatik karart (pil tasarrufu)", "Dim the screen automatically (saves battery)"),
                14.5F, textColor, false);
        dimTitle.setPadding(0, UiFactory.dp(this, 14), 0, 0);
        readerCard.addView(dimTitle);
        TextView dimInfo = UiFactory.createLabel(this,
                LocaleText.pick("Harici okuyucuyla \u00e7al\u0131\u015f\u0131rken i\u015flem yap\u0131lmazsa ekran se\u00e7ilen s\u00fcre sonunda tamamen siyaha \u00e7evrilir ve parlakl\u0131k en aza iner: pil daha az harcan\u0131r, telefon daha az \u0131s\u0131n\u0131r. Kamera, kay\u0131t ve okuyucuyla barkod okuma aynen s\u00fcrer (ekran kapanmaz, yaln\u0131zca siyaha d\u00f6ner). Uyand\u0131rmak i\u00e7in ekrana dokunun ya da ses tu\u015funa bas\u0131n. Telefon kameras\u0131yla barkod okutuyorsan\u0131z uygulanmaz; ana ekrandaki \ud83c\udf19 d\u00fc\u011fmesiyle elle de karart\u0131labilir.",
                "While working with an external reader, if nothing happens the screen turns completely black after the chosen time and brightness drops to the minimum: less battery use and less heat. The camera, recording and barcode reading with the reader carry on as usual (the screen does not switch off, it only turns black). Tap the screen or press a volume key to wake it. It does not apply when you scan with the phone camera; the \ud83c\udf19 button on the main screen also darkens it by hand."),
                12.0F, mutedColor, false);
        dimInfo.setPadding(0, UiFactory.dp(this, 2), 0, 0);
        readerCard.addView(dimInfo);
        String dimLabel = LocaleText.pick("Karartma s\u00fcresi", "Dim after");
        // This slider moves over list positions, not seconds. Positions 0..5 are indexes into
        // dimSeconds. The formatter and the saver both receive dimSeconds, because a raw position
        // means nothing without it.
        int lastPosition = dimSeconds.size() - 1;
        // indexOf converts the stored seconds back into a slider position. A stored 60 gives
        // position 3, and an unset preference uses 30, which gives 2.
        int storedPosition = dimSeconds.indexOf(getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("oto_karart_sn", 30));
        // Unknown stored values fall back to the 30 s entry
        int position = storedPosition < 0 ? 2 : storedPosition;
        // The slider runs from 0 to 5. The position is turned into seconds only through
        // dimSeconds, by ActionFunction kind 5 for the label and ReportLineHandler kind 1 for the
        // change.
        readerCard.addView(createSliderRow(dimLabel, 0, lastPosition, position, new ActionFunction(5, dimSeconds), new ReportLineHandler(this, 1, dimSeconds)));
        getContentView().addView(readerCard, UiFactory.createParams(0, 12, this, 19));
        // The three scan-zone values live in IntRef boxes so that all three savers can share them.
        // Every saver gets all three boxes, its own slider's box first, and a value written to a
        // box's element is seen through every saver that holds it.
        Ref.IntRef topHolder = new Ref.IntRef();
        topHolder.element = getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("bolge_ust", 10);
        Ref.IntRef heightHolder = new Ref.IntRef();
        heightHolder.element = getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("bolge_yuk", 34);
        Ref.IntRef widthHolder = new Ref.IntRef();
        widthHolder.element = getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("bolge_gen", 76);
        ViewGroup zoneCard = UiFactory.createCard(this);
        zoneCard.addView(UiFactory.createLabel(this, LocaleText.pick("Tarama b\u00f6lgesi", "Scan zone"), 14.0F, textColor, true));
        TextView zoneInfo = UiFactory.createLabel(this,
                LocaleText.pick("Barkod yaln\u0131zca ana ekrandaki ye\u015fil \u00e7er\u00e7evenin i\u00e7indeyse say\u0131l\u0131r. Ana ekrana d\u00f6n\u00fcnce \u00e7er\u00e7evenin yeni yerini g\u00f6r\u00fcrs\u00fcn\u00fcz.",
                "A barcode only counts when it is inside the green frame on the main screen. You'll see the frame's new position when you go back to the main screen."),
                12.5F, mutedColor, false);
        zoneInfo.setPadding(0, UiFactory.dp(this, 4), 0,
                UiFactory.dp(this, 4));
        zoneCard.addView(zoneInfo);
        // Top position runs 0 to 60 and defaults to 10. A stored value outside the range is
        // clamped by the SeekBar, but the label is formatted from the raw stored value.
        zoneCard.addView(createSliderRow(LocaleText.pick("\u00dcstten konum", "Position from top"), 0, 60, topHolder.element,
                new ResultMapper(7), new RegionPrefSaver(topHolder, this, heightHolder, widthHolder, 0)));
        // Height runs 15 to 60 and defaults to 34, so the SeekBar runs 0 to 45 and starts at 19.
        // RegionPrefSaver kind 1 receives the height box first.
        zoneCard.addView(createSliderRow(LocaleText.pick("Y\u00fckseklik", "Height"), 15, 60, heightHolder.element,
                new ResultMapper(8), new RegionPrefSaver(heightHolder, this, topHolder, widthHolder, 1)));
        // Width runs 40 to 95 and defaults to 76, so the SeekBar runs 0 to 55 and starts at 36.
        zoneCard.addView(createSliderRow(LocaleText.pick("Geni\u015flik", "Width"), 40, 95, widthHolder.element,
                new ResultMapper(9), new RegionPrefSaver(widthHolder, this, topHolder, heightHolder, 2)));
        // The reset button runs SettingsActions kind 2. The sliders built above are not touched
        // here, so they show the old positions until the screen is built again.
        zoneCard.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("Varsay\u0131lana d\u00f6n", "Reset to default"),
                new SettingsActions(this, 2)), UiFactory.createParams(0, 10, this, 19));
        getContentView().addView(zoneCard, UiFactory.createParams(0, 12, this, 19));
        // The card joins the repeat-barcode choice with the business-name field.
        ViewGroup repeatCard = UiFactory.createCard(this);
        repeatCard.addView(UiFactory.createLabel(this, LocaleText.pick("Ayn\u0131 barkod tekrar okununca", "When the same barcode is read again"),
                14.0F, textColor, true));
        // The array order fixes the positions stored under "tekrar_mod": 0 new recording, 1
        // overwrite, 2 block, 3 return.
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
        List repeatList = CollectionsKt.listOf(repeatModes);
        LinearLayout repeatRow = new LinearLayout(this);
        repeatRow.setOrientation(LinearLayout.HORIZONTAL);
        repeatRow.setPadding(0, UiFactory.dp(this, 10), 0, 0);
        TextView repeatDesc = UiFactory.createLabel(this, "", 12.0F, mutedColor, false);
        repeatDesc.setPadding(0, UiFactory.dp(this, 6), 0, 0);
        // The row and its description are filled before being added to the card, like the other
        // option rows.
        renderRepeatModeOptions(repeatRow, this, repeatList, repeatDesc, dpHandler);
        repeatCard.addView(repeatRow);
        repeatCard.addView(repeatDesc);
        TextView businessTitle = UiFactory.createLabel(this,
                LocaleText.pick("Teslimat tutana\u011f\u0131nda g\u00f6r\u00fcnecek i\u015fletme ad\u0131",
                "Business name shown on the handover sheet"), 14.0F, textColor, true);
        businessTitle.setPadding(0, UiFactory.dp(this, 16), 0, 0);
        repeatCard.addView(businessTitle);
        // A single-line field for the business name. Every edit goes to TextChangeHandler kind 1;
        // there is no save button.
        EditText businessField = new EditText(this);
        businessField.setHint(LocaleText.pick("\u0130\u015fletme ad\u0131", "Business name"));
        String businessName = getSharedPreferences("ayarlar", MODE_PRIVATE).getString("isletme", "");
        // getString can return null, so the check guarantees setText always gets a string. An
        // unset preference shows an empty field with the hint.
        businessField.setText(businessName == null ? "" : businessName);
        businessField.setSingleLine();
        businessField.addTextChangedListener(new TextChangeHandler(this, 1));
        repeatCard.addView(businessField);
        getContentView().addView(repeatCard, UiFactory.createParams(0, 12, this, 19));
        // The compression card holds the preset row, the automatic-compression switch and a button
        // that runs SettingsActions kind 3.
        ViewGroup compressionCard = UiFactory.createCard(this);
        compressionCard.addView(UiFactory.createLabel(this, LocaleText.pick("S\u0131k\u0131\u015ft\u0131rma", "Compression"), 14.0F, textColor, true));
        TextView compressionInfo = UiFactory.createLabel(this,
                LocaleText.pick("Videolar\u0131 WhatsApp'\u0131n yapt\u0131\u011f\u0131na benzer \u015fekilde k\u00fc\u00e7\u00fclt\u00fcr (H.264, daha d\u00fc\u015f\u00fck \u00e7\u00f6z\u00fcn\u00fcrl\u00fck ve bit h\u0131z\u0131). Tarih/saat/barkod damgas\u0131 korunur.",
                "Shrinks videos the way WhatsApp does (H.264, lower resolution and bitrate). The date/time/barcode stamp is kept."),
                12.5F, mutedColor, false);
        compressionInfo.setPadding(0, UiFactory.dp(this, 4), 0,
                UiFactory.dp(this, 8));
        compressionCard.addView(compressionInfo);
        LinearLayout compressionRow = new LinearLayout(this);
        compressionRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView compressionDesc = UiFactory.createLabel(this, "", 12.0F, mutedColor, false);
        compressionDesc.setPadding(0, UiFactory.dp(this, 6), 0, 0);
        // Presets come from Compressor rather than from a list built here, so
        // renderCompressionOptions is the only render method that takes no list argument.
        renderCompressionOptions(compressionRow, this, compressionDesc, dpHandler);
        compressionCard.addView(compressionRow);
        compressionCard.addView(compressionDesc);
        // Automatic compression defaults to off when the preference has never been written.
        compressionCard.addView(createSwitchRow(LocaleText.pick("Otomatik s\u0131k\u0131\u015ft\u0131r (\u015farjdayken)",
                "Compress automatically (while charging)"),
                LocaleText.pick("Yeni kay\u0131tlar telefon \u015farjdayken s\u0131k\u0131\u015ft\u0131r\u0131l\u0131r; orijinal yerine yaz\u0131l\u0131r",
                "New recordings are compressed while charging; the original is replaced"),
                getSharedPreferences("ayarlar", MODE_PRIVATE).getBoolean("oto_sikistir", false), new SettingsChangeHandler(this, 0)));
        compressionCard.addView(UiFactory.createSecondaryButton(this,
                LocaleText.pick("\u015eimdi t\u00fcm kay\u0131tlar\u0131 s\u0131k\u0131\u015ft\u0131r",
                "Compress all recordings now"), new SettingsActions(this, 3)), UiFactory.createParams(0, 10, this, 19));
        getContentView().addView(compressionCard, UiFactory.createParams(0, 12, this, 19));
        // The storage card holds the auto-delete row and the uploaded-only switch.
        ViewGroup storageCard = UiFactory.createCard(this);
        storageCard.addView(UiFactory.createLabel(this, LocaleText.pick("Depolama", "Storage"), 14.0F, textColor, true));
        TextView storageInfo = UiFactory.createLabel(this,
                LocaleText.pick("Eski kay\u0131tlar\u0131 otomatik sil. Telefon dolarsa, buluta y\u00fcklenmi\u015f en eski kay\u0131tlar \u00f6nce silinir.",
                "Delete old recordings automatically. If the phone fills up, the oldest recordings already uploaded to the cloud are deleted first."),
                12.5F, mutedColor, false);
        storageInfo.setPadding(0, UiFactory.dp(this, 4), 0,
                UiFactory.dp(this, 8));
        storageCard.addView(storageInfo);
        LinearLayout deleteRow = new LinearLayout(this);
        deleteRow.setOrientation(LinearLayout.HORIZONTAL);
        // Each pair holds a day count and its label. The counts, not the positions, are what
        // renderAutoDeleteOptions compares with the stored "oto_sil_gun" value.
        Pair[] deleteOptions = new Pair[5];
        deleteOptions[0] = new Pair(0, LocaleText.pick("Kapal\u0131", "Off"));
        deleteOptions[1] = new Pair(7, LocaleText.pick("7 g\u00fcn", "7 days"));
        deleteOptions[2] = new Pair(14, LocaleText.pick("14 g\u00fcn", "14 days"));
        deleteOptions[3] = new Pair(30, LocaleText.pick("30 g\u00fcn", "30 days"));
        deleteOptions[4] = new Pair(60, LocaleText.pick("60 g\u00fcn", "60 days"));
        // The list is made inline and only reaches the row's listeners through this call.
        renderAutoDeleteOptions(deleteRow, CollectionsKt.listOf(deleteOptions), this, dpHandler);
        storageCard.addView(deleteRow);
        // The uploaded-only switch defaults to on when the preference has never been written.
        storageCard.addView(createSwitchRow(LocaleText.pick("Yaln\u0131zca buluta y\u00fcklenenleri sil",
                "Delete only recordings uploaded to the cloud"),
                LocaleText.pick("A\u00e7\u0131kken, buluta y\u00fcklenmemi\u015f kay\u0131tlar otomatik silinmez",
                "When on, recordings not uploaded to the cloud are never deleted automatically"),
                getSharedPreferences("ayarlar", MODE_PRIVATE).getBoolean("sadece_yuklenen", true), new SettingsChangeHandler(this, 1)));
        getContentView().addView(storageCard, UiFactory.createParams(0, 12, this, 19));
        // The column is taken once into a local and used only for the maintenance card; the other
        // cards call getContentView directly, which returns the same column.
        ViewGroup content = getContentView();
        ViewGroup maintenanceCard = UiFactory.createCard(this);
        maintenanceCard.addView(UiFactory.createLabel(this, LocaleText.pick("DOSYA BAKIMI", "FILE MAINTENANCE"), 13.0F, mutedColor, true));
        maintenanceCard.addView(UiFactory.createLabel(this,
                LocaleText.pick("Pil bitimi, ani kapanma ya da uzun \u00e7al\u0131\u015fma sonras\u0131 yar\u0131m kalan say\u0131m/teslimat kay\u0131tlar\u0131n\u0131 ve videolar\u0131 denetler; bozuk kay\u0131tlar\u0131 yedekten geri y\u00fckler, eksik PDF tutanaklar\u0131 yeniden \u00fcretir. Hi\u00e7bir \u015fey silinmeden \u00f6nce yede\u011fi al\u0131n\u0131r.",
                "Checks count/handover records and videos left unfinished after a power loss, sudden shutdown or long sessions; restores damaged records from backup and rebuilds missing PDF reports. Nothing is deleted without a backup."),
                12.5F, mutedColor, false), UiFactory.createParams(0, 4, this, 19));
        // The maintenance button runs SettingsActions kind 0. The label is the icon prefix joined
        // to the localised text.
        maintenanceCard.addView(UiFactory.createSecondaryButton(this, "\ud83d\udee0 ".concat(LocaleText.pick("Denetle ve onar", "Check and repair")),
                new SettingsActions(this, 0)), UiFactory.createParams(0, 8, this, 19));
        content.addView(maintenanceCard, UiFactory.createParams(0, 12, this, 19));
        // The support card is the last card. Its two buttons run SettingsActions kinds 4 and 5.
        ViewGroup supportCard = UiFactory.createCard(this);
        supportCard.addView(UiFactory.createLabel(this, LocaleText.pick("Destek", "Support"), 14.0F, textColor, true));
        TextView supportInfo = UiFactory.createLabel(this,
                LocaleText.pick("Bir sorun olursa tan\u0131 dosyalar\u0131n\u0131 (olay g\u00fcnl\u00fc\u011f\u00fc ve s\u0131cakl\u0131k/pil kayd\u0131) bize g\u00f6nderebilirsiniz.",
                "If there's a problem, you can send us the diagnostic files (event log and temperature/battery log)."),
                12.5F, mutedColor, false);
        supportInfo.setPadding(0, UiFactory.dp(this, 4), 0,
                UiFactory.dp(this, 10));
        supportCard.addView(supportInfo);
        supportCard.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("Tan\u0131 dosyalar\u0131n\u0131 payla\u015f", "Share diagnostic files"),
                new SettingsActions(this, 4)));
        supportCard.addView(UiFactory.createSecondaryButton(this, LocaleText.pick("Ana ekrana k\u0131sayol ekle", "Add home screen shortcut"),
                new SettingsActions(this, 5)), UiFactory.createParams(0, 8, this, 19));
        getContentView().addView(supportCard, UiFactory.createParams(0, 12, this, 19));
    }

    /**
     * Handles the answer to the permission request with code 72. Results for any other code are
     * ignored after the superclass call.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 72) {
            return;
        }
        // A cancelled request delivers an empty grantResults array, which counts as denied here.
        // Only the first entry is checked, so the request with this code must ask for a single
        // permission.
        boolean granted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // commit writes synchronously, so the new value is stored before recreate builds the cards
        // again. A denial stores false, which turns the audio preference off.
        getSharedPreferences("ayarlar", MODE_PRIVATE).edit().putBoolean("ses_kaydi", granted).commit();
        // recreate runs onCreate again, and the audio switch then reflects both the stored value
        // and the current permission.
        recreate();
    }

    /**
     * Builds a titled slider whose value label is kept current by ProgressLabelListener. The
     * SeekBar runs from 0, so min is subtracted here and min is passed to the listener as well.
     * For example, for the height slider with min 15, max 60 and value 34, the bar has max 45 and
     * progress 19.
     */
    public final LinearLayout createSliderRow(String title, int min, int max, int value, Function1 formatter,
            Function1 onChange) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, UiFactory.dp(this, 10), 0, 0);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        // The initial label comes from the formatter applied to the untouched value. The formatter
        // must return a String, or the cast throws.
        TextView label = UiFactory.createLabel(this, (String) formatter.invoke(value), 13.5F, UiFactory.colorPrimary, true);
        // The title has width 0 and weight 1, so it takes the free space and pushes the value
        // label to the right edge.
        header.addView(UiFactory.createLabel(this, title, 14.5F, UiFactory.colorText, false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        header.addView(label);
        SeekBar seekBar = new SeekBar(this);
        // Progress is an offset from min. A value below min gives a negative progress, which the
        // SeekBar clamps to 0.
        seekBar.setMax(max - min);
        seekBar.setProgress(value - min);
        // The same label and formatter are handed on, so the text shown while dragging comes from
        // the same formatter as the initial text.
        seekBar.setOnSeekBarChangeListener(new ProgressLabelListener(label, formatter, min, onChange));
        row.addView(header);
        row.addView(seekBar);
        return row;
    }

    /**
     * Builds a row with a title, a grey summary and a Switch on the right. The switch starts in
     * the given state, and each change is passed to onChange through a ToggleListener.
     */
    public final LinearLayout createSwitchRow(String title, String summary, boolean checked, Function1 onChange) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Centred vertically, so the switch lines up with the middle of the two text
        // lines.
        row.setGravity(Gravity.CENTER_VERTICAL);
        int top = UiFactory.dp(this, 10);
        row.setPadding(0, top, 0, UiFactory.dp(this, 4));
        // Title and summary are stacked in their own vertical layout, so the switch stays one item
        // beside both lines.
        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(UiFactory.createLabel(this, title, 14.5F, UiFactory.colorText, false));
        texts.addView(UiFactory.createLabel(this, summary, 12.0F, UiFactory.colorMuted, false));
        // Width 0 with weight 1 gives the text column all space not taken by the switch, so long
        // summaries wrap instead of pushing the switch off screen.
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        Switch toggle = new Switch(this);
        toggle.setChecked(checked);
        // setChecked is called before the listener is attached, so setting the starting state does
        // not reach onChange.
        toggle.setOnCheckedChangeListener(new ToggleListener(onChange));
        row.addView(toggle);
        return row;
    }
}
