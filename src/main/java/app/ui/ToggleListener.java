/*
 * Forwards a compound button's checked-state change to a one-argument function as a boxed Boolean,
 * dropping the button and the function's result.
 */
package app.ui;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final Function1 callback;

   public ToggleListener(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      Boolean checked = isChecked;
      this.callback.invoke(checked);
   }
}
