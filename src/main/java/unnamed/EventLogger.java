package unnamed;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * <p>应用中用于处理埋点信息的埋点工具， 提供了 error、 debug、 info、 warning 以及 flag
 * 几个埋点方式
 * <ul>
 *   <li>error - 用于记录发送的错误事件，需要提供 Throwable实例</li>
 *   <li>debug - 用于开发过程中的DEBUG信息</li>
 *   <li>info - 用于记录关键的很可能需要优化的信息</li>
 *   <li>warning - 用于记录可能存在的问题（不严重，但是可能会有影响）</li>
 *   <li>flag - 用于对某段逻辑进行跟踪记录</li>
 * </ul>
 * </p>
 * <p>
 * 埋点时需要指定一个tag参数，通过该参数来跟踪埋点信息的来源。
 * </p>
 *
 */
public interface EventLogger {
    void logInfo(String tag, String info);
    /**
     * extras may be null in logWarning, logError and logDebug.
     */
    void logWarning(String tag, String warning, @Nullable Map<String, String> extras);
    void logError(String tag, String info, Throwable throwable, @Nullable Map<String, String> extras);
    void logEvent(String tag, String eventName, String cat);
    void logFlag(String eventName, String cat, boolean flag);
    void logDebug(String tag, String format, @Nullable Map<String, String> extras);
    /**
     * Reports whether logging is enabled for the given tag.
     */
    boolean isEnabled(String tag);
}
