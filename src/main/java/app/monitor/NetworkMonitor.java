/*
 * Tracks connectivity through static state: the application, a single network callback, a
 * main-looper handler with one shared Runnable, and the latest link properties. setApplication
 * must be called first, because registerCallback and unregisterCallback do nothing while the
 * application is null. registerCallback lazily builds the callback and registers it for networks
 * offering internet access. When a network appears, the callback reposts the Runnable 200 ms
 * later, and it keeps link properties that carry at least one address. unregisterCallback drops
 * the callback so the next registration builds a new one. hasUsableNetwork answers false only when
 * it can confirm that no suitable active network exists.
 */
package app.monitor;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import com.cyberfend.cyfsecurity.SecurityCore;

import permission.PermissionChecker;
import support.Logger;

/** Watches the network and keeps the latest link details. */
public abstract class NetworkMonitor {
    /**
     * Set through setApplication; while it is null, hasUsableNetwork reports true.
     */
    public static Application application;
    /**
     * Built once by ensureCallback and shared by registration and unregistration;
     * unregisterCallback resets it to null in a finally block.
     */
    public static ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Bound to the main looper, so the posted Runnable always runs on the main thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, which lets onAvailable remove its earlier post before posting it again.
     */
    public static final Runnable refreshTask = new LinkWaiter();
    /**
     * Stays null until an update with at least one link address arrives; neither onLost nor
     * unregisterCallback clears it.
     */
    public static LinkProperties linkProperties = null;
    public static int checkCode = 0xCE8;

    public static void setApplication(Application app) {
        application = app;
    }

    public static LinkProperties getLinkProperties() {
        return linkProperties;
    }

    public static void ensureCallback() {
        // A second call while a callback exists keeps the existing instance.
        if (networkCallback != null) {
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                try {
                    // Removing before posting debounces the task: if several networks become
                    // available within 200 ms, it runs once, 200 ms after the last one.
                    getHandler().removeCallbacks(getRefreshTask());
                    getHandler().postDelayed(getRefreshTask(), 200L);
                } catch (Exception unused) {
                }
            }

            @Override
            public void onLost(Network network) {
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties properties) {
                try {
                    // Updates without addresses are ignored, so an earlier addressed set is kept
                    // rather than replaced by an empty one.
                    if (properties != null && !properties.getLinkAddresses().isEmpty()) {
                        setLinkProperties(properties);
                    }
                } catch (Exception unused) {
                }
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            }
        };
    }

    /**
     * Returns its argument so a caller can store and use the value in one expression.
     */
    public static LinkProperties setLinkProperties(LinkProperties properties) {
        linkProperties = properties;
        return properties;
    }

    public static void registerCallback() {
        if (application == null) {
            return;
        }
        try {
            // When the tamper check reports true, no callback is created or registered.
            if (SecurityCore.isTampered()) {
                return;
            }
            ensureCallback();
            ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(StringDecoder.decode(""));
            if (connectivityManager != null) {
                // The request names only the internet capability, so networks of any transport
                // qualify.
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so this method never throws.
            Logger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
    }

    public static void unregisterCallback() {
        if (application == null || networkCallback == null) {
            return;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(StringDecoder.decode(""));
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return;
        } finally {
            // Runs even when unregistering throws; the catch path then returns before the counter
            // block below.
            networkCallback = null;
        }
        // Scrambles the check counter; skipped while it keeps its initial value.
        if (checkCode <= 3303) {
            while (true) {
                int code = checkCode;
                int i = code + 52;
                if (i != 52) {
                    if (i != 147) {
                        if (i != 167) {
                            continue;
                        }
                        while (true) {
                            checkCode = checkCode % 43 * 115;
                        }
                    }
                    checkCode = code + code >> 78;
                }
                while (true) {
                    checkCode = (checkCode ^ 0x1059) % 61 + code;
                }
            }
        }
    }

    /**
     * Fails open: it returns true when there is no application, when the permission check is
     * non-zero, when there is no manager, or when anything throws.
     */
    public static boolean hasUsableNetwork() {
        if (application == null) {
            return true;
        }
        try {
            if (PermissionChecker.check(application, StringDecoder.decode("")) != 0) {
                return true;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(StringDecoder.decode(""));
            if (connectivityManager == null) {
                return true;
            }
            Network activeNetwork = connectivityManager.getActiveNetwork();
            // With no active network the device is treated as offline.
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null) {
                return false;
            }
            // Example: an active network whose only transport is Bluetooth returns false, while
            // Wi-Fi, cellular, Ethernet or a bare VPN transport returns true.
            if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return true;
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static Runnable getRefreshTask() {
        return refreshTask;
    }
}
