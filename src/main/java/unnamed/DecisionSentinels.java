/*
 * Provides one shared DecisionMarker instance labelled NO_DECISION for use as a sentinel value.
 */
package unnamed;

import kotlin.jvm.JvmField;

public final class DecisionSentinels {
    @JvmField
    public static final Object NO_DECISION = new DecisionMarker("NO_DECISION");
}
