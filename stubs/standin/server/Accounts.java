/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the user accounts, the SMS codes sent and the session tokens, in memory; and
 * each account's bank cards, credit application and loans.
 */
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One user: created by the first login of a phone number. */
    public static final class Account {
        final String phone;
        final String userGid;
        final String userId;
        String userToken = "";
        boolean cancelling;
        /** Credit state the home page shows (HomePageBean): a new account is registered, not yet verified. */
        String realName = "";
        int bizStatus = REGISTERED;
        String userState = "";
        final List<BankCard> cards = new ArrayList<>();
        final Credit credit = new Credit();
        /** Withdrawal orders (a channel credited for an amount) and loans, by their gids. */
        final Map<String, Order> orders = new LinkedHashMap<>();
        final Map<String, Loan> loans = new LinkedHashMap<>();

        Account(String phone, int number) {
            this.phone = phone;
            this.userGid = "G" + (100000 + number);
            this.userId = String.valueOf(10000 + number);
        }
    }

    /** A bank card bound to an account. */
    static final class BankCard {
        final String gid;
        final String bankName;
        final String cardNo;
        final String mobile;
        final long bindTime;

        BankCard(String gid, String bankName, String cardNo, String mobile) {
            this.gid = gid;
            this.bankName = bankName;
            this.cardNo = cardNo;
            this.mobile = mobile;
            this.bindTime = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * The account's credit application: the three items (auth type to text status: 1 done, 0 being
     * checked, absent not started), the credit authorisation contract, and the review's outcome.
     */
    static final class Credit {
        static final int PORTRAIT = 17;
        static final int ID_CARD = 8;
        static final int BASE_INFO = 101;
        static final int[] ITEMS = {PORTRAIT, ID_CARD, BASE_INFO};

        final Map<Integer, Integer> items = new HashMap<>();
        boolean contractConfirmed;
        /** 0 under review, 1 reviewed (approved when not refused). */
        boolean reviewed;
        boolean refused;
        int creditLine;

        boolean itemsDone() {
            for (int type : ITEMS) {
                if (!Integer.valueOf(1).equals(items.get(type))) {
                    return false;
                }
            }
            return true;
        }
    }

    /** A withdrawal order: the amount, card, product and purpose a credit of the channel was asked for. */
    static final class Order {
        final String gid;
        final int amount;
        final String cardGid;
        final int productId;
        final int purposeId;

        Order(String gid, int amount, String cardGid, int productId, int purposeId) {
            this.gid = gid;
            this.amount = amount;
            this.cardGid = cardGid;
            this.productId = productId;
            this.purposeId = purposeId;
        }
    }

    /** A loan made from an order; its status is the app's loanStatus (1 under review). */
    static final class Loan {
        final String gid;
        final Order order;
        int status = 1;

        Loan(String gid, Order order) {
            this.gid = gid;
            this.order = order;
        }
    }

    /** An SMS code sent to a phone, with the token that names this sending. */
    static final class SentCode {
        final String code;
        final String codeToken;

        SentCode(String code, String codeToken) {
            this.code = code;
            this.codeToken = codeToken;
        }
    }

    /** bizStatus of a registered account that has not passed real-name verification (ICardStatus.REG_STATUS). */
    public static final int REGISTERED = 1;
    /** bizStatus once the real name is verified (ICardStatus.AUTH_NAME_STATUS). */
    public static final int REAL_NAME_VERIFIED = 2;

    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, SentCode> codes = new HashMap<>();

    synchronized Account find(String phone) {
        return byPhone.get(phone);
    }

    /** The account of a phone, created if the phone has none; the flag says whether it was new. */
    synchronized Account findOrCreate(String phone, boolean[] created) {
        Account account = byPhone.get(phone);
        created[0] = account == null;
        if (account == null) {
            account = new Account(phone, byPhone.size() + 1);
            byPhone.put(phone, account);
        }
        return account;
    }

    synchronized Account byUserGid(String userGid) {
        for (Account account : byPhone.values()) {
            if (account.userGid.equals(userGid)) {
                return account;
            }
        }
        return null;
    }

    synchronized Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** Starts a session: a new token, the old one no longer valid. */
    synchronized String newSession(Account account) {
        byToken.remove(account.userToken);
        account.userToken = randomHex(16);
        byToken.put(account.userToken, account);
        return account.userToken;
    }

    synchronized void endSession(Account account) {
        byToken.remove(account.userToken);
        account.userToken = "";
    }

    synchronized SentCode sendCode(String phone) {
        SentCode sent = new SentCode(String.format("%06d", RANDOM.nextInt(1_000_000)), randomHex(8));
        codes.put(phone, sent);
        return sent;
    }

    /** Uses up the code sent to a phone when both the code and its token match. */
    synchronized boolean checkCode(String phone, String code, String codeToken) {
        SentCode sent = codes.get(phone);
        if (sent == null || !sent.code.equals(code) || !sent.codeToken.equals(codeToken)) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** Marks a phone's account as being cancelled (the app then offers to give the cancellation up). */
    public synchronized void setCancelling(String phone, boolean cancelling) {
        boolean[] created = new boolean[1];
        findOrCreate(phone, created).cancelling = cancelling;
    }

    /** Binds a card to a phone's account, as a finished binding leaves it; returns the card's gid. */
    public synchronized String bindCard(String phone, String bankName, String cardNo, String mobile) {
        boolean[] created = new boolean[1];
        Account account = findOrCreate(phone, created);
        BankCard card = new BankCard("BC" + randomHex(6), bankName, cardNo, mobile);
        account.cards.add(card);
        return card.gid;
    }

    /** Sets a credit item of a phone's account (auth type 17, 8 or 101) to a text status (1 done, 0 checking). */
    public synchronized void setCreditItem(String phone, int authType, int textStatus) {
        boolean[] created = new boolean[1];
        findOrCreate(phone, created).credit.items.put(authType, textStatus);
    }

    /** The user signed the credit authorisation contract. */
    public synchronized void confirmContract(String phone) {
        boolean[] created = new boolean[1];
        findOrCreate(phone, created).credit.contractConfirmed = true;
    }

    /** The review of a phone's application ends: a credit line, or a refusal when the line is 0. */
    public synchronized void review(String phone, int creditLine) {
        boolean[] created = new boolean[1];
        Credit credit = findOrCreate(phone, created).credit;
        credit.reviewed = true;
        credit.refused = creditLine <= 0;
        credit.creditLine = Math.max(creditLine, 0);
    }

    /** A loan of a phone's account for an amount over a product (LoanApi's), as a withdrawal leaves it; returns its gid. */
    public synchronized String lend(String phone, int amount, int productId) {
        boolean[] created = new boolean[1];
        Account account = findOrCreate(phone, created);
        Order order = new Order("OD" + randomHex(6), amount, account.cards.isEmpty() ? "" : account.cards.get(0).gid, productId, 1);
        Loan loan = new Loan("LN" + randomHex(6), order);
        account.orders.put(order.gid, order);
        account.loans.put(loan.gid, loan);
        return loan.gid;
    }

    /** What the account can still borrow: its credit line less the loans not refused. */
    static int available(Account account) {
        int used = 0;
        for (Loan loan : account.loans.values()) {
            if (loan.status != LOAN_REFUSED) {
                used += loan.order.amount;
            }
        }
        return Math.max(account.credit.creditLine - used, 0);
    }

    static final int LOAN_REFUSED = 2;

    /** The SMS code last sent to a phone, as the user reads it from the message. */
    /** Records the verified real name of a phone's account: it moves on to the verified state. */
    public synchronized void setRealName(String phone, String name) {
        Account account = byPhone.get(phone);
        account.realName = name;
        account.bizStatus = Math.max(account.bizStatus, REAL_NAME_VERIFIED);
    }

    /** The credit state (bizStatus) the home page reports for a phone's account. */
    public synchronized int bizStatus(String phone) {
        return byPhone.get(phone).bizStatus;
    }

    public synchronized String lastCode(String phone) {
        SentCode sent = codes.get(phone);
        return sent == null ? null : sent.code;
    }

    /** Whether a token names a live session. */
    public synchronized boolean isSession(String token) {
        return byToken.containsKey(token);
    }

    static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
