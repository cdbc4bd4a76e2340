package unnamed;

import com.facebook.imagepipeline.producers.BaseConsumer;

/**
 * The status that comes with each result: flag 1 marks the final one.
 */
public class StatusCodes {

    public static boolean isFinal(int status) {
        return BaseConsumer.isLast(status);
    }

    public static int turnOffFlag(int status, int flag) {
        return BaseConsumer.turnOffStatusFlag(status, flag);
    }

    public static boolean isIntermediate(int status) {
        return BaseConsumer.isNotLast(status);
    }
}
