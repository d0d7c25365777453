package app.ui;

import android.content.Context;
import android.content.Intent;

import com.bradetor.kargokolay.mobil.StockActivity;
import com.bradetor.kargokolay.mobil.StockListActivity;

/**
 * Kind 0 returns a new column built by UiFactory for the activity. Any other kind opens
 * StockActivity.
 */
public final class StockListTask implements p8.a_2 {
    public final StockListActivity activity;
    public final int kind;

    public StockListTask(StockListActivity stockListActivity, int i) {
        this.kind = i;
        this.activity = stockListActivity;
    }

    @Override
    public final Object c() {
        Context context = this.activity;
        switch (kind) {
            case 0:
                int i = StockListActivity.DEFAULT_FLAG;
                int i2 = UiFactory.colorDark;
                return UiFactory.createColumn(context);
            default:
                int i3 = StockListActivity.DEFAULT_FLAG;
                context.startActivity(new Intent(context, StockActivity.class));
                return c8.i_2.a;
        }
    }
}
