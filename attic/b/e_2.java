/*
 * Runs one of six actions chosen by O, with Q, R and P as its operands: handing on a result keyed
 * by P, reporting an IntentSender failure, posting a notification, storing one finished future
 * into a combined list, setting a TextView typeface, or passing an Intent to R. Both constructors
 * fill the same fields from different argument orders.
 */
package b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import app.report.pe;

public final class e_2 implements Runnable {
    public final int O;
    public final Object Q;
    public final int P;
    public final Object R;

    public e_2(Object obj, int i, Object obj2, int i2) {
        O = i2;
        Q = obj;
        P = i;
        R = obj2;
    }

    /**
     * Takes the object for R before the one for Q, unlike the constructor above, so swapped object
     * arguments reach the casts in run through the wrong fields.
     */
    public e_2(Object obj, Object obj2, int i, int i2) {
        O = i2;
        R = obj;
        Q = obj2;
        P = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (O) {
            case 0: {
                f_2 registry = (f_2) Q;
                Object obj = ((e.a_2) R).O;
                // P keys b_3; with no string under it, nothing happens.
                String str = (String) registry.b_3.get(P);
                if (str != null) {
                    d.e_2 entry = (d.e_2) registry.f.get(str);
                    if (entry != null) {
                        d.b_2 callback = entry.a;
                        // Removing str from e gates the callback, so a second run for the same key
                        // finds it gone and skips the callback.
                        if (registry.e.remove(str)) {
                            callback.t(obj);
                        }
                    } else {
                        // With no entry under str, the value is kept in g and str is removed from
                        // h.
                        registry.h.remove(str);
                        registry.g.put(str, obj);
                    }
                }
                return;
            }
            case 1: {
                f_2 registry = (f_2) Q;
                Intent putExtra = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) R);
                registry.a(P, 0, putExtra);
                return;
            }
            case 2: {
                NotificationManager notificationManager = ((SystemForegroundService) Q).S;
                Notification notification = (Notification) R;
                // P is the notification id, so a later notify with the same id replaces this
                // notification.
                notificationManager.notify(P, notification);
                return;
            }
            case 3: {
                d0.m_2 combined = (d0.m_2) Q;
                int index = P;
                Future future = (d7.r_2) R;
                boolean z = combined.Q;
                AtomicInteger remaining = combined.R;
                ArrayList values = combined.P;
                // Once combined is done or P is null, this value is dropped and remaining is not
                // counted down.
                if (combined.isDone() || values == null) {
                    pe.e("Future was done before all dependencies completed", z);
                    return;
                }
                try {
                    try {
                        pe.e("Tried to set value from future which is not done", future.isDone());
                        // Each value goes to its own index, so the list keeps the order of the
                        // dependencies whatever order they finish in.
                        values.set(index, d0.j_2.d(future));
                    } catch (CancellationException unused) {
                        if (z) {
                            combined.cancel(false);
                        }
                    } catch (ExecutionException e1) {
                        if (z) {
                            combined.T.c(e1.getCause());
                        }
                    } catch (RuntimeException e2) {
                        if (z) {
                            combined.T.c(e2);
                        }
                    } catch (Error e3) {
                        combined.T.c(e3);
                    }
                } catch (Throwable th) {
                    int decrementAndGet = remaining.decrementAndGet();
                    pe.e("Less than 0 remaining futures", decrementAndGet >= 0);
                    if (decrementAndGet == 0) {
                        ArrayList current = combined.P;
                        if (current != null) {
                            combined.T.b(new ArrayList(current));
                        } else {
                            pe.e(null, combined.isDone());
                        }
                    }
                    throw th;
                }
                // If three runs each count off here starting from 3, the third takes remaining to
                // 0 and hands a copy of P to T.b.
                int left = remaining.decrementAndGet();
                pe.e("Less than 0 remaining futures", left >= 0);
                if (left != 0) {
                    return;
                }
                ArrayList current = combined.P;
                if (current != null) {
                    combined.T.b(new ArrayList(current));
                } else {
                    pe.e(null, combined.isDone());
                }
                return;
            }
            case 4:
                ((TextView) R).setTypeface((Typeface) Q, P);
                return;
            default:
                ((x4.i_2) R).a((Intent) Q, P);
                return;
        }
    }
}
