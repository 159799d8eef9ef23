/*
 * Fixed constants for a release build of the library: debugging off, plus version and package
 * names.
 */
package app.doraemon.api;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "v1.5.3";
    public static final String LIBRARY_PACKAGE_NAME = "com.meltera.doraemonlibrary";
}
