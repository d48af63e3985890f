/*
 * Opens an in-app browser for an activity, reusing one already attached under the tag
 * "InternalBrowserFragment" when present. openBrowser looks that fragment up and, if it is found,
 * replaces only its arguments. Otherwise createFragment builds a BrowserFragment for a
 * FragmentActivity or a BrowserScreen for any other activity, wires its logger, dialog listener
 * and configurer, and shows it. Both paths serialize a BrowserInfo JSON string and take the
 * session id from the dependency container's component bridge; the container and the bridge may
 * each be null.
 */
package browser;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import di.DependencyContainer;
import app.dialog.DialogConfigurer;
import app.integration.KlarnaComponentBridge;
import app.integration.Integration;
import app.serialization.BrowserInfo;
import app.serialization.SdkWebViewType;
import app.util.JsonParser;
import kotlin.jvm.internal.Intrinsics;
import resources.Styles;

import java.util.Set;

public final class BrowserFragmentLauncher {

    /**
     * Shared instance; openBrowser uses it for the fragment lookup.
     */
    public static final BrowserFragmentLauncher instance = new BrowserFragmentLauncher();

    /**
     * The bits of mask select defaults. 32 means the theme defaults to Styles.dialogTheme, 64 means
     * dialogInterface is null, and 128 means dialogConfigurer is null. For example, mask = 96 uses
     * the default theme and a null dialogInterface but keeps the given configurer.
     */
    public static InternalBrowserFragment openBrowserWithDefaults(BrowserFragmentLauncher browserFragmentLauncher, Activity activity, DependencyContainer dependencyContainer, String url, String hideOnUrls, Boolean hideAddressBar, Integer theme, DialogInterface dialogInterface, DialogConfigurer dialogConfigurer, int mask, Object marker) {
        // Bits other than 32, 64 and 128 change nothing; mask 0 forwards theme, dialogInterface
        // and dialogConfigurer unchanged.
        return browserFragmentLauncher.openBrowser(activity, dependencyContainer, url, hideOnUrls, hideAddressBar, (mask & 32) != 0 ? Integer.valueOf(Styles.dialogTheme) : theme, (mask & 64) != 0 ? null : dialogInterface, (mask & 128) != 0 ? null : dialogConfigurer);
    }

    public final String serializeBrowserInfo(Activity activity, final DependencyContainer dependencyContainer) {
        KlarnaComponentBridge componentBridge;
        Set products;
        // A null container or bridge leaves products and integration null, and they reach
        // BrowserInfo.create as null.
        if (dependencyContainer != null && (componentBridge = dependencyContainer.getComponentBridge()) != null) {
            products = componentBridge.getProducts();
        } else {
            products = null;
        }
        Integration integration = null;
        if (dependencyContainer != null) {
            KlarnaComponentBridge componentBridge2 = dependencyContainer.getComponentBridge();
            if (componentBridge2 != null) {
                integration = componentBridge2.getIntegration();
            }
        }
        // The false flag and the INTERNAL_BROWSER type are the same for every browser opened here.
        BrowserInfo browserInfo = BrowserInfo.Companion.create(activity, false, SdkWebViewType.INTERNAL_BROWSER, products, integration);
        // Uses lenient JSON encoding; the resulting string ends up under browser_info in the
        // fragment arguments.
        return JsonParser.INSTANCE.getLenientJson().encodeToString(BrowserInfo.Companion.serializer(), browserInfo);
    }

    public final InternalBrowserFragment findExistingFragment(Activity activity) {
        // The lookup follows the same split as createFragment: the support fragment manager for a
        // FragmentActivity, and the framework manager otherwise.
        if (activity instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("InternalBrowserFragment");
            // A fragment under the tag but of another type gives null, so openBrowser creates a
            // new browser.
            return fragment instanceof InternalBrowserFragment ? (InternalBrowserFragment) fragment : null;
        }
        android.app.Fragment frameworkFragment = activity.getFragmentManager().findFragmentByTag("InternalBrowserFragment");
        return frameworkFragment instanceof InternalBrowserFragment ? (InternalBrowserFragment) frameworkFragment : null;
    }

    public final InternalBrowserFragment createFragment(Activity activity, DependencyContainer dependencyContainer, String url, String hideOnUrls, Boolean hideAddressBar, Integer theme, DialogInterface dialogInterface, DialogConfigurer dialogConfigurer) {
        String browserInfo = serializeBrowserInfo(activity, dependencyContainer);
        InternalBrowserFragment fragment;
        // Both branches compute sessionId the same way and pass identical arguments; only the
        // fragment class differs.
        if (activity instanceof FragmentActivity) {
            KlarnaComponentBridge componentBridge;
            String sessionId;
            if (dependencyContainer != null && (componentBridge = dependencyContainer.getComponentBridge()) != null) {
                sessionId = componentBridge.getSessionId();
            } else {
                sessionId = null;
            }
            fragment = BrowserFragment.Companion.newInstance(url, hideOnUrls, browserInfo, hideAddressBar, sessionId, theme);
        } else {
            KlarnaComponentBridge componentBridge;
            String sessionId;
            if (dependencyContainer != null && (componentBridge = dependencyContainer.getComponentBridge()) != null) {
                sessionId = componentBridge.getSessionId();
            } else {
                sessionId = null;
            }
            fragment = BrowserScreen.Companion.newInstance(url, hideOnUrls, browserInfo, hideAddressBar, sessionId, theme);
        }
        // These three setters run only for new fragments, and each value may be null, e.g. the
        // configurer when the defaults helper sets bit 128.
        fragment.setAnalyticsLogger(dependencyContainer != null ? dependencyContainer.getEventListener() : null);
        fragment.setDialogListener(dialogInterface);
        fragment.setConfigurer(dialogConfigurer);
        return fragment;
    }

    public final InternalBrowserFragment openBrowser(Activity activity, DependencyContainer dependencyContainer, String url, String hideOnUrls, Boolean hideAddressBar, Integer theme, DialogInterface dialogInterface, DialogConfigurer dialogConfigurer) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String sessionId = null;
        InternalBrowserFragment internalBrowserFragment = null;
        // A lookup that throws is treated as no existing fragment, so a new one is created and
        // shown.
        try {
            internalBrowserFragment = instance.findExistingFragment(activity);
        } catch (Throwable unused) {
        }
        if (internalBrowserFragment != null) {
            // An already shown browser is reused with the new arguments
            String browserInfo = serializeBrowserInfo(activity, dependencyContainer);
            if (dependencyContainer != null) {
                KlarnaComponentBridge componentBridge = dependencyContainer.getComponentBridge();
                if (componentBridge != null) {
                    sessionId = componentBridge.getSessionId();
                }
            }
            // On reuse the given dialogInterface and dialogConfigurer are not applied; only the
            // rebuilt arguments reach the fragment.
            internalBrowserFragment.updateArguments(InternalBrowserFragment.Companion.createArguments(url, hideOnUrls, browserInfo, hideAddressBar, sessionId, theme));
        } else {
            internalBrowserFragment = createFragment(activity, dependencyContainer, url, hideOnUrls, hideAddressBar, theme, dialogInterface, dialogConfigurer);
            // For a new browser, isReady() is called only when showNowIn returns true. Otherwise,
            // showIn is called with the same tag.
            if (internalBrowserFragment.showNowIn(activity, "InternalBrowserFragment")) {
                internalBrowserFragment.isReady();
            } else {
                internalBrowserFragment.showIn(activity, "InternalBrowserFragment");
            }
        }
        // The caller gets the same object that was updated or newly shown.
        return internalBrowserFragment;
    }
}
