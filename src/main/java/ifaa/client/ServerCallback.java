/*
 * Receives an auth status and the final result of response handling.
 */
package ifaa.client;

import com.valmeza.etas.AuthConstants;
import com.valmeza.etas.IfaaResult;

public interface ServerCallback {

    void onSuccess(AuthConstants.AuthStatus status);

    void onFinish(IfaaResult result);
}
