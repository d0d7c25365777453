package app.ui;

import android.content.Intent;

import kotlin.Unit;
import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.HandoverListActivity;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 returns the screen's column (UiFactory.createColumn). Any other kind opens HandoverActivity and returns
 * Unit. Both run only when invoke is called.
 */
public final class HandoverListProvider implements Function0 {
    public final int kind;
    public final HandoverListActivity activity;

    public HandoverListProvider(HandoverListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return UiFactory.createColumn(activity);
            }
            default: {
                activity.startActivity(new Intent(activity, HandoverActivity.class));
                return Unit.INSTANCE;
            }
        }
    }
}
