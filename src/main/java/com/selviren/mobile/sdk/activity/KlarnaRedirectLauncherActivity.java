/*
 * Each instance handles one request. onCreate reads the extras and calls launch, which builds and
 * validates the destination intent and then starts it either directly or through a custom-tabs
 * service session. Three flags record progress: launched once something is started, preparing
 * while the session connects, and leftAfterLaunch after the first pause that follows the launch.
 * onResume counts a return with all three in place as a cancel. The activity owns the connection
 * and closes it in onDestroy, or sooner once a direct launch makes it unneeded.
 */
package com.selviren.mobile.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.tabs.LaunchType;
import app.ui.BrowserUtil;
import app.ui.CustomTabsUtil;
import app.ui.IntentUtil;
import app.util.ResultUtils;
import customtabs.BrowserLauncher;
import customtabs.CustomTabsServiceLauncher;
import customtabs.DirectIntentLauncher;
import customtabs.CustomTabsConnection;
import kotlin.Unit;
import log.Logger;

/**
 * Launches a custom tab, a private custom tab or a browser (extras "msdk_redirect_launcher_uri" and
 * "msdk_redirect_launcher_destination_type", set by SandboxedBrowserLauncher) and returns the
 * outcome to the activity that started it for a result:
 * RESULT_OK with the redirect URI as data when KlarnaAuthenticationRedirectReceiverActivity brings
 * this activity back with the redirect; RESULT_CANCELED when the user comes back without one;
 * RESULT_FIRST_USER with the error under "msdk_redirect_launcher_error" when nothing was launched.
 */
public final class KlarnaRedirectLauncherActivity extends Activity {

    public static final String EXTRA_DESTINATION_TYPE = "msdk_redirect_launcher_destination_type";
    public static final String EXTRA_URI = "msdk_redirect_launcher_uri";
    public static final String EXTRA_ERROR = "msdk_redirect_launcher_error";
    /**
     * Only launched survives recreation. preparing and connection are not restored, so a session
     * that was still connecting is not resumed.
     */
    private static final String STATE_LAUNCHED = "msdk_redirect_launcher_launched";

    /**
     * Where the URI is opened.
     */
    public enum DestinationType {
        CUSTOM_TAB,
        CUSTOM_TAB_PRIVATE,
        BROWSER
    }

    /**
     * True once the destination was started; the next resume without a redirect is a cancel.
     */
    private boolean launched;

    /**
     * Set while a custom-tabs service session is being prepared; a resume then is not a cancel.
     */
    private boolean preparing;

    /**
     * Set when this activity is paused after the launch, i.e. once the destination covers it.
     */
    private boolean leftAfterLaunch;

    private CustomTabsConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            launched = savedInstanceState.getBoolean(STATE_LAUNCHED, false);
            // A recreated activity that had launched must already have been left, so for example
            // launched true makes the next resume without a redirect finish with RESULT_CANCELED.
            leftAfterLaunch = launched;
            return;
        }
        // A redirect can arrive as the first intent when this activity was recreated.
        if (isRedirect(getIntent())) {
            finishWithRedirect(getIntent().getData());
            return;
        }
        Uri uri = getIntent().getParcelableExtra(EXTRA_URI);
        Object type = getIntent().getSerializableExtra(EXTRA_DESTINATION_TYPE);
        // getSerializableExtra can return any type; a missing extra or one of a different type
        // gives RESULT_FIRST_USER, and nothing is launched.
        if (uri == null || !(type instanceof DestinationType)) {
            finishWithError("Missing URI or destination type.");
            return;
        }
        launch(uri, (DestinationType) type);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_LAUNCHED, launched);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isRedirect(intent)) {
            finishWithRedirect(intent.getData());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back here after the destination was shown, without a redirect, means the user
        // closed it.
        if (launched && leftAfterLaunch && !preparing && !isFinishing()) {
            // onNewIntent runs before onResume, so after finishWithRedirect, isFinishing is
            // already true; that keeps the resume from overwriting RESULT_OK with RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause before the launch doesn't count; only the destination covering this activity
        // after a start sets the flag.
        if (launched) {
            leftAfterLaunch = true;
        }
    }

    @Override
    protected void onDestroy() {
        CustomTabsConnection current = connection;
        // The field is cleared before close, so a connection is closed only once; a failure here
        // is only logged because the activity is going away.
        connection = null;
        if (current != null) {
            try {
                current.close();
            } catch (Throwable error) {
                Logger.debug(this, "Failed to close the custom tabs connection: " + error);
            }
        }
        super.onDestroy();
    }

    private static boolean isRedirect(Intent intent) {
        // The launch intent always carries the destination-type extra, so data without that extra
        // marks an intent as the redirect.
        return intent != null && intent.getData() != null && !intent.hasExtra(EXTRA_DESTINATION_TYPE);
    }

    /**
     * Builds the destination intent, validates it, then launches it with the strategy that fits.
     */
    private void launch(Uri uri, DestinationType destinationType) {
        Intent destination;
        String customTabPackage = null;
        // A browser gets a plain view intent. Both custom-tab kinds are pinned to the found
        // custom-tab package when there is one, and otherwise the system resolves them.
        if (destinationType == DestinationType.BROWSER) {
            destination = BrowserUtil.instance.createViewIntent(uri);
        } else {
            destination = CustomTabsUtil.instance.createCustomTabIntent(uri);
            customTabPackage = CustomTabsUtil.instance.findCustomTabPackage(this);
            if (customTabPackage != null) {
                destination.setPackage(customTabPackage);
            }
        }
        Object validation = IntentUtil.instance.validateIntent(this, destination, destinationType);
        // A failed validation ends with RESULT_FIRST_USER before anything is started.
        Throwable invalid = ResultUtils.exceptionOrNull(validation);
        if (invalid != null) {
            finishWithError("Invalid intent: " + invalid.getMessage());
            return;
        }
        try {
            switch (destinationType) {
                case BROWSER:
                    startActivity(destination);
                    // The browser path doesn't go through start, so launched is set here, after
                    // startActivity has returned.
                    launched = true;
                    break;
                case CUSTOM_TAB:
                    // This path is asynchronous: launched stays false until the prepare callback
                    // starts the tab.
                    launchThroughService(uri, customTabPackage);
                    break;
                case CUSTOM_TAB_PRIVATE:
                default:
                    launchDirectly(uri, customTabPackage);
                    break;
            }
        } catch (Throwable error) {
            // This catches only failures that happen synchronously; failures inside the prepare
            // callback are caught in that callback.
            finishWithError("Failed to launch: " + error.getMessage());
        }
    }

    /**
     * The private custom tab is started with its intent alone: no service session sees it.
     */
    private void launchDirectly(Uri uri, String customTabPackage) {
        DirectIntentLauncher launcher = new DirectIntentLauncher(uri);
        if (customTabPackage != null) {
            launcher.getCustomTabsIntent().intent.setPackage(customTabPackage);
        }
        start(launcher);
    }

    /**
     * A plain custom tab goes through a service session when one can be opened; otherwise through
     * its intent.
     */
    private void launchThroughService(final Uri uri, final String customTabPackage) {
        final CustomTabsConnection tabsConnection = new CustomTabsConnection();
        // The connection is stored before prepare so that onDestroy can close it even if the
        // callback never arrives.
        connection = tabsConnection;
        preparing = true;
        tabsConnection.prepare(this, uri, connected -> {
            // preparing is cleared first so that a later resume can count as a cancel. The
            // callback starts nothing when the activity is finishing or something has already
            // launched.
            preparing = false;
            if (isFinishing() || launched) {
                return Unit.INSTANCE;
            }
            try {
                if (connected) {
                    // A connected session gets the service launcher with a freshly built intent;
                    // without one the tab is opened as the private path opens it.
                    start(new CustomTabsServiceLauncher(tabsConnection, CustomTabsUtil.instance.buildCustomTabsIntent(uri)));
                } else {
                    launchDirectly(uri, customTabPackage);
                }
            } catch (Throwable error) {
                finishWithError("Failed to launch: " + error.getMessage());
            }
            return Unit.INSTANCE;
        });
    }

    private void start(BrowserLauncher launcher) {
        launcher.launch(this);
        // launched is set only after launch returns; if it throws, the flag stays false and the
        // caller finishes with an error.
        launched = true;
        Logger.debug(this, "Launched " + launcher.getLaunchType() + ", state " + launcher.getStatus());
        // A direct launch needs no service session: a failed one is released at once.
        CustomTabsConnection current = connection;
        // For example, when the service didn't connect, launchDirectly reaches this point with the
        // prepared connection still stored, and it is closed here.
        if (launcher.getLaunchType() == LaunchType.DIRECT_INTENT && current != null) {
            connection = null;
            current.close();
        }
    }

    private void finishWithRedirect(Uri data) {
        // The caller gets the redirect URI as the result intent's data.
        setResult(RESULT_OK, new Intent().setData(data));
        finish();
    }

    private void finishWithError(String message) {
        Logger.error(this, "KlarnaRedirectLauncherActivity: " + message);
        // RESULT_FIRST_USER keeps errors apart from RESULT_OK and RESULT_CANCELED; the text is in
        // EXTRA_ERROR.
        setResult(RESULT_FIRST_USER, new Intent().putExtra(EXTRA_ERROR, message));
        finish();
    }
}
