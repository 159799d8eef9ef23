/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshKernel): the handle
 * the layout gives its header in onInitialized (the app's header calls nothing on it).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
