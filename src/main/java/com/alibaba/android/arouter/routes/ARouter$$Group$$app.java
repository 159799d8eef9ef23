/*
 * Registers the routes of group "app". loadInto receives the router's route map and adds one
 * RouteMeta per page path. Each entry binds that path to an activity class, the group name, an
 * optional map of injectable extra names to type codes, a priority of -1 and an extras value of
 * Integer.MIN_VALUE. The class keeps no state, so calling loadInto again only overwrites the same
 * keys with fresh RouteMeta objects.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import pp.elvodex.credit.bankcard.view.activity.BankCardInfoActivity;
import pp.elvodex.credit.bankcard.view.activity.BindBankCardActivity;
import pp.elvodex.credit.bankcard.view.activity.MyBankCardActivity;
import pp.elvodex.credit.cash.view.activity.CashConfirmActivity;
import pp.elvodex.credit.cash.view.activity.CashStatusActivity;
import pp.elvodex.credit.cash.view.activity.GetCashActivity;
import pp.elvodex.credit.credit.view.CreditActivity;
import pp.elvodex.credit.credit.view.CreditResultActivity;
import pp.elvodex.credit.credit.view.CreditingActivity;
import pp.elvodex.credit.credit.view.PhoneVerifyActivity;
import pp.elvodex.credit.credit.view.PreCreditActivity;
import pp.elvodex.credit.h5.view.CommonWebActivity;
import pp.elvodex.credit.h5.view.CustomizeCommonWebActivity;
import pp.elvodex.credit.h5.view.NativeWebActivity;
import pp.elvodex.credit.index.view.activity.HomeActivity;
import pp.elvodex.credit.liveness.view.LivenessPrepareActivity;
import pp.elvodex.credit.login.view.CodeInputActivity;
import pp.elvodex.credit.login.view.CodeLoginActivity;
import pp.elvodex.credit.ocr.view.IdCardLandscapeActivityNew;
import pp.elvodex.credit.ocr.view.IdCardPortraitActivityNew;
import pp.elvodex.credit.ocr.view.IdCardScanPrepareActivity;
import pp.elvodex.credit.quota.view.QuotaActivity;
import pp.elvodex.credit.setting.view.AboutActivity;
import pp.elvodex.credit.setting.view.DevActivity;
import pp.elvodex.credit.setting.view.SettingActivity;
import pp.elvodex.credit.splash.view.activity.GuideActivity;

public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Adds entries to the caller's map without clearing it. Entries already there under other keys
   * stay, and any existing entry under one of these keys is replaced. A null map fails with a
   * NullPointerException on the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments are, in order: the route type, the target class, the stored path, the group, a
    // parameter map (null when the page declares no injected fields), a priority of -1 and an
    // extras value of -2147483648, which equals Integer.MIN_VALUE.
    atlas.put("/app/page_about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/app/page_about", "app", null, -1, -2147483648));
    atlas.put("/app/page_bankcard_info", RouteMeta.build(RouteType.ACTIVITY, BankCardInfoActivity.class, "/app/page_bankcard_info", "app", null, -1, -2147483648));
    atlas.put("/app/page_bind_bankcard", RouteMeta.build(RouteType.ACTIVITY, BindBankCardActivity.class, "/app/page_bind_bankcard", "app", null, -1, -2147483648));
    // The map key keeps the mixed case "cashConfirm" while the path stored in RouteMeta is all
    // lower case, so a lookup must use the exact key as written here. The same split between key
    // and stored path applies to page_cashProgress and page_getCash.
    atlas.put("/app/page_cashConfirm", RouteMeta.build(RouteType.ACTIVITY, CashConfirmActivity.class, "/app/page_cashconfirm", "app", null, -1, -2147483648));
    atlas.put("/app/page_cashProgress", RouteMeta.build(RouteType.ACTIVITY, CashStatusActivity.class, "/app/page_cashprogress", "app", null, -1, -2147483648));
    atlas.put("/app/page_common_webview", RouteMeta.build(RouteType.ACTIVITY, CommonWebActivity.class, "/app/page_common_webview", "app", null, -1, -2147483648));
    atlas.put("/app/page_credit", RouteMeta.build(RouteType.ACTIVITY, CreditActivity.class, "/app/page_credit", "app", null, -1, -2147483648));
    atlas.put("/app/page_credit_ing", RouteMeta.build(RouteType.ACTIVITY, CreditingActivity.class, "/app/page_credit_ing", "app", null, -1, -2147483648));
    atlas.put("/app/page_credit_result", RouteMeta.build(RouteType.ACTIVITY, CreditResultActivity.class, "/app/page_credit_result", "app", null, -1, -2147483648));
    atlas.put("/app/page_customize_common_webview", RouteMeta.build(RouteType.ACTIVITY, CustomizeCommonWebActivity.class, "/app/page_customize_common_webview", "app", null, -1, -2147483648));
    atlas.put("/app/page_dev", RouteMeta.build(RouteType.ACTIVITY, DevActivity.class, "/app/page_dev", "app", null, -1, -2147483648));
    atlas.put("/app/page_getCash", RouteMeta.build(RouteType.ACTIVITY, GetCashActivity.class, "/app/page_getcash", "app", null, -1, -2147483648));
    atlas.put("/app/page_guide", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/app/page_guide", "app", null, -1, -2147483648));
    atlas.put("/app/page_home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/app/page_home", "app", null, -1, -2147483648));
    atlas.put("/app/page_liveness_prepare", RouteMeta.build(RouteType.ACTIVITY, LivenessPrepareActivity.class, "/app/page_liveness_prepare", "app", null, -1, -2147483648));
    // The parameter map values are ARouter TypeKind ordinals, where 8 marks a String field and 0 a
    // boolean. So phone, action, codeToken and params are injected as strings and isGiveUpLogoff
    // as a boolean. The double-brace initializer builds a new anonymous HashMap subclass on each
    // call.
    atlas.put("/app/page_login_input_code", RouteMeta.build(RouteType.ACTIVITY, CodeInputActivity.class, "/app/page_login_input_code", "app", new HashMap<String, Integer>() {{put("phone", 8); put("action", 8); put("codeToken", 8); put("isGiveUpLogoff", 0); put("params", 8); }}, -1, -2147483648));
    // This uses the same type-code encoding: isBackMain is read as a boolean, while action and
    // params are read as strings.
    atlas.put("/app/page_login_with_code", RouteMeta.build(RouteType.ACTIVITY, CodeLoginActivity.class, "/app/page_login_with_code", "app", new HashMap<String, Integer>() {{put("isBackMain", 0); put("action", 8); put("params", 8); }}, -1, -2147483648));
    atlas.put("/app/page_my_bankcard", RouteMeta.build(RouteType.ACTIVITY, MyBankCardActivity.class, "/app/page_my_bankcard", "app", null, -1, -2147483648));
    atlas.put("/app/page_native_common_webview", RouteMeta.build(RouteType.ACTIVITY, NativeWebActivity.class, "/app/page_native_common_webview", "app", null, -1, -2147483648));
    atlas.put("/app/page_ocr", RouteMeta.build(RouteType.ACTIVITY, IdCardScanPrepareActivity.class, "/app/page_ocr", "app", null, -1, -2147483648));
    atlas.put("/app/page_ocr_landscape", RouteMeta.build(RouteType.ACTIVITY, IdCardLandscapeActivityNew.class, "/app/page_ocr_landscape", "app", null, -1, -2147483648));
    atlas.put("/app/page_ocr_portrait", RouteMeta.build(RouteType.ACTIVITY, IdCardPortraitActivityNew.class, "/app/page_ocr_portrait", "app", null, -1, -2147483648));
    atlas.put("/app/page_phone_verify", RouteMeta.build(RouteType.ACTIVITY, PhoneVerifyActivity.class, "/app/page_phone_verify", "app", null, -1, -2147483648));
    atlas.put("/app/page_pre_credit", RouteMeta.build(RouteType.ACTIVITY, PreCreditActivity.class, "/app/page_pre_credit", "app", null, -1, -2147483648));
    atlas.put("/app/page_quota_center_page", RouteMeta.build(RouteType.ACTIVITY, QuotaActivity.class, "/app/page_quota_center_page", "app", null, -1, -2147483648));
    atlas.put("/app/page_setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/page_setting", "app", null, -1, -2147483648));
  }
}
