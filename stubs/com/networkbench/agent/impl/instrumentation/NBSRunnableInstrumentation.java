// Stand-in for the APM agent's hooks around Runnable.run and Handler.handleMessage: records
// nothing.
package com.networkbench.agent.impl.instrumentation;

public final class NBSRunnableInstrumentation {

    private NBSRunnableInstrumentation() {
    }

    public static void preRunMethod(Object runnable) {
    }

    public static void sufRunMethod(Object runnable) {
    }
}
