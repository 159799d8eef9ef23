/*
 * Holds the list of display features for a window and gives it value semantics: equality and hash
 * code delegate to the list, and toString joins each feature's string form inside a fixed wrapper.
 */
package window.layout;

import java.util.List;
import java.util.stream.Collectors;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the display features of a window layout.
 */
public final class WindowLayoutInfo {

    @NotNull
    public final List<DisplayFeature> displayFeatures;

    /**
     * @param displayFeatures A {@link List} of {@link DisplayFeature} that impact window layout.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public WindowLayoutInfo(@NotNull List<? extends DisplayFeature> displayFeatures) {
        // The list is kept as given, not copied, so later changes made through the caller's
        // reference show up here; the unchecked cast only widens the element type.
        this.displayFeatures = (List<DisplayFeature>) displayFeatures;
    }

    /**
     * Returns the display features of this layout.
     */
    @NotNull
    public final List<DisplayFeature> getDisplayFeatures() {
        return this.displayFeatures;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (other != null && WindowLayoutInfo.class == other.getClass()) {
            WindowLayoutInfo otherInfo = (WindowLayoutInfo) other;
            return this.displayFeatures.equals(otherInfo.displayFeatures);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.displayFeatures.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        // Features a and b give "WindowLayoutInfo{ DisplayFeatures[a, b] }"; an empty list gives
        // "WindowLayoutInfo{ DisplayFeatures[] }".
        return this.displayFeatures.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(", ", "WindowLayoutInfo{ DisplayFeatures[", "] }"));
    }
}
