/*
 * Platform Fragment that passes its lifecycle to a RoomOpenCallback, which keeps a numeric state
 * and a string-keyed map of ConnectionlessLifecycleHelper objects in payload. Each callback calls
 * super first, then records the state and walks the helpers: start marks them started and
 * activates them, resume activates them, stop deactivates them. Save, restore and activity-result
 * calls go to the same manager, so a helper added through addConnectionlessHelper is reached by
 * later calls.
 */
package app.db;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

public final class LifecycleFragment extends Fragment implements LifecycleDelegate {
    /**
     * Keys are held weakly, so an entry can vanish once its key is otherwise unreachable.
     */
    public static final WeakHashMap instances = new WeakHashMap<>();
    /**
     * Owns the helper map and the state number: onStart sets 2, onResume 3, onStop 4, onDestroy 5,
     * following the callback order.
     */
    public final RoomOpenCallback helperManager = new RoomOpenCallback(0, (byte) 0);

    @Override
    public final void addConnectionlessHelper(ConnectionlessLifecycleHelper connectionlessLifecycleHelper) {
        helperManager.addHelper(connectionlessLifecycleHelper);
    }

    @Override
    public final ConnectionlessLifecycleHelper getConnectionlessHelper() {
        // Looks up the fixed key "ConnectionlessLifecycleHelper"; Class.cast returns null when
        // nothing is stored and throws ClassCastException if the entry has another type.
        return ConnectionlessLifecycleHelper.class.cast(((Map) helperManager.payload).get("ConnectionlessLifecycleHelper"));
    }

    @Override
    public final Activity getHostActivity() {
        // Null while the fragment isn't attached to an activity.
        return getActivity();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helperManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; savedInstanceState is null on a first creation and is passed
        // on as is.
        helperManager.restoreState(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        helperManager.state = 5;
        for (ConnectionlessLifecycleHelper connectionlessLifecycleHelper : (Collection<ConnectionlessLifecycleHelper>) ((Map) helperManager.payload).values()) {
            connectionlessLifecycleHelper.getClass();
        }
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        for (ConnectionlessLifecycleHelper connectionlessLifecycleHelper : (Collection<ConnectionlessLifecycleHelper>) ((Map) helperManager.payload).values()) {
            connectionlessLifecycleHelper.getClass();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        helperManager.state = 3;
        for (ConnectionlessLifecycleHelper connectionlessLifecycleHelper : (Collection<ConnectionlessLifecycleHelper>) ((Map) helperManager.payload).values()) {
            // Activates without touching started, which onStart set earlier in the lifecycle.
            connectionlessLifecycleHelper.activate();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        helperManager.saveState(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        helperManager.state = 2;
        for (ConnectionlessLifecycleHelper connectionlessLifecycleHelper : (Collection<ConnectionlessLifecycleHelper>) ((Map) helperManager.payload).values()) {
            // started is set before activate is called, and onStop doesn't clear it.
            connectionlessLifecycleHelper.started = true;
            connectionlessLifecycleHelper.activate();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        helperManager.state = 4;
        for (ConnectionlessLifecycleHelper connectionlessLifecycleHelper : (Collection<ConnectionlessLifecycleHelper>) ((Map) helperManager.payload).values()) {
            connectionlessLifecycleHelper.deactivate();
        }
    }
}
