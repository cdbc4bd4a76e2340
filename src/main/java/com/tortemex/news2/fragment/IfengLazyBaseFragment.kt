/*
 * Works out when a fragment is truly visible to the user from its resumed and hidden state, the
 * user-visible hint and whether its parent fragment is hidden. Every change goes through
 * setUserVisible, which calls onUserVisible or onUserInvisible only when the flag actually flips,
 * and those notify visibilityListeners. Becoming visible triggers lazyLoad until a completed
 * request brings a non-null result. onDestroyView resets both flags so a new view loads again.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.view.View

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment

import com.tortemex.news2.IfengListLoadableFragment
import com.jaltavia.form.PageEntity

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

import unnamed.DataRequest

abstract class IfengLazyBaseFragment<T : PageEntity> : IfengListLoadableFragment<T>() {
    private var visibleToUser = false
    /**
     * Becomes true only when loadComplete sees a non-null result, or when a subclass calls
     * setDataLoaded.
     */
    private var dataLoaded = false
    /**
     * Lets setUserVisibleHint ignore hints that arrive before onViewCreated.
     */
    private var viewCreated = false

    protected fun isDataLoaded() = dataLoaded

    /**
     * Skips loading once data is loaded or while this fragment is hidden.
     */
    protected fun lazyLoadIfNeeded() {
        if (!dataLoaded && !isHidden ) {
            lazyLoad()
        }
    }

    protected abstract fun lazyLoad()

    /**
     * Marks data as loaded before the base class processes the result.
     */
    override fun loadComplete(request: DataRequest<*, *, T>?) {
        if (request?.getResult() != null) {
            dataLoaded = true
        }
        super.loadComplete(request)
    }

    protected  fun isUserVisible() = visibleToUser

    @CallSuper
    protected open fun onUserInvisible() {
        //用户不可见
        visibilityListeners?.forEach {
            it?.onHidden()
        }
    }

    @CallSuper
    protected open fun onUserVisible() {
        //用户可见
        lazyLoadIfNeeded()
        visibilityListeners?.forEach {
            it?.onShown()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        visibleToUser = false
    }

    override fun onPause() {
        super.onPause()
        setUserVisible(false)
    }

    /**
     * Resuming counts as visible only if not hidden, the hint is true and the parent is visible.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden && userVisibleHint && isParentVisible()) {
            setUserVisible(true)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A shown fragment is visible only if resumed, the hint is true and the parent is not hidden.
        if (hidden) {
            setUserVisible(false)
        } else if (isResumed && userVisibleHint && isParentVisible()) {
            setUserVisible(true)
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
    }

    /**
     * Repeated states are dropped, so two onPause calls fire onUserInvisible once.
     */
    private fun setUserVisible(visible: Boolean) {
        if (visible == visibleToUser ) {
            return
        }
        visibleToUser = visible
        if (visible) onUserVisible() else onUserInvisible()
    }

    /**
     * A fragment with no parent counts its parent as visible.
     */
    private fun isParentVisible() : Boolean  = parentFragment?.isHidden?.not() ?: true

   protected fun setDataLoaded(loaded : Boolean) {
        dataLoaded = loaded
    }

    @Deprecated("本方法并不能完全表示用户可见、不可见。若无特殊场景，不推荐在该方法内判断是否可见",
        replaceWith = ReplaceWith("onVisibleToUser和onHintToUser"),
        level = DeprecationLevel.WARNING
    )
    @CallSuper
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (viewCreated) {
            setUserVisible(isVisibleToUser)
        }
    }
}
