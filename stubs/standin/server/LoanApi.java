/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): borrowing against the session account's credit line. The base info of a loan
 * (LoanBaseInfoResp: what is left to borrow, the products and purposes offered), the credit of a
 * withdrawal channel for an amount (an Accounts.Order), the channel's terms with the repayment plan
 * computed from the order (LoanGetWthdrawChannelResp), the loan made from an order (Accounts.Loan),
 * which waits for the withdrawal SMS code sent to the account's phone (sent again on request, and
 * checked) and lapses when it is not confirmed in time, else is paid out by the bank, and its
 * status (GetLoanStatusResp); the pre-loan check
 * (the base info again) and the trial of a product tied to a loan (none is offered); the bills of
 * the loans not refused (BillListResp).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;

final class LoanApi {
    static final int REFUSED = 3001;
    static final int BAD_ORDER = 3002;
    /** The monthly interest rate of every product. */
    static final double MONTHLY_RATE = 0.01;
    /** The products offered: id, number of instalments, length in days of a one-payment loan. */
    private static final int[][] PRODUCTS = {{201, 1, 30}, {203, 3, 90}, {206, 6, 180}, {212, 12, 360}};
    /** The one-payment product. */
    static final int ONE_PAYMENT = 201;
    private static final String[] PURPOSES = {"日常消费", "装修", "教育", "旅游"};
    /** withdraw channel state: the order may be paid out. */
    private static final int CHANNEL_READY = 1;
    /** withdrawStatus of a loan waiting for its SMS code: the code is sent, and the last one entered was wrong. */
    private static final int CODE_SENT = 3;
    private static final int CODE_WRONG = 4;

    private final State state;

    LoanApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/loan/baseinfo", Router.Envelope.LOAN, this::baseInfo);
        router.post("/harbor/loan/precensor", Router.Envelope.LOAN, this::baseInfo);
        router.post("/harbor/tying/trial", Router.Envelope.LOAN, this::trial);
        router.post("/harbor/loan/channelcredit", Router.Envelope.LOAN, this::channelCredit);
        router.post("/harbor/loan/getwithdrawchannel", Router.Envelope.LOAN, this::withdrawChannel);
        router.post("/harbor/loan/do", Router.Envelope.LOAN, this::loanDo);
        router.post("/harbor/loan/status", Router.Envelope.LOAN, this::status);
        router.post("/harbor/loan/withdrawresendverifycode", Router.Envelope.LOAN, this::sendCode);
        router.post("/harbor/loan/sendwithdrawverifycode", Router.Envelope.LOAN, this::checkCode);
        router.post("/harbor/repayment/bill", Router.Envelope.LOAN, this::bills);
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static int integer(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || !value.isJsonPrimitive() ? -1 : value.getAsInt();
    }

    /** The rate gid handed out with the base info, which a credit request must bring back. */
    private static String rateGid(Accounts.Account account) {
        return "RATE" + account.userId;
    }

    static int[] product(int productId) {
        for (int[] product : PRODUCTS) {
            if (product[0] == productId) {
                return product;
            }
        }
        return null;
    }

    private JsonElement baseInfo(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonObject content = new JsonObject();
        synchronized (state.accounts()) {
            int biz = account.bizStatus();
            int available = account.available();
            // refuseFlag "0" lets the user borrow; any other flag names a reason of refuseInfos
            String flag = biz == 7 ? "0" : biz == 6 ? "1" : biz == 5 ? "2" : "3";
            content.addProperty("refuseFlag", flag);
            content.addProperty("canBorrowAmount", (double) available);
            content.addProperty("subCanBorrowAmount", (double) available);
            content.addProperty("basicsAuth", account.credit.itemsDone() ? 1 : 0);
            content.addProperty("rateRedisGid", rateGid(account));
            content.addProperty("riskUserType", account.credit.refused ? 1 : 0);
            content.addProperty("hasTransPwd", false);
            content.addProperty("creditLine", (double) account.credit.creditLine);
            JsonArray products = new JsonArray();
            for (int[] p : PRODUCTS) {
                JsonObject product = new JsonObject();
                product.addProperty("productId", p[0]);
                product.addProperty("periodNumber", p[1]);
                product.addProperty("productPeriod", p[2]);
                products.add(product);
            }
            content.add("products", products);
            content.addProperty("userName", account.realName);
            content.addProperty("idCardNo", "");
            JsonArray purposes = new JsonArray();
            for (int i = 0; i < PURPOSES.length; i++) {
                JsonObject purpose = new JsonObject();
                purpose.addProperty("purposeId", i + 1);
                purpose.addProperty("purposeName", PURPOSES[i]);
                purposes.add(purpose);
            }
            content.add("loanPurposeList", purposes);
            JsonArray reasons = new JsonArray();
            reasons.add(reason("1", "很抱歉，您的借款申请未通过审核"));
            reasons.add(reason("2", "您的额度已用完，请还款后再借"));
            reasons.add(reason("3", "请先完成额度申请"));
            content.add("refuseInfos", reasons);
            content.addProperty("emContactNum", 0);
            content.addProperty("isEmContact", 0);
            content.addProperty("needAddContacts", 0);
        }
        return content;
    }

    private static JsonObject reason(String code, String text) {
        JsonObject reason = new JsonObject();
        reason.addProperty("refuseCode", code);
        reason.addProperty("refuseReason", text);
        return reason;
    }

    private JsonElement channelCredit(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonObject body = request.body();
        int amount = body.has("loanAmount") ? (int) body.get("loanAmount").getAsDouble() : 0;
        String cardGid = string(body, "withdrawCardGid");
        int productId = integer(body, "productId");
        synchronized (state.accounts()) {
            if (!rateGid(account).equals(string(body, "rateRedisGid")) || product(productId) == null) {
                throw new ApiException(BAD_ORDER, "借款信息已过期，请重新进入");
            }
            if (account.cards.stream().noneMatch(card -> card.gid.equals(cardGid))) {
                throw new ApiException(BAD_ORDER, "请选择本人的银行卡");
            }
            if (account.bizStatus() != 7 || amount <= 0 || amount > account.available()) {
                throw new ApiException(REFUSED, "借款金额超出可借额度");
            }
            Accounts.Order order = new Accounts.Order("OD" + Accounts.randomHex(6), amount, cardGid, productId,
                    integer(body, "purposeId"));
            account.orders.put(order.gid, order);
            JsonObject content = new JsonObject();
            content.addProperty("orderGid", order.gid);
            return content;
        }
    }

    private Accounts.Order order(Accounts.Account account, String orderGid) throws ApiException {
        Accounts.Order order = account.orders.get(orderGid);
        if (order == null) {
            throw new ApiException(BAD_ORDER, "订单不存在");
        }
        return order;
    }

    private static double money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** When instalment i of a loan made on a day falls due: a one-payment loan runs for its days; instalments fall due month by month. */
    private static LocalDate due(int[] product, int i, LocalDate made) {
        return product[1] == 1 ? made.plusDays(product[2]) : made.plusMonths(i);
    }

    /** The channel's terms for an order: equal principal each month, interest on what is still owed. */
    private JsonElement withdrawChannel(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        Accounts.Order order;
        synchronized (state.accounts()) {
            order = order(account, string(request.body(), "orderGid"));
        }
        int[] product = product(order.productId);
        int periods = product[1];
        double capital = order.amount;
        JsonArray plan = new JsonArray();
        double owed = capital;
        double interest = 0;
        LocalDate today = Accounts.today();
        for (int i = 1; i <= periods; i++) {
            double principal = i == periods ? owed : money(capital / periods);
            double periodInterest = periods == 1 ? money(owed * MONTHLY_RATE * product[2] / 30.0)
                    : money(owed * MONTHLY_RATE);
            LocalDate due = due(product, i, today);
            JsonObject item = new JsonObject();
            item.addProperty("subDueTime", (int) due.atStartOfDay(ZoneId.of("Asia/Shanghai")).toEpochSecond());
            item.addProperty("subRepayAmount", money(principal + periodInterest));
            item.addProperty("subFee", 0.0);
            item.addProperty("subVoucherAmount", 0.0);
            item.addProperty("insurance", 0.0);
            item.addProperty("subCapital", principal);
            item.addProperty("subFeeExcInterest", 0.0);
            item.addProperty("subRealInterest", periodInterest);
            plan.add(item);
            owed = money(owed - principal);
            interest += periodInterest;
        }
        JsonObject loanInfo = new JsonObject();
        loanInfo.addProperty("withdrawAmount", capital);
        loanInfo.addProperty("voucherAmount", 0.0);
        loanInfo.addProperty("subRepayMode", periods == 1 ? 1 : 2);
        loanInfo.add("subReapyPlan", plan);
        JsonObject voucher = new JsonObject();
        voucher.addProperty("voucherType", 0.0);
        voucher.addProperty("voucherAmount", 0.0);
        voucher.addProperty("affectScene", "");
        JsonArray contracts = new JsonArray();
        JsonObject contract = new JsonObject();
        contract.addProperty("contractName", "借款合同");
        contract.addProperty("contractUrl", state.pageUrl("contract/loan.html?orderGid=" + order.gid));
        contracts.add(contract);

        JsonObject content = new JsonObject();
        content.addProperty("state", CHANNEL_READY);
        content.addProperty("capitalChannel", 1);
        content.addProperty("feeType", 0);
        content.addProperty("orderGid", order.gid);
        content.addProperty("guaranteeAmount", 0.0);
        content.addProperty("delayType", 0);
        content.addProperty("delayValue", 0);
        content.addProperty("channelRate", MONTHLY_RATE);
        content.addProperty("url", "");
        content.addProperty("fees", "");
        content.addProperty("needcrediMark", 1);
        content.addProperty("prefixRate", 0.0);
        content.addProperty("singleInsurance", 0.0);
        content.addProperty("singleFee", 0.0);
        content.addProperty("SingleDiscountAmount", 0.0);
        content.addProperty("couponId", "");
        content.addProperty("validType", 0);
        content.addProperty("dynamicType", 0);
        content.addProperty("capital", capital);
        content.addProperty("realInterest", money(interest));
        content.addProperty("feeExcInterest", 0.0);
        content.addProperty("beforeGuarantee", false);
        content.add("voucherInfo", voucher);
        content.add("subLoanInfo", loanInfo);
        content.add("contractTemplates", contracts);
        return content;
    }

    /** The trial of the product tied to a loan of an amount and product: this server ties none to its loans. */
    private JsonElement trial(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonObject body = request.body();
        if (!rateGid(account).equals(string(body, "rateRedisGid")) || product(integer(body, "productId")) == null) {
            throw new ApiException(BAD_ORDER, "借款信息已过期，请重新进入");
        }
        JsonObject content = new JsonObject();
        content.addProperty("companyCode", "");
        content.addProperty("companyName", "");
        content.addProperty("schemeCode", "");
        content.addProperty("schemeName", "");
        content.addProperty("premium", 0);
        content.addProperty("premiumRate", 0.0);
        content.addProperty("needToWaiting", 0);
        content.add("product", new JsonArray());
        return content;
    }

    /** Sends a loan's withdrawal code to the account's phone (printed to the log); the loan waits for it. */
    private void sendWithdrawCode(Accounts.Account account, Accounts.Loan loan) {
        Accounts.SentCode sent = state.accounts().sendCode(account.phone);
        loan.awaitCode(sent.codeToken);
        BackendServer.log("SMS to " + account.phone + ": verification code " + sent.code);
    }

    private Accounts.Loan loan(Accounts.Account account, String loanGid) throws ApiException {
        Accounts.Loan loan = account.loans.get(loanGid);
        if (loan == null) {
            throw new ApiException(BAD_ORDER, "借款不存在");
        }
        return loan;
    }

    /** The loan made from an order, once: a repeated request answers with the order's loan, unless that one lapsed. */
    private JsonElement loanDo(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        synchronized (state.accounts()) {
            Accounts.Order order = order(account, string(request.body(), "orderGid"));
            Accounts.Loan loan = account.loans.values().stream().filter(made -> made.order == order && !made.lapsed()).findFirst().orElse(null);
            if (loan == null) {
                if (order.amount > account.available()) {
                    throw new ApiException(REFUSED, "借款金额超出可借额度");
                }
                loan = account.borrow(order, due(product(order.productId), 1, Accounts.today()));
                BackendServer.log("loan " + loan.gid + " of " + order.amount + " for " + account.phone);
                sendWithdrawCode(account, loan);
            }
            JsonObject content = new JsonObject();
            content.addProperty("loanGid", loan.gid);
            content.addProperty("orderGid", order.gid);
            content.addProperty("withdrawPhone", account.phone);
            content.addProperty("waitingPageUrl", "");
            return content;
        }
    }

    /** A new withdrawal code for a loan that waits for one (retCode "1": sent). */
    private JsonElement sendCode(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonObject content = new JsonObject();
        synchronized (state.accounts()) {
            Accounts.Loan loan = loan(account, string(request.body(), "loanGid"));
            boolean waiting = loan.status() == Accounts.LOAN_WAITING_CODE;
            if (waiting) {
                sendWithdrawCode(account, loan);
            }
            content.addProperty("retCode", waiting ? "1" : "0");
            content.addProperty("retMsg", waiting ? "验证码已发送" : "该笔借款无需验证");
        }
        return content;
    }

    /** Checks the withdrawal code entered: the right one has the loan paid out; a wrong one is told by the next status. */
    private JsonElement checkCode(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonObject content = new JsonObject();
        synchronized (state.accounts()) {
            Accounts.Loan loan = loan(account, string(request.body(), "loanGid"));
            if (loan.status() == Accounts.LOAN_WAITING_CODE) {
                if (state.accounts().checkCode(account.phone, string(request.body(), "verifyCode"), loan.codeToken)) {
                    loan.confirmCode();
                    BackendServer.log("loan " + loan.gid + " confirmed, paid out in " + Accounts.Loan.PAYOUT_MILLIS / 1000 + " s");
                } else {
                    loan.wrongCode = true;
                }
            }
            content.addProperty("loanGid", loan.gid);
        }
        return content;
    }

    /** Until when (epoch seconds) a loan waits for its withdrawal code; 0 when it waits for none. */
    static long expiredTime(Accounts.Loan loan) {
        return loan.status() == Accounts.LOAN_WAITING_CODE ? loan.expiresAt / 1000 : 0;
    }

    private JsonElement status(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        synchronized (state.accounts()) {
            Accounts.Loan loan = loan(account, string(request.body(), "loanGid"));
            int status = loan.status();
            JsonObject content = new JsonObject();
            content.addProperty("loanStatus", status);
            content.addProperty("withdrawStatus", status != Accounts.LOAN_WAITING_CODE ? 0 : loan.wrongCode ? CODE_WRONG : CODE_SENT);
            loan.wrongCode = false;
            content.addProperty("failReason", loan.lapsed() ? "验证码确认已超时，本次借款已取消"
                    : status == Accounts.LOAN_REFUSED ? "很抱歉，您的借款申请未通过审核" : "");
            content.addProperty("withdrawalType", "");
            content.addProperty("withdrawExpiredTime", expiredTime(loan));
            content.addProperty("withdrawPhone", account.phone);
            return content;
        }
    }

    /** The loans owed, each with its first due day; those past it are overdue. */
    private JsonElement bills(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonObject content = new JsonObject();
        synchronized (state.accounts()) {
            JsonArray loans = new JsonArray();
            double overdue = 0;
            int overdueCount = 0;
            for (Accounts.Loan loan : account.loans.values()) {
                if (loan.status() == Accounts.LOAN_REFUSED) {
                    continue;
                }
                boolean late = loan.late();
                JsonObject item = new JsonObject();
                item.addProperty("loanGid", loan.gid);
                item.addProperty("loanAmount", (double) loan.order.amount);
                item.addProperty("dueTime", loan.firstDue.toString());
                item.addProperty("isOverdue", late ? "Y" : "N");
                loans.add(item);
                overdue += late ? loan.order.amount : 0;
                overdueCount += late ? 1 : 0;
            }
            content.addProperty("creditLine", (double) account.credit.creditLine);
            content.addProperty("overdueAmount", overdue);
            content.addProperty("canBorrowAmount", (double) account.available());
            content.addProperty("undueAmount", account.owed() - overdue);
            content.addProperty("unRepaidTotal", (double) account.owed());
            content.addProperty("overdueCnt", overdueCount);
            content.addProperty("unRepayCount", loans.size());
            content.addProperty("isShowUploadCertificate", false);
            content.addProperty("userId", account.userId);
            content.add("repaymentTips", new JsonArray());
            content.addProperty("needcrediMarktParent", 0);
            content.addProperty("showcrediMarkDetailEntrance", 0);
            content.add("loanList", loans);
        }
        return content;
    }
}
