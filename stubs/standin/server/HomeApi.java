/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the native home page, POST /harbor/index/homePage (a HomePageBean: the user's
 * credit state and the product cards), and the account summary, POST /harbor/useraccount/baseinfo
 * (a UserAccountBaseInfoResp). Both answer for the session the token "t" names, from the account's
 * state in Accounts.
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
        router.post("/harbor/useraccount/baseinfo", Router.Envelope.LOAN, this::baseInfo);
    }

    private Accounts.Account session(Request request) throws ApiException {
        Accounts.Account account = state.accounts().byToken(request.query("t"));
        if (account == null) {
            throw new ApiException(LoginApi.SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        return account;
    }

    private JsonElement homePage(Request request) throws ApiException {
        Accounts.Account account = session(request);
        JsonObject content = new JsonObject();
        JsonArray products = new JsonArray();
        synchronized (state.accounts()) {
            content.addProperty("userState", account.userState);
            content.addProperty("bizStatus", account.bizStatus);
            JsonObject product = new JsonObject();
            product.addProperty("productType", PRODUCT_TYPE);
            product.addProperty("productId", PRODUCT_TYPE);
            product.addProperty("productName", PRODUCT_NAME);
            product.addProperty("creditline", String.valueOf(account.credit.creditLine));
            product.addProperty("canBorrowAmt", String.valueOf(Accounts.available(account)));
            product.addProperty("quotaState", account.userState);
            products.add(product);
        }
        content.add("productItemList", products);
        return content;
    }

    private JsonElement baseInfo(Request request) throws ApiException {
        Accounts.Account account = session(request);
        JsonObject content = new JsonObject();
        synchronized (state.accounts()) {
            int creditLine = account.credit.creditLine;
            int loanBalance = creditLine - Accounts.available(account);
            content.addProperty("nickName", account.phone);
            content.addProperty("name", account.realName);
            content.addProperty("mobile", account.phone);
            content.addProperty("canSetPassword", 0);
            content.addProperty("portraitUrl", "");
            content.addProperty("creditLine", String.valueOf(creditLine));
            content.addProperty("loanBalance", String.valueOf(loanBalance));
            content.addProperty("balance", String.valueOf(creditLine - loanBalance));
            content.addProperty("loanSumAmount", String.valueOf(loanBalance));
            content.addProperty("loanQty", loanBalance > 0 ? "1" : "0");
            content.addProperty("overdueQty", "0");
            content.addProperty("voucherQty", "0");
            content.addProperty("redpackQty", "0");
            content.addProperty("bindWechat", "0");
            content.addProperty("showGuaranteeFlag", "0");
            content.addProperty("credictOpen", creditLine > 0 ? "1" : "0");
        }
        return content;
    }
}
