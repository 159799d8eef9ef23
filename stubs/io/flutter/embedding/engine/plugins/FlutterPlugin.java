/*
 * Stand-in for the Flutter embedding's FlutterPlugin (io.flutter.embedding.engine.plugins; not
 * served by any registry this build uses): a plug-in the engine attaches, and what the engine hands
 * it (the application context, the messenger, the Flutter assets' paths).
 */
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context applicationContext;
        private final BinaryMessenger binaryMessenger;
        private final FlutterAssets flutterAssets;

        public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger, FlutterAssets flutterAssets) {
            this.applicationContext = applicationContext;
            this.binaryMessenger = binaryMessenger;
            this.flutterAssets = flutterAssets;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }

        public FlutterAssets getFlutterAssets() {
            return flutterAssets;
        }
    }

    /** Where the engine's bundle keeps a Flutter asset inside the APK's assets. */
    interface FlutterAssets {
        String getAssetFilePathByName(String assetFileName);
    }
}
