/*
 * Determines once which of the app's processes is running and keeps the result in shared static
 * fields. initProcessType picks a source for the process name, then matches the name against the
 * package name to get main, lite, widget or undefinition, or leaves unknow. isMainProcess triggers
 * that resolution lazily through the application instance. The synchronized init and the atomic
 * flag keep concurrent first calls from resolving twice.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Resolves and caches the type of the current process (main, push service or widget).
 */
object ProcessInfoHelper {

    /**
     * isMainProcess reads this flag without locking; it is set only inside the synchronized
     * initProcessType.
     */
    @JvmField
    var initialized: AtomicBoolean = AtomicBoolean()
    @JvmField
    var processType = "unknow"
    @JvmField
    var processName: String? = null

    /**
     * The flag is set once the type is resolved, so later calls return early even when
     * resolution fails and the type stays "unknow".
     */
    @Synchronized
    fun initProcessType(context: Context) {
        if (initialized.get()) {
            return
        }
        // The name is stored even when it is null, so callers can read it after init.
        processName = resolveProcessName(context)
        val process = processName
        if (process == null) {
            processType = "unknow"
        } else {
            updateProcessType(context, process)
        }
        initialized.set(true)
        Logger.debug("ProcessInfoHelper", "currentProcessType = $processType")
    }

    /**
     * Order matters: the ActivityManager lookup wins whenever CompatUtil.shouldUseActivityManager
     * returns true. Otherwise API 28+ uses Application.getProcessName, and older releases fall
     * back to reflection.
     */
    fun resolveProcessName(context: Context): String? = when {
        CompatUtil.shouldUseActivityManager() -> getProcessNameByActivityManager(context)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName()
        else -> getProcessNameByReflection()
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun getProcessNameByReflection(): String? {
        // Any failure, such as a missing class or method, is caught; that and a non-String result
        // both yield null.
        try {
            val loadedClass =
                Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
            val method = loadedClass.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            // A null receiver is passed because currentProcessName is invoked as a static method.
            val result = method.invoke(null)
            return if (result is String) result else null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    fun getProcessNameByActivityManager(context: Context): String? {
        val currentPid = Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        am?.let {
            logProcessInfo("getCurrentProcessNameByAm - getRunningAppProcesses")
            val list = it.runningAppProcesses
            // With no process list, the process is assumed to be the main one.
            if (list == null) {
                // packageName代表主进程名称
                return context.packageName
            } else {
                // The entry whose pid matches wins; no match, or no ActivityManager service,
                // returns null.
                for (process in list) {
                    if (currentPid == process.pid) {
                        return process.processName
                    }
                }
            }
        }
        return null
    }

    fun updateProcessType(context: Context, processName: String) {
        // A null package name returns early and leaves processType at its previous value.
        val packageName: String = context.packageName ?: return
        logProcessInfo("processName = $processName , packageName = $packageName")
        // For example, with package name pkg, pkg:pushservice maps to lite and pkg:other to
        // undefinition.
        processType = when (processName) {
            "$packageName" -> "main"
            "$packageName:pushservice" -> "lite"
            "$packageName:widget" -> "widget"
            else -> "undefinition"
        }
    }

    fun isMainProcess(): Boolean {
        if (!ProcessInfoHelper.initialized.get()) {
            ProcessInfoHelper.initProcessType(IfengNewsApp.getInstance())
        }
        // Only the exact value main gives true; unknow and undefinition both count as not main.
        return processType == "main"
    }

    fun logProcessInfo(log: String) {
        // Logs only when isDebuggable() returns true or Config.logEnabled is set.
        if (IfengNewsApp.getInstance().isDebuggable() || Config.logEnabled) {
            Logger.info("ProcessInfoHelper", log)
        }
    }

}
