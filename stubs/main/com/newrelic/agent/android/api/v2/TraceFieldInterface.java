/*
 * Stand-in for the monitoring agent's class of the same name (the agent is not served): it records
 * nothing. Only the members the SDK calls.
 */
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
