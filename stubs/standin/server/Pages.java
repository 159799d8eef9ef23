/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the H5 pages the app opens. Every page under the index address (the app's
 * "index_url", HttpUtils.indexUrl() with its common parameters) is a plain HTML page that names
 * its path.
 */
package standin.server;

import java.net.URI;

final class Pages {
    private Pages() {
    }

    /** The path of the index page; every GET under it that is no API path is a page. */
    static String indexPath(State state) {
        String path = URI.create(state.indexUrl()).getPath();
        return path.isEmpty() ? "/" : path;
    }

    static String page(State state, String path) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(path)).append("</title></head>\n<body>\n<h1>")
                .append(escape(path)).append("</h1>\n<p>")
                .append(path.equals(indexPath(state)) ? "后台替身的首页" : "后台替身的页面")
                .append("。</p>\n");
        return html.append("</body></html>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
