/*
 * Stand-in for the monitoring agent's JSON instrumentation (the agent is not served): passes the
 * call through to org.json.
 */
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
