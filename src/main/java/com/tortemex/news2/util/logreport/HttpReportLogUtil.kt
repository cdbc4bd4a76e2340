package com.tortemex.news2.util.logreport

import com.tortemex.news2.Config
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.HttpClient
import unnamed.Logger
import unnamed.NetworkMonitor
import java.io.File
import java.io.IOException

/**
 * The client's log report: lines about failed requests and client errors, kept in memory, saved
 * to a file by flush (so that a report not sent survives the process) and posted to
 * Config.logReportUrl (form field "log", one line a record) by uploadLog and uploadPending.
 */
object HttpReportLogUtil {
    const val TAG = "HttpReportLogUtil"
    const val MAX_LINES = 200
    const val FILE_NAME = "http_report.log"

    val lines = ArrayList<String>()

    /** Where flush keeps the lines; null before init or without a context. */
    var file: File? = null

    fun init() {
        val context = NetworkMonitor.appContext() ?: return
        file = File(context.filesDir, FILE_NAME)
    }

    /** Adds a line; past MAX_LINES the oldest go. */
    fun record(line: String) {
        synchronized(lines) {
            lines.add(System.currentTimeMillis().toString() + " " + line)
            while (lines.size > MAX_LINES) {
                lines.removeAt(0)
            }
        }
    }

    fun record(error: CustomError, message: String?) {
        record(error.name + " " + (message ?: ""))
    }

    /** Appends the lines in memory to the file and forgets them. */
    fun flush() {
        val target = file ?: return
        val text = take()
        if (text.isNotEmpty()) {
            try {
                synchronized(this) {
                    target.appendText(text)
                }
            } catch (e: IOException) {
                Logger.warn(TAG, "cannot write $target: $e")
            }
        }
    }

    /** Posts the lines in memory; they are kept for a later post if it fails. */
    fun uploadLog() {
        val text = take()
        if (text.isNotEmpty()) {
            post(text) { ok -> if (!ok) restore(text) }
        }
    }

    /** Posts the lines an earlier run saved; they leave the file once the post has arrived. */
    fun uploadPending() {
        val target = file ?: return
        if (!target.isFile) {
            return
        }
        val text = target.readText()
        if (text.isEmpty()) {
            target.delete()
            return
        }
        post(text) { ok ->
            if (ok) {
                synchronized(this) {
                    try {
                        val rest = target.readText().removePrefix(text)
                        if (rest.isEmpty()) target.delete() else target.writeText(rest)
                    } catch (e: IOException) {
                        Logger.warn(TAG, "cannot write $target: $e")
                    }
                }
            }
        }
    }

    fun take(): String {
        synchronized(lines) {
            val text = lines.joinToString(separator = "\n", postfix = if (lines.isEmpty()) "" else "\n")
            lines.clear()
            return text
        }
    }

    fun restore(text: String) {
        synchronized(lines) {
            lines.addAll(0, text.trimEnd('\n').split('\n'))
        }
    }

    fun post(text: String, done: (Boolean) -> Unit) {
        HttpClient.getInstance().post(Config.logReportUrl, mapOf("log" to text), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                done(false)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { done(it.isSuccessful) }
            }
        })
    }
}
