/*
 * Setter and getter for an id; the setter requires non-null, while the getter may return null.
 */
package applog.api;

import annotation.Nullable;
import annotation.NonNull;

public interface IdProvider {

    void setId(@NonNull String did);

    @Nullable
    String getId();

}
