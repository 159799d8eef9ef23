/*
 * Reports an error as a required message plus an optional throwable.
 */
package applog.api;

import annotation.Nullable;
import annotation.NonNull;

public interface ErrorCallback {
    void onError(@NonNull String msg, @Nullable Throwable th);
}
