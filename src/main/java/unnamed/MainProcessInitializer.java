package unnamed;

import com.tortemex.news2.IfengNewsApp;

/**
 * The first step of the start in the main process: the process type is resolved once, so that
 * later checks (ProcessInfoHelper.isMainProcess) read it without resolving it again.
 */
public class MainProcessInitializer {

    public static void init() {
        ProcessInfoHelper.INSTANCE.initProcessType(IfengNewsApp.getInstance());
    }
}
