/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): each account's identity verification in memory — the ID-card photos and the
 * name and number read from them, the SDK orders (OCR or liveness) started for it and what each
 * order's submission gave, and the risk tokens that let the holder of an ID card bound to another
 * account act for that account. Reading a card off a photo is an engine this project does not
 * rebuild: the stand-in reads the card's machine-readable zone instead (readCard), a strip of
 * black and white 8 x 8 pixel cells from the picture's top left corner, row by row, holding the
 * card's printed fields as UTF-8 "label:value" lines behind a 16-bit length.
 */
package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class Identities {

    /** What an account has verified so far; empty strings where nothing is on file yet. */
    static final class Record {
        String frontImageUrl = "";
        String backImageUrl = "";
        String name = "";
        String idCard = "";
        /** orderId -> sdkType of the SDK orders started. */
        final Map<String, String> orders = new HashMap<>();
        /** orderId -> what the order's submission gave (QueryResultResp's fields). */
        final Map<String, Result> results = new HashMap<>();
        Accounts.Account holder;
    }

    /** A submission's outcome: status 1 read (or passed), -1 not; channelCode 1311: the ID card is bound to another account. */
    static final class Result {
        final int status;
        final String message;
        final String channelCode;
        final String idCard;
        final String name;

        Result(int status, String message, String channelCode, String idCard, String name) {
            this.status = status;
            this.message = message;
            this.channelCode = channelCode;
            this.idCard = idCard;
            this.name = name;
        }
    }

    private final Map<String, Record> byUserGid = new HashMap<>();
    /** Risk token -> the account it lets its bearer act for. */
    private final Map<String, Accounts.Account> riskTokens = new HashMap<>();

    synchronized Record of(Accounts.Account account) {
        Record record = byUserGid.computeIfAbsent(account.userGid, gid -> new Record());
        record.holder = account;
        return record;
    }

    /** The other account whose ID card on file has this number, or null. */
    synchronized Accounts.Account holderOf(String idCard, Accounts.Account except) {
        for (Record record : byUserGid.values()) {
            if (record.holder != except && !idCard.isEmpty() && idCard.equals(record.idCard)) {
                return record.holder;
            }
        }
        return null;
    }

    /** A new risk token for acting as the account (the change of its phone). */
    synchronized String riskToken(Accounts.Account account) {
        String token = Accounts.randomHex(16);
        riskTokens.put(token, account);
        return token;
    }

    synchronized Accounts.Account byRiskToken(String token) {
        return token == null ? null : riskTokens.get(token);
    }

    /** The "label:value" fields of the card in a Base64 picture; empty when no zone can be read. */
    static Map<String, String> readCard(String base64) {
        Map<String, String> fields = new HashMap<>();
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            return fields;
        }
        if (image == null) {
            return fields;
        }
        int columns = image.getWidth() / 8;
        int cells = columns * (image.getHeight() / 8);
        int length = 0;
        for (int i = 0; i < 16 && i < cells; i++) {
            length = length << 1 | cell(image, i, columns);
        }
        if (length == 0 || 16 + length * 8 > cells) {
            return fields;
        }
        byte[] text = new byte[length];
        for (int i = 0; i < length * 8; i++) {
            text[i / 8] = (byte) (text[i / 8] << 1 | cell(image, 16 + i, columns));
        }
        for (String line : new String(text, StandardCharsets.UTF_8).split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return fields;
    }

    /** 1 for a dark cell (its centre's brightness below the middle), 0 for a light one. */
    private static int cell(BufferedImage image, int index, int columns) {
        int rgb = image.getRGB(index % columns * 8 + 4, index / columns * 8 + 4);
        int luma = ((rgb >> 16 & 0xff) * 299 + (rgb >> 8 & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
        return luma < 128 ? 1 : 0;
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
