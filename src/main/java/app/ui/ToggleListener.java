package app.ui;

import android.widget.CompoundButton;

import com.bradetor.kargokolay.mobil.SettingsActivity;

import kotlin.jvm.functions.Function1;

/**
 * Forwards the checked state, boxed as Boolean, to the callback on every change.
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final Function1 callback;

   public ToggleListener(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      int defaultIndex = SettingsActivity.DEFAULT_INDEX;
      Boolean checked = isChecked;
      this.callback.invoke(checked);
   }
}
