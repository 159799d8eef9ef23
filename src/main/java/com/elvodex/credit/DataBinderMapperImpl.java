/*
 * Turns an inflated layout's root view into its typed binding object for the app module's
 * data-binding layouts, and maps between layout resource ids, root tag strings and bindable
 * property names. A layout resource id is first mapped to a dense internal id from 1 to 68 through
 * a static lookup table. getDataBinder splits that range into two blocks of 50 and hands the view
 * to one of two factory methods. Each factory checks the root view's tag string before it builds a
 * binding and throws if the tag differs. Layouts it does not know are left to the two mappers that
 * collectDependencies returns, and the two nested lookup classes answer the reverse tag and
 * property-name queries.
 */
package com.elvodex.credit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.databinding.ActivityAboutBindingImpl;
import com.elvodex.credit.databinding.ActivityBankcardInfoBindingImpl;
import com.elvodex.credit.databinding.ActivityBindBankcardBindingImpl;
import com.elvodex.credit.databinding.ActivityCashConfirmBindingImpl;
import com.elvodex.credit.databinding.ActivityCashProgressBindingImpl;
import com.elvodex.credit.databinding.ActivityCodeInputBindingImpl;
import com.elvodex.credit.databinding.ActivityCodeLoginBindingImpl;
import com.elvodex.credit.databinding.ActivityCreditBindingImpl;
import com.elvodex.credit.databinding.ActivityCreditIngBindingImpl;
import com.elvodex.credit.databinding.ActivityCreditResultBindingImpl;
import com.elvodex.credit.databinding.ActivityDevBindingImpl;
import com.elvodex.credit.databinding.ActivityGetcashBindingImpl;
import com.elvodex.credit.databinding.ActivityIdcardScanPrepareBindingImpl;
import com.elvodex.credit.databinding.ActivityLivenessPrepareBindingImpl;
import com.elvodex.credit.databinding.ActivityLogBindingImpl;
import com.elvodex.credit.databinding.ActivityMyBankcardBindingImpl;
import com.elvodex.credit.databinding.ActivityPhoneVerifyBindingImpl;
import com.elvodex.credit.databinding.ActivityPreCreditBindingImpl;
import com.elvodex.credit.databinding.ActivityQuotaCenterBindingImpl;
import com.elvodex.credit.databinding.ActivitySettingBindingImpl;
import com.elvodex.credit.databinding.FragmentBindBankcardStep1BindingImpl;
import com.elvodex.credit.databinding.FragmentBindBankcardStep2BindingImpl;
import com.elvodex.credit.databinding.FragmentBindBankcardStep3BindingImpl;
import com.elvodex.credit.databinding.FragmentHomeBindingImpl;
import com.elvodex.credit.databinding.FragmentRepaymentBindingImpl;
import com.elvodex.credit.databinding.FragmentUsercenterBindingImpl;
import com.elvodex.credit.databinding.LayoutCard50dayStatusLimitBindingImpl;
import com.elvodex.credit.databinding.LayoutCard50dayStatusOverdueBindingImpl;
import com.elvodex.credit.databinding.LayoutCard50dayStatusProgressTipBindingImpl;
import com.elvodex.credit.databinding.LayoutCardStatusLimitBindingImpl;
import com.elvodex.credit.databinding.LayoutCardStatusOverdueBindingImpl;
import com.elvodex.credit.databinding.LayoutCardStatusProgressTipBindingImpl;
import com.elvodex.credit.databinding.LayoutCashconfirmContractItemBindingImpl;
import com.elvodex.credit.databinding.LayoutCashconfirmContractsBindingImpl;
import com.elvodex.credit.databinding.LayoutCashconfirmRepaymentPlanBindingImpl;
import com.elvodex.credit.databinding.LayoutCashconfirmRepaymentPlanItemBindingImpl;
import com.elvodex.credit.databinding.LayoutCashconfirmVerifycodeBindingImpl;
import com.elvodex.credit.databinding.LayoutContactServerBindingImpl;
import com.elvodex.credit.databinding.LayoutDefCardStatusBindingImpl;
import com.elvodex.credit.databinding.LayoutGetLimitStrategyItemBindingImpl;
import com.elvodex.credit.databinding.LayoutGetcashBankcardItemBindingImpl;
import com.elvodex.credit.databinding.LayoutGetcashBankcardListBindingImpl;
import com.elvodex.credit.databinding.LayoutGetcashRejectBindingImpl;
import com.elvodex.credit.databinding.LayoutGuideItem2BindingImpl;
import com.elvodex.credit.databinding.LayoutGuideItem3BindingImpl;
import com.elvodex.credit.databinding.LayoutGuideItemBindingImpl;
import com.elvodex.credit.databinding.LayoutImproveLimitStrategyItemBindingImpl;
import com.elvodex.credit.databinding.LayoutMyBankcardItemBindingImpl;
import com.elvodex.credit.databinding.LayoutOauthRejectBindingImpl;
import com.elvodex.credit.databinding.LayoutQuotaCardStatusLimitBindingImpl;
import com.elvodex.credit.databinding.LayoutQuotaCardStatusProgressTipBindingImpl;
import com.elvodex.credit.databinding.LayoutQuotaDefCardStatusBindingImpl;
import com.elvodex.credit.databinding.LayoutSettingItemBindingImpl;
import com.elvodex.credit.databinding.LayoutTemplateMultilineTextItemBindingImpl;
import com.elvodex.credit.databinding.LayoutTemplateStepTextItemBindingImpl;
import com.elvodex.credit.databinding.LayoutUsercenterHeadBindingImpl;
import com.elvodex.credit.databinding.TemplateBannerViewItemBindingImpl;
import com.elvodex.credit.databinding.TemplateBottomLabelItemBindingImpl;
import com.elvodex.credit.databinding.TemplateCard50dayStatusItemBindingImpl;
import com.elvodex.credit.databinding.TemplateCardEmptyItemBindingImpl;
import com.elvodex.credit.databinding.TemplateCardStatusItemBindingImpl;
import com.elvodex.credit.databinding.TemplateCustomerSampleDetailItemBindingImpl;
import com.elvodex.credit.databinding.TemplateCustomerSampleItemBindingImpl;
import com.elvodex.credit.databinding.TemplateMessageItemBindingImpl;
import com.elvodex.credit.databinding.TemplateNewGuideDetailItemBindingImpl;
import com.elvodex.credit.databinding.TemplateNewGuideItemBindingImpl;
import com.elvodex.credit.databinding.TemplateQuotaCardStatusItemBindingImpl;
import com.elvodex.credit.databinding.TemplateTitleLabelItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registry for 68 layouts. The constants, the lookup tables and the two factory switches must name
 * the same layouts; adding or removing a layout means editing the constant,
 * INTERNAL_LAYOUT_ID_LOOKUP, the matching switch case and InnerLayoutIdLookup together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids are dense and start at 1, not 0, because SparseIntArray.get returns 0 for a
   * missing key, so 0 has to mean "not one of this module's layouts". getDataBinder derives the
   * factory block from these numbers, so renumbering moves a layout between the two switches.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYBANKCARDINFO = 2;

  private static final int LAYOUT_ACTIVITYBINDBANKCARD = 3;

  private static final int LAYOUT_ACTIVITYCASHCONFIRM = 4;

  private static final int LAYOUT_ACTIVITYCASHPROGRESS = 5;

  private static final int LAYOUT_ACTIVITYCODEINPUT = 6;

  private static final int LAYOUT_ACTIVITYCODELOGIN = 7;

  private static final int LAYOUT_ACTIVITYCREDIT = 8;

  private static final int LAYOUT_ACTIVITYCREDITING = 9;

  private static final int LAYOUT_ACTIVITYCREDITRESULT = 10;

  private static final int LAYOUT_ACTIVITYDEV = 11;

  private static final int LAYOUT_ACTIVITYGETCASH = 12;

  private static final int LAYOUT_ACTIVITYIDCARDSCANPREPARE = 13;

  private static final int LAYOUT_ACTIVITYLIVENESSPREPARE = 14;

  private static final int LAYOUT_ACTIVITYLOG = 15;

  private static final int LAYOUT_ACTIVITYMYBANKCARD = 16;

  private static final int LAYOUT_ACTIVITYPHONEVERIFY = 17;

  private static final int LAYOUT_ACTIVITYPRECREDIT = 18;

  private static final int LAYOUT_ACTIVITYQUOTACENTER = 19;

  private static final int LAYOUT_ACTIVITYSETTING = 20;

  /**
   * Fragment layouts continue the same numbering; the value alone decides which factory method
   * handles a layout, not whether it is an activity, fragment or item layout.
   */
  private static final int LAYOUT_FRAGMENTBINDBANKCARDSTEP1 = 21;

  private static final int LAYOUT_FRAGMENTBINDBANKCARDSTEP2 = 22;

  private static final int LAYOUT_FRAGMENTBINDBANKCARDSTEP3 = 23;

  private static final int LAYOUT_FRAGMENTHOME = 24;

  private static final int LAYOUT_FRAGMENTREPAYMENT = 25;

  private static final int LAYOUT_FRAGMENTUSERCENTER = 26;

  /**
   * Layout ids 27 to 50 stay in the first block because (id - 1) / 50 is 0 for every id up to 50.
   */
  private static final int LAYOUT_LAYOUTCARD50DAYSTATUSLIMIT = 27;

  private static final int LAYOUT_LAYOUTCARD50DAYSTATUSOVERDUE = 28;

  private static final int LAYOUT_LAYOUTCARD50DAYSTATUSPROGRESSTIP = 29;

  private static final int LAYOUT_LAYOUTCARDSTATUSLIMIT = 30;

  private static final int LAYOUT_LAYOUTCARDSTATUSOVERDUE = 31;

  private static final int LAYOUT_LAYOUTCARDSTATUSPROGRESSTIP = 32;

  private static final int LAYOUT_LAYOUTCASHCONFIRMCONTRACTITEM = 33;

  private static final int LAYOUT_LAYOUTCASHCONFIRMCONTRACTS = 34;

  private static final int LAYOUT_LAYOUTCASHCONFIRMREPAYMENTPLAN = 35;

  private static final int LAYOUT_LAYOUTCASHCONFIRMREPAYMENTPLANITEM = 36;

  private static final int LAYOUT_LAYOUTCASHCONFIRMVERIFYCODE = 37;

  private static final int LAYOUT_LAYOUTCONTACTSERVER = 38;

  private static final int LAYOUT_LAYOUTDEFCARDSTATUS = 39;

  private static final int LAYOUT_LAYOUTGETLIMITSTRATEGYITEM = 40;

  private static final int LAYOUT_LAYOUTGETCASHBANKCARDITEM = 41;

  private static final int LAYOUT_LAYOUTGETCASHBANKCARDLIST = 42;

  private static final int LAYOUT_LAYOUTGETCASHREJECT = 43;

  private static final int LAYOUT_LAYOUTGUIDEITEM = 44;

  private static final int LAYOUT_LAYOUTGUIDEITEM2 = 45;

  private static final int LAYOUT_LAYOUTGUIDEITEM3 = 46;

  private static final int LAYOUT_LAYOUTIMPROVELIMITSTRATEGYITEM = 47;

  private static final int LAYOUT_LAYOUTMYBANKCARDITEM = 48;

  private static final int LAYOUT_LAYOUTOAUTHREJECT = 49;

  /**
   * Id 50 is the last one in the first block: (50 - 1) / 50 = 0, so createFirstGroupBinding must
   * have a case for it.
   */
  private static final int LAYOUT_LAYOUTQUOTACARDSTATUSLIMIT = 50;

  /**
   * Id 51 begins the second block: (51 - 1) / 50 = 1, so from here on the cases live in
   * createSecondGroupBinding.
   */
  private static final int LAYOUT_LAYOUTQUOTACARDSTATUSPROGRESSTIP = 51;

  private static final int LAYOUT_LAYOUTQUOTADEFCARDSTATUS = 52;

  private static final int LAYOUT_LAYOUTSETTINGITEM = 53;

  private static final int LAYOUT_LAYOUTTEMPLATEMULTILINETEXTITEM = 54;

  private static final int LAYOUT_LAYOUTTEMPLATESTEPTEXTITEM = 55;

  private static final int LAYOUT_LAYOUTUSERCENTERHEAD = 56;

  private static final int LAYOUT_TEMPLATEBANNERVIEWITEM = 57;

  private static final int LAYOUT_TEMPLATEBOTTOMLABELITEM = 58;

  private static final int LAYOUT_TEMPLATECARD50DAYSTATUSITEM = 59;

  private static final int LAYOUT_TEMPLATECARDEMPTYITEM = 60;

  private static final int LAYOUT_TEMPLATECARDSTATUSITEM = 61;

  private static final int LAYOUT_TEMPLATECUSTOMERSAMPLEDETAILITEM = 62;

  private static final int LAYOUT_TEMPLATECUSTOMERSAMPLEITEM = 63;

  private static final int LAYOUT_TEMPLATEMESSAGEITEM = 64;

  private static final int LAYOUT_TEMPLATENEWGUIDEDETAILITEM = 65;

  private static final int LAYOUT_TEMPLATENEWGUIDEITEM = 66;

  private static final int LAYOUT_TEMPLATEQUOTACARDSTATUSITEM = 67;

  /**
   * Highest internal id; it equals the number of layouts and the initial capacity of both lookup
   * tables.
   */
  private static final int LAYOUT_TEMPLATETITLELABELITEM = 68;

  /**
   * Maps a layout resource id to the internal id above. Lookups of an unknown resource id return
   * 0, which getDataBinder treats as "not handled here". The capacity of 68 only presizes the
   * array so the static block does not have to grow it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(68);;

  static {
    // Runs once, when the class is initialized, so the table is full before any getDataBinder call
    // can read it. Each line pairs a resource id with its internal id, and no internal id is used
    // twice.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bankcard_info, LAYOUT_ACTIVITYBANKCARDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_bankcard, LAYOUT_ACTIVITYBINDBANKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cash_confirm, LAYOUT_ACTIVITYCASHCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cash_progress, LAYOUT_ACTIVITYCASHPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_code_input, LAYOUT_ACTIVITYCODEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_code_login, LAYOUT_ACTIVITYCODELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_credit, LAYOUT_ACTIVITYCREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_credit_ing, LAYOUT_ACTIVITYCREDITING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_credit_result, LAYOUT_ACTIVITYCREDITRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dev, LAYOUT_ACTIVITYDEV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_getcash, LAYOUT_ACTIVITYGETCASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_idcard_scan_prepare, LAYOUT_ACTIVITYIDCARDSCANPREPARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_liveness_prepare, LAYOUT_ACTIVITYLIVENESSPREPARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_log, LAYOUT_ACTIVITYLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_bankcard, LAYOUT_ACTIVITYMYBANKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_verify, LAYOUT_ACTIVITYPHONEVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pre_credit, LAYOUT_ACTIVITYPRECREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_quota_center, LAYOUT_ACTIVITYQUOTACENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_bankcard_step1, LAYOUT_FRAGMENTBINDBANKCARDSTEP1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_bankcard_step2, LAYOUT_FRAGMENTBINDBANKCARDSTEP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_bankcard_step3, LAYOUT_FRAGMENTBINDBANKCARDSTEP3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_repayment, LAYOUT_FRAGMENTREPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_usercenter, LAYOUT_FRAGMENTUSERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_card_50day_status_limit, LAYOUT_LAYOUTCARD50DAYSTATUSLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_card_50day_status_overdue, LAYOUT_LAYOUTCARD50DAYSTATUSOVERDUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_card_50day_status_progress_tip, LAYOUT_LAYOUTCARD50DAYSTATUSPROGRESSTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_card_status_limit, LAYOUT_LAYOUTCARDSTATUSLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_card_status_overdue, LAYOUT_LAYOUTCARDSTATUSOVERDUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_card_status_progress_tip, LAYOUT_LAYOUTCARDSTATUSPROGRESSTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cashconfirm_contract_item, LAYOUT_LAYOUTCASHCONFIRMCONTRACTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cashconfirm_contracts, LAYOUT_LAYOUTCASHCONFIRMCONTRACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cashconfirm_repayment_plan, LAYOUT_LAYOUTCASHCONFIRMREPAYMENTPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cashconfirm_repayment_plan_item, LAYOUT_LAYOUTCASHCONFIRMREPAYMENTPLANITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cashconfirm_verifycode, LAYOUT_LAYOUTCASHCONFIRMVERIFYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_contact_server, LAYOUT_LAYOUTCONTACTSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_def_card_status, LAYOUT_LAYOUTDEFCARDSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_get_limit_strategy_item, LAYOUT_LAYOUTGETLIMITSTRATEGYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_getcash_bankcard_item, LAYOUT_LAYOUTGETCASHBANKCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_getcash_bankcard_list, LAYOUT_LAYOUTGETCASHBANKCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_getcash_reject, LAYOUT_LAYOUTGETCASHREJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_guide_item, LAYOUT_LAYOUTGUIDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_guide_item2, LAYOUT_LAYOUTGUIDEITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_guide_item3, LAYOUT_LAYOUTGUIDEITEM3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_improve_limit_strategy_item, LAYOUT_LAYOUTIMPROVELIMITSTRATEGYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_my_bankcard_item, LAYOUT_LAYOUTMYBANKCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_oauth_reject, LAYOUT_LAYOUTOAUTHREJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_quota_card_status_limit, LAYOUT_LAYOUTQUOTACARDSTATUSLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_quota_card_status_progress_tip, LAYOUT_LAYOUTQUOTACARDSTATUSPROGRESSTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_quota_def_card_status, LAYOUT_LAYOUTQUOTADEFCARDSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_setting_item, LAYOUT_LAYOUTSETTINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_template_multiline_text_item, LAYOUT_LAYOUTTEMPLATEMULTILINETEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_template_step_text_item, LAYOUT_LAYOUTTEMPLATESTEPTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usercenter_head, LAYOUT_LAYOUTUSERCENTERHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_banner_view_item, LAYOUT_TEMPLATEBANNERVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_bottom_label_item, LAYOUT_TEMPLATEBOTTOMLABELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_card_50day_status_item, LAYOUT_TEMPLATECARD50DAYSTATUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_card_empty_item, LAYOUT_TEMPLATECARDEMPTYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_card_status_item, LAYOUT_TEMPLATECARDSTATUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_customer_sample_detail_item, LAYOUT_TEMPLATECUSTOMERSAMPLEDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_customer_sample_item, LAYOUT_TEMPLATECUSTOMERSAMPLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_message_item, LAYOUT_TEMPLATEMESSAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_new_guide_detail_item, LAYOUT_TEMPLATENEWGUIDEDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_new_guide_item, LAYOUT_TEMPLATENEWGUIDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_quota_card_status_item, LAYOUT_TEMPLATEQUOTACARDSTATUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_title_label_item, LAYOUT_TEMPLATETITLELABELITEM);
  }

  /**
   * Builds the binding for internal ids 1 to 50. It returns null only when internalId matches no
   * case; every matched case either returns a new binding or throws. The binding's constructor
   * receives the same view and component that getDataBinder was given.
   */
  private final ViewDataBinding createFirstGroupBinding(DataBindingComponent bindingComponent,
      View view, int internalId, Object object) {
     // Each case compares the view's tag with the one string that its layout's root carries, then
     // constructs that layout's binding class.
     switch (internalId) {
      case  LAYOUT_ACTIVITYABOUT: {
        // The expected tag has the form "layout/<layout name>_0". Calling equals on the string
        // literal means a null or non-String tag simply fails the comparison instead of throwing a
        // NullPointerException. For example, the root of activity_about must carry exactly
        // "layout/activity_about_0".
        if ("layout/activity_about_0".equals(object)) {
          return new ActivityAboutBindingImpl(bindingComponent, view);
        }
        // A matching internal id with the wrong tag is a hard error, not a fall-through to null,
        // so a view inflated from a different layout never gets this binding. The message echoes
        // the received tag to show what the view actually carried.
        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYBANKCARDINFO: {
        if ("layout/activity_bankcard_info_0".equals(object)) {
          return new ActivityBankcardInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bankcard_info is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYBINDBANKCARD: {
        if ("layout/activity_bind_bankcard_0".equals(object)) {
          return new ActivityBindBankcardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_bankcard is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYCASHCONFIRM: {
        if ("layout/activity_cash_confirm_0".equals(object)) {
          return new ActivityCashConfirmBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cash_confirm is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYCASHPROGRESS: {
        if ("layout/activity_cash_progress_0".equals(object)) {
          return new ActivityCashProgressBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cash_progress is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYCODEINPUT: {
        if ("layout/activity_code_input_0".equals(object)) {
          return new ActivityCodeInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_code_input is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYCODELOGIN: {
        if ("layout/activity_code_login_0".equals(object)) {
          return new ActivityCodeLoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_code_login is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYCREDIT: {
        if ("layout/activity_credit_0".equals(object)) {
          return new ActivityCreditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_credit is invalid. Received: " + object);
      }
      // activity_credit_ing has its own tag and class, distinct from activity_credit above; the
      // two cases differ only in the "_ing" part of the tag string.
      case  LAYOUT_ACTIVITYCREDITING: {
        if ("layout/activity_credit_ing_0".equals(object)) {
          return new ActivityCreditIngBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_credit_ing is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYCREDITRESULT: {
        if ("layout/activity_credit_result_0".equals(object)) {
          return new ActivityCreditResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_credit_result is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYDEV: {
        if ("layout/activity_dev_0".equals(object)) {
          return new ActivityDevBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_dev is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYGETCASH: {
        if ("layout/activity_getcash_0".equals(object)) {
          return new ActivityGetcashBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_getcash is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYIDCARDSCANPREPARE: {
        if ("layout/activity_idcard_scan_prepare_0".equals(object)) {
          return new ActivityIdcardScanPrepareBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_idcard_scan_prepare is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYLIVENESSPREPARE: {
        if ("layout/activity_liveness_prepare_0".equals(object)) {
          return new ActivityLivenessPrepareBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_liveness_prepare is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYLOG: {
        if ("layout/activity_log_0".equals(object)) {
          return new ActivityLogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_log is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYMYBANKCARD: {
        if ("layout/activity_my_bankcard_0".equals(object)) {
          return new ActivityMyBankcardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_bankcard is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYPHONEVERIFY: {
        if ("layout/activity_phone_verify_0".equals(object)) {
          return new ActivityPhoneVerifyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_phone_verify is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYPRECREDIT: {
        if ("layout/activity_pre_credit_0".equals(object)) {
          return new ActivityPreCreditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pre_credit is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYQUOTACENTER: {
        if ("layout/activity_quota_center_0".equals(object)) {
          return new ActivityQuotaCenterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quota_center is invalid. Received: " + object);
      }
      case  LAYOUT_ACTIVITYSETTING: {
        if ("layout/activity_setting_0".equals(object)) {
          return new ActivitySettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + object);
      }
      // The three bank-card step fragments follow the same pattern; each tag ends in its step
      // number and then the "_0" suffix.
      case  LAYOUT_FRAGMENTBINDBANKCARDSTEP1: {
        if ("layout/fragment_bind_bankcard_step1_0".equals(object)) {
          return new FragmentBindBankcardStep1BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bind_bankcard_step1 is invalid. Received: " + object);
      }
      case  LAYOUT_FRAGMENTBINDBANKCARDSTEP2: {
        if ("layout/fragment_bind_bankcard_step2_0".equals(object)) {
          return new FragmentBindBankcardStep2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bind_bankcard_step2 is invalid. Received: " + object);
      }
      case  LAYOUT_FRAGMENTBINDBANKCARDSTEP3: {
        if ("layout/fragment_bind_bankcard_step3_0".equals(object)) {
          return new FragmentBindBankcardStep3BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bind_bankcard_step3 is invalid. Received: " + object);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(object)) {
          return new FragmentHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + object);
      }
      case  LAYOUT_FRAGMENTREPAYMENT: {
        if ("layout/fragment_repayment_0".equals(object)) {
          return new FragmentRepaymentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_repayment is invalid. Received: " + object);
      }
      case  LAYOUT_FRAGMENTUSERCENTER: {
        if ("layout/fragment_usercenter_0".equals(object)) {
          return new FragmentUsercenterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_usercenter is invalid. Received: " + object);
      }
      // Layout names that contain digits keep them in the tag, for example
      // "layout/layout_card_50day_status_limit_0", and the comparison is exact and case-sensitive.
      case  LAYOUT_LAYOUTCARD50DAYSTATUSLIMIT: {
        if ("layout/layout_card_50day_status_limit_0".equals(object)) {
          return new LayoutCard50dayStatusLimitBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_card_50day_status_limit is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCARD50DAYSTATUSOVERDUE: {
        if ("layout/layout_card_50day_status_overdue_0".equals(object)) {
          return new LayoutCard50dayStatusOverdueBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_card_50day_status_overdue is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCARD50DAYSTATUSPROGRESSTIP: {
        if ("layout/layout_card_50day_status_progress_tip_0".equals(object)) {
          return new LayoutCard50dayStatusProgressTipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_card_50day_status_progress_tip is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCARDSTATUSLIMIT: {
        if ("layout/layout_card_status_limit_0".equals(object)) {
          return new LayoutCardStatusLimitBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_card_status_limit is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCARDSTATUSOVERDUE: {
        if ("layout/layout_card_status_overdue_0".equals(object)) {
          return new LayoutCardStatusOverdueBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_card_status_overdue is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCARDSTATUSPROGRESSTIP: {
        if ("layout/layout_card_status_progress_tip_0".equals(object)) {
          return new LayoutCardStatusProgressTipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_card_status_progress_tip is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCASHCONFIRMCONTRACTITEM: {
        if ("layout/layout_cashconfirm_contract_item_0".equals(object)) {
          return new LayoutCashconfirmContractItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_cashconfirm_contract_item is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCASHCONFIRMCONTRACTS: {
        if ("layout/layout_cashconfirm_contracts_0".equals(object)) {
          return new LayoutCashconfirmContractsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_cashconfirm_contracts is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCASHCONFIRMREPAYMENTPLAN: {
        if ("layout/layout_cashconfirm_repayment_plan_0".equals(object)) {
          return new LayoutCashconfirmRepaymentPlanBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_cashconfirm_repayment_plan is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCASHCONFIRMREPAYMENTPLANITEM: {
        if ("layout/layout_cashconfirm_repayment_plan_item_0".equals(object)) {
          return new LayoutCashconfirmRepaymentPlanItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_cashconfirm_repayment_plan_item is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCASHCONFIRMVERIFYCODE: {
        if ("layout/layout_cashconfirm_verifycode_0".equals(object)) {
          return new LayoutCashconfirmVerifycodeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_cashconfirm_verifycode is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTCONTACTSERVER: {
        if ("layout/layout_contact_server_0".equals(object)) {
          return new LayoutContactServerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_contact_server is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTDEFCARDSTATUS: {
        if ("layout/layout_def_card_status_0".equals(object)) {
          return new LayoutDefCardStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_def_card_status is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTGETLIMITSTRATEGYITEM: {
        if ("layout/layout_get_limit_strategy_item_0".equals(object)) {
          return new LayoutGetLimitStrategyItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_get_limit_strategy_item is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTGETCASHBANKCARDITEM: {
        if ("layout/layout_getcash_bankcard_item_0".equals(object)) {
          return new LayoutGetcashBankcardItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_getcash_bankcard_item is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTGETCASHBANKCARDLIST: {
        if ("layout/layout_getcash_bankcard_list_0".equals(object)) {
          return new LayoutGetcashBankcardListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_getcash_bankcard_list is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTGETCASHREJECT: {
        if ("layout/layout_getcash_reject_0".equals(object)) {
          return new LayoutGetcashRejectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_getcash_reject is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTGUIDEITEM: {
        if ("layout/layout_guide_item_0".equals(object)) {
          return new LayoutGuideItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_guide_item is invalid. Received: " + object);
      }
      // layout_guide_item, layout_guide_item2 and layout_guide_item3 are separate layouts with
      // separate ids 44, 45 and 46 and separate binding classes.
      case  LAYOUT_LAYOUTGUIDEITEM2: {
        if ("layout/layout_guide_item2_0".equals(object)) {
          return new LayoutGuideItem2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_guide_item2 is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTGUIDEITEM3: {
        if ("layout/layout_guide_item3_0".equals(object)) {
          return new LayoutGuideItem3BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_guide_item3 is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTIMPROVELIMITSTRATEGYITEM: {
        if ("layout/layout_improve_limit_strategy_item_0".equals(object)) {
          return new LayoutImproveLimitStrategyItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_improve_limit_strategy_item is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTMYBANKCARDITEM: {
        if ("layout/layout_my_bankcard_item_0".equals(object)) {
          return new LayoutMyBankcardItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_my_bankcard_item is invalid. Received: " + object);
      }
      case  LAYOUT_LAYOUTOAUTHREJECT: {
        if ("layout/layout_oauth_reject_0".equals(object)) {
          return new LayoutOauthRejectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_oauth_reject is invalid. Received: " + object);
      }
      // Id 50, the last case this method accepts. Moving a later layout here without changing the
      // block formula would leave it unreachable, since getDataBinder sends ids above 50 to
      // createSecondGroupBinding.
      case  LAYOUT_LAYOUTQUOTACARDSTATUSLIMIT: {
        if ("layout/layout_quota_card_status_limit_0".equals(object)) {
          return new LayoutQuotaCardStatusLimitBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_quota_card_status_limit is invalid. Received: " + object);
      }
    }
    // Reached only for an internal id with no case here. getDataBinder never passes such an id to
    // this method, because its division sends only ids 1 to 50 here.
    return null;
  }

  /**
   * Builds the binding for internal ids 51 to 68, with the same tag check and the same
   * throw-on-mismatch behavior as createFirstGroupBinding.
   */
  private final ViewDataBinding createSecondGroupBinding(DataBindingComponent bindingComponent,
      View view, int internalId, Object object) {
    // Case order inside a switch has no effect; only the constant values matter.
    switch(internalId) {
        // Id 51, the first of this block: getDataBinder computes (51 - 1) / 50 = 1 and lands here.
        case  LAYOUT_LAYOUTQUOTACARDSTATUSPROGRESSTIP: {
          if ("layout/layout_quota_card_status_progress_tip_0".equals(object)) {
            return new LayoutQuotaCardStatusProgressTipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_quota_card_status_progress_tip is invalid. Received: " + object);
        }
        case  LAYOUT_LAYOUTQUOTADEFCARDSTATUS: {
          if ("layout/layout_quota_def_card_status_0".equals(object)) {
            return new LayoutQuotaDefCardStatusBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_quota_def_card_status is invalid. Received: " + object);
        }
        case  LAYOUT_LAYOUTSETTINGITEM: {
          if ("layout/layout_setting_item_0".equals(object)) {
            return new LayoutSettingItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_setting_item is invalid. Received: " + object);
        }
        case  LAYOUT_LAYOUTTEMPLATEMULTILINETEXTITEM: {
          if ("layout/layout_template_multiline_text_item_0".equals(object)) {
            return new LayoutTemplateMultilineTextItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_multiline_text_item is invalid. Received: " + object);
        }
        case  LAYOUT_LAYOUTTEMPLATESTEPTEXTITEM: {
          if ("layout/layout_template_step_text_item_0".equals(object)) {
            return new LayoutTemplateStepTextItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_step_text_item is invalid. Received: " + object);
        }
        case  LAYOUT_LAYOUTUSERCENTERHEAD: {
          if ("layout/layout_usercenter_head_0".equals(object)) {
            return new LayoutUsercenterHeadBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_usercenter_head is invalid. Received: " + object);
        }
        // The template_* layouts, ids 57 to 68, use the same "layout/<name>_0" tag scheme as the
        // layout_* ones.
        case  LAYOUT_TEMPLATEBANNERVIEWITEM: {
          if ("layout/template_banner_view_item_0".equals(object)) {
            return new TemplateBannerViewItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_banner_view_item is invalid. Received: " + object);
        }
        case  LAYOUT_TEMPLATEBOTTOMLABELITEM: {
          if ("layout/template_bottom_label_item_0".equals(object)) {
            return new TemplateBottomLabelItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_bottom_label_item is invalid. Received: " + object);
        }
        case  LAYOUT_TEMPLATECARD50DAYSTATUSITEM: {
          if ("layout/template_card_50day_status_item_0".equals(object)) {
            return new TemplateCard50dayStatusItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_card_50day_status_item is invalid. Received: " + object);
        }
        case  LAYOUT_TEMPLATECARDEMPTYITEM: {
          if ("layout/template_card_empty_item_0".equals(object)) {
            return new TemplateCardEmptyItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_card_empty_item is invalid. Received: " + object);
        }
        case  LAYOUT_TEMPLATECARDSTATUSITEM: {
          if ("layout/template_card_status_item_0".equals(object)) {
            return new TemplateCardStatusItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_card_status_item is invalid. Received: " + object);
        }
        case  LAYOUT_TEMPLATECUSTOMERSAMPLEDETAILITEM: {
          if ("layout/template_customer_sample_detail_item_0".equals(object)) {
            return new TemplateCustomerSampleDetailItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_customer_sample_detail_item is invalid. Received: " + object);
        }
        case  LAYOUT_TEMPLATECUSTOMERSAMPLEITEM: {
          if ("layout/template_customer_sample_item_0".equals(object)) {
            return new TemplateCustomerSampleItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_customer_sample_item is invalid. Received: " + object);
        }
        case  LAYOUT_TEMPLATEMESSAGEITEM: {
          if ("layout/template_message_item_0".equals(object)) {
            return new TemplateMessageItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_message_item is invalid. Received: " + object);
        }
        case  LAYOUT_TEMPLATENEWGUIDEDETAILITEM: {
          if ("layout/template_new_guide_detail_item_0".equals(object)) {
            return new TemplateNewGuideDetailItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_new_guide_detail_item is invalid. Received: " + object);
        }
        case  LAYOUT_TEMPLATENEWGUIDEITEM: {
          if ("layout/template_new_guide_item_0".equals(object)) {
            return new TemplateNewGuideItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_new_guide_item is invalid. Received: " + object);
        }
        case  LAYOUT_TEMPLATEQUOTACARDSTATUSITEM: {
          if ("layout/template_quota_card_status_item_0".equals(object)) {
            return new TemplateQuotaCardStatusItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_quota_card_status_item is invalid. Received: " + object);
        }
        // Id 68, the highest internal id: (68 - 1) / 50 = 1, so it is still in this block. An id
        // of 101 or more would give 2, which getDataBinder has no branch for.
        case  LAYOUT_TEMPLATETITLELABELITEM: {
          if ("layout/template_title_label_item_0".equals(object)) {
            return new TemplateTitleLabelItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_title_label_item is invalid. Received: " + object);
        }
      }
    // Reached for an id with no case here. getDataBinder then returns the null as well, meaning
    // this mapper did not produce a binding for the view.
    return null;
  }

  /**
   * Lists the other mappers whose layouts this module can use: the base adapters mapper from the
   * data-binding library and the mapper of the com.elvodex.middlemodule package. A fresh list with
   * new instances is built on every call, so callers may keep or change the returned list without
   * affecting this class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the two entries added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elvodex.middlemodule.DataBinderMapperImpl());
    return result;
  }

  /**
   * Entry point for a single root view. A resource id missing from INTERNAL_LAYOUT_ID_LOOKUP
   * yields null without touching the view. A known id requires a non-null tag and is routed to one
   * of the two factories by block. Example: activity_setting maps to 20, (20 - 1) / 50 = 0, and
   * createFirstGroupBinding checks for "layout/activity_setting_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get gives 0 for a resource id registered elsewhere, and the > 0 test below
    // turns that into a null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from other
      // modules' layouts are never inspected.
      final Object tag = view.getTag();
      // A missing tag is rejected before dispatch with a RuntimeException, so the factories'
      // "invalid tag" message never reports a null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division picks the block: ids 1 to 50 give 0 and ids 51 to 68 give 1. Subtracting
      // 1 first keeps id 50 in block 0, since 50 / 50 would give 1.
      switch ((localizedLayoutId - 1) / 50) {
        case 0: {
          return createFirstGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createSecondGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Null covers an unknown resource id and any block number outside 0 and 1.
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its layout resource id, using the same
   * "layout/<name>_0" strings that the factory switches expect. It returns 0 for a null tag and
   * for any tag not in the table, so callers can read 0 as "not this module's layout".
   */
  @Override
  public int getLayoutId(String tag) {
    // Returned before the HashMap lookup, so a null tag never reaches the map.
    if (tag == null) {
      return 0;
    }
    // HashMap.get gives null for an unknown tag; the conditional below turns that into 0 before
    // unboxing, which would otherwise throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload for layouts whose root is given as several views. A null or empty array gives null.
   * For a known resource id only the first view's tag is checked for presence. Every path then
   * returns null or throws, so none of the 68 layouts gets a binding through this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-to-internal-id lookup as the single-view overload; 0 again means the layout is
    // not in this module's table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is consulted; the tags of any further views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a bindable-property id into its name. SparseArray.get returns null for an id outside 0
   * to 4, so the caller gets null rather than an exception for unknown ids.
   */
  @Override
  public String convertBrIdToString(int id) {
    return InnerBrLookup.sKeys.get(id);
  }

  /**
   * Holds the property-id-to-name table in a nested class, so the table is built when sKeys is
   * first read, on the first convertBrIdToString call, rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Five entries, ids 0 to 4, so the initial capacity matches the final size.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 is the "_all" entry; the remaining ids name the bindable variables adapter,
      // clickDelegate, item and vm in that fixed order.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "clickDelegate");
      sKeys.put(3, "item");
      sKeys.put(4, "vm");
    }
  }

  /**
   * Tag-string-to-resource-id table used only by getLayoutId. Like InnerBrLookup it is filled when
   * the nested class is first used. Its keys must be character-for-character the same strings that
   * the factory switches compare against, or getLayoutId and getDataBinder would disagree about a
   * layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The 68 passed in is an initial capacity hint. HashMap may still resize internally as entries
     * are added, and that does not affect lookups.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(68);

    static {
      // Each entry maps the root tag of one layout to that layout's resource id, the key side of
      // INTERNAL_LAYOUT_ID_LOOKUP. So getLayoutId("layout/activity_about_0") gives the same
      // resource id that getDataBinder would map to internal id 1.
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_bankcard_info_0", R.layout.activity_bankcard_info);
      sKeys.put("layout/activity_bind_bankcard_0", R.layout.activity_bind_bankcard);
      sKeys.put("layout/activity_cash_confirm_0", R.layout.activity_cash_confirm);
      sKeys.put("layout/activity_cash_progress_0", R.layout.activity_cash_progress);
      sKeys.put("layout/activity_code_input_0", R.layout.activity_code_input);
      sKeys.put("layout/activity_code_login_0", R.layout.activity_code_login);
      sKeys.put("layout/activity_credit_0", R.layout.activity_credit);
      sKeys.put("layout/activity_credit_ing_0", R.layout.activity_credit_ing);
      sKeys.put("layout/activity_credit_result_0", R.layout.activity_credit_result);
      sKeys.put("layout/activity_dev_0", R.layout.activity_dev);
      sKeys.put("layout/activity_getcash_0", R.layout.activity_getcash);
      sKeys.put("layout/activity_idcard_scan_prepare_0", R.layout.activity_idcard_scan_prepare);
      sKeys.put("layout/activity_liveness_prepare_0", R.layout.activity_liveness_prepare);
      sKeys.put("layout/activity_log_0", R.layout.activity_log);
      sKeys.put("layout/activity_my_bankcard_0", R.layout.activity_my_bankcard);
      sKeys.put("layout/activity_phone_verify_0", R.layout.activity_phone_verify);
      sKeys.put("layout/activity_pre_credit_0", R.layout.activity_pre_credit);
      sKeys.put("layout/activity_quota_center_0", R.layout.activity_quota_center);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/fragment_bind_bankcard_step1_0", R.layout.fragment_bind_bankcard_step1);
      sKeys.put("layout/fragment_bind_bankcard_step2_0", R.layout.fragment_bind_bankcard_step2);
      sKeys.put("layout/fragment_bind_bankcard_step3_0", R.layout.fragment_bind_bankcard_step3);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_repayment_0", R.layout.fragment_repayment);
      sKeys.put("layout/fragment_usercenter_0", R.layout.fragment_usercenter);
      sKeys.put("layout/layout_card_50day_status_limit_0", R.layout.layout_card_50day_status_limit);
      sKeys.put("layout/layout_card_50day_status_overdue_0", R.layout.layout_card_50day_status_overdue);
      sKeys.put("layout/layout_card_50day_status_progress_tip_0", R.layout.layout_card_50day_status_progress_tip);
      sKeys.put("layout/layout_card_status_limit_0", R.layout.layout_card_status_limit);
      sKeys.put("layout/layout_card_status_overdue_0", R.layout.layout_card_status_overdue);
      sKeys.put("layout/layout_card_status_progress_tip_0", R.layout.layout_card_status_progress_tip);
      sKeys.put("layout/layout_cashconfirm_contract_item_0", R.layout.layout_cashconfirm_contract_item);
      sKeys.put("layout/layout_cashconfirm_contracts_0", R.layout.layout_cashconfirm_contracts);
      sKeys.put("layout/layout_cashconfirm_repayment_plan_0", R.layout.layout_cashconfirm_repayment_plan);
      sKeys.put("layout/layout_cashconfirm_repayment_plan_item_0", R.layout.layout_cashconfirm_repayment_plan_item);
      sKeys.put("layout/layout_cashconfirm_verifycode_0", R.layout.layout_cashconfirm_verifycode);
      sKeys.put("layout/layout_contact_server_0", R.layout.layout_contact_server);
      sKeys.put("layout/layout_def_card_status_0", R.layout.layout_def_card_status);
      sKeys.put("layout/layout_get_limit_strategy_item_0", R.layout.layout_get_limit_strategy_item);
      sKeys.put("layout/layout_getcash_bankcard_item_0", R.layout.layout_getcash_bankcard_item);
      sKeys.put("layout/layout_getcash_bankcard_list_0", R.layout.layout_getcash_bankcard_list);
      sKeys.put("layout/layout_getcash_reject_0", R.layout.layout_getcash_reject);
      sKeys.put("layout/layout_guide_item_0", R.layout.layout_guide_item);
      sKeys.put("layout/layout_guide_item2_0", R.layout.layout_guide_item2);
      sKeys.put("layout/layout_guide_item3_0", R.layout.layout_guide_item3);
      sKeys.put("layout/layout_improve_limit_strategy_item_0", R.layout.layout_improve_limit_strategy_item);
      sKeys.put("layout/layout_my_bankcard_item_0", R.layout.layout_my_bankcard_item);
      sKeys.put("layout/layout_oauth_reject_0", R.layout.layout_oauth_reject);
      sKeys.put("layout/layout_quota_card_status_limit_0", R.layout.layout_quota_card_status_limit);
      // Entries follow the layout order of the constants, but HashMap lookups do not depend on
      // insertion order; only the exact key strings matter.
      sKeys.put("layout/layout_quota_card_status_progress_tip_0", R.layout.layout_quota_card_status_progress_tip);
      sKeys.put("layout/layout_quota_def_card_status_0", R.layout.layout_quota_def_card_status);
      sKeys.put("layout/layout_setting_item_0", R.layout.layout_setting_item);
      sKeys.put("layout/layout_template_multiline_text_item_0", R.layout.layout_template_multiline_text_item);
      sKeys.put("layout/layout_template_step_text_item_0", R.layout.layout_template_step_text_item);
      sKeys.put("layout/layout_usercenter_head_0", R.layout.layout_usercenter_head);
      sKeys.put("layout/template_banner_view_item_0", R.layout.template_banner_view_item);
      sKeys.put("layout/template_bottom_label_item_0", R.layout.template_bottom_label_item);
      sKeys.put("layout/template_card_50day_status_item_0", R.layout.template_card_50day_status_item);
      sKeys.put("layout/template_card_empty_item_0", R.layout.template_card_empty_item);
      sKeys.put("layout/template_card_status_item_0", R.layout.template_card_status_item);
      sKeys.put("layout/template_customer_sample_detail_item_0", R.layout.template_customer_sample_detail_item);
      sKeys.put("layout/template_customer_sample_item_0", R.layout.template_customer_sample_item);
      sKeys.put("layout/template_message_item_0", R.layout.template_message_item);
      sKeys.put("layout/template_new_guide_detail_item_0", R.layout.template_new_guide_detail_item);
      sKeys.put("layout/template_new_guide_item_0", R.layout.template_new_guide_item);
      sKeys.put("layout/template_quota_card_status_item_0", R.layout.template_quota_card_status_item);
      // Last of the 68 entries, matching internal id 68 and the final case of
      // createSecondGroupBinding.
      sKeys.put("layout/template_title_label_item_0", R.layout.template_title_label_item);
    }
  }
}
