/*
 * Abstract base joining a6.c_2 and ServiceConnection; subclasses implement both.
 */
package app.db;

import android.content.ServiceConnection;

public abstract class BoundServiceConnection implements a6.c_2, ServiceConnection {
}
