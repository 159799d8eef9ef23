/*
 * Stand-in for the Flutter embedding's PluginRegistry (io.flutter.plugin.common; not served by any
 * registry this build uses): only its activity-result listener, which the host activity's
 * onActivityResult calls through the ActivityPluginBinding.
 */
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        /** True when the listener consumed the result. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
