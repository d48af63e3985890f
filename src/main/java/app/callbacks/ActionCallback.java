/*
 * Action hook that delivers its ActionResult later through the nested ResultCallback.
 */
package app.callbacks;

public interface ActionCallback {
    void onAction(ResultCallback callback);

    interface ResultCallback {
        void onResult(ActionResult result);
    }
}
