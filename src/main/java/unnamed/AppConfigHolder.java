/*
 * Static holder for the app's AppConfig: getConfig returns whatever was last assigned to config,
 * or null before any assignment.
 */
package unnamed;

/**
 * AppConfig持有类
 */
public final class AppConfigHolder {

    public static AppConfig config;

    /**
     * 获取Application配置
     *
     * @return AppConfig
     */
    public static final AppConfig getConfig() {
        return config;
    }


}
