/*
 * Handles a Status in one of two modes fixed by the constructor used: kind 0 drops a
 * BasePendingResult from a d5.l_2 map, kind 1 consumes the pending result and completes a w6.f_2
 * with b(null) or a(...). The fields are typed loosely, so each branch casts them to what its
 * constructor stored.
 */
package app.db;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class StatusResultHandler {
    public final int kind;
    public final Object target;
    public final n9.d_2 pendingResult;

    public StatusResultHandler(d5.l_2 tracker, BasePendingResult basePendingResult) {
        this.kind = 0;
        this.target = tracker;
        this.pendingResult = basePendingResult;
    }

    public final void handleStatus(Status status) {
        switch (this.kind) {
            case 0:
                ((Map) ((d5.l_2) this.target).P).remove((BasePendingResult) this.pendingResult);
                return;
            default:
                if (status.c()) {
                    n9.d_2 pending = this.pendingResult;
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    BasePendingResult basePendingResult = (BasePendingResult) pending;
                    c6.t_2.g("Result has already been consumed.", !basePendingResult.g);
                    try {
                        // A zero-millisecond timeout makes this check non-blocking; if not ready,
                        // c is called with Status.V, and an interrupt leads to c with Status.T.
                        boolean ready = basePendingResult.b.await(0L, timeUnit);
                        if (!ready) {
                            basePendingResult.c(Status.V);
                        }
                    } catch (InterruptedException e) {
                        basePendingResult.c(Status.T);
                    }
                    c6.t_2.g("Result is not ready.", basePendingResult.d());
                    a6.p_2 consumedResult;
                    // The checks repeat under lock a because another thread may consume between
                    // the first check and here; taking e, nulling it and setting g together let
                    // the result be consumed at most once.
                    synchronized (basePendingResult.a) {
                        c6.t_2.g("Result has already been consumed.", !basePendingResult.g);
                        c6.t_2.g("Result is not ready.", basePendingResult.d());
                        consumedResult = basePendingResult.e;
                        basePendingResult.e = null;
                        basePendingResult.g = true;
                    }
                    if (basePendingResult.d.getAndSet(null) != null) {
                        throw new ClassCastException();
                    }
                    c6.t_2.e(consumedResult);
                    ((w6.f_2) this.target).b(null);
                    return;
                } else {
                    ((w6.f_2) this.target).a(c6.t_2.i(status));
                    return;
                }
        }
    }

    public StatusResultHandler(n9.d_2 pendingResult, w6.f_2 completionSource, o7.a_2 ignored) {
        // The third argument isn't stored.
        this.kind = 1;
        this.pendingResult = pendingResult;
        this.target = completionSource;
    }
}
