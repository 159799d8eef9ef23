/*
 * Empty marker interface, limited by RestrictTo to code within the library group prefix.
 */
package doraemon.marker;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface LibraryGroupMarker {
}
