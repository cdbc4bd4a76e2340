/*
 * Fetches question-answer data over HTTP on the dispatcher from DefaultDispatcherHolder and parses
 * the JSON body with fastjson. Both methods build a URL, send the request and parse the body only
 * for a 200 response. They return null for any other status, for a null response, or after a
 * caught exception, which is printed and logged. The response is closed in finally on every path,
 * including the early return after a successful parse.
 */
package com.tortemex.news2.repository

import com.alibaba.fastjson.JSON
import com.tortemex.news2.bean.CodeDataMsgBean
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean

import kotlinx.coroutines.withContext

import okhttp3.Response

import unnamed.DefaultDispatcherHolder
import unnamed.HttpClient
import unnamed.IoUtils
import unnamed.Logger
import unnamed.UrlUtil

class QAnswerRepository {
    suspend fun ask(url: String, paramMap:Map<String,String>): CodeDataMsgBean?{
        return  withContext(DefaultDispatcherHolder.getDispatcher()) {
            var response: Response? = null
            try {
                // ask posts the form parameters in paramMap to the URL that UrlUtil.buildPostUrl
                // produces.
                val theUrl = UrlUtil.buildPostUrl(url)
                response = HttpClient.getInstance().post(theUrl,paramMap)
                if (response != null){
                    if (response.code() == 200 ){
                        // The body is read to a string here, before finally closes the response.
                        return@withContext JSON.parseObject(response.body()?.string(), CodeDataMsgBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.log("AppListSender", e.message)
            } finally {
                IoUtils.closeQuietly(response)
            }
            // Result for a non-200 status, a null response or a caught exception.
            null
        }
    }


    suspend fun getPageData(url : String): QAnswerDetailBean? {
        return  withContext(DefaultDispatcherHolder.getDispatcher()) {
            var response: Response? = null
            try {
                val theUrl = UrlUtil.buildGetUrl(url)
                // The GET request goes through HttpClient's index operator on the URL built by
                // UrlUtil.buildGetUrl.
                response = HttpClient.getInstance()[theUrl]
                if (response != null){
                    if (response.code() == 200 ){
                        return@withContext JSON.parseObject(response.body()?.string(), QAnswerDetailBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.log("AppListSender", e.message)
            } finally {
                IoUtils.closeQuietly(response)
            }
            null
        }
    }
}
