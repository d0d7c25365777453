/*
 * Callback interface that hands a RoomOpenCallback to its single onResult method.
 */
package app.report;

import app.db.RoomOpenCallback;

public interface ResultCallback {
    void onResult(RoomOpenCallback r);
}
