package app.ui;

import android.content.Intent;

import c8.Unit;
import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.HandoverListActivity;
import p8.Function0;

/**
 * kind 0 returns the result of AppPrefs.load. Any other kind opens HandoverActivity and returns
 * Unit. Both run only when invoke is called.
 */
public final class HandoverListProvider implements Function0 {
    public final int kind;
    public final HandoverListActivity activity;

    public HandoverListProvider(HandoverListActivity handoverListActivity, int kind) {
        this.kind = kind;
        this.activity = handoverListActivity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                int defaultFlag = HandoverListActivity.defaultFlag;
                int prefsFlag = AppPrefs.DEFAULT_FLAG;
                return AppPrefs.load(activity);
            }
            default: {
                int defaultFlag = HandoverListActivity.defaultFlag;
                activity.startActivity(new Intent(activity, (Class<?>) HandoverActivity.class));
                return Unit.INSTANCE;
            }
        }
    }
}
