/*
 * Stand-in for the Flutter embedding's BinaryMessenger (io.flutter.plugin.common; the embedding is
 * published only on Flutter's own storage, which no registry this build uses serves). The engine is
 * the plug-ins' host program: this is its pipe between Dart and the platform side, carrying method
 * calls as objects instead of codec-encoded bytes. The host (the engine) implements it.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets the handler of the calls Dart makes on the channel; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a call the platform side makes on the channel to Dart; its answer, if any, goes to result. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result result);
}
