package app.ui;

import java.util.concurrent.CountDownLatch;

/** Eşitleme + sonuç kabı. */
public final class LatchResult {
    /**
     * Groups a countdown latch with the result object handed over alongside it.
     */
    public final CountDownLatch latch;
    public final q8.n_2 result;
    public LatchResult(CountDownLatch l, q8.n_2 r) { latch = l; result = r; }
}
