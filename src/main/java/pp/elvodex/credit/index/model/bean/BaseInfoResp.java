/*
 * Holds a flat response record of double amounts and rates, int codes, boolean flags and strings,
 * plus four lists of nested static records, on top of whatever BaseResp carries. Every member is a
 * private field with a plain getter and setter. Nothing is computed, validated or cross-checked,
 * so any consistency between related values such as creditLine and canBorrowAmount depends on
 * whoever fills the object. Until setters run, numbers read 0, flags read false, and strings and
 * lists read null, so readers must null-check the lists before iterating.
 */
package pp.elvodex.credit.index.model.bean;

import com.elvodex.framework.network.bean.BaseResp;

import java.util.List;

public class BaseInfoResp extends BaseResp {

    private String userGid;
    private int sex;
    private String userName;
    /**
     * phoneAuth, basicsAuth, isEmContact and needAddContacts are int codes rather than booleans;
     * only the code that reads them gives meaning to values other than 0.
     */
    private int phoneAuth;
    private int basicsAuth;
    private int isEmContact;
    private int applyProgress;
    /**
     * The field name itself begins with "is", so its accessors come out as isIsMultiple and
     * setIsMultiple; isCreditCardBand follows the same pattern.
     */
    private boolean isMultiple;
    private boolean hasTransPwd;
    private int purposeChannel;
    /**
     * jumpAddressType is text, not an int code like the other type fields, so readers compare it
     * as a String and must allow for null.
     */
    private String jumpAddressType;
    private boolean limitUserLoan;
    private int needAddContacts;
    private boolean reachMoneyLimit;
    /**
     * lowestLoan is an int while the other amount fields are doubles, so comparing it with
     * maxLoanAmount or canBorrowAmount widens it to double.
     */
    private int lowestLoan;
    /**
     * Amounts and rates are binary doubles, so exact equality can fail on sums such as 0.1 + 0.2,
     * which gives 0.30000000000000004.
     */
    private double maxLoanAmount;
    private double canBorrowAmount;
    private double creditLine;
    private boolean isCreditCardBand;
    private boolean reachUserLimit;
    private int emContactNum;
    /**
     * refuseFlag is an int stored apart from refuseInfos; nothing here keeps the flag and the list
     * in step, so entries may exist while the flag reads 0.
     */
    private int refuseFlag;
    private String idCardNo;
    private String rateRedisGid;
    private int dueTime;
    private double baseRate;
    private double overdueRate;
    private int productPeriod;
    /**
     * overdueRate, overdueRate2, overdueRate3 and the two day counts are separate fields; no code
     * here pairs a rate with a day value, so any such mapping belongs to the caller.
     */
    private double overdueRate2;
    private int overdueRateDay1;
    private double overdueRate3;
    private int overdueRateDay2;
    /**
     * subCreditLine, subCanBorrowAmount and riskCanBorrowAmount are independent of creditLine and
     * canBorrowAmount; none is derived from another in this class.
     */
    private double subCreditLine;
    /**
     * The open and close times are plain ints, with no check that one comes before the other.
     */
    private int riskTradeCloseTime;
    private int riskTradeOpenTime;
    private int riskUserType;
    /**
     * guaranteeRate and overduePfMgrRate are standalone doubles; nothing here adds them to
     * baseRate or overdueRate.
     */
    private double guaranteeRate;
    private double subCanBorrowAmount;
    private double riskCanBorrowAmount;
    private double overduePfMgrRate;
    /**
     * Each of the four list fields keeps whatever List instance is set, including null or an empty
     * list. The getters return that same reference, so a caller who adds to it changes this
     * response.
     */
    private List<LoanPurposeListBean> loanPurposeList;
    private List<VouchersBean> vouchers;
    private List<RefuseInfosBean> refuseInfos;
    private List<ProductsBean> products;
    /**
     * No check ties this to limitUserLoan: it can be null while that flag is true, or hold text
     * while the flag is false.
     */
    private String limitUserLoanReason;

    /**
     * Getters return raw field values with no defaults or conversion, so an int code that was
     * never set reads 0, the same as an explicit 0.
     */
    public int getApplyProgress() {
        return applyProgress;
    }

    public double getBaseRate() {
        return baseRate;
    }

    public int getBasicsAuth() {
        return basicsAuth;
    }

    public double getCanBorrowAmount() {
        return canBorrowAmount;
    }

    public double getCreditLine() {
        return creditLine;
    }

    public int getDueTime() {
        return dueTime;
    }

    public int getEmContactNum() {
        return emContactNum;
    }

    public double getGuaranteeRate() {
        return guaranteeRate;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public int getIsEmContact() {
        return isEmContact;
    }

    public String getJumpAddressType() {
        return jumpAddressType;
    }

    public String getLimitUserLoanReason() {
        return limitUserLoanReason;
    }

    /**
     * Returns the stored list itself, or null if it was never set; iterate only after a null
     * check.
     */
    public List<LoanPurposeListBean> getLoanPurposeList() {
        return loanPurposeList;
    }

    public int getLowestLoan() {
        return lowestLoan;
    }

    public double getMaxLoanAmount() {
        return maxLoanAmount;
    }

    public int getNeedAddContacts() {
        return needAddContacts;
    }

    public double getOverduePfMgrRate() {
        return overduePfMgrRate;
    }

    public double getOverdueRate() {
        return overdueRate;
    }

    public double getOverdueRate2() {
        return overdueRate2;
    }

    public double getOverdueRate3() {
        return overdueRate3;
    }

    public int getOverdueRateDay1() {
        return overdueRateDay1;
    }

    public int getOverdueRateDay2() {
        return overdueRateDay2;
    }

    public int getPhoneAuth() {
        return phoneAuth;
    }

    public int getProductPeriod() {
        return productPeriod;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public int getPurposeChannel() {
        return purposeChannel;
    }

    public String getRateRedisGid() {
        return rateRedisGid;
    }

    public int getRefuseFlag() {
        return refuseFlag;
    }

    public List<RefuseInfosBean> getRefuseInfos() {
        return refuseInfos;
    }

    public double getRiskCanBorrowAmount() {
        return riskCanBorrowAmount;
    }

    public int getRiskTradeCloseTime() {
        return riskTradeCloseTime;
    }

    public int getRiskTradeOpenTime() {
        return riskTradeOpenTime;
    }

    public int getRiskUserType() {
        return riskUserType;
    }

    public int getSex() {
        return sex;
    }

    public double getSubCanBorrowAmount() {
        return subCanBorrowAmount;
    }

    public double getSubCreditLine() {
        return subCreditLine;
    }

    /**
     * Reads this class's own field, unlike the request bean, which forwards userGid to its parent.
     */
    public String getUserGid() {
        return userGid;
    }

    public String getUserName() {
        return userName;
    }

    public List<VouchersBean> getVouchers() {
        return vouchers;
    }

    /**
     * Boolean accessors return false for any flag that was never set, so false cannot tell "not
     * sent" apart from "explicitly false".
     */
    public boolean isHasTransPwd() {
        return hasTransPwd;
    }

    public boolean isIsCreditCardBand() {
        return isCreditCardBand;
    }

    public boolean isIsMultiple() {
        return isMultiple;
    }

    public boolean isLimitUserLoan() {
        return limitUserLoan;
    }

    public boolean isReachMoneyLimit() {
        return reachMoneyLimit;
    }

    public boolean isReachUserLimit() {
        return reachUserLimit;
    }

    /**
     * Setters store the argument as given with no range or null check, so a negative amount or a
     * null name is kept unchanged.
     */
    public void setApplyProgress(int applyProgress) {
        this.applyProgress = applyProgress;
    }

    public void setBaseRate(double baseRate) {
        this.baseRate = baseRate;
    }

    public void setBasicsAuth(int basicsAuth) {
        this.basicsAuth = basicsAuth;
    }

    public void setCanBorrowAmount(double canBorrowAmount) {
        this.canBorrowAmount = canBorrowAmount;
    }

    public void setCreditLine(double creditLine) {
        this.creditLine = creditLine;
    }

    public void setDueTime(int dueTime) {
        this.dueTime = dueTime;
    }

    public void setEmContactNum(int emContactNum) {
        this.emContactNum = emContactNum;
    }

    public void setGuaranteeRate(double guaranteeRate) {
        this.guaranteeRate = guaranteeRate;
    }

    public void setHasTransPwd(boolean hasTransPwd) {
        this.hasTransPwd = hasTransPwd;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setIsCreditCardBand(boolean isCreditCardBand) {
        this.isCreditCardBand = isCreditCardBand;
    }

    public void setIsEmContact(int isEmContact) {
        this.isEmContact = isEmContact;
    }

    public void setIsMultiple(boolean isMultiple) {
        this.isMultiple = isMultiple;
    }

    public void setJumpAddressType(String jumpAddressType) {
        this.jumpAddressType = jumpAddressType;
    }

    public void setLimitUserLoan(boolean limitUserLoan) {
        this.limitUserLoan = limitUserLoan;
    }

    public void setLimitUserLoanReason(String limitUserLoanReason) {
        this.limitUserLoanReason = limitUserLoanReason;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through getLoanPurposeList.
     */
    public void setLoanPurposeList(List<LoanPurposeListBean> loanPurposeList) {
        this.loanPurposeList = loanPurposeList;
    }

    public void setLowestLoan(int lowestLoan) {
        this.lowestLoan = lowestLoan;
    }

    public void setMaxLoanAmount(double maxLoanAmount) {
        this.maxLoanAmount = maxLoanAmount;
    }

    public void setNeedAddContacts(int needAddContacts) {
        this.needAddContacts = needAddContacts;
    }

    public void setOverduePfMgrRate(double overduePfMgrRate) {
        this.overduePfMgrRate = overduePfMgrRate;
    }

    public void setOverdueRate(double overdueRate) {
        this.overdueRate = overdueRate;
    }

    public void setOverdueRate2(double overdueRate2) {
        this.overdueRate2 = overdueRate2;
    }

    public void setOverdueRate3(double overdueRate3) {
        this.overdueRate3 = overdueRate3;
    }

    public void setOverdueRateDay1(int overdueRateDay1) {
        this.overdueRateDay1 = overdueRateDay1;
    }

    public void setOverdueRateDay2(int overdueRateDay2) {
        this.overdueRateDay2 = overdueRateDay2;
    }

    public void setPhoneAuth(int phoneAuth) {
        this.phoneAuth = phoneAuth;
    }

    public void setProductPeriod(int productPeriod) {
        this.productPeriod = productPeriod;
    }

    /**
     * As with the other list setters, the given reference, possibly null, replaces any previous
     * list outright rather than merging entries.
     */
    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public void setPurposeChannel(int purposeChannel) {
        this.purposeChannel = purposeChannel;
    }

    public void setRateRedisGid(String rateRedisGid) {
        this.rateRedisGid = rateRedisGid;
    }

    public void setReachMoneyLimit(boolean reachMoneyLimit) {
        this.reachMoneyLimit = reachMoneyLimit;
    }

    public void setReachUserLimit(boolean reachUserLimit) {
        this.reachUserLimit = reachUserLimit;
    }

    public void setRefuseFlag(int refuseFlag) {
        this.refuseFlag = refuseFlag;
    }

    public void setRefuseInfos(List<RefuseInfosBean> refuseInfos) {
        this.refuseInfos = refuseInfos;
    }

    public void setRiskCanBorrowAmount(double riskCanBorrowAmount) {
        this.riskCanBorrowAmount = riskCanBorrowAmount;
    }

    public void setRiskTradeCloseTime(int riskTradeCloseTime) {
        this.riskTradeCloseTime = riskTradeCloseTime;
    }

    public void setRiskTradeOpenTime(int riskTradeOpenTime) {
        this.riskTradeOpenTime = riskTradeOpenTime;
    }

    public void setRiskUserType(int riskUserType) {
        this.riskUserType = riskUserType;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSubCanBorrowAmount(double subCanBorrowAmount) {
        this.subCanBorrowAmount = subCanBorrowAmount;
    }

    public void setSubCreditLine(double subCreditLine) {
        this.subCreditLine = subCreditLine;
    }

    public void setUserGid(String userGid) {
        this.userGid = userGid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVouchers(List<VouchersBean> vouchers) {
        this.vouchers = vouchers;
    }

    /**
     * Static nested, so it can be created without an enclosing BaseInfoResp instance, for example
     * when one list element is built on its own.
     */
    public static class LoanPurposeListBean {

        private String purposeName;
        /**
         * channelType and purposeId are plain ints that default to 0; no lookup here maps them to
         * purposeName.
         */
        private int channelType;
        private int purposeId;

        public int getChannelType() {
            return channelType;
        }

        public int getPurposeId() {
            return purposeId;
        }

        public String getPurposeName() {
            return purposeName;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public void setPurposeId(int purposeId) {
            this.purposeId = purposeId;
        }

        public void setPurposeName(String purposeName) {
            this.purposeName = purposeName;
        }
    }

    /**
     * Static nested record for one entry of the vouchers list; like the outer class, it only
     * stores values and applies none of them.
     */
    public static class VouchersBean {

        private int voucherRange;
        /**
         * The lower and upper condition limits are two independent doubles; this class never
         * compares them or checks any value against them.
         */
        private double conditionLowerLimit;
        private double conditionUpperLimit;
        private double voucherValue;
        private int affectScene;
        /**
         * wechatVip, hasTradeUser, noTradeUser and appVip are four independent booleans;
         * hasTradeUser and noTradeUser can both be true, because neither setter clears the other.
         */
        private boolean wechatVip;
        private boolean hasTradeUser;
        private boolean noTradeUser;
        private boolean appVip;
        private String backgroundPicUrl;
        /**
         * validEndTime is an int whose unit this class does not fix; an unset value reads 0.
         */
        private int validEndTime;
        private boolean canUseTradeVoucher;
        private int voucherType;
        private int voucherTransType;
        /**
         * voucherGid is the only text key in the record; it stays null until set.
         */
        private String voucherGid;

        public int getAffectScene() {
            return affectScene;
        }

        public String getBackgroundPicUrl() {
            return backgroundPicUrl;
        }

        public double getConditionLowerLimit() {
            return conditionLowerLimit;
        }

        public double getConditionUpperLimit() {
            return conditionUpperLimit;
        }

        public int getValidEndTime() {
            return validEndTime;
        }

        public String getVoucherGid() {
            return voucherGid;
        }

        public int getVoucherRange() {
            return voucherRange;
        }

        public int getVoucherTransType() {
            return voucherTransType;
        }

        public int getVoucherType() {
            return voucherType;
        }

        public double getVoucherValue() {
            return voucherValue;
        }

        public boolean isAppVip() {
            return appVip;
        }

        public boolean isCanUseTradeVoucher() {
            return canUseTradeVoucher;
        }

        public boolean isHasTradeUser() {
            return hasTradeUser;
        }

        public boolean isNoTradeUser() {
            return noTradeUser;
        }

        public boolean isWechatVip() {
            return wechatVip;
        }

        public void setAffectScene(int affectScene) {
            this.affectScene = affectScene;
        }

        public void setAppVip(boolean appVip) {
            this.appVip = appVip;
        }

        public void setBackgroundPicUrl(String backgroundPicUrl) {
            this.backgroundPicUrl = backgroundPicUrl;
        }

        /**
         * A plain setter that does not consult validEndTime or any other field when the flag
         * changes.
         */
        public void setCanUseTradeVoucher(boolean canUseTradeVoucher) {
            this.canUseTradeVoucher = canUseTradeVoucher;
        }

        public void setConditionLowerLimit(double conditionLowerLimit) {
            this.conditionLowerLimit = conditionLowerLimit;
        }

        public void setConditionUpperLimit(double conditionUpperLimit) {
            this.conditionUpperLimit = conditionUpperLimit;
        }

        public void setHasTradeUser(boolean hasTradeUser) {
            this.hasTradeUser = hasTradeUser;
        }

        public void setNoTradeUser(boolean noTradeUser) {
            this.noTradeUser = noTradeUser;
        }

        public void setValidEndTime(int validEndTime) {
            this.validEndTime = validEndTime;
        }

        public void setVoucherGid(String voucherGid) {
            this.voucherGid = voucherGid;
        }

        public void setVoucherRange(int voucherRange) {
            this.voucherRange = voucherRange;
        }

        public void setVoucherTransType(int voucherTransType) {
            this.voucherTransType = voucherTransType;
        }

        public void setVoucherType(int voucherType) {
            this.voucherType = voucherType;
        }

        public void setVoucherValue(double voucherValue) {
            this.voucherValue = voucherValue;
        }

        public void setWechatVip(boolean wechatVip) {
            this.wechatVip = wechatVip;
        }
    }

    /**
     * Holds one code and reason pair for the refuseInfos list; both strings default to null, so
     * either may be missing in an entry.
     */
    public static class RefuseInfosBean {

        private String refuseCode;
        private String refuseReason;

        public String getRefuseCode() {
            return refuseCode;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseCode(String refuseCode) {
            this.refuseCode = refuseCode;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }
    }

    /**
     * Static nested record for one entry of products. dueTime, productPeriod, baseRate and
     * lowestLoan share names with outer fields, but the two copies are stored separately and never
     * kept in step.
     */
    public static class ProductsBean {

        private int dueTime;
        private int productPeriod;
        private double baseRate;
        private int periodNumber;
        private int lowestLoan;
        /**
         * multiple is an int here, while the outer isMultiple is a boolean; the two fields are
         * unrelated.
         */
        private int multiple;
        private int productId;
        /**
         * productType and productId default to 0, which reads the same as an explicit 0 because no
         * "unset" marker exists.
         */
        private int productType;

        public double getBaseRate() {
            return baseRate;
        }

        public int getDueTime() {
            return dueTime;
        }

        public int getLowestLoan() {
            return lowestLoan;
        }

        public int getMultiple() {
            return multiple;
        }

        public int getPeriodNumber() {
            return periodNumber;
        }

        public int getProductId() {
            return productId;
        }

        public int getProductPeriod() {
            return productPeriod;
        }

        public int getProductType() {
            return productType;
        }

        public void setBaseRate(double baseRate) {
            this.baseRate = baseRate;
        }

        public void setDueTime(int dueTime) {
            this.dueTime = dueTime;
        }

        public void setLowestLoan(int lowestLoan) {
            this.lowestLoan = lowestLoan;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        /**
         * periodNumber and productPeriod are separate ints; this record does not multiply or
         * otherwise combine them.
         */
        public void setPeriodNumber(int periodNumber) {
            this.periodNumber = periodNumber;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductPeriod(int productPeriod) {
            this.productPeriod = productPeriod;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }
    }
}
