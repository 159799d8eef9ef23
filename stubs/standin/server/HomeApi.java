/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the native home page, POST /harbor/index/homePage (a HomePageBean: the user's
 * credit state and the product cards), the product list (/harbor/index/prodlist, a
 * ProductListBean), the main home summary (/harbor/index/mainhome, a MainHomeBean) and the account
 * summary, POST /harbor/useraccount/baseinfo (a UserAccountBaseInfoResp). All answer for the
 * session the token "t" names, from the account's state in Accounts (its bizStatus and userState).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeApi {
    /** The credit product the main home card shows (AccountHelper's default product type). */
    static final String PRODUCT_TYPE = "12";
    static final String PRODUCT_NAME = "信用借款";

    private final State state;

    HomeApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/index/homePage", Router.Envelope.LOAN, this::homePage);
        router.post("/harbor/index/prodlist", Router.Envelope.LOAN, this::productList);
        router.post("/harbor/index/mainhome", Router.Envelope.LOAN, this::mainHome);
        router.post("/harbor/useraccount/baseinfo", Router.Envelope.LOAN, this::baseInfo);
    }

    private Accounts.Account session(Request request) throws ApiException {
        Accounts.Account account = state.accounts().byToken(request.query("t"));
        if (account == null) {
            throw new ApiException(LoginApi.SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        return account;
    }

    /** The main product as the account stands (ProductItemList): its line once granted, what is left, the loan in progress. */
    private static JsonObject product(Accounts.Account account) {
        JsonObject product = new JsonObject();
        product.addProperty("productType", PRODUCT_TYPE);
        product.addProperty("productId", PRODUCT_TYPE);
        product.addProperty("productName", PRODUCT_NAME);
        if (account.credit.reviewed && !account.credit.refused) {
            product.addProperty("creditline", String.valueOf(account.credit.creditLine));
        }
        product.addProperty("canBorrowAmt", String.valueOf(account.available()));
        product.addProperty("creditState", account.credit.reviewed ? 1 : 0);
        product.addProperty("quotaState", account.userState());
        Accounts.Loan loan = account.currentLoan();
        if (loan != null) {
            JsonObject order = new JsonObject();
            order.addProperty("loanGid", loan.gid);
            order.addProperty("productType", PRODUCT_TYPE);
            order.addProperty("status", loan.status());
            order.addProperty("loanAmount", String.valueOf(loan.order.amount));
            order.addProperty("withdrawExpiredTime", String.valueOf(LoanApi.expiredTime(loan)));
            for (Accounts.BankCard card : account.cards) {
                if (card.gid.equals(loan.order.cardGid)) {
                    order.addProperty("bankShortName", card.bankName);
                    order.addProperty("cardNo", card.cardNo);
                }
            }
            product.add("loanOrderItem", order);
        }
        return product;
    }

    private JsonElement homePage(Request request) throws ApiException {
        Accounts.Account account = session(request);
        JsonObject content = new JsonObject();
        JsonArray products = new JsonArray();
        synchronized (state.accounts()) {
            account.decideReview();
            content.addProperty("userState", account.userState());
            content.addProperty("bizStatus", account.bizStatus());
            products.add(product(account));
        }
        content.add("productItemList", products);
        return content;
    }

    private JsonElement productList(Request request) throws ApiException {
        Accounts.Account account = session(request);
        JsonObject content = new JsonObject();
        JsonArray products = new JsonArray();
        synchronized (state.accounts()) {
            account.decideReview();
            JsonObject product = product(account);
            product.addProperty("userState", account.userState());
            products.add(product);
        }
        content.add("productItemList", products);
        content.addProperty("isSpecialWhiteList", "0");
        return content;
    }

    private JsonElement mainHome(Request request) throws ApiException {
        Accounts.Account account = session(request);
        JsonObject content = new JsonObject();
        synchronized (state.accounts()) {
            account.decideReview();
            content.addProperty("userState", account.userState());
            content.addProperty("userId", account.userId);
            content.addProperty("bizStatus", String.valueOf(account.bizStatus()));
            content.addProperty("creditLine", String.valueOf(account.credit.creditLine));
            content.addProperty("canBorrowAmount", String.valueOf(account.available()));
            content.addProperty("productType", PRODUCT_TYPE);
            content.addProperty("overDueAmount", (double) account.loans.values().stream()
                    .filter(Accounts.Loan::late).mapToInt(loan -> loan.order.amount).sum());
        }
        return content;
    }

    private JsonElement baseInfo(Request request) throws ApiException {
        Accounts.Account account = session(request);
        JsonObject content = new JsonObject();
        synchronized (state.accounts()) {
            int creditLine = account.credit.creditLine;
            int loanBalance = account.owed();
            content.addProperty("nickName", account.phone);
            content.addProperty("name", account.realName);
            content.addProperty("mobile", account.phone);
            content.addProperty("canSetPassword", 0);
            content.addProperty("portraitUrl", "");
            content.addProperty("creditLine", String.valueOf(creditLine));
            content.addProperty("loanBalance", String.valueOf(loanBalance));
            content.addProperty("balance", String.valueOf(account.available()));
            content.addProperty("loanSumAmount", String.valueOf(loanBalance));
            content.addProperty("loanQty", String.valueOf(account.loans.values().stream()
                    .filter(loan -> loan.status() != Accounts.LOAN_REFUSED).count()));
            content.addProperty("overdueQty", String.valueOf(account.loans.values().stream()
                    .filter(Accounts.Loan::late).count()));
            content.addProperty("voucherQty", "0");
            content.addProperty("redpackQty", "0");
            content.addProperty("bindWechat", "0");
            content.addProperty("showGuaranteeFlag", "0");
            content.addProperty("credictOpen", creditLine > 0 ? "1" : "0");
        }
        return content;
    }
}
