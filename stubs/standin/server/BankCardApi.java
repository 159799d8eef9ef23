/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the bank cards bound to the session's account (Accounts.BankCard), as the card
 * list (GetBankCardListResp of GetBankCardItemBean) and as the cards a loan can be paid to
 * (LoanBankCardListResp of BankCardInfoBean).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class BankCardApi {
    /** A debit card (the app labels cardType 1 a credit card). */
    static final int DEBIT = 0;
    /** The limits the card's bank sets on one payment and on a day's payments, in yuan. */
    static final double SINGLE_QUOTA = 50000;
    static final double DAILY_QUOTA = 100000;
    /** bankcardStatus of a card in use. */
    private static final int IN_USE = 1;

    private final State state;

    BankCardApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/bankcard/list", Router.Envelope.LOAN, this::list);
        router.post("/harbor/loan/bankcardlist", Router.Envelope.LOAN, this::loanCards);
    }

    private JsonElement list(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonArray cards = new JsonArray();
        synchronized (state.accounts()) {
            for (Accounts.BankCard card : account.cards) {
                JsonObject item = new JsonObject();
                item.addProperty("bankcardGid", card.gid);
                item.addProperty("bankShortName", card.bankName);
                item.addProperty("cardNo", card.cardNo);
                item.addProperty("cardType", DEBIT);
                item.addProperty("logoUrl", "");
                item.addProperty("isLoanOccupy", isLoanCard(account, card));
                item.addProperty("isGuaranteeOccupy", false);
                item.addProperty("isRepaymentOccupy", isLoanCard(account, card));
                item.addProperty("createTime", card.bindTime);
                item.addProperty("bankcardStatus", IN_USE);
                item.addProperty("debitCanloan", true);
                item.addProperty("debitCandeduct", true);
                item.addProperty("creditCanloan", false);
                item.addProperty("mobile", card.mobile);
                item.addProperty("watermarkUrl", "");
                item.addProperty("backgroundColour", "");
                item.addProperty("cvn2", "");
                item.addProperty("expiryDate", "");
                item.addProperty("description", "");
                item.addProperty("deletedStatus", false);
                item.addProperty("bankId", 0);
                item.addProperty("canGuarantee", true);
                item.addProperty("isRealNameBindCard", card == account.cards.get(0));
                item.addProperty("debitSingleQuota", SINGLE_QUOTA);
                item.addProperty("debitDailyQuota", DAILY_QUOTA);
                item.addProperty("bankCardType", "1");
                item.addProperty("creditSingleQuota", 0.0);
                item.addProperty("creditDialyQuota", 0.0);
                cards.add(item);
            }
        }
        JsonObject content = new JsonObject();
        content.add("bankcardList", cards);
        return content;
    }

    /** Whether a loan of the account is paid to this card. */
    private static boolean isLoanCard(Accounts.Account account, Accounts.BankCard card) {
        for (Accounts.Loan loan : account.loans.values()) {
            if (loan.order.cardGid.equals(card.gid)) {
                return true;
            }
        }
        return false;
    }

    private JsonElement loanCards(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonArray cards = new JsonArray();
        synchronized (state.accounts()) {
            for (Accounts.BankCard card : account.cards) {
                JsonObject item = new JsonObject();
                item.addProperty("bankcardGid", card.gid);
                item.addProperty("bankShortName", card.bankName);
                item.addProperty("mobile", card.mobile);
                item.addProperty("cardNo", card.cardNo);
                item.addProperty("cardType", DEBIT);
                item.addProperty("cardGid", card.gid);
                item.addProperty("logoUrl", "");
                item.addProperty("isAvailable", true);
                item.addProperty("description", "");
                item.addProperty("canGuarantee", true);
                item.addProperty("bankStatus", true);
                item.addProperty("debitSingleQuota", (int) SINGLE_QUOTA);
                item.addProperty("realNameBindCard", card == account.cards.get(0));
                cards.add(item);
            }
        }
        JsonObject content = new JsonObject();
        content.add("withdrawBankcard", cards);
        // the same cards stand guarantee for the repayments
        content.add("guaranteeBankcard", cards.deepCopy());
        return content;
    }
}
