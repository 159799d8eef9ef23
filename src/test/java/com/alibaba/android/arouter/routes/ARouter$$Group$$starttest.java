package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import pp.elvodex.credit.testing.RouteTarget;

/** The routes the start goes to, each to its recording screen. */
public class ARouter$$Group$$starttest implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/app/page_home", RouteMeta.build(RouteType.ACTIVITY, RouteTarget.Home.class, "/app/page_home", "app", null, -1, -2147483648));
        atlas.put("/app/page_common_webview", RouteMeta.build(RouteType.ACTIVITY, RouteTarget.Web.class, "/app/page_common_webview", "app", null, -1, -2147483648));
        atlas.put("/app/page_login_with_code", RouteMeta.build(RouteType.ACTIVITY, RouteTarget.Login.class, "/app/page_login_with_code", "app", null, -1, -2147483648));
    }
}
