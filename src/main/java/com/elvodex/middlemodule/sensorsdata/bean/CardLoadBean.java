/*
 * Carries one card-load report of card status, product type and borrowable amount, all strings, on
 * top of the inherited common fields. Gson skips static fields, so the status codes below never
 * appear in its JSON; only the three instance fields and the inherited ones do.
 */
package com.elvodex.middlemodule.sensorsdata.bean;

public class CardLoadBean extends BaseStatsBean {

    private String card_status_v33;
    private String product_type_v33;
    private String can_borrow_amount_v33;
    /**
     * Codes are strings, so overdue sub-codes such as "7.1" for M1 sit beside "7"; the constructor
     * and setters accept any string and do not check it against this list.
     */
    public final static String LOGIN_UN_AUTH = "1";//登录未授权
    public final static String AUTH_UN_PUT = "2";//授权未录入
    public final static String HAS_LIMIT_UN_GET_CASH = "3";//有额度未提现
    public final static String LIMIT_USE_OUT = "4";//额度用尽
    public final static String NO_LIMIT = "5";//无额度
    public final static String WAIT_GET_CASH = "6";//待提现
    public final static String OVER_DUE = "7";//逾期
    public final static String OVER_DUE_M1 = "7.1";//逾期M1
    public final static String OVER_DUE_M2 = "7.2";//逾期M2
    public final static String OVER_DUE_M3 = "7.3";//逾期M3
    public final static String REVIEW_STATUS = "8";//审核中
    public final static String LOAN_RESET_STATUS = "9";//借款重置状态

    public CardLoadBean(String card_status_v33, String product_type_v33, String can_borrow_amount_v33) {
        this.card_status_v33 = card_status_v33;
        this.product_type_v33 = product_type_v33;
        this.can_borrow_amount_v33 = can_borrow_amount_v33;
    }

    public String getCan_borrow_amount_v33() {
        return can_borrow_amount_v33;
    }

    public String getCard_status_v33() {
        return card_status_v33;
    }

    public String getProduct_type_v33() {
        return product_type_v33;
    }

    public void setCan_borrow_amount_v33(String can_borrow_amount_v33) {
        this.can_borrow_amount_v33 = can_borrow_amount_v33;
    }

    public void setCard_status_v33(String card_status_v33) {
        this.card_status_v33 = card_status_v33;
    }

    public void setProduct_type_v33(String product_type_v33) {
        this.product_type_v33 = product_type_v33;
    }
}
