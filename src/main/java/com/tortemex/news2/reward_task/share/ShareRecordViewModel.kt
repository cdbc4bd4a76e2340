/*
 * Supplies pages of share records to the BasePageViewModel paging base. requestData fetches and
 * parses one page on the IO dispatcher, posts the server prompt to the prompt LiveData and records
 * the total page count. It also inserts a ShareDate header whenever an item's date differs from
 * the previous item's, and it keeps the last date across pages. mergeItems drops incoming records
 * that are already present or repeated, then tidies the headers left behind.
 */
package com.tortemex.news2.reward_task.share

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.reward_task.bean.ShareDate
import com.tortemex.news2.reward_task.bean.ShareRecord
import com.tortemex.news2.reward_task.bean.ShareRecordItem
import com.tortemex.news2.viewmodel.BasePageViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request
import okhttp3.Response

import unnamed.HttpClient
import unnamed.ParseUtils
import unnamed.UrlBuilder

internal class ShareRecordViewModel : BasePageViewModel() {
    private val promptData = MutableLiveData<String>()
    val prompt: LiveData<String> = promptData
    private var totalPage = 0

    /**
     * Carried between requests, so a page that continues the previous page's date does not repeat
     * its header.
     */
    private var lastDate: String? = null

    override fun getTotalPages() = totalPage

    override suspend fun mergeItems(
        refreshItems: ArrayList<ItemData<*>>,
        itemDataList: ArrayList<ItemData<*>>
    ) {
        // Records are keyed by id and date joined with an underscore, so id 7 on date d gives
        // "7_d". Entries that are not ShareRecordItem, such as date headers, are never removed
        // here.
        val seen = HashSet<String>()
        refreshItems.forEach {
            (it.data as? ShareRecordItem)?.also { entity ->
                seen.add("${entity.id}_${entity.date}")
            }
        }
        itemDataList.iterator().also { iterator ->
            while (iterator.hasNext()) {
                val id = (iterator.next().data as? ShareRecordItem)?.run {
                    "${id}_${date}"
                } ?: continue
                if (seen.contains(id)) {
                    iterator.remove()
                } else {
                    seen.add(id)
                }
            }
        }
        stripDateHeaders(itemDataList)
    }

    override suspend fun requestData(url: String?, isRefresh: Boolean): ArrayList<ItemData<*>> {
        return withContext(Dispatchers.IO) {
            val dataList = ArrayList<ItemData<*>>()
            val requestUrl = UrlBuilder.addParamsWithToken(url)
            try {
                val request: Request = Request.Builder().url(requestUrl).get().build()
                val response: Response = HttpClient.getInstance().getOkHttpClient().newCall(request).execute()
                val bean = Gson().fromJson(
                    response.body()!!.string(),
                    ShareRecord::class.java
                )
                // Only code "0" is used. Any other code or a null bean leaves the list empty, and
                // exceptions are printed and swallowed.
                if (bean != null && "0" == bean.code) {
                    // LiveData.value must be set on the main thread, so the code switches from the
                    // IO dispatcher first.
                    withContext(Dispatchers.Main) {
                        promptData.value = bean.data?.prompt
                    }
                    // A missing or unparsable total page count becomes 0.
                    totalPage = ParseUtils.parseInt(bean.data?.totalPage, 0)
                    bean.data?.items?.forEach {
                        val currentDate = it.date
                        // With lastDate null and item dates A, A, B, the list becomes header A,
                        // item, item, header B, item. An empty date still updates lastDate but
                        // adds no header.
                        if (!TextUtils.equals(currentDate, lastDate)) {
                            lastDate = currentDate
                            if (!TextUtils.isEmpty(currentDate)) {
                                dataList.add(ItemData(ShareDate(currentDate)))
                            }
                        }
                        dataList.add(ItemData(it))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dataList
        }
    }

    /**
     * Keeps only the first header of a consecutive run and drops a header left at the end. For
     * example, header Y, record 7, header Z (after Z's record was removed) becomes header Y,
     * record 7. The list is refilled in place because mergeItems returns nothing and its caller
     * reads the same instance.
     */
    private fun stripDateHeaders(moreItems: ArrayList<ItemData<*>>) {
        val cleaned = ArrayList<ItemData<*>>()
        var lastWasDate = false
        moreItems.forEach {
            if (it.data !is ShareDate) {
                cleaned.add(it)
                lastWasDate = false
            } else if (!lastWasDate) {
                cleaned.add(it)
                lastWasDate = true
            }
        }
        if (cleaned.isNotEmpty() && cleaned.last().data is ShareDate) {
            cleaned.removeAt(cleaned.size - 1)
        }
        moreItems.clear()
        moreItems.addAll(cleaned)
    }
}
