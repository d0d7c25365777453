/*
 * Performs one of two stock-list actions by kind. Kind 0 returns what UiFactory.createColumn
 * builds for the activity. Any other kind starts StockActivity from the list screen and returns
 * Unit.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.bradetor.kargokolay.mobil.StockActivity;
import com.bradetor.kargokolay.mobil.StockListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StockListTask implements Function0 {
    public final StockListActivity activity;
    public final int kind;

    public StockListTask(StockListActivity stockListActivity, int kind) {
        this.kind = kind;
        this.activity = stockListActivity;
    }

    @Override
    public final Object invoke() {
        Context context = this.activity;
        switch (kind) {
            case 0:
                return UiFactory.createColumn(context);
            default:
                context.startActivity(new Intent(context, StockActivity.class));
                return Unit.INSTANCE;
        }
    }
}
