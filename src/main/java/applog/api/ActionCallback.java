/*
 * Defines a callback that receives Action objects, each wrapping one nullable string value fixed
 * at construction.
 */
package applog.api;

import annotation.Nullable;
import annotation.NonNull;
import annotation.Internal;

public interface ActionCallback {

    @Internal
    void onAction(@NonNull Action action);

    final class Action {

        @Nullable
        public final String value;

        public Action(@Nullable String value) {
            this.value = value;
        }
    }
}
