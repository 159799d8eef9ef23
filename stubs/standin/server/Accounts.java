/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the user accounts, the SMS codes sent and the session tokens, in memory; and
 * each account's bank cards, credit application and loans. An account's credit status (bizStatus
 * and userState, which the home page, the quota centre and the loan area all answer with) is worked
 * out from these facts each time it is asked for: a job changes the facts through the account's
 * methods and the status follows.
 */
package standin.server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * One user: created by the first login of a phone number. Its credit status is bizStatus() and
     * userState(); the jobs change it through the methods below, called with the Accounts lock held.
     */
    public static final class Account {
        final String phone;
        final String userGid;
        final String userId;
        String userToken = "";
        boolean cancelling;
        /** The holder's name that the real-name check verified ("" until then). */
        String realName = "";
        /** The ID number that the real-name check (pre-credit) submitted ("" until then), which the review judges. */
        String idNumber = "";
        /** The first card is the one the real-name check bound (pre-credit's four-factor check). */
        final List<BankCard> cards = new ArrayList<>();
        /** Cards being bound, by their operatorBankcardGid. */
        final Map<String, Binding> bindings = new HashMap<>();
        final Credit credit = new Credit();
        /** Withdrawal orders (a channel credited for an amount) and loans, by their gids. */
        final Map<String, Order> orders = new LinkedHashMap<>();
        final Map<String, Loan> loans = new LinkedHashMap<>();

        Account(String phone, int number) {
            this.phone = phone;
            this.userGid = "G" + (100000 + number);
            this.userId = String.valueOf(10000 + number);
        }

        /** Binds a card; the first one bound is the real-name card, which verifies the account's real name. */
        public BankCard bindCard(String bankName, String cardNo, String mobile) {
            BankCard card = new BankCard("BC" + randomHex(6), bankName, cardNo, mobile);
            cards.add(card);
            return card;
        }

        /** Sets a credit item (auth type 17, 8 or 101) to a text status (1 done, 0 checking). */
        public void setCreditItem(int authType, int textStatus) {
            credit.items.put(authType, textStatus);
            startReview();
        }

        /** The user signed the credit authorisation contract: the application goes to review. */
        public void confirmContract() {
            credit.contractConfirmed = true;
            startReview();
        }

        /** The review starts when the items are done and the authorisation is signed, whichever comes last. */
        private void startReview() {
            if (credit.reviewStarted == 0 && credit.itemsDone() && credit.contractConfirmed) {
                credit.reviewStarted = System.currentTimeMillis();
            }
        }

        /**
         * Decides the review once CreditApi.REVIEW_MILLIS have passed since it started, by the rule
         * (CreditApi#approved); each request that answers with the account's credit asks this first.
         */
        void decideReview() {
            if (credit.reviewStarted > 0 && !credit.reviewed
                    && System.currentTimeMillis() - credit.reviewStarted >= CreditApi.REVIEW_MILLIS) {
                boolean approved = CreditApi.approved(idNumber, today());
                review(approved ? CreditApi.APPROVED_LINE : 0);
                BackendServer.log("credit review of " + phone + ": " + (approved ? "line " + CreditApi.APPROVED_LINE : "refused"));
            }
        }

        /** The review ends: a credit line, or a refusal when the line is 0. */
        public void review(int creditLine) {
            credit.reviewed = true;
            credit.refused = creditLine <= 0;
            credit.creditLine = Math.max(creditLine, 0);
        }

        /** A loan made from an order, its first repayment due on the given day. */
        public Loan borrow(Order order, LocalDate firstDue) {
            Loan loan = new Loan("LN" + randomHex(6), order, firstDue);
            loans.put(loan.gid, loan);
            return loan;
        }

        /** What the account can still borrow: its credit line less the loans not refused. */
        public int available() {
            return Math.max(credit.creditLine - owed(), 0);
        }

        /** The amount of the loans not refused (no repayment is made yet). */
        public int owed() {
            int used = 0;
            for (Loan loan : loans.values()) {
                if (loan.status() != LOAN_REFUSED) {
                    used += loan.order.amount;
                }
            }
            return used;
        }

        /** The latest loan still in progress (under review, waiting for its code, being paid out), which the home card shows; null if none. */
        public Loan currentLoan() {
            Loan current = null;
            for (Loan loan : loans.values()) {
                int status = loan.status();
                if (status != LOAN_REFUSED && status != LOAN_PAID) {
                    current = loan;
                }
            }
            return current;
        }

        /** Days the most overdue loan is past its first due day (0 when none is). */
        public int overdueDays() {
            long days = 0;
            for (Loan loan : loans.values()) {
                if (loan.late()) {
                    days = Math.max(days, ChronoUnit.DAYS.between(loan.firstDue, today()));
                }
            }
            return (int) days;
        }

        /**
         * bizStatus (HomePageStatic): 1 registered, real name not verified (no real-name card),
         * 2 verified but the application not submitted (the credit items not all done or the
         * authorisation not signed: the items screen, with its consent, takes both), 4 under
         * review, 5 nothing left to borrow, 6 refused, 7 can borrow.
         */
        public int bizStatus() {
            if (cards.isEmpty()) {
                return REGISTERED;
            }
            if (!credit.itemsDone() || !credit.contractConfirmed) {
                return REAL_NAME_VERIFIED;
            }
            if (!credit.reviewed) {
                return 4;
            }
            if (credit.refused) {
                return 6;
            }
            return available() > 0 ? 7 : 5;
        }

        /**
         * userState (ICardStatus): the overdue code of the loan most past due (within a month,
         * one to three months, longer), else the quota state once the application is in: under
         * review, a line granted, refused; "" before that.
         */
        public String userState() {
            int overdue = overdueDays();
            if (overdue > 90) {
                return "050399";
            }
            if (overdue > 30) {
                return "050103";
            }
            if (overdue > 0) {
                return "050001";
            }
            int biz = bizStatus();
            return biz == 4 ? "040002" : biz == 5 || biz == 7 ? "040101" : biz == 6 ? "040102" : "";
        }
    }

    /** The server's day, in the app's time zone. */
    static LocalDate today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai"));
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
     * A card being bound (the bind steps and pre-credit): committed with its reserved phone, to
     * which a code is sent; bound once the code is entered, then cardGid names the card.
     */
    static final class Binding {
        final String gid;
        final String bankName;
        final String cardNo;
        final String mobile;
        /** 1 committed or bound, 2 refused with failReason (GetBankCardStatusResp.status). */
        final int status;
        final String failReason;
        String code;
        String cardGid = "";
        /** Pre-credit's real-name check: the holder's name and ID number submitted with the card ("" for the bind steps). */
        String holderName = "";
        String idCard = "";

        Binding(String gid, String bankName, String cardNo, String mobile, int status, String failReason) {
            this.gid = gid;
            this.bankName = bankName;
            this.cardNo = cardNo;
            this.mobile = mobile;
            this.status = status;
            this.failReason = failReason;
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
        /** When the review started (0 until the items are done and the authorisation signed). */
        long reviewStarted;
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

    /**
     * A loan made from an order; its status is the app's loanStatus (1 under review, 4 waiting for
     * the withdrawal SMS code, 3 being paid out, 5 paid out, 2 failed: its code not confirmed in time).
     */
    static final class Loan {
        /** How long the bank takes to pay a loan out once its withdrawal code is confirmed. */
        static final long PAYOUT_MILLIS = 10_000;
        /** How long a loan waits for its withdrawal code once it is sent (past the app's 60 s to send it again): then it lapses. */
        static final long CONFIRM_MILLIS = 90_000;

        final String gid;
        final Order order;
        int status = 1;
        final LocalDate firstDue;
        /** The token of the withdrawal code last sent, and whether the last code entered was wrong (told once). */
        String codeToken = "";
        boolean wrongCode;
        long paidOutAt;
        /** When the code sent last is no longer awaited (the app's withdrawExpiredTime). */
        long expiresAt;

        Loan(String gid, Order order, LocalDate firstDue) {
            this.gid = gid;
            this.order = order;
            this.firstDue = firstDue;
        }

        /** The withdrawal waits for the SMS code sent with this token. */
        void awaitCode(String codeToken) {
            status = LOAN_WAITING_CODE;
            this.codeToken = codeToken;
            expiresAt = System.currentTimeMillis() + CONFIRM_MILLIS;
        }

        /** Whether the loan lapsed: its code was not confirmed in time. */
        boolean lapsed() {
            return status == LOAN_WAITING_CODE && System.currentTimeMillis() >= expiresAt;
        }

        /** The withdrawal code is confirmed: the bank pays the loan out PAYOUT_MILLIS later. */
        void confirmCode() {
            status = LOAN_PAYING;
            paidOutAt = System.currentTimeMillis() + PAYOUT_MILLIS;
        }

        /** The loan's status now: one being paid out is paid out once the bank's time has passed; a lapsed one failed. */
        int status() {
            if (lapsed()) {
                return LOAN_REFUSED;
            }
            return status == LOAN_PAYING && System.currentTimeMillis() >= paidOutAt ? LOAN_PAID : status;
        }

        /** Whether the first repayment is past due (no repayment is made yet). */
        boolean late() {
            return status() != LOAN_REFUSED && firstDue.isBefore(today());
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
        return findOrCreate(phone, created).bindCard(bankName, cardNo, mobile).gid;
    }

    /** Sets a credit item of a phone's account (auth type 17, 8 or 101) to a text status (1 done, 0 checking). */
    public synchronized void setCreditItem(String phone, int authType, int textStatus) {
        boolean[] created = new boolean[1];
        findOrCreate(phone, created).setCreditItem(authType, textStatus);
    }

    /** The user signed the credit authorisation contract. */
    public synchronized void confirmContract(String phone) {
        boolean[] created = new boolean[1];
        findOrCreate(phone, created).confirmContract();
    }

    /** The review of a phone's application ends: a credit line, or a refusal when the line is 0. */
    public synchronized void review(String phone, int creditLine) {
        boolean[] created = new boolean[1];
        findOrCreate(phone, created).review(creditLine);
    }

    /**
     * A phone's account borrows an amount, paid to its first card, as a one-payment loan whose
     * repayment falls due in so many days (a day past when negative); returns the loan's gid.
     */
    public synchronized String borrow(String phone, int amount, int dueInDays) {
        Account account = byPhone.get(phone);
        Order order = new Order("OD" + randomHex(6), amount, account.cards.get(0).gid, LoanApi.ONE_PAYMENT, 1);
        account.orders.put(order.gid, order);
        return account.borrow(order, today().plusDays(dueInDays)).gid;
    }

    static final int LOAN_REFUSED = 2;
    static final int LOAN_PAYING = 3;
    static final int LOAN_WAITING_CODE = 4;
    static final int LOAN_PAID = 5;

    /** Records the holder's name that the real-name check verified for a phone's account. */
    public synchronized void setRealName(String phone, String name) {
        byPhone.get(phone).realName = name;
    }

    /** The credit state (bizStatus) of a phone's account. */
    public synchronized int bizStatus(String phone) {
        return byPhone.get(phone).bizStatus();
    }

    /** The SMS code last sent to a phone, as the user reads it from the message. */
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
