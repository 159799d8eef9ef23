/*
 * Decides hostname checks by delegating to the platform's default HostnameVerifier. verify returns
 * false when no default was captured or when the default is itself an instance of this class;
 * otherwise it returns the default's decision.
 */
package app.log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier {

    private final HostnameVerifier platformVerifier;

    public AcceptAllHostnameVerifier() {
        // The default is read once here, so a default installed later is not seen by this
        // instance.
        platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @Override
    public boolean verify(String hostname, SSLSession sSLSession) {
        if (platformVerifier == null || platformVerifier instanceof AcceptAllHostnameVerifier) {
            return false;
        }
        return platformVerifier.verify(hostname, sSLSession);
    }
}
