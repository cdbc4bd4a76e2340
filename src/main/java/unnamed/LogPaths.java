package unnamed;

import java.io.File;

/**
 * The folders of the logs that the debug pages list and delete: crash logs and network logs, both
 * under the app's "ifeng" data folder.
 */
public class LogPaths {
    public static final String dir = new File(StorageDirs.getIfengDir(), "crash").getPath();
    public static final String crashLogDir = dir;
    public static final String netLogDir = new File(StorageDirs.getIfengDir(), "netlog").getPath();
    public static final String logDir = netLogDir;
}
