// Stand-in for the APM agent's marker annotation: marks an instrumented class or method, and
// nothing reads it.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
public @interface NBSInstrumented {
}
