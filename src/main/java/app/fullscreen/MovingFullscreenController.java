/*
 * Runs a four-step cycle that swaps the integration's WebView out of the activity's container for
 * a placeholder, shows the WebView in a non-cancelable fullscreen dialog, moves it back into the
 * container and then dismisses the dialog. A caller checks each incoming Message with
 * isAllowedAction and only then calls dispatch, which runs the step for the current state and
 * calls advanceState only when that step returns true; the boolean state queries read the result
 * afterwards. The dependency container and the WebView holder are held through weak delegates, so
 * the steps null-check them, catch their own exceptions and turn every failure into a debug log
 * plus an analytics event via reportError. Between flows, changeHeight sizes the WebView, and the
 * same overlayHeight also sets its height when it comes back from the dialog.
 */
package app.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import analytics.AnalyticsEventType;
import analytics.EventSink;
import analytics.AnalyticsEvent;
import app.dialog.DialogHost;
import app.messaging.WebViewReference;
import app.ui.ViewExtensions;
import app.util.WeakReferenceDelegate;
import app.webresource.FullscreenTransition;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import com.selviren.mobile.sdk.R;
import di.DependencyContainer;
import di.DependencyModule;
import host.ActivityHolder;
import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.KProperty;
import log.Logger;
import logging.LogMapper;
import messagequeue.Message;
import kotlin.math.MathKt;
import popup.FullscreenDialog;
import popup.FullscreenDialogFactory;
import kotlin.jvm.internal.Intrinsics;
import webview.PropertyFactory;

/**
 * Moves the integration's WebView between its container and a fullscreen dialog.
 */
public final class MovingFullscreenController implements CoroutineScope, DialogInterface {
    /**
     * Passed to the dialog's showNowIn and showIn calls.
     */
    public final String TAG = "MovingFullscreenDialogKlarnaInAppSDK";

    /**
     * Dependency container
     */
    public final WeakReferenceDelegate<DependencyContainer> dependencyContainerProperty;
    /**
     * Reads through a weak delegate, so it may return null; every caller in this class checks for
     * that before use.
     */
    public final DependencyContainer getDependencyContainer() {
        return dependencyContainerProperty.getValue(this, delegatedProperties[0]);
    }
    /**
     * Sender recorded for the current flow; while it is null, isSourceCorrect accepts any sender.
     */
    public String creator;

    /**
     * Pixel height for the WebView outside the dialog, set by changeHeight and possibly replaced
     * by WRAP_CONTENT in clampOverlayHeight; null lets applyOverlayLayoutParams fall back to
     * WRAP_CONTENT and placeWebViewInOverlay to MATCH_PARENT.
     */
    public Integer overlayHeight;

    /**
     * Descriptors handed to the two weak delegates: index 0 belongs to the dependency container
     * and index 1 to the integration components, so the order must match the getters and setter
     * that index into it.
     */
    public static final KProperty[] delegatedProperties = {
        PropertyFactory.property(MovingFullscreenController.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0),
        PropertyFactory.property(MovingFullscreenController.class, "integrationComponents", "getIntegrationComponents()Lcom/selviren/mobile/sdk/core/natives/IntegrationComponents;", 0)
    };

    public static final Companion Companion = new Companion();

    /**
     * Starts in Gone with a fresh job and an empty components delegate; setComponents must run
     * before any step can find a WebView.
     */
    public MovingFullscreenController(DependencyContainer dependencyContainer) {
        super();
        this.dependencyContainerProperty = new WeakReferenceDelegate<>(dependencyContainer);
        // A SupervisorJob with no parent, so one failing child coroutine does not cancel the
        // others in this scope.
        this.job = SupervisorKt.SupervisorJob(null);
        this.state = FullscreenState.Gone;
        this.integrationComponentsProperty = new WeakReferenceDelegate<>();
    }

    /**
     * The job instance used in the scope
     */
    public Job job;

    /**
     * Current state of the moving fullscreen
     */
    public FullscreenState state;

    /**
     * Weak holder for the WebViewReference, read by getIntegrationComponents and written by
     * storeIntegrationComponents, both with descriptor index 1.
     */
    public final WeakReferenceDelegate<WebViewReference> integrationComponentsProperty;


    /**
     * Dialog used for fullscreen
     */
    public FullscreenDialog fullscreenDialog;

    /**
     * Placeholder that replaceWebView puts into the container and placeWebViewInOverlay later
     * moves into the dialog; cancel and dismiss clear it.
     */
    public OverlayView overlayView;

    public final void setComponents(WebViewReference components) {
        Intrinsics.checkNotNullParameter(components, "components");
        storeIntegrationComponents(components);
    }

    /**
     * Checks that an incoming fullscreen action maps with the current state
     */
    public final boolean isAllowedAction(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        FullscreenState currentState = this.state;
        // Each known action is valid in exactly one state, following the cycle Gone,
        // ReplacedWebView, PresentingFullscreen, ReplacedOverlay; for example
        // fullscreenMoveWebView while still Gone returns false here directly, without a report.
        switch (message.getAction()) {
            case "fullscreenReplaceWebView":
                return currentState == FullscreenState.Gone;
            case "fullscreenMoveWebView":
                return currentState == FullscreenState.ReplacedWebView;
            case "fullscreenReplaceOverlay":
                return currentState == FullscreenState.PresentingFullscreen;
            case "fullscreenRestoreWebView":
                return currentState == FullscreenState.ReplacedOverlay;
        }
        // Only action names not matched above reach this point, since every case returns.
        String errorMessage = "Received an incorrect moving fullscreen action (" + message.getAction() + ")";
        reportError("incorrectMovingFullscreenTransition", "MovingFullscreenController: Invalid action " + message.getAction() + " during current state " + currentState, errorMessage, message);
        return false;
    }

    /**
     * Runs the step that the current state leads to; the state advances only when the step
     * succeeded, so a failed step leaves the flow where it was. The message must have passed
     * isAllowedAction.
     */
    public final void dispatch(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        boolean success;
        // The step is chosen from the state, not from the message's action, which is why the
        // message must already have passed isAllowedAction.
        switch (this.state) {
            case Gone:
                success = replaceWebView();
                break;
            case ReplacedWebView:
                success = moveWebViewToFullscreen();
                break;
            case PresentingFullscreen:
                success = replaceOverlay();
                break;
            case ReplacedOverlay:
                success = restoreWebView();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // On failure the state stays put, so the same action still passes isAllowedAction and can
        // be retried.
        if (success) {
            advanceState(message);
        }
    }

    /**
     * After fullscreenReplaceWebView: true when the placeholder took the WebView's place.
     */
    public final boolean isReplaceAllowed() {
        return this.state == FullscreenState.ReplacedWebView;
    }

    /**
     * After fullscreenMoveWebView: true when the WebView is showing in the dialog.
     */
    public final boolean isDialogAllowed() {
        return this.state == FullscreenState.PresentingFullscreen;
    }

    /**
     * After fullscreenReplaceOverlay: true when the WebView is back in its container.
     */
    public final boolean isPresentingAllowed() {
        return this.state == FullscreenState.ReplacedOverlay;
    }

    /**
     * After fullscreenRestoreWebView: true when the dialog is gone and the flow is over.
     */
    public final boolean isOverlayAllowed() {
        return this.state == FullscreenState.Gone;
    }

    /**
     * While a moving fullscreen is under way, the separate fullscreen may not be shown.
     */
    public final boolean isShowBlocked() {
        return this.state != FullscreenState.Gone;
    }

    /**
     * Advances the moving fullscreen state by one step and reports the transition.
     */
    public final void advanceState(Message message) {
        // Each call moves exactly one step round the cycle Gone to ReplacedWebView to
        // PresentingFullscreen to ReplacedOverlay and back to Gone.
        FullscreenState currentState = this.state;
        FullscreenState nextState;
        switch (currentState) {
            case Gone:
                nextState = FullscreenState.ReplacedWebView;
                break;
            case ReplacedWebView:
                nextState = FullscreenState.PresentingFullscreen;
                break;
            case PresentingFullscreen:
                nextState = FullscreenState.ReplacedOverlay;
                break;
            case ReplacedOverlay:
                nextState = FullscreenState.Gone;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        DependencyContainer dependencyContainer = this.getDependencyContainer();
        if (dependencyContainer != null) {
            EventSink eventSink = dependencyContainer.getEventSink();
            if (eventSink != null) {
                // Built before the assignment below, so this.state is still the old state and the
                // event carries both old and new.
                AnalyticsEvent.Builder event = LogMapper.toLogEntry(AnalyticsEventType.MOVING_FULLSCREEN)
                    .addPayload(new FullscreenTransition(this.state, nextState))
                    .addWebViewMessage(message);
                eventSink.onEvent(event);
            }

        }
        // The state changes even when no container or event sink is reachable to record the
        // transition.
        this.state = nextState;
    }

    /**
     * Logs errorString at debug level, then, if the container and its event sink are still
     * reachable, sends an event named errorName with errorMessage, the current WebView or null,
     * and the message when one is given; the step methods pass null, isAllowedAction passes its
     * message.
     */
    public final void reportError(String errorName, String errorString, String errorMessage, Message message) {
        Logger.debug(this, errorString);
        DependencyContainer dependencyContainer = this.getDependencyContainer();
        if (dependencyContainer != null) {
            EventSink eventSink = dependencyContainer.getEventSink();
            if (eventSink != null) {
                WebViewReference components = getIntegrationComponents();
                AnalyticsEvent.Builder event = LogMapper.fromMessage(errorName, errorMessage)
                    .addWebView(components != null ? components.getWebView() : null);
                if (message != null) {
                    event.addWebViewMessage(message);
                }
                eventSink.onEvent(event);
            }
        }
    }

    /**
     * Checks that a fullscreen action came from the correct sender.
     */
    public final boolean isSourceCorrect(String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        if (!this.hasSource()) {
            return true;
        }
        // Exact string match against the recorded creator; a mismatch is logged with both values
        // and rejected.
        if (!Intrinsics.areEqual(source, this.creator)) {
            Logger.debug(this, "MovingFullscreenController: isSourceCorrect = false. Sender: " + source + ", Creator: " + this.creator);
            return false;
        }
        return true;
    }

    public final boolean hasSource() {
        return this.creator != null;
    }

    /**
     * Second step: builds a new dialog around the WebView and shows it; a missing dialog, a dialog
     * that is not showing, or any exception returns false, which keeps the state at
     * ReplacedWebView.
     */
    public final boolean moveWebViewToFullscreen() {
        try {
            if (!this.ensureFullscreenDialog()) {
                return false;
            }
            boolean success = this.showFullscreenDialog();
            if (!success) {
                String errorMessage = "The dialog may have been successfully created but is not showing in moving fullscreen";
                reportError("failedToShowFullscreenDialog", "MovingFullscreenController: Failed to move the webView in moving fullscreen. Error: The dialog may have been successfully created but is not showing in moving fullscreen", errorMessage, null);
            }
            return success;
        } catch (Throwable e) {
            String message = com.selviren.mobile.sdk.activity.ExceptionFormatter.format(e, new StringBuilder("Failed to perform moveWebView in moving fullscreen. Error: "));
            reportError("failedToMoveWebView", "MovingFullscreenController: " + message, message, null);
            return false;
        }
    }

    /**
     * Overwrites fullscreenDialog on every call, so a failed attempt leaves the field null rather
     * than keeping an older dialog.
     */
    public final boolean ensureFullscreenDialog() {
        if ((this.fullscreenDialog = this.openFullscreenDialog()) == null) {
            Logger.debug(this, "MovingFullscreenController: Failed to move the webView in moving fullscreen. Error: Missing fullscreen dialog");
            return false;
        }
        return true;
    }

    /**
     * Needs a live Activity from the container; without it, or without a dialog, nothing is shown
     * and false is returned.
     */
    public final boolean showFullscreenDialog() {
        DependencyContainer dependencyContainer = this.getDependencyContainer();
        ActivityHolder activityHolder = dependencyContainer != null ? dependencyContainer.getActivityHolder() : null;
        Activity activity = activityHolder != null ? activityHolder.getActivity() : null;
        if (activity == null) {
            Logger.debug(this, "MovingFullscreenController: Failed to move the webView in moving fullscreen. Error: Missing activity");
            return false;
        } else {
            DialogHost dialog = this.fullscreenDialog;
            if (dialog != null) {
                // If showNowIn succeeds, the result depends on isReady(); otherwise showIn
                // decides.
                if (dialog.showNowIn(activity, this.TAG)) {
                    return dialog.isReady();
                }
                return dialog.showIn(activity, this.TAG);
            }
            return false;
        }
    }

    /**
     * The DialogInterface cancel and dismiss only drop the overlayView reference; they change
     * neither the dialog nor the state.
     */
    @Override
    public void cancel() {
        this.overlayView = null;
    }

    /**
     * First step: wraps the WebView in a new OverlayView placeholder in the activity's container;
     * a missing container, holder, group or WebView is logged and returns false, and thrown
     * exceptions are reported.
     */
    public final boolean replaceWebView() {
        try {
            DependencyContainer container = this.getDependencyContainer();
            if (container != null) {
                ActivityHolder activityHolder = container.getActivityHolder();
                if (activityHolder != null) {
                    ViewGroup group = activityHolder.getContainer();
                    if (group != null) {
                        WebViewReference webViewReference = this.getIntegrationComponents();
                        WebView webView = webViewReference != null ? webViewReference.getWebView() : null;
                        if (webView != null) {
                            this.addWebViewToGroup(group, webView);
                            return true;
                        }
                        Logger.debug(group, "MovingFullscreenController: Failed to replace webView in moving fullscreen. Error: Missing webView");
                        return false;
                    }
                }
            }
            Logger.debug(this, "MovingFullscreenController: Failed to replace webView in moving fullscreen. Error: Missing webView");
            return false;
        } catch (Throwable e) {
            // Error text is built from the exception's message and cause, e.g. an exception with
            // message boom and no cause gives "boom caused by: null".
            String message = e.getMessage() + " caused by: " + e.getCause();
            reportError("failedToAddScreenshotToPaymentView", "MovingFullscreenController: Failed to replace webView in moving fullscreen. Error: " + message, message, null);
            return false;
        }
    }

    /**
     * Third step, while the dialog is still showing: moves the WebView back into the container;
     * the two reports tell a missing WebView apart from a missing container, holder or group.
     */
    public final boolean replaceOverlay() {
        try {
            DependencyContainer container = this.getDependencyContainer();
            if (container != null) {
                ActivityHolder activityHolder = container.getActivityHolder();
                if (activityHolder != null) {
                    ViewGroup group = activityHolder.getContainer();
                    if (group != null) {
                        WebViewReference webViewReference = this.getIntegrationComponents();
                        if (webViewReference != null) {
                            WebView webView = webViewReference.getWebView();
                            if (webView != null) {
                                this.placeWebViewInOverlay(group, webView);
                                return true;
                            }
                        }
                        reportError("failedToReplaceOverlay", "MovingFullscreenController: Failed to replace overlay in moving fullscreen. Error: WebView reference is null in moving fullscreen", "WebView reference is null in moving fullscreen", null);
                        return false;
                    }
                }
            }
            reportError("failedToReplaceOverlay", "MovingFullscreenController: Failed to replace overlay in moving fullscreen. Error: PaymentView reference is null in moving fullscreen", "PaymentView reference is null in moving fullscreen", null);
            return false;
        } catch (Throwable e) {
            String message = com.selviren.mobile.sdk.activity.ExceptionFormatter.format(e, new StringBuilder("Failed to replace overlay in moving fullscreen. Error: "));
            reportError("failedToReplaceOverlay", "MovingFullscreenController: " + message, message, null);
            return false;
        }
    }

    /**
     * Last step: only dismisses the dialog, since replaceOverlay has already moved the WebView
     * back.
     */
    public final boolean restoreWebView() {
        if (this.fullscreenDialog == null) {
            reportError("failedToRestoreWebView", "MovingFullscreenController: Failed to restore webView in moving fullscreen. Error: Fullscreen dialog is null", "Fullscreen dialog is null", null);
            return false;
        } else {
            return this.dismissDialog();
        }
    }

    /**
     * fullscreenDialog is cleared whether dismissal succeeds or throws, but a throw returns false
     * so the state stays at ReplacedOverlay; a repeated restore then takes the null-dialog branch
     * of restoreWebView.
     */
    public final boolean dismissDialog() {
        try {
            DialogHost dialog = this.fullscreenDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
            try {
                String message = e.getMessage();
                // Falls back to a fixed text when the exception carries no message.
                if (message == null) {
                    message = "Failed to dismiss the moving fullscreen dialog";
                }
                this.reportError("failedToRestoreWebView", message, message, null);
            } finally {
                this.fullscreenDialog = null;
            }
            return false;
        }
        this.fullscreenDialog = null;
        return true;
    }

    @Override
    public void dismiss() {
        this.overlayView = null;
    }

    /**
     * Acts only in state Gone, so height changes are not applied while a flow is under way; it
     * writes overlayHeight, or WRAP_CONTENT when null, into the WebView's existing params and
     * assigns them again so the view is laid out anew.
     */
    public final void applyOverlayLayoutParams() {
        if (this.state == FullscreenState.Gone) {
            WebViewReference components = getIntegrationComponents();
            WebView webView = components != null ? components.getWebView() : null;
            if (webView != null) {
                WebViewReference currentComponents = getIntegrationComponents();
                View view = currentComponents != null ? currentComponents.getWebView() : null;
                ViewGroup.LayoutParams layoutParams = null;
                if (view != null) {
                    ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
                    if (viewLayoutParams != null) {
                        layoutParams = viewLayoutParams;
                        if (this.overlayHeight != null) {
                            layoutParams.height = this.overlayHeight;
                        } else {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    }
                }

                webView.setLayoutParams(layoutParams);
            }

        }

    }

    /**
     * Hands this controller, the transparent style and the WebView to the factory;
     * setCancelable(false) keeps the back key from cancelling the dialog.
     */
    public final FullscreenDialog createFullscreenDialog(Activity activity, WebView webView) {
        FullscreenDialog fullscreenDialog = FullscreenDialogFactory.INSTANCE.create(activity, R.style.transparentStyle, this, null, webView);
        fullscreenDialog.setCancelable(false);
        return fullscreenDialog;
    }

    /**
     * Creates a fullscreen dialog.
     */
    public final FullscreenDialog openFullscreenDialog() {
        try {
            WebViewReference webViewReference = this.getIntegrationComponents();
            WebView webView = webViewReference != null ? webViewReference.getWebView() : null;
            DependencyContainer container = this.getDependencyContainer();
            ActivityHolder activityHolder = container != null ? container.getActivityHolder() : null;
            Activity activity = activityHolder != null ? activityHolder.getActivity() : null;
            // When both are missing, the missing WebView is the one reported.
            if (webView == null || activity == null) {
                if (webView == null) {
                    String message = "WebView reference is null in moving fullscreen";
                    reportError("failedToCreateFullscreenDialog", "MovingFullscreenController: Failed to create fullscreen dialog in moving fullscreen. Error: WebView reference is null in moving fullscreen", message, null);
                } else {
                    String message = "Couldn't find activity instance in moving fullscreen";
                    reportError("failedToCreateFullscreenDialog", "MovingFullscreenController: Failed to create fullscreen dialog in moving fullscreen. Error: Couldn't find activity instance in moving fullscreen", message, null);
                }

                return null;
            } else {
                return this.createFullscreenDialog(activity, webView);
            }
        } catch (Throwable e) {
            String message = com.selviren.mobile.sdk.activity.ExceptionFormatter.format(e, new StringBuilder("Failed to create fullscreen dialog in moving fullscreen. Error: "));
            this.reportError("failedToCreateFullscreenDialog", "MovingFullscreenController: " + message, message, null);
            return null;
        }
    }


    /**
     * Returns null before setComponents has run or once the weakly held reference is no longer
     * available.
     */
    public final WebViewReference getIntegrationComponents() {
        return this.integrationComponentsProperty.getValue(this, delegatedProperties[1]);
    }

    public final void storeIntegrationComponents(WebViewReference components) {
        this.integrationComponentsProperty.setValue(this, delegatedProperties[1], components);
    }

    /**
     * Swaps the empty placeholder into the dialog as its content, then moves the WebView back into
     * the container and sets its height to overlayHeight, or MATCH_PARENT when that is null.
     */
    public final void placeWebViewInOverlay(ViewGroup group, WebView webView) {
        OverlayView overlayView = this.overlayView;
        if (overlayView != null) {
            ViewExtensions.removeFromParent(overlayView);
            overlayView.setWebView(null);
            DialogHost dialogHost = this.fullscreenDialog;
            if (dialogHost != null) {
                Dialog dialog = dialogHost.getDialog();
                if (dialog != null) {
                    dialog.setContentView(overlayView);
                }
            }
        }

        // The WebView must lose its current parent before addView, because a View that already has
        // a parent cannot be added again; removeAllViews also clears anything else left in the
        // container.
        ViewExtensions.removeFromParent(webView);
        group.removeAllViews();
        group.addView(webView);
        ViewGroup.LayoutParams webViewLayoutParams = webView.getLayoutParams();
        if (webViewLayoutParams != null) {
            webViewLayoutParams.height = this.overlayHeight != null ? this.overlayHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        }

        webView.setLayoutParams(webViewLayoutParams);
    }

    /**
     * Does not move the WebView itself: only the OverlayView, holding a reference to it, is added
     * to the container, and the WebView's params get MATCH_PARENT height without setLayoutParams,
     * so the change shows at its next layout.
     */
    public final void addWebViewToGroup(ViewGroup group, WebView webView) {
        Context context = group.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        OverlayView overlayView = new OverlayView(context);
        overlayView.setWebView(webView);
        this.overlayView = overlayView;
        group.addView(overlayView);

        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public final void updateOverlayHeight(float height) {
        // Multiplies the height by the system display density, rounds and adds 10 px; e.g. 100 at
        // density 2.0 gives round(200) + 10 = 210.
        this.overlayHeight = MathKt.roundToInt(height * Resources.getSystem().getDisplayMetrics().density) + 10;
    }

    /**
     * A height taller than the container falls back to WRAP_CONTENT; e.g. 210 in a 150 px
     * container becomes WRAP_CONTENT, while a null height counts as 0 and is left null.
     */
    public final void clampOverlayHeight() {
        DependencyContainer container = this.getDependencyContainer();
        View group = null;
        if (container != null) {
            ActivityHolder activityHolder = container.getActivityHolder();
            if (activityHolder != null) {
                group = activityHolder.getContainer();
            }
        }
        if (group != null) {
            Integer integer = this.overlayHeight;
            int minHeight = integer != null ? integer.intValue() : 0;
            if (minHeight > group.getHeight()) {
                this.overlayHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Order matters: convert to pixels, clamp against the container, then apply; if a later step
     * throws, overlayHeight may already hold the new value when the error is reported.
     */
    public final void changeHeight(float height) {
        try {
            this.updateOverlayHeight(height);
            this.clampOverlayHeight();
            this.applyOverlayLayoutParams();
        } catch (Throwable e) {
            String errorMessage = com.selviren.mobile.sdk.activity.ExceptionFormatter.format(e, new StringBuilder("Failed to change height to ").append(height).append(" in moving fullscreen. Error: "));
            reportError("failedToChangeHeight", "MovingFullscreenController: " + errorMessage, errorMessage, null);
        }
    }

    /**
     * Coroutine context of this scope, bound to the controller's job.
     */
    @Override
    public CoroutineContext getCoroutineContext() {
        return DependencyModule.main().plus(this.job);
    }

    public static final class Companion {

    }
}
