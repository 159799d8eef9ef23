/*
 * Supplies a name on request; the result may be null.
 */
package applog.api;

import annotation.Nullable;

public interface NameProvider {
    @Nullable
    String getName();
}
