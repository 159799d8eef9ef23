/*
 * Base for data-binding screens: after BaseActivity.onCreate inflates mContentView, it creates the
 * view model through createViewModel and binds that view as D, with this activity as lifecycle
 * owner.
 */
package com.elvodex.middlemodule.base

import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseMVVMActivity<V : BaseViewModel, D : ViewDataBinding> : BaseActivity() {
    
    protected lateinit var viewModel: V
    protected lateinit var dataBinding: D

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
        dataBinding = DataBindingUtil.bind<D>(mContentView)!!
        dataBinding.lifecycleOwner = this
    }

    abstract fun createViewModel(): V
}
