/*
 * Serializable holder for a repayment plan: a list of plan items plus four amounts kept as
 * strings, each with a default that its getter returns until the setter replaces it.
 */
package pp.elvodex.credit.cash.model.bean;

import java.io.Serializable;
import java.util.List;

public class RepaymentPlanListBean implements Serializable {
    /**
     * Fixed so serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = -5215807539047666287L;
    /**
     * Has no default, so getRepaymentList returns null until setRepaymentList is called.
     */
    private List<RepaymentPlanItemBean> repaymentList;
    /**
     * Amounts are text, not numbers, so they are shown as stored; setters accept any string,
     * including null.
     */
    private String shouldRepaymentLoan = "00.00";
    private String generalInfoLoan = "00.00";
    private String discountFee = "0";
    private String loanValue="0";


    public String getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(String discountFee) {
        this.discountFee = discountFee;
    }

    public String getGeneralInfoLoan() {
        return generalInfoLoan;
    }

    public void setGeneralInfoLoan(String generalInfoLoan) {
        this.generalInfoLoan = generalInfoLoan;
    }

    public String getLoanValue() {
        return loanValue;
    }

    public void setLoanValue(String loanValue) {
        this.loanValue = loanValue;
    }

    public List<RepaymentPlanItemBean> getRepaymentList() {
        return repaymentList;
    }

    public void setRepaymentList(List<RepaymentPlanItemBean> repaymentList) {
        this.repaymentList = repaymentList;
    }

    public String getShouldRepaymentLoan() {
        return shouldRepaymentLoan;
    }

    public void setShouldRepaymentLoan(String shouldRepaymentLoan) {
        this.shouldRepaymentLoan = shouldRepaymentLoan;
    }
}
