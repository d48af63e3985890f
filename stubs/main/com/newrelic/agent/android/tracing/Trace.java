/*
 * Stand-in for the monitoring agent's trace (the agent is not served): it records nothing.
 */
package com.newrelic.agent.android.tracing;

public class Trace {
}
