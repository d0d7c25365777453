/*
 * Click listener for one option row on the settings screen. onClick stores choice as an int in the
 * "ayarlar" preferences under the key chosen by kind. It then calls the matching SettingsActivity
 * render method with the same layout, list, label and handler.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetor.kargokolay.mobil.SettingsActivity;

import java.util.List;

/**
 * Row click for one of three settings, chosen by index. It stores this.choice as the new value.
 */
public final class SettingsOptionListener implements View.OnClickListener {
   public final int choice;
   public final SettingsActivity activity;
   public final LinearLayout layout;
   public final List items;
   public final TextView label;
   public final SettingsChangeHandler parent;
   public final int kind;

   /**
    * The argument order differs from the field order: choice comes second and kind comes last.
    */
   public SettingsOptionListener(SettingsActivity activity, int choice, LinearLayout layout, List items, TextView label, SettingsChangeHandler parent, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.choice = choice;
      this.layout = layout;
      this.items = items;
      this.label = label;
      this.parent = parent;
   }

   @Override
   public final void onClick(View view) {
      SharedPreferences prefs;
      switch (this.kind) {
         // 0 writes video_kalite, 1 writes tekrar_mod, and any other kind writes okuyucu.
         case 0:
            prefs = this.activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so any read of the preferences during the render that follows already
            // sees the new choice.
            prefs.edit().putInt("video_kalite", this.choice).apply();
            SettingsActivity.renderVideoQualityOptions(this.layout, this.activity, this.items, this.label, this.parent);
            return;
         case 1:
            prefs = this.activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE);
            prefs.edit().putInt("tekrar_mod", this.choice).apply();
            SettingsActivity.renderRepeatModeOptions(this.layout, this.activity, this.items, this.label, this.parent);
            return;
         default:
            prefs = this.activity.getSharedPreferences("ayarlar", Context.MODE_PRIVATE);
            prefs.edit().putInt("okuyucu", this.choice).apply();
            SettingsActivity.renderBarcodeSourceOptions(this.layout, this.activity, this.items, this.label, this.parent);
            return;
      }
   }
}
