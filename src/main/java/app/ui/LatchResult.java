/*
 * Holds a CountDownLatch together with a mutable ObjectRef result slot, so both travel as one
 * value.
 */
package app.ui;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref;

/** Eşitleme + sonuç kabı. */
public final class LatchResult {
    public final CountDownLatch latch;
    public final Ref.ObjectRef result;
    public LatchResult(CountDownLatch latch, Ref.ObjectRef result) { this.latch = latch; this.result = result; }
}
