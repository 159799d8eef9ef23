/*
 * Stand-in for the Flutter embedding's ActivityAware (io.flutter.embedding.engine.plugins.activity;
 * not served by any registry this build uses): a plug-in told when the engine's host activity comes
 * and goes.
 */
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
