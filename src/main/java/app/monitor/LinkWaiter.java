/*
 * Runs on NetworkMonitor's handler and reposts itself until link properties exist, a usable
 * network is reported and at least one link address is present. It then calls b_2.f with false and
 * the application if b_2.g is false, and stops polling.
 */
package app.monitor;

// polls every 100 ms until a usable network with link addresses is present
public class LinkWaiter implements Runnable {
    @Override
    public void run() {
        try {
            if (NetworkMonitor.getLinkProperties() == null || !NetworkMonitor.hasUsableNetwork() || NetworkMonitor.getLinkProperties().getLinkAddresses().isEmpty()) {
                NetworkMonitor.getHandler().postDelayed(this, 100L);
                return;
            }
            if (NetworkMonitor.getApplication() != null && !com.cyberfend.cyfsecurity.b_2.g()) {
                com.cyberfend.cyfsecurity.b_2.f(false, NetworkMonitor.getApplication());
            }
            // Removing pending callbacks and unregistering the network callback ends the loop. An
            // exception before the repost also ends it, because nothing posts the runnable again.
            NetworkMonitor.getHandler().removeCallbacks(this);
            NetworkMonitor.unregisterCallback();
        } catch (Exception e) {
        }
    }
}
