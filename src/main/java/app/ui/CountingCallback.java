package app.ui;

import java.util.List;

/**
 * Reports progress for one entry of a list: its 1-based position, the list size
 * and the received value.
 */
public final class CountingCallback implements p8.l_2 {
    public final p8.q_2 listener;
    public final int position;
    public final List items;

    public CountingCallback(p8.q_2 listener, int i, List list) {
        this.listener = listener;
        this.position = i;
        this.items = list;
    }

    @Override
    public final Object b(Object obj) {
        // position is 0-based, so the first entry reports 1. The received value must be an
        // Integer, or the cast throws.
        this.listener.i(Integer.valueOf(this.position + 1), Integer.valueOf(this.items.size()), (Integer) obj);
        return c8.i_2.a;
    }
}
