package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Reports progress for one entry of a list: its 1-based position, the list size
 * and the received value.
 */
public final class CountingCallback implements Function1<Integer, Unit> {
    public final Function3<Integer, Integer, Integer, ?> listener;
    public final int position;
    public final List items;

    public CountingCallback(Function3<Integer, Integer, Integer, ?> listener, int position, List items) {
        this.listener = listener;
        this.position = position;
        this.items = items;
    }

    @Override
    public final Unit invoke(Integer value) {
        // position is 0-based, so the first entry reports 1. The received value must be an
        // Integer, or the cast throws.
        this.listener.invoke(this.position + 1, this.items.size(), value);
        return Unit.INSTANCE;
    }
}
