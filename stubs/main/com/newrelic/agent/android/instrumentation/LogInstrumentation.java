/*
 * Stand-in for the monitoring agent's log instrumentation (the agent is not served): passes each
 * call through to android.util.Log.
 */
package com.newrelic.agent.android.instrumentation;

import android.util.Log;

public final class LogInstrumentation {
    private LogInstrumentation() {
    }

    public static int e(String tag, String message) {
        return Log.e(tag, message);
    }

    public static int i(String tag, String message) {
        return Log.i(tag, message);
    }
}
