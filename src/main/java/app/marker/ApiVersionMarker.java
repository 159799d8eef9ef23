/*
 * Carries a version annotation of 1.6 on an empty static method.
 */
package app.marker;

import annotations.VersionAnnotation;

public final class ApiVersionMarker {
    @VersionAnnotation(version = "1.6")
    public static void marker() {
    }
}
