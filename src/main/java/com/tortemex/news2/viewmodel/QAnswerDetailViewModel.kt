package com.tortemex.news2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean.DataBean.ListBean.QAnswerDetailItemBean
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.repository.QAnswerRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * The answers of a question page (QAnswerDetailActivity and its list), shared by the activity and its
 * fragments: the first page, the first page again in another order, and the pages after it, each
 * loaded from the page's address with "page" and "sort" ("hot" or "time") through QAnswerRepository.
 * A page that fails to load comes as null.
 */
class QAnswerDetailViewModel : ViewModel() {
    private val repository = QAnswerRepository()
    private val firstPage = MutableLiveData<QAnswerDetailBean?>()
    private val sortedPage = MutableLiveData<QAnswerDetailBean?>()
    private val nextPage = MutableLiveData<QAnswerDetailBean?>()
    private val loading = AtomicBoolean(false)

    /** The address of the question's answers, set by the activity before its list loads. */
    var url: String? = null
    /** The answers are in time order (else by heat). */
    private var sortByTime = false
    private var page = 1
    private var pageSum = 0
    private var staticId: String? = null

    /** The first page. */
    fun firstPageData(): LiveData<QAnswerDetailBean?> = firstPage

    /** The first page in the order just chosen. */
    fun sortedPageData(): LiveData<QAnswerDetailBean?> = sortedPage

    /** The next page. */
    fun nextPageData(): LiveData<QAnswerDetailBean?> = nextPage

    /** The question's statistic id, which the answer rows are reported under. */
    fun getStaticId(): String? = staticId

    /** The number of answer pages. */
    fun getPageSum(): Int = pageSum

    /** Whether the answers are in time order. */
    fun isSortByTime(): Boolean = sortByTime

    /** A row per answer. */
    fun toItemDataList(items: List<QAnswerDetailItemBean>?): List<ItemData<QAnswerDetailItemBean>> {
        return items?.filterNotNull()?.map { ItemData(it) } ?: emptyList()
    }

    /** The page just loaded is the last one (and holds answers). */
    fun isLastPage(bean: QAnswerDetailBean?): Boolean = !isEmptyPage(bean) && page > pageSum

    /** The page failed or holds no answers. */
    fun isEmptyPage(bean: QAnswerDetailBean?): Boolean = bean?.data?.list?.item.isNullOrEmpty()

    /** Whether a page is loading. */
    fun isLoading(): Boolean = loading.get()

    fun setLoading(loading: Boolean) {
        this.loading.set(loading)
    }

    /**
     * Loads the first page: in the order it has (timeOrder null, told through firstPageData()), or in time
     * order or by heat (told through sortedPageData()).
     */
    fun loadFirstPage(timeOrder: Boolean?) {
        if (timeOrder != null) {
            sortByTime = timeOrder
        }
        page = 1
        load { bean ->
            bean?.data?.let {
                pageSum = it.pageSum
                staticId = it.info?.staticId ?: staticId
            }
            if (timeOrder == null) firstPage.value = bean else sortedPage.value = bean
        }
    }

    /** Loads the page after the last one loaded (told through nextPageData()). */
    fun loadNextPage() {
        load { bean -> nextPage.value = bean }
    }

    private fun load(deliver: (QAnswerDetailBean?) -> Unit) {
        val pageUrl = buildPageUrl(url ?: return, page, sortByTime)
        loading.set(true)
        viewModelScope.launch {
            val bean = try {
                repository.getPageData(pageUrl)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (bean != null) {
                page++
            }
            deliver(bean)
            loading.set(false)
        }
    }

    companion object {
        /** For example "a?id=1" page 2 by heat gives "a?id=1&page=2&sort=hot". */
        fun buildPageUrl(url: String, page: Int, sortByTime: Boolean): String {
            val separator = if (url.contains("?")) "&" else "?"
            return url + separator + "page=" + page + "&sort=" + (if (sortByTime) "time" else "hot")
        }
    }
}
