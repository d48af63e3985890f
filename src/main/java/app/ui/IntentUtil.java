/*
 * Checks, sanitizes and launches intents that leave the app for external activities.
 * validateIntent and validateSafeIntent first strip URI permission grant flags, then require a
 * VIEW action and, when categories are present, the BROWSABLE category. validateIntent also
 * requires an http or https URI and, for custom tab and browser destinations, that the intent
 * resolves to the package chosen by CustomTabsUtil or BrowserUtil. Results come back as Object:
 * Unit.INSTANCE on success, otherwise whatever ResultUtils.failure builds. launchExternalIntent
 * chooses between a guarded start, a direct start and a resolve-then-start, and reports opened
 * apps to an optional EventListener.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.selviren.mobile.sdk.activity.KlarnaRedirectLauncherActivity;
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;

import app.util.Availability;
import app.util.ResultUtils;

import analytics.AnalyticsEventType;
import analytics.EventListener;

import app.webresource.ExternalAppPayload;

import logging.LogMapper;

import kotlin.ResultKt;
import kotlin.Unit;

import log.Logger;

import res.ResourceIds;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class IntentUtil {

    public static final IntentUtil instance = new IntentUtil();

    /**
     * Flags 0 means only activities matching the intent as given are returned; the list can be
     * empty but is checked to be non-null.
     */
    public final List queryActivities(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        List queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "queryIntentActivities(...)");
        return queryIntentActivities;
    }

    public final Availability getAvailability(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // AVAILABLE when any activity matches. With no matches the answer is UNCERTAIN if
        // targetsAndroid11 reports true and UNAVAILABLE otherwise, so in that case an empty query
        // is not taken as proof that no handler exists.
        return !queryActivities(context, intent).isEmpty() ? Availability.AVAILABLE : ContextExtensions.targetsAndroid11(context) ? Availability.UNCERTAIN : Availability.UNAVAILABLE;
    }

    public final Object validateIntent(Context context, Intent intent, KlarnaRedirectLauncherActivity.DestinationType destinationType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intrinsics.checkNotNullParameter(destinationType, "destinationType");
        try {
            // Runs before any check and mutates the caller's intent, so the grant flags are gone
            // even when validation then fails.
            removeUnsafeFlags(intent);
            Set<String> categories = intent.getCategories();
            // An intent with no categories passes this check; only a non-null set that lacks
            // BROWSABLE fails.
            if (categories != null && !categories.contains("android.intent.category.BROWSABLE")) {
                return ResultUtils.failure("Intent categories are not sanitized. Categories: " + categories);
            }
            if (!Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW")) {
                return ResultUtils.failure("Intent action is not sanitized. Action: " + intent.getAction());
            }
            Uri data = intent.getData();
            // Other schemes and a missing URI fall through to the failure below.
            if (data != null && (Intrinsics.areEqual(data.getScheme(), "http") || Intrinsics.areEqual(data.getScheme(), "https"))) {
                // Destinations other than custom tab and browser skip the package check and
                // succeed once the scheme is accepted.
                switch (destinationType) {
                    case CUSTOM_TAB:
                    case CUSTOM_TAB_PRIVATE:
                        if (!CustomTabsUtil.instance.isCustomTabPackageMatching(context, intent)) {
                            return ResultUtils.failure("The custom tab package name does not match the desired package name.");
                        }
                        break;
                    case BROWSER:
                        if (!BrowserUtil.instance.isDefaultBrowser(context, intent)) {
                            return ResultUtils.failure("The browser package name does not match the desired package name.");
                        }
                        break;
                    default:
                        break;
                }
                return Unit.INSTANCE;
            }
            return ResultUtils.failure("Intent data scheme is not sanitized. Data: " + data);
        } catch (Exception e) {
            return ResultUtils.failure(e);
        }
    }

    /**
     * Applies the same flag stripping, category check and action check as validateIntent, but
     * skips the URI scheme and package checks.
     */
    public final Object validateSafeIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        try {
            removeUnsafeFlags(intent);
            Set<String> categories = intent.getCategories();
            if (categories != null && !categories.contains("android.intent.category.BROWSABLE")) {
                return ResultUtils.failure("Intent categories are not sanitized. Categories: " + categories);
            }
            if (!Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW")) {
                return ResultUtils.failure("Intent action is not sanitized. Action: " + intent.getAction());
            }
            return Unit.INSTANCE;
        } catch (Exception e) {
            return ResultUtils.failure(e);
        }
    }

    /**
     * Builds the redirect URI from the configured scheme string, then "://", then the
     * application's package name; returns null when getApplication returns null.
     */
    public final String getRedirectUri() {
        Context application = KlarnaMobileSDKCommon.Companion.getApplication();
        if (application != null) {
            return application.getString(ResourceIds.REDIRECT_SCHEME) + "://" + application.getPackageName();
        }
        return null;
    }

    public final boolean canResolveIntent(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Scans the activities in this app's own package that handle VIEW for the URI, and returns
     * true if one has the given class name and is exported. next stays null when the loop ends
     * without a match.
     */
    public final boolean hasExportedActivity(Context context, Uri uri, String targetActivityClassName) {
        Object next;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(targetActivityClassName, "targetActivityClassName");

        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setPackage(context.getPackageName());

        Iterator it = queryActivities(context, intent).iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            ActivityInfo activityInfo = ((ResolveInfo) next).activityInfo;
            if (Intrinsics.areEqual(activityInfo.name, targetActivityClassName) && activityInfo.exported) {
                break;
            }
        }
        return next != null;
    }

    public final void removeUnsafeFlags(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * When targetsAndroid11 is true and safe mode is on, tryStartActivity runs first and a success
     * ends there. Otherwise, targetsAndroid11 without safe mode starts the activity directly and
     * lets any exception propagate. Every remaining case, including a failed safe attempt, starts
     * the activity only if canResolveIntent succeeds and otherwise returns false. An
     * EXTERNAL_APP_OPENED event carrying the data string is sent only when the launch is reported
     * as done.
     */
    public final boolean launchExternalIntent(Context context, Intent intent, boolean attemptSafeMode, EventListener eventListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        boolean targetsAndroid11 = ContextExtensions.targetsAndroid11(context);
        boolean launched = true;
        if (!targetsAndroid11 || !attemptSafeMode || !tryStartActivity(context, intent, eventListener)) {
            if (ContextExtensions.targetsAndroid11(context) && !attemptSafeMode) {
                context.startActivity(intent);
            } else if (canResolveIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                launched = false;
            }
        }

        if (launched && eventListener != null) {
            eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.EXTERNAL_APP_OPENED).addPayload(new ExternalAppPayload(intent.getDataString(), Availability.AVAILABLE)));
        }
        return launched;
    }

    /**
     * Starts the activity. An ActivityNotFoundException becomes a log line, an
     * externalActivityNotFound event for the listener, and false; any other error is logged and
     * also gives false.
     */
    public final boolean tryStartActivity(Context context, Intent intent, EventListener eventListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            StringBuilder sb = new StringBuilder("ActivityNotFoundException was thrown when trying to open external activity. error: ");
            sb.append(e.getMessage());
            String errorMessage = sb.toString();
            Logger.debug(this, errorMessage + "\nintent: " + intent);
            if (eventListener != null) {
                eventListener.onEvent(LogMapper.fromMessage("externalActivityNotFound", errorMessage));
            }
            return false;
        } catch (Throwable e) {
            Logger.debug(this, "Failed to start an activity in safe mode. error: " + e.getMessage() + "\nintent: " + intent);
            return false;
        }
    }
}
