package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetor.kargokolay.mobil.SettingsActivity;

import java.util.List;

/**
 * Row click for one of three settings, chosen by index. It stores this.quality as the new value.
 */
public final class SettingsOptionListener implements View.OnClickListener {
   public final int quality;
   public final SettingsActivity activity;
   public final LinearLayout layout;
   public final List items;
   public final TextView label;
   public final SettingsChangeHandler parent;
   public final int index;

   public SettingsOptionListener(SettingsActivity activity, int quality, LinearLayout layout, List items, TextView label, SettingsChangeHandler parent, int index) {
      this.index = index;
      this.activity = activity;
      this.quality = quality;
      this.layout = layout;
      this.items = items;
      this.label = label;
      this.parent = parent;
   }

   @Override
   public final void onClick(View view) {
      int defaultIndex;
      SharedPreferences p;
      switch (this.index) {
         // 0 writes video_kalite, 1 writes tekrar_mod, and any other index writes okuyucu.
         case 0:
            defaultIndex = SettingsActivity.DEFAULT_INDEX;
            p = this.activity.getSharedPreferences("ayarlar", 0);
            // apply() updates the in-memory preferences at once, so the repopulate below already
            // reads the new value even before the disk write finishes.
            p.edit().putInt("video_kalite", this.quality).apply();
            // Rebuilds the option list after the change.
            SettingsActivity.renderVideoQualityOptions(this.layout, this.activity, this.items, this.label, this.parent);
            return;
         case 1:
            defaultIndex = SettingsActivity.DEFAULT_INDEX;
            p = this.activity.getSharedPreferences("ayarlar", 0);
            p.edit().putInt("tekrar_mod", this.quality).apply();
            SettingsActivity.renderRepeatModeOptions(this.layout, this.activity, this.items, this.label, this.parent);
            return;
         default:
            defaultIndex = SettingsActivity.DEFAULT_INDEX;
            p = this.activity.getSharedPreferences("ayarlar", 0);
            p.edit().putInt("okuyucu", this.quality).apply();
            SettingsActivity.renderBarcodeSourceOptions(this.layout, this.activity, this.items, this.label, this.parent);
            return;
      }
   }
}
