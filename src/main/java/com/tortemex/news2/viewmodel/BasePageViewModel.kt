/*
 * Loads a paged list for a view model. refreshData resets the page counter to 1 and replaces the
 * stored items, and loadNextPage requests the current page and appends its items. Both build the
 * page URL from the shared page counter and call the subclass's requestData inside viewModelScope.
 * They then advance the page and post the new batch and the hasMore flag to LiveData. A failed
 * request is logged and treated as an empty batch.
 */
package com.tortemex.news2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tortemex.news2.module_list.data.ItemData
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch


internal abstract class BasePageViewModel : ViewModel() {
    private val mutableRefreshItems: MutableLiveData<ArrayList<ItemData<*>>> = MutableLiveData()
    val refreshItems : LiveData<ArrayList<ItemData<*>>> = mutableRefreshItems

    private val mutableMoreItems: MutableLiveData<ArrayList<ItemData<*>>> = MutableLiveData()
    val moreItems : LiveData<ArrayList<ItemData<*>>> = mutableMoreItems

    //所有页都已加载时为true
    private val mutableHasMore : MutableLiveData<Boolean> = MutableLiveData()
    val hasMore : LiveData<Boolean> = mutableHasMore

    //是否正在加载
    var loading : AtomicBoolean = AtomicBoolean(false)
    //所有的ItemData数据
    private var items = ArrayList<ItemData<*>>()
    //当前页数 起始页码为1
    private var page = 1
    //每页数据量 默认是10
    protected open fun getPageSize(): Int {
        return 10
    }
    //总页数
    protected abstract fun getTotalPages(): Int

    protected abstract suspend fun mergeItems(currentItems: ArrayList<ItemData<*>>, newItems: ArrayList<ItemData<*>>)

    abstract suspend fun requestData(url: String?, isMore: Boolean = false): ArrayList<ItemData<*>>


    /**
     * Returns null for a null url; otherwise appends page and pageSize after "?" or "&", so
     * "a?x=1" on page 2 becomes "a?x=1&page=2&pageSize=10".
     */
    protected fun buildPageUrl(url: String?) : String ?{
        if (url == null){
            return null
        }
        val urlStringBuilder = StringBuilder(url)
        if(url.contains("?")) {
            urlStringBuilder.append("&")
        } else {
            urlStringBuilder.append("?")
        }
        urlStringBuilder.append("page=")
            .append(page.toString())
            .append("&pageSize=")
            .append(getPageSize().toString())
        return urlStringBuilder.toString()
    }

    fun isLoading(): Boolean {
        return loading.get()
    }

    /*
    加载下一页数据
     */
    fun loadNextPage(url: String?){
        // The URL is built before launching, so it uses the page value at call time.
        val pageUrl= buildPageUrl(url)
        viewModelScope.launch{
            val moreData: ArrayList<ItemData<*>> = try {
                requestData(pageUrl, true)
            }catch (e : Exception){
                e.printStackTrace()
                ArrayList()
            }
            if (moreData.isNotEmpty()){
                // mergeItems receives the stored items before the new batch is appended to them.
                mergeItems(items, moreData)
                items.addAll(moreData)
            }
            // The page advances even when the request failed or returned nothing.
            page++
            mutableMoreItems.value = moreData
            // With 3 total pages, loading page 3 makes page 4, so this posts true.
            mutableHasMore.value = page > getTotalPages()
            loading.set(false)
        }
    }

    fun refreshData(url: String?){
        loading.set(true)
        // The reset happens before building the URL so a refresh always requests page 1.
        page = 1
        val pageUrl= buildPageUrl(url)
        viewModelScope.launch{
            val getData: ArrayList<ItemData<*>> = try {
                requestData(pageUrl)
            }catch (e : Exception){
                e.printStackTrace()
                ArrayList()
            }
            val preSize = getData.size
            //有新数据时替换全部数据
            if (getData.isNotEmpty()){
                items.clear()
                items.addAll(getData)
            }
            // After a refresh the page is 2, so the next loadNextPage requests the second page.
            page++
            mutableRefreshItems.value = getData
            mutableHasMore.value = page > getTotalPages()
            loading.set(false)
        }
    }


}
