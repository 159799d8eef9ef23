/*
 * Base fragment that pairs a view model with a data binding. onCreate builds the view model
 * through createViewModel. onCreateView then binds the view returned by the parent class, makes
 * this fragment the binding's lifecycle owner and calls the no-argument initView, so subclasses
 * can use both fields there.
 */
package com.elvodex.middlemodule.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseMVVMFragment<V:BaseViewModel, D : ViewDataBinding> : BaseFragment() {

    protected lateinit var viewModel: V
    protected lateinit var dataBinding: D
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        rootView = view
        // Both !! throw if the parent returns no view or the layout has no data binding.
        dataBinding = DataBindingUtil.bind(rootView!!)!!
        dataBinding.apply {
            lifecycleOwner = this@BaseMVVMFragment
        }
        initView()
        return rootView
    }

    override fun initView(view: View?) {
    }

    abstract fun createViewModel(): V
    abstract fun initView()


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
