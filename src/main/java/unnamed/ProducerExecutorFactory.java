package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The executor that image producers read local data (files, data URIs) on.
 */
public class ProducerExecutorFactory {
    // Two threads: local reads are short and mostly wait on storage.
    public static final Executor LOCAL_EXECUTOR = Executors.newFixedThreadPool(2);

    public static Executor getExecutor() {
        return LOCAL_EXECUTOR;
    }
}
