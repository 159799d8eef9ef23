/*
 * Deprecated provider that returns a nullable HashMap of header parameters when given a required
 * ParamsCallback.
 */
package applog.api;

import java.util.HashMap;

import annotation.Nullable;
import annotation.NonNull;

@Deprecated
public interface HeaderProvider {

    @Nullable
    HashMap<String, String> getHeaderParams(@NonNull ParamsCallback paramsCallback);
}
