/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): each account's identity verification in memory — the ID-card photos and the
 * name and number read from them, and the SDK orders (OCR or liveness) started for it.
 */
package standin.server;

import java.util.HashMap;
import java.util.Map;

public final class Identities {

    /** What an account has verified so far; empty strings where nothing is on file yet. */
    static final class Record {
        String frontImageUrl = "";
        String backImageUrl = "";
        String name = "";
        String idCard = "";
        /** orderId -> sdkType of the SDK orders started. */
        final Map<String, String> orders = new HashMap<>();
    }

    private final Map<String, Record> byUserGid = new HashMap<>();

    synchronized Record of(Accounts.Account account) {
        return byUserGid.computeIfAbsent(account.userGid, gid -> new Record());
    }

    /** The ID card an account's earlier scans put on file: both sides' photos, name and number. */
    public synchronized void putIdCard(Accounts accounts, String phone, String frontImageUrl, String backImageUrl,
                                       String name, String idCard) {
        Accounts.Account account = accounts.find(phone);
        if (account == null) {
            throw new IllegalArgumentException("no account for " + phone);
        }
        Record record = of(account);
        record.frontImageUrl = frontImageUrl;
        record.backImageUrl = backImageUrl;
        record.name = name;
        record.idCard = idCard;
    }

    /** How many SDK orders of this type were started for the account. */
    public synchronized int orderCount(Accounts accounts, String phone, String sdkType) {
        Accounts.Account account = accounts.find(phone);
        if (account == null) {
            return 0;
        }
        int n = 0;
        for (String type : of(account).orders.values()) {
            if (type.equals(sdkType)) {
                n++;
            }
        }
        return n;
    }
}
