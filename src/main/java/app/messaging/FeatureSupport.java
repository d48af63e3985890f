/*
 * Builds the list of feature names this side reports as supported. Six names are always included.
 * "authentication-browser" is added only when an application is registered, a custom-tabs app is
 * present and the redirect URI resolves to the exported redirect receiver activity. Each check
 * runs again on every call.
 */
package app.messaging;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.selviren.mobile.sdk.activity.KlarnaAuthenticationRedirectReceiverActivity;
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;

import app.ui.CustomTabsUtil;
import app.ui.IntentUtil;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Objects;

public final class FeatureSupport {
    public static final FeatureSupport INSTANCE = new FeatureSupport();

    public final List getSupportedFeatures() {
        // A new mutable list is built on every call, which the conditional add below needs and
        // which keeps callers from sharing one list.
        List features = CollectionsKt.mutableListOf(new String[]{"experiments", "api-features",
                "application-foreground", "sdk-version-fix", "sandboxed-internal-browser", "content-sharing"});
        if (INSTANCE.isAuthenticationBrowserEnabled()) {
            features.add("authentication-browser");
        }
        return features;
    }

    /**
     * The redirect URI is parsed and checked against the named receiver activity.
     */
    public final boolean canResolveAuthenticationRedirect(Context context) {
        try {
            IntentUtil intentUtil = IntentUtil.instance;
            Uri redirectUri = Uri.parse(intentUtil.getRedirectUri());
            Objects.requireNonNull(redirectUri);
            String receiverActivityName = KlarnaAuthenticationRedirectReceiverActivity.class.getName();
            return intentUtil.hasExportedActivity(context, redirectUri, receiverActivityName);
        } catch (Throwable e) {
            return false;
        }
    }

    public final boolean isAuthenticationBrowserEnabled() {
        Application application = KlarnaMobileSDKCommon.Companion.getApplication();
        // Short-circuit order matters: a null application stops before either context-based check,
        // and the redirect lookup runs last.
        return application != null && CustomTabsUtil.instance.hasCustomTabsApps(application)
                && INSTANCE.canResolveAuthenticationRedirect(application);
    }
}
