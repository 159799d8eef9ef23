/*
 * Application-aware view model base with empty initData and releaseData hooks that subclasses may
 * override.
 */
package com.elvodex.middlemodule.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    open fun initData(): Unit {}
    open fun releaseData(): Unit {}
}
