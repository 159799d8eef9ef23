/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the bank cards bound to the session's account (Accounts.BankCard), as the card
 * list (GetBankCardListResp of GetBankCardItemBean) and as the cards a loan can be paid to
 * (LoanBankCardListResp of BankCardInfoBean); binding a card (Accounts.Binding: the bank looked up
 * from the number's first six digits in BINS, a code sent to the reserved phone, the card bound once
 * the code is entered), the same for the bind steps and pre-credit (whose holder name and ID number
 * the account keeps once the card is bound); and unbinding.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

final class BankCardApi {
    /** A debit card (the app labels cardType 1 a credit card). */
    static final int DEBIT = 0;
    /** The limits the card's bank sets on one payment and on a day's payments, in yuan. */
    static final double SINGLE_QUOTA = 50000;
    static final double DAILY_QUOTA = 100000;
    /** bankcardStatus of a card in use. */
    private static final int IN_USE = 1;
    /** Binding.status: committed or bound; refused. */
    private static final int DONE = 1;
    private static final int REFUSED = 2;
    /** The answers' retCode (GetBankCardInfoResp, SendBankCardCodeResp, VerifyBankCardCodeResp). */
    private static final String OK = "1";
    private static final String NOT_OK = "0";
    /** DeleteBankCardResp.cardStatus of a card unbound, and of one that stays. */
    private static final int DELETED = 1;
    private static final int KEPT = 0;
    private static final int BAD_CARD = 1201;
    private static final Pattern CARD_NO = Pattern.compile("\\d{15,19}");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** The banks' debit cards by the first six digits of their numbers (the issuer's BIN). */
    private static final String[][] BINS = {
            {"622202", "工商银行"}, {"622848", "农业银行"}, {"621700", "建设银行"}, {"621661", "中国银行"},
            {"622588", "招商银行"}, {"622262", "交通银行"}, {"621799", "邮储银行"}};

    private final State state;

    BankCardApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/bankcard/list", Router.Envelope.LOAN, this::list);
        router.post("/harbor/loan/bankcardlist", Router.Envelope.LOAN, this::loanCards);
        router.post("/harbor/bankcard/cardinfo", Router.Envelope.LOAN, this::cardInfo);
        router.post("/harbor/bankcard/commitinfo", Router.Envelope.LOAN, this::commit);
        router.post("/harbor/bankcard/status", Router.Envelope.LOAN, this::status);
        router.post("/harbor/bankcard/resendverifycode", Router.Envelope.LOAN, this::resendCode);
        router.post("/harbor/bankcard/commitverifycode", Router.Envelope.LOAN, this::commitCode);
        router.post("/harbor/bankcard/delete", Router.Envelope.LOAN, this::delete);
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString().replaceAll("\\s", "");
    }

    /** The bank of a card number: null when it is no card number or no bank in BINS issued it. */
    private static String bank(String cardNo) {
        if (CARD_NO.matcher(cardNo).matches()) {
            for (String[] bin : BINS) {
                if (cardNo.startsWith(bin[0])) {
                    return bin[1];
                }
            }
        }
        return null;
    }

    private static String unknownCard(String cardNo) {
        return CARD_NO.matcher(cardNo).matches() ? "暂不支持该银行，请更换银行卡" : "请输入正确的银行卡号";
    }

    private JsonElement cardInfo(Request request) throws ApiException {
        CreditApi.session(state, request);
        String cardNo = string(request.body(), "bankcardNo");
        String bankName = bank(cardNo);
        JsonObject content = new JsonObject();
        content.addProperty("retCode", bankName == null ? NOT_OK : OK);
        content.addProperty("retMsg", bankName == null ? unknownCard(cardNo) : "");
        content.addProperty("bankName", bankName == null ? "" : bankName);
        content.addProperty("cardType", DEBIT);
        content.addProperty("canVerify", 1);
        content.addProperty("logoUrl", "");
        content.addProperty("shuntChannel", 0);
        content.addProperty("cardNo", cardNo);
        return content;
    }

    /** Commits a card with its reserved phone (AddBankCardReq, or pre-credit's BindBankCardReq); the code goes out. */
    private JsonElement commit(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        String cardNo = string(request.body(), "cardNo");
        String mobile = string(request.body(), "mobile");
        String bankName = bank(cardNo);
        if (bankName == null) {
            throw new ApiException(BAD_CARD, unknownCard(cardNo));
        }
        if (!PHONE.matcher(mobile).matches()) {
            throw new ApiException(BAD_CARD, "请输入正确的银行预留手机号");
        }
        synchronized (state.accounts()) {
            boolean bound = account.cards.stream().anyMatch(card -> card.cardNo.equals(cardNo));
            Accounts.Binding binding = new Accounts.Binding("OP" + Accounts.randomHex(6), bankName, cardNo, mobile,
                    bound ? REFUSED : DONE, bound ? "该银行卡已绑定，请勿重复绑定" : "");
            binding.holderName = string(request.body(), "cardHolderName");
            binding.idCard = string(request.body(), "idCard");
            account.bindings.put(binding.gid, binding);
            if (!bound) {
                sendCode(binding);
            }
            JsonObject content = new JsonObject();
            content.addProperty("operatorBankcardGid", binding.gid);
            content.addProperty("bankCardGid", binding.cardGid);
            return content;
        }
    }

    private void sendCode(Accounts.Binding binding) {
        binding.code = state.accounts().sendCode(binding.mobile).code;
        BackendServer.log("SMS to " + binding.mobile + ": verification code " + binding.code);
    }

    private static Accounts.Binding binding(Accounts.Account account, Request request) throws ApiException {
        Accounts.Binding binding = account.bindings.get(string(request.body(), "operatorBankcardGid"));
        if (binding == null) {
            throw new ApiException(BAD_CARD, "绑卡信息已失效，请重新添加银行卡");
        }
        return binding;
    }

    private JsonElement status(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        synchronized (state.accounts()) {
            Accounts.Binding binding = binding(account, request);
            JsonObject content = new JsonObject();
            content.addProperty("status", binding.status);
            content.addProperty("failReason", binding.failReason);
            content.addProperty("bankCardGid", binding.cardGid);
            return content;
        }
    }

    private static JsonObject result(String retCode, String retMsg) {
        JsonObject content = new JsonObject();
        content.addProperty("retCode", retCode);
        content.addProperty("retMsg", retMsg);
        return content;
    }

    private JsonElement resendCode(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        synchronized (state.accounts()) {
            Accounts.Binding binding = binding(account, request);
            if (binding.status == REFUSED) {
                return result(NOT_OK, binding.failReason);
            }
            sendCode(binding);
            return result(OK, "");
        }
    }

    /** The code sent for the binding, once: the card is bound to the account. */
    private JsonElement commitCode(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        synchronized (state.accounts()) {
            Accounts.Binding binding = binding(account, request);
            if (binding.status == REFUSED) {
                return result(NOT_OK, binding.failReason);
            }
            if (binding.code == null || !binding.code.equals(string(request.body(), "verifyCode"))) {
                return result(NOT_OK, "验证码错误，请重新输入");
            }
            binding.code = null;
            binding.cardGid = state.accounts().bindCard(account.phone, binding.bankName, binding.cardNo, binding.mobile);
            if (!binding.idCard.isEmpty()) {
                account.realName = binding.holderName;
                account.idNumber = binding.idCard;
            }
            BackendServer.log("card " + binding.cardGid + " bound for " + account.phone);
            return result(OK, "");
        }
    }

    /** Unbinds a card, unless a loan that did not lapse is paid to it. */
    private JsonElement delete(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        String gid = string(request.body(), "bankcardGid");
        JsonObject content = new JsonObject();
        synchronized (state.accounts()) {
            Accounts.BankCard card = account.cards.stream().filter(c -> c.gid.equals(gid)).findFirst().orElse(null);
            String failReason = card == null ? "该银行卡已解绑"
                    : isLoanCard(account, card) ? "该银行卡有借款使用中，暂不能解绑" : "";
            if (failReason.isEmpty()) {
                account.cards.remove(card);
            }
            content.addProperty("cardStatus", failReason.isEmpty() ? DELETED : KEPT);
            content.addProperty("failReason", failReason);
        }
        return content;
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
            if (loan.order.cardGid.equals(card.gid) && !loan.lapsed()) {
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
