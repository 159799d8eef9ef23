/*
 * Stand-in for the Flutter embedding's ActivityPluginBinding (io.flutter.embedding.engine.plugins.
 * activity; not served by any registry this build uses): the engine's host activity and the
 * listeners its onActivityResult goes to. The host (the engine) implements it.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
    Activity getActivity();

    void addActivityResultListener(PluginRegistry.ActivityResultListener listener);

    void removeActivityResultListener(PluginRegistry.ActivityResultListener listener);
}
