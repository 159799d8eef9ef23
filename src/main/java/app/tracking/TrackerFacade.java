/*
 * Implements f_2 by forwarding c and d to a wrapped f_2, first passing each argument and its
 * parameter name to M_2.p. The update methods get an i_2 from the wrapped tracker for an Activity
 * or a Context. They hand it, together with the executor and consumer, to helper.a. removeUpdates
 * passes the consumer to helper.b.
 */
package app.tracking;

import M4.M_2;

import Q1.f_2;
import Q1.k_2;

import N1.a_2;

import android.app.Activity;
import android.content.Context;

import b6.l_2;

import java.util.concurrent.Executor;

import m5.i_2;

import x0.e_2;

public final class TrackerFacade implements f_2 {
    @l_2
    public final f_2 tracker;

    @l_2
    public final a_2 helper;

    /**
     * Callers who supply no helper get a new a_2 for each facade.
     */
    public TrackerFacade(@l_2 f_2 tracker) {
        this(tracker, new a_2());
    }

    public TrackerFacade(f_2 tracker, a_2 helper) {
        this.tracker = tracker;
        this.helper = helper;
    }

    @Override
    @l_2
    public i_2<k_2> c(@l_2 Activity activity) {
        M_2.p(activity, "activity");
        return tracker.c(activity);
    }

    @Override
    @l_2
    public i_2<k_2> d(@l_2 Context context) {
        M_2.p(context, "context");
        return tracker.d(context);
    }

    public final void requestActivityUpdates(@l_2 Activity activity, @l_2 Executor executor, @l_2 e_2<k_2> flowCollector) {
        M_2.p(activity, "activity");
        M_2.p(executor, "executor");
        M_2.p(flowCollector, "consumer");
        i_2<k_2> flow = tracker.c(activity);

        // Registration goes through the helper, and removeUpdates later hands the consumer to the
        // same helper.
        helper.a(executor, flowCollector, flow);
    }

    public final void requestContextUpdates(@l_2 Context context, @l_2 Executor executor, @l_2 e_2<k_2> flowCollector) {
        M_2.p(context, "context");
        M_2.p(executor, "executor");
        M_2.p(flowCollector, "consumer");
        i_2<k_2> flow = tracker.d(context);

        helper.a(executor, flowCollector, flow);
    }

    public final void removeUpdates(@l_2 e_2<k_2> flowCollector) {
        M_2.p(flowCollector, "consumer");
        helper.b(flowCollector);
    }
}
