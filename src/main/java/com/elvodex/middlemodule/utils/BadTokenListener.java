package com.elvodex.middlemodule.utils;

import android.widget.Toast;

/**
 * Told when a toast could not be shown because its window token was bad (see SafeToastContext).
 */
public interface BadTokenListener {
    void onBadTokenCaught(Toast toast);
}
