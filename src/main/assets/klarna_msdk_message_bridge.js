/*
 * Stand-in for the message-bridge script, which is the remote web side's code (not served here).
 * It plays the bridge in its plainest working form: window.__KlarnaNativeHook keeps the page's
 * receivers, hands the page's messages to the SDK through the KlarnaNativeHookMessageHandler
 * interface, and delivers the SDK's messages to their receiver ("*" to all).
 */
(function () {
  function toNative(bridgeMessage) {
    if (window.KlarnaNativeHookMessageHandler) {
      window.KlarnaNativeHookMessageHandler.postMessage(JSON.stringify(bridgeMessage));
    }
  }
  if (window.__KlarnaNativeHook) {
    toNative({ action: "TelvoNoAlreadyRunning" });
    return;
  }
  var receivers = {};
  window.__KlarnaNativeHook = {
    addReceiver: function (name, callback, products) {
      receivers[name] = callback;
      toNative({
        action: "ReceiverAdded",
        name: name,
        origin: { url: window.location.href },
        productsJsonArray: JSON.stringify(products || [])
      });
    },
    removeReceiver: function (name) {
      delete receivers[name];
      toNative({ action: "ReceiverRemoved", name: name, origin: { url: window.location.href } });
    },
    postMessage: function (message, fromNative) {
      if (!fromNative) {
        toNative({ action: "MessagePosted", message: message, origin: { url: window.location.href } });
        return;
      }
      for (var name in receivers) {
        if (message.receiver === "*" || message.receiver === name) {
          receivers[name](message);
        }
      }
    }
  };
  toNative({ action: "TelvoNoWillStart" });
})();
