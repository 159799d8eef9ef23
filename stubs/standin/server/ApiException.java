/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): a refusal an endpoint answers with, as {"status": status, "message": message}.
 * The app shows the message; status 0 is success, so these are never 0 (and never 7, 17, 100008 or
 * 100009, which HttpUtils.handleLoanResp reads as "log in again").
 */
package standin.server;

final class ApiException extends Exception {
    /** The request could not be read: not gzip, not decryptable, not JSON, too large. */
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;
    static final int METHOD_NOT_ALLOWED = 405;

    final int status;

    ApiException(int status, String message) {
        super(message);
        this.status = status;
    }
}
