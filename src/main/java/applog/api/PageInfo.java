/*
 * Besides title and path, converts the page to a JSONObject through toJson.
 */
package applog.api;

import org.json.JSONObject;

public interface PageInfo {

    /**
     * 返回当前页面的名称
     */
    String title();

    JSONObject toJson();

    /**
     * 返回当前页面的路径
     */
    String path();

}
