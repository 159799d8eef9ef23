/*
 * Supplies the process Application object and caches it after the first lookup. getApplication
 * returns the cached value, or else reads it reflectively from android.app.ActivityThread, stores
 * it through setApplication and returns it. It throws NullPointerException when no instance can be
 * found.
 */
package com.elvodex.framework.utils

import android.annotation.SuppressLint
import android.app.Application
import java.lang.reflect.InvocationTargetException

object CommonUtil {

    private var application: Application? = null

    /**
     * Null is ignored, so a cached value is never cleared.
     */
    private fun setApplication(app: Application?) {
        if (app != null) {
            application = app
        }
    }

    fun getApplication(): Application {
        // Copied into a local so that the null check can smart-cast the mutable field.
        val application = application
        if (application != null) {
            return application
        }

        try {
            @SuppressLint("PrivateApi") val applicationThread = Class.forName("android.app.ActivityThread")
            val currentApplication =
                    applicationThread.getMethod("currentActivityThread").invoke(null)
            // A null result throws here, and this NullPointerException is not among the caught
            // types, so it propagates directly.
            val app = applicationThread.getMethod("getApplication").invoke(currentApplication)
                    ?: throw NullPointerException("u should init first")
            setApplication(app as Application)
            val initialized = this.application
            if (initialized != null) {
                return initialized
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        // Reached when any reflective step fails with one of the caught exceptions.
        throw NullPointerException("u should init first")
    }
}
