/*
 * Stands in for the Dart side of a Flutter app. Platform code registers method-call handlers per
 * channel and sends calls, which are recorded in order. Tests call into a handler with call and
 * wait for outgoing calls with await.
 */
package testsupport

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** Plays the Dart side of a Flutter app's channels: keeps every call the platform side makes. */
class DartSide(private val onCall: (MethodCall) -> Unit = {}) : BinaryMessenger {
    val calls = mutableListOf<MethodCall>()
    // One handler per channel: registering again replaces it, and null clears it.
    private val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler?>()

    override fun send(channel: String, call: MethodCall) {
        calls += call
        onCall(call)
    }

    override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        handlers[channel] = handler
    }

    /** Calls [method] on the platform side of [channel] and returns what it answered. */
    fun call(channel: String, method: String, arguments: Any?): Any? {
        // Stays null unless the handler answers before onMethodCall returns. An error is reported
        // by its code, and notImplemented by that word.
        var answer: Any? = null
        val handler = checkNotNull(handlers[channel]) { "Nothing handles $channel" }
        handler.onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = errorCode }
            override fun notImplemented() { answer = "notImplemented" }
        })
        return answer
    }

    fun await(method: String): MethodCall {
        awaitTrue("the Dart side to get $method") { calls.any { it.method == method } }
        // Returns the first matching call, even if more came later.
        return calls.first { it.method == method }
    }
}
