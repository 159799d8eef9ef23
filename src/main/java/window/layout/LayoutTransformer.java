package window.layout;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

/**
 * Transforms a {@link WindowLayoutSnapshot}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface LayoutTransformer {
    /**
     * Transforms the given snapshot and returns the result.
     */
    @NotNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    WindowLayoutSnapshot transform(@NotNull WindowLayoutSnapshot snapshot);
}
