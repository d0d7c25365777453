/*
 * Runs one of three unrelated jobs picked by kind. Each job's inputs sit in four untyped slots
 * that its branch casts to its own types, so a slot holding the wrong type fails with
 * ClassCastException only when run. Kind 0 polls a transformer held in a Ref.ObjectRef and passes
 * progress to a CountingCallback. It reposts itself on a Handler every 500 ms while a
 * CountDownLatch is open. Kind 1 acts on a menu item and its popup, and any other kind fills a zf
 * event from a bh config and hands it on through config.c.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import app.report.ag;
import app.report.bh;
import app.report.gc;
import app.report.zf;

public final class BackgroundRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Slots are stored as given; the type each slot must hold depends on kind, as the casts in run
     * show.
     */
    public BackgroundRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind 1 and stores the arguments out of parameter order: popupHolder goes to fourth,
     * menuInfo to first, menuItem to second and menu to third, matching the casts in case 1.
     */
    public BackgroundRunnable(p7.c_2 popupHolder, j.f_2 menuInfo, j.o_2 menuItem, j.m_2 menu) {
        this.kind = 1;
        this.fourth = popupHolder;
        this.first = menuInfo;
        this.second = menuItem;
        this.third = menu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        // state starts at 1, which case 0 keeps for transformer states 5 and 6; index is used only
        // by the locale loop in the default branch.
        int state = 1;
        int index = 0;
        switch (kind) {
            case 0: {
                // Poll the transformer progress every 500 ms until the latch is released
                e9.i_2 progressHolder = new e9.i_2();
                h4.b1_2 transformer = (h4.b1_2) ((kotlin.jvm.internal.Ref.ObjectRef) first).element;
                if (transformer != null) {
                    // The looper check runs before any field is read, so a call from a thread
                    // other than the one whose looper is transformer.i throws instead of reading
                    // state.
                    if (Looper.myLooper() != transformer.i) {
                        throw new IllegalStateException("Transformer is accessed on the wrong thread.");
                    }
                    int transformerState = transformer.s;
                    // Transformer states 1 to 4 give state 3, states 5 and 6 leave state at 1, and
                    // any other value reads the inner object.
                    if (transformerState != 1 && transformerState != 2 && transformerState != 3 && transformerState != 4) {
                        if (transformerState != 5 && transformerState != 6) {
                            h4.g1_2 internal = transformer.o;
                            // A missing inner object or a set z flag gives state 0.
                            if (internal == null || internal.z) {
                                state = 0;
                            } else {
                                Object lock = internal.r;
                                // x and y are read under the same lock, so the copied progress
                                // belongs to the same snapshot as the state 2 check.
                                synchronized (lock) {
                                    state = internal.x;
                                    if (state == 2) {
                                        progressHolder.O = internal.y;
                                    }
                                }
                            }
                        }
                    } else {
                        state = 3;
                    }
                    // Only state 2 reaches the callback, and only the inner-object path can
                    // produce it, so for example transformer state 3 reports no progress.
                    if (state == 2) {
                        ((CountingCallback) second).invoke(progressHolder.O);
                    }
                }
                // Rescheduling depends only on the latch, so polling continues even when
                // transformer is null and stops once the count reaches zero.
                if (((CountDownLatch) third).getCount() > 0L) {
                    ((Handler) fourth).postDelayed(this, 500L);
                }
                return;
            }
            case 1: {
                j.g_2 popup = (j.g_2) ((p7.c_2) fourth).P;
                j.o_2 menuItem = (j.o_2) second;
                j.f_2 menuInfo = (j.f_2) first;
                // n0 is true only for the duration of menuInfo.b.c(false) and is cleared right
                // after, so code reading n0 sees it set only inside that call.
                if (menuInfo != null) {
                    popup.n0 = true;
                    menuInfo.b.c(false);
                    popup.n0 = false;
                }
                // A disabled item or one without a submenu leaves menu untouched.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((j.m_2) third).q(menuItem, null, 4);
                }
                return;
            }
            default: {
                bh config = (bh) first;
                b6.f0_2 holder = (b6.f0_2) second;
                gc input = (gc) third;
                String label = (String) fourth;
                q.x0_2 tracker = (q.x0_2) holder.Q;
                // tracker.Q is set to input before the event is built, whatever the rest of the
                // branch does.
                tracker.Q = input;
                ag source = (ag) tracker.P;
                String sourceId;
                // An absent source, a null id or an empty id falls back to the literal "NA"; only
                // a non-empty id is passed to c6.t_2.e.
                if (source != null && (sourceId = source.d) != null && !sourceId.isEmpty()) {
                    c6.t_2.e(sourceId);
                } else {
                    sourceId = "NA";
                }
                zf event = new zf();
                event.a = config.a;
                event.b = config.b;
                r6.e0_2 languageTags;
                // The tags are built by the first run that finds bh.k null and cached there; the
                // class lock stops two runs from building the list at once, and later runs reuse
                // it even if system locales change.
                synchronized (bh.class) {
                    languageTags = bh.k;
                    if (languageTags == null) {
                        LocaleList localeList = p1.c_2.a(Resources.getSystem().getConfiguration());
                        p1.f_2 locales = new p1.f_2(new p1.g_2(localeList));
                        k.a_2 tagsBuilder = new k.a_2();
                        // Locales are added in the order of the system LocaleList, each as a BCP
                        // 47 tag such as en-US.
                        for (; index < locales.b(); index++) {
                            Locale locale = locales.a.a.get(index);
                            d5.c_2 defaults = q7.c_2.a;
                            tagsBuilder.d(locale.toLanguageTag());
                        }
                        languageTags = tagsBuilder.f();
                        bh.k = languageTags;
                    }
                }
                event.k = languageTags;
                event.g = Boolean.TRUE;
                event.d = sourceId;
                event.c = label;
                // e takes config.f's value when config.f.f() is true and otherwise config.d.a().
                event.e = config.f.f() ? (String) config.f.d() : config.d.a();
                event.i = 10;
                event.j = config.h;
                // The event is attached to holder before config.c.a receives holder.
                holder.R = event;
                config.c.a(holder);
                return;
            }
        }
    }
}
