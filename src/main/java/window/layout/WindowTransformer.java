package window.layout;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

/**
 * Transforms a {@link WindowStateSnapshot}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface WindowTransformer {
    /**
     * Transforms the given snapshot and returns the result.
     */
    @NotNull
    WindowStateSnapshot transform(@NotNull WindowStateSnapshot snapshot);
}
