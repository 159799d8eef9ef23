package pp.product.credit.webview

import com.elvodex.middlemodule.webview.IWebViewCallback

/**
 * 继承 WebViewClient，处理外链拦截、页面加载回调及本地资源缓存 (the plain web screens' client: BaseCustomizeX5WebViewClient without the partner-page source report)
 */
class BaseX5WebViewClient(callback: IWebViewCallback) : BaseCustomizeX5WebViewClient(callback, reportSource = false)
