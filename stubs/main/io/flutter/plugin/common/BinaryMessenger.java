/*
 * Stand-in for the Flutter engine's messenger (Flutter's embedding is not served): the host hands
 * it in, and it stands for the Dart side of every channel. Calls carry decoded MethodCalls, not
 * encoded bytes. Only what the SDK's channel code needs.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Delivers a call that the platform side makes on the channel to the Dart side. */
    void send(String channel, MethodCall call);

    /** Registers the platform side's handler of the Dart side's calls on the channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
