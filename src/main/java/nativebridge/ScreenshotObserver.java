package nativebridge;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

/**
 * Forwards image content changes to the plugin. Callbacks run on the handler's thread, and the
 * query is handed to the plugin's executor.
 */
public class ScreenshotObserver extends ContentObserver {

  private final NativeBridgePlugin plugin;

  // Constructor
  public ScreenshotObserver(NativeBridgePlugin plugin, Handler handler) {
    super(handler);
    this.plugin = plugin;
  }

  @Override
  public void onChange(boolean selfChange, Uri uri) {
    super.onChange(selfChange, uri);
    // This method is triggered when a media file changes (e.g., new image added)
    Log.d(NativeBridgePlugin.TAG, "Media content changed: " + uri.toString());
    // Check if the change is related to a new screenshot or image
    plugin.executor.execute(() -> plugin.checkLatestImage());
  }
}
