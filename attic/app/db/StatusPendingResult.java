/*
 * BasePendingResult subclass whose b hands back the given Status itself as the result.
 */
package app.db;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class StatusPendingResult extends BasePendingResult {
    @Override
    public final a6.p_2 b(Status status) {
        return status;
    }

    public StatusPendingResult(a6.m_2 client) {
        super(client);
    }
}
