/*
 * Callback surface recorders use to signal readiness and deliver keyed results.
 */
package app.monitor;

import results.ResultData;

public interface SnapshotListener {
    void onReady();

    void onResult(String key, ResultData result);
}
