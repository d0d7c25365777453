/*
 * Android IInterface whose single method receives a Status.
 */
package app.db;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onStatus(Status status) ;
}
