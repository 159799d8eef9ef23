package com.valmeza.etas.utils;

import android.os.SystemClock;

/**
 * Times one step of an IFAA exchange (a server round trip) for the log.
 */
public class KPI {

    private final String name;
    private String step = "";
    private long startedAt;
    private long lastCost = -1;

    public KPI(String name) {
        this.name = name;
    }

    public void start(String step) {
        this.step = step;
        this.startedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the step started last and gives its report, e.g. "kpiBizServer 注册请求 : 120ms".
     */
    public String stop() {
        lastCost = startedAt == 0 ? -1 : SystemClock.elapsedRealtime() - startedAt;
        startedAt = 0;
        return getReport();
    }

    /**
     * The step's time so far while it runs, else the time it took.
     */
    public String getReport() {
        long cost = startedAt != 0 ? SystemClock.elapsedRealtime() - startedAt : lastCost;
        return name + " " + step + ": " + (cost < 0 ? "not timed" : cost + "ms");
    }
}
