/*
 * Stand-in for the wrapper init script, which is the remote web side's code (not served here; the
 * SDK refreshes it from the config's asset URL). In its plainest working form it only marks the
 * page as initialised.
 */
(function () {
  window.__KlarnaInAppSDKInitScriptLoaded = true;
})();
