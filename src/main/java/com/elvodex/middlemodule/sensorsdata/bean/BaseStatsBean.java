/*
 * Supplies four common fields to every stats bean: the channel from the app info, a yes or no
 * login flag, the fixed platform "Android" and business type "2", all set when the bean is built.
 */
package com.elvodex.middlemodule.sensorsdata.bean;

import com.elvodex.framework.utils.StringUtil;
import com.elvodex.framework.utils.system.SystemUtil;
import com.elvodex.middlemodule.account.AccountHelper;

import java.io.Serializable;

public class BaseStatsBean implements Serializable {

    //是否登录
    private String Iflogin_v33;
    private static final long serialVersionUID = -9067117668862834470L;

    //渠道
    private String channel_v33;

    //平台
    private String Platform_v33_zxd;
    //业务分类
    private String biz_type;

    public BaseStatsBean() {
        this.channel_v33 = SystemUtil.getAppInfo().channel;
        // Login is read once here: a non-empty token gives "是", otherwise "否", so a bean built
        // before login keeps "否".
        this.Iflogin_v33 = StringUtil.isNotEmpty(AccountHelper.getUserToken()) ? "是" : "否";
        this.Platform_v33_zxd = "Android";
        this.biz_type = "2";
    }

}
