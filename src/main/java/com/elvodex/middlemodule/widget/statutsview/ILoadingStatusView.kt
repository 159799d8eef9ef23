/*
 * Contract for a status view: give a layout, bind its inflated root, then render a style code.
 */
package com.elvodex.middlemodule.widget.statutsview

import android.view.View

interface ILoadingStatusView {

    fun onBindView(root: View)

    fun onShow(style: Int? = null)

    val viewLayout: Int

    val retryListener: LoadingStatusView.OnRetryListener?

    fun setOnclickListener(onClickListener: View.OnClickListener)
}
