/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the user accounts, the SMS codes sent and the session tokens, in memory.
 */
package standin.server;

import java.security.SecureRandom;
import java.util.HashMap;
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
        long creditLine;
        long loanBalance;

        Account(String phone, int number) {
            this.phone = phone;
            this.userGid = "G" + (100000 + number);
            this.userId = String.valueOf(10000 + number);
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
