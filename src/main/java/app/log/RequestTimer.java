/*
 * Holds a name and a result and reports elapsed milliseconds. finish sets startTime, so describe
 * measures the time since finish was called, not since construction. An empty name is logged and
 * left as the empty string.
 */
package app.log;

import util.StringUtils;

public class RequestTimer {
    public String result = "";

    public String name = "";

    public long startTime;

    public RequestTimer(String name) {
        if (StringUtils.isEmpty(name)) {
            IfaaLogger.logError("message 为空");
        } else {
            this.name = name;
        }
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append(" : ").append(result).append(" 用时 : ").append(System.currentTimeMillis() - startTime).append(" (毫秒)").append("\n");
        return sb.toString();
    }

    public void finish(String result) {
        this.result = result;
        startTime = System.currentTimeMillis();
    }
}
