package app.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

/**
 * SeekBar listener of a settings slider row. The bar runs from 0, so min is added back to the
 * progress; the badge shows the formatted value and onChange receives it.
 */
public final class ProgressLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;
    public final Function1 formatter;
    public final int min;
    public final Function1 onChange;

    public ProgressLabelListener(TextView label, Function1 formatter, int min, Function1 onChange) {
        this.label = label;
        this.formatter = formatter;
        this.min = min;
        this.onChange = onChange;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Integer value = progress + this.min;
        this.label.setText((String) this.formatter.invoke(value));
        this.onChange.invoke(value);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
