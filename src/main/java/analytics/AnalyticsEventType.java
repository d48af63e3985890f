/*
 * Ties each event the SDK reports to one fixed wire name and one EventLevel. Callers such as
 * MessageBridgeHelper and BaseAssetFetcher therefore pass a constant to LogMapper.toLogEntry
 * instead of a raw string. Both values are set once in the constructor and only read afterwards.
 * Most constants log at Debug or Info, and only five log at Error. Events reported under a
 * free-form name, such as actionMessageInvalid or a fetch-failure name, go through
 * LogMapper.fromMessage and never appear here.
 */
package analytics;

/**
 * The SDK's analytics event types: each has its event name, as the analytics endpoint receives it,
 * and the level it is logged at.
 */
public enum AnalyticsEventType {
    /**
     * The three action-message stages log at Debug; MessageBridgeHelper reports the handled and
     * responded stages with the whole message as payload.
     */
    ACTION_MESSAGE_HANDLED("actionMessageHandled", EventLevel.Debug),
    ACTION_MESSAGE_RECEIVED("actionMessageReceived", EventLevel.Debug),
    ACTION_MESSAGE_RESPONDED("actionMessageResponded", EventLevel.Debug),
    ADDING_WEB_VIEW("addingWebView", EventLevel.Debug),
    /**
     * Moving to background or foreground is logged at Info, while the general lifecycle event
     * stays at Debug.
     */
    APPLICATION_BACKGROUNDED("applicationBackgrounded", EventLevel.Info),
    APPLICATION_FOREGROUNDED("applicationForegrounded", EventLevel.Info),
    APPLICATION_LIFECYCLE("applicationLifecycle", EventLevel.Debug),
    ATTACH_WEB_VIEW("attachWebView", EventLevel.Debug),
    /**
     * The authentication browser's events (start, redirect, a start while one is already running,
     * user cancel) all log at Info.
     */
    AUTHENTICATION_BROWSER_ALREADY_IN_PROGRESS("authenticationBrowserAlreadyInProgress", EventLevel.Info),
    AUTHENTICATION_BROWSER_REDIRECTED("authenticationBrowserRedirected", EventLevel.Info),
    AUTHENTICATION_BROWSER_START("authenticationBrowserStart", EventLevel.Info),
    AUTHENTICATION_BROWSER_USER_CANCELLED("authenticationBrowserUserCancelled", EventLevel.Info),
    /**
     * One Info event for each component setting that gets a value: environment, region, resource
     * endpoint, return URL and theme.
     */
    COMPONENT_ENVIRONMENT_SET("componentEnvironmentSet", EventLevel.Info),
    COMPONENT_REGION_SET("componentRegionSet", EventLevel.Info),
    COMPONENT_RESOURCE_ENDPOINT_SET("componentResourceEndpointSet", EventLevel.Info),
    COMPONENT_RETURN_URL_SET("componentReturnUrlSet", EventLevel.Info),
    COMPONENT_THEME_SET("componentThemeSet", EventLevel.Info),
    CONTROLLER_INITIALIZED("controllerInitialized", EventLevel.Info),
    DEVICE_DATA_SENT("deviceDataSent", EventLevel.Info),
    EXTERNAL_APP_OPENED("externalAppOpened", EventLevel.Info),
    FETCH_INIT_SCRIPT_SUCCESS("fetchInitScriptSuccess", EventLevel.Info),
    /**
     * HTTP traffic logs at Debug, so a level filter above Debug hides it.
     */
    HTTP_REQUEST("httpRequest", EventLevel.Debug),
    HTTP_RESPONSE("httpResponse", EventLevel.Debug),
    /**
     * Internal browser open and close each have a called and a result event, both logged at Info.
     */
    INTERNAL_BROWSER_CLOSE_WITH_REASON_CALLED("internalBrowserCloseWithReasonCalled", EventLevel.Info),
    INTERNAL_BROWSER_CLOSE_WITH_REASON_RESULT("internalBrowserCloseWithReasonResult", EventLevel.Info),
    INTERNAL_BROWSER_OPEN_CALLED("internalBrowserOpenCalled", EventLevel.Info),
    INTERNAL_BROWSER_OPEN_RESULT("internalBrowserOpenResult", EventLevel.Info),
    /**
     * The first of the five Error-level events; the others are the rejected page load, the two
     * permission errors and the invalidated web view target.
     */
    INTERNAL_ERROR("internalError", EventLevel.Error),
    /**
     * These two wire names do not follow the constant names. The string, not the constant, is what
     * the endpoint receives, so renaming a constant changes nothing on the wire.
     */
    LOADED_PERSISTED_PAYMENTS_WRAPPER_PRECONDITION_SUCCESS("loadedPersistedBrasaVoPreconditionSuccess", EventLevel.Info),
    LOADED_PERSISTED_PAYMENTS_WRAPPER_SUCCESS("loadedPersistedBrasaVoSuccess", EventLevel.Info),
    /**
     * The persisted init script and message bridge each report one event for their preconditions
     * and one for the asset itself.
     */
    LOADED_PERSISTED_INIT_SCRIPT_PRECONDITION_SUCCESS("loadedPersistedInitScriptPreconditionSuccess", EventLevel.Info),
    LOADED_PERSISTED_INIT_SCRIPT_SUCCESS("loadedPersistedInitScriptSuccess", EventLevel.Info),
    LOADED_PERSISTED_MESSAGE_BRIDGE_PRECONDITION_SUCCESS("loadedPersistedMessageBridgePreconditionSuccess", EventLevel.Info),
    LOADED_PERSISTED_MESSAGE_BRIDGE_SUCCESS("loadedPersistedMessageBridgeSuccess", EventLevel.Info),
    MERCHANT_CALLBACK_CALLED("merchantCallbackCalled", EventLevel.Info),
    MERCHANT_CALLBACK_REMOVED("merchantCallbackRemoved", EventLevel.Info),
    MERCHANT_CALLBACK_SET("merchantCallbackSet", EventLevel.Info),
    /**
     * The message queue events all log at Debug. They cover receivers added (including
     * duplicates), enabled, removed and wiped, and messages queued or sent.
     */
    MESSAGE_QUEUE_ADDED_DUPLICATE_RECEIVER("messageQueueAddedDuplicateReceiver", EventLevel.Debug),
    MESSAGE_QUEUE_ADDED_RECEIVER("messageQueueAddedReceiver", EventLevel.Debug),
    MESSAGE_QUEUE_CONTROLLER_POST_MESSAGE("messageQueueControllerPostMessage", EventLevel.Debug),
    MESSAGE_QUEUE_ENABLED_RECEIVER("messageQueueEnabledReceiver", EventLevel.Debug),
    MESSAGE_QUEUE_MESSAGE_QUEUED("messageQueueMessageQueued", EventLevel.Debug),
    MESSAGE_QUEUE_MESSAGE_SENT("messageQueueMessageSent", EventLevel.Debug),
    MESSAGE_QUEUE_REMOVED_NO_RECEIVERS("messageQueueRemovedNoReceivers", EventLevel.Debug),
    MESSAGE_QUEUE_REMOVED_RECEIVER("messageQueueRemovedReceiver", EventLevel.Debug),
    MESSAGE_QUEUE_WIPED_ALL_RECEIVERS("messageQueueWipedAllReceivers", EventLevel.Debug),
    MESSAGE_TO_NATIVE_HANDLED("messageToNativeHandled", EventLevel.Debug),
    MESSAGE_TO_NATIVE_RECEIVED("messageToNativeReceived", EventLevel.Debug),
    MOVING_FULLSCREEN("movingFullscreen", EventLevel.Info),
    MOVING_FULLSCREEN_DIALOG_SHOWN("movingFullscreenDialogShown", EventLevel.Info),
    /**
     * A page load that goes ahead logs at Debug, while a rejected one logs at Error.
     */
    NEW_PAGE_WILL_LOAD("newPageWillLoad", EventLevel.Debug),
    NEW_PAGE_WILL_LOAD_IN_WEB_VIEW("newPageWillLoadInWebView", EventLevel.Debug),
    NEW_PAGE_WILL_LOAD_REJECTED("newPageWillLoadRejected", EventLevel.Error),
    OPEN_EXTERNAL_APP_FALLBACK_URL("openExternalAppFallbackUrl", EventLevel.Info),
    PAYMENTS_CONTROLLER_INIT("paymentsControllerInit", EventLevel.Info),
    PAYMENT_ACTION_REQUEST_PENDING("paymentActionRequestPending", EventLevel.Info),
    PAYMENT_VIEW_AVAILABILITY_CHANGED("paymentViewAvailabilityChanged", EventLevel.Info),
    /**
     * A missing activity and an undeclared permission log at Error; the other permission outcomes
     * log at Info.
     */
    PERMISSIONS_ALREADY_GRANTED("permissionsAlreadyGranted", EventLevel.Info),
    PERMISSIONS_DENIED("permissionsDenied", EventLevel.Info),
    PERMISSIONS_GRANTED("permissionsGranted", EventLevel.Info),
    PERMISSIONS_MISSING_ACTIVITY("permissionsMissingActivity", EventLevel.Error),
    PERMISSIONS_NOT_DECLARED("permissionsNotDeclared", EventLevel.Error),
    PERMISSIONS_REQUEST("permissionsRequest", EventLevel.Info),
    /**
     * Bridge control messages received from the web side log at Debug.
     */
    RECEIVED_ADD_RECEIVER_MESSAGE("receivedAddReceiverMessage", EventLevel.Debug),
    RECEIVED_BRIDGE_ALREADY_STARTED_MESSAGE("receivedBridgeAlreadyStartedMessage", EventLevel.Debug),
    RECEIVED_BRIDGE_WILL_START_MESSAGE("receivedBridgeWillStartMessage", EventLevel.Debug),
    RECEIVED_REMOVE_RECEIVER_MESSAGE("receivedRemoveReceiverMessage", EventLevel.Debug),
    RETURN_URL_SET("returnUrlSet", EventLevel.Info),
    SANDBOXED_INTERNAL_BROWSER_CLOSED("sandboxedInternalBrowserClosed", EventLevel.Info),
    SANDBOXED_INTERNAL_BROWSER_SHOWN("sandboxedInternalBrowserShown", EventLevel.Info),
    SANDBOX_BROWSER_SHOW_CALLED("sandboxBrowserShowCalled", EventLevel.Info),
    SANDBOX_BROWSER_SHOW_RESULT("sandboxBrowserShowResult", EventLevel.Info),
    SHARE_FILE("shareFile", EventLevel.Info),
    SHARE_FILE_SUCCESS("shareFileSuccess", EventLevel.Info),
    UPDATE_INIT_SCRIPT_SUCCESS("updateInitScriptSuccess", EventLevel.Info),
    /**
     * Web view message routing logs at Debug; only the invalidated-target case logs at Error.
     */
    WEB_VIEW_MESSAGE_ADDED_TO_PENDING("webViewMessageAddedToPending", EventLevel.Debug),
    WEB_VIEW_MESSAGE_FORWARDED_TO_QUEUE("webViewMessageForwardedToQueue", EventLevel.Debug),
    WEB_VIEW_MESSAGE_FORWARD_TO_ALL("webViewMessageForwardToAll", EventLevel.Debug),
    WEB_VIEW_MESSAGE_FORWARD_TO_QUEUE("webViewMessageForwardToQueue", EventLevel.Debug),
    WEB_VIEW_MESSAGE_TARGET_INVALIDATED("webViewMessageTargetInvalidated", EventLevel.Error),
    /**
     * The wrapper page's load, hook and bridge injection, and init script run each log at Debug.
     */
    WRAPPER_INIT("wrapperInit", EventLevel.Debug),
    WRAPPER_INJECTED_HOOK("wrapperInjectedHook", EventLevel.Debug),
    WRAPPER_INJECTED_MESSAGE_BRIDGE("wrapperInjectedMessageBridge", EventLevel.Debug),
    WRAPPER_INJECTING_HOOK("wrapperInjectingHook", EventLevel.Debug),
    WRAPPER_INJECTING_MESSAGE_BRIDGE("wrapperInjectingMessageBridge", EventLevel.Debug),
    WRAPPER_PAGE_LOAD("wrapperPageLoad", EventLevel.Debug),
    WRAPPER_RAN_INIT_SCRIPT("wrapperRanInitScript", EventLevel.Debug),
    WRAPPER_RUNNING_INIT_SCRIPT("wrapperRunningInitScript", EventLevel.Debug);

    /**
     * The exact string the analytics endpoint receives; it may differ from the constant's name.
     */
    private final String eventName;
    /**
     * Fixed per constant, so callers cannot raise or lower an event's level.
     */
    private final EventLevel level;

    AnalyticsEventType(String eventName, EventLevel level) {
        this.eventName = eventName;
        this.level = level;
    }

    public String getEventName() {
        return this.eventName;
    }

    public EventLevel getLevel() {
        return this.level;
    }
}
