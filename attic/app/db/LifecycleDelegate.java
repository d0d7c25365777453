/*
 * Contract for lifecycle fragments: host activity, the connectionless helper slot, and starting
 * activities for results.
 */
package app.db;

import android.app.Activity;
import android.content.Intent;

public interface LifecycleDelegate {
    ConnectionlessLifecycleHelper getConnectionlessHelper();

    Activity getHostActivity();

    void addConnectionlessHelper(ConnectionlessLifecycleHelper connectionlessLifecycleHelper);
    void startActivityForResult(Intent intent, int requestCode);
}
