// Stand-in for the APM agent's per-runnable inspector that instrumented classes hold in a field:
// it carries no state.
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInspect {
}
