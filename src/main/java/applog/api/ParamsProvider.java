/*
 * Supplies a string-to-string parameter map; this is the type that AppLog.setParams accepts.
 */
package applog.api;

import java.util.Map;

public interface ParamsProvider {
    Map<String,String> getParams();
}
