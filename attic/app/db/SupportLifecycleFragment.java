/*
 * Counterpart of the platform lifecycle fragment built on f2.n_2, with lifecycle work in
 * short-named overrides: u restores, B starts, z resumes, C stops, v destroys, A saves state, s
 * takes activity results. Each records the same state number as the platform fragment on a
 * RoomOpenCallback and walks its ConnectionlessLifecycleHelper map the same way, so helpers behave
 * alike under either fragment type.
 */
package app.db;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

public final class SupportLifecycleFragment extends f2.n_2 implements LifecycleDelegate {
    /**
     * Weakly keyed, so an entry goes away once its key is no longer otherwise reachable.
     */
    public static final WeakHashMap instances = new WeakHashMap<>();
    public final RoomOpenCallback helperManager = new RoomOpenCallback(0, (byte) 0);

    @Override
    public final void A(Bundle bundle) {
        helperManager.saveState(bundle);
    }

    @Override
    public final void B() {
        q0 = true;
        // State 2 matches the platform fragment's onStart; z sets 3, C 4 and v 5.
        helperManager.state = 2;
        for (ConnectionlessLifecycleHelper connectionlessLifecycleHelper : (Collection<ConnectionlessLifecycleHelper>) ((Map) helperManager.payload).values()) {
            connectionlessLifecycleHelper.started = true;
            // Helpers are marked started before activate runs, as in the platform fragment.
            connectionlessLifecycleHelper.activate();
        }
    }

    @Override
    public final void C() {
        q0 = true;
        helperManager.state = 4;
        for (ConnectionlessLifecycleHelper connectionlessLifecycleHelper : (Collection<ConnectionlessLifecycleHelper>) ((Map) helperManager.payload).values()) {
            connectionlessLifecycleHelper.deactivate();
        }
    }

    @Override
    public final void addConnectionlessHelper(ConnectionlessLifecycleHelper connectionlessLifecycleHelper) {
        helperManager.addHelper(connectionlessLifecycleHelper);
    }

    @Override
    public final ConnectionlessLifecycleHelper getConnectionlessHelper() {
        return ConnectionlessLifecycleHelper.class.cast(((Map) helperManager.payload).get("ConnectionlessLifecycleHelper"));
    }

    @Override
    public final Activity getHostActivity() {
        f2.p_2 fragmentActivity = g0;
        // Null when g0 is null; otherwise the activity comes from its O field.
        return fragmentActivity == null ? null : fragmentActivity.O;
    }

    @Override
    public final void i(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.i(prefix, fd, writer, args);
        for (ConnectionlessLifecycleHelper connectionlessLifecycleHelper : (Collection<ConnectionlessLifecycleHelper>) ((Map) helperManager.payload).values()) {
            connectionlessLifecycleHelper.getClass();
        }
    }

    @Override
    public final void s(int requestCode, int resultCode, Intent intent) {
        super.s(requestCode, resultCode, intent);
        // super.s runs before helpers get the request code, result code and intent.
        helperManager.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void u(Bundle bundle) {
        Parcelable parcelableExtra;
        q0 = true;
        // Restore the child fragments saved with the instance state
        if (bundle != null && (parcelableExtra = bundle.getParcelable("android:support:fragments")) != null) {
            f2.b0_2 fragmentManager = h0;
            fragmentManager.Q(parcelableExtra);
            f2.b0_2 restoredManager = h0;
            restoredManager.E = false;
            restoredManager.F = false;
            restoredManager.L.g = false;
            restoredManager.t(1);
        }
        f2.b0_2 childManager = h0;
        // With a null bundle or no saved fragments the restore branch is skipped, and only this
        // check decides whether h0 gets the reset and t(1); it is skipped once h0.s is 1 or more.
        if (childManager.s < 1) {
            childManager.E = false;
            childManager.F = false;
            childManager.L.g = false;
            childManager.t(1);
        }
        // Runs after the child fragments are handled and receives the bundle even when it is null.
        helperManager.restoreState(bundle);
    }

    @Override
    public final void v() {
        q0 = true;
        helperManager.state = 5;
        for (ConnectionlessLifecycleHelper connectionlessLifecycleHelper : (Collection<ConnectionlessLifecycleHelper>) ((Map) helperManager.payload).values()) {
            connectionlessLifecycleHelper.getClass();
        }
    }

    @Override
    public final void z() {
        q0 = true;
        helperManager.state = 3;
        for (ConnectionlessLifecycleHelper connectionlessLifecycleHelper : (Collection<ConnectionlessLifecycleHelper>) ((Map) helperManager.payload).values()) {
            // Resume only activates; started stays as B left it.
            connectionlessLifecycleHelper.activate();
        }
    }
}
