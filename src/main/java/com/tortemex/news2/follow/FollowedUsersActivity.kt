/*
 * Shows a full-screen, slide-up page with a horizontal strip of followed users above a pager
 * holding one content page per user. The intent extras give the load URL, the preselected user id
 * and the start index. FollowViewModel first delivers the user list, which fills the strip. It
 * then delivers news data, which fills the pager and moves it to the preselected user. After that,
 * the pager's page-change callback keeps the strip's highlight, scroll position and page
 * statistics in step with the visible page.
 */
package com.tortemex.news2.follow

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.databinding.ActivityFollowedBinding
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.CenterScrollLayoutManager
import com.tortemex.news2.widget.PullDownFinishLayout
import com.ifext.newvideo.R
import com.jaltavia.app.BaseFragmentActivity
import unnamed.EmptyUtils
import unnamed.ScreenUtil
import unnamed.UrlUtil
import unnamed.runWhenReady

/**
 * 已关注用户列表
 */
class FollowedUsersActivity : BaseFragmentActivity() {
    /**
     * Holds the same list object that is handed to the strip adapter, so both read the same beans.
     */
    private var followUsers = ArrayList<ChannelItemBean>()
    /**
     * Index of the highlighted user, shared by the page-change callback and the news observer; it
     * starts at the extra's index or 0.
     */
    private var selectedPosition = 0
    private var selectedUserId: String? = null
    /**
     * Referrer for the next page statistic; after each report it becomes the id of the user just
     * reported.
     */
    private var ref: String? = null
    private var url: String? = ""
    private var viewModel: FollowViewModel? = null
    private var userAdapter: FollowedUsersAdapter? = null
    private var newsAdapter: FollowedUserNewsAdapter? = null
    lateinit var binding: ActivityFollowedBinding

    /**
     * Reads the launch extras; this must run before initViewModel, which uses url and
     * selectedUserId.
     */
    public override fun readPageStatistic() {
        super.readPageStatistic()
        url = getExtra("extra.com.ifeng.news2.url") as String?
        selectedUserId = getExtra("follow_users_selected_id") as String?
        selectedPosition = getExtra("follow_users_selected_position", 0) as Int
        ref = intentStatisticBean.ref
    }

    override fun supportsSwipeDismiss() = false

    val pullCloseLayout: PullDownFinishLayout get() = binding.pullDownLayout

    override fun onBackPressed() = finish()

    /**
     * Every exit, including back, goes through here so that the slide-to-bottom animation always
     * plays.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.in_from_bottom_alpha, R.anim.out_to_left)
        binding = ActivityFollowedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        initViewModel()
    }

    /**
     * Pushes the title bar below the status bar. For example, a 63 px status bar plus 14 dp (42 px
     * at 3x density) gives 105 px; if no height is reported, a fixed 40 dp is used.
     */
    private fun adjustTopMargin() {
        val statusBarHeight = ScreenUtil.statusBarHeight(this)
        val defaultMargin = ScreenUtil.dpToPx(this, 14f)
        val defaultApiMargin = ScreenUtil.dpToPx(this, 40f)
        val layoutParams = binding.topTitleLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = if (statusBarHeight > 0) {
            statusBarHeight + defaultMargin
        } else {
            defaultApiMargin
        }
        binding.topTitleLayout.layoutParams = layoutParams
    }

    private fun initViews() {
        adjustTopMargin()

        binding.loadStateView.apply {
            setBackButton(true) { finish() }
            setOnRetryListener {
                getUrlKey()?.let {
                    viewModel?.loadUsers(it)
                }
            }
        }

        userAdapter = FollowedUsersAdapter().also { adapter ->
            binding.followedUsersList.adapter = adapter
            binding.followedUsersList.itemAnimator = null
            binding.followedUsersList.layoutManager = CenterScrollLayoutManager(this, RecyclerView.HORIZONTAL)
            adapter.setItemClickListener {
                // Converts the clicked strip view into its adapter position and jumps the pager
                // there without animation; onPageSelected then updates the highlight.
                binding.contentPager.setCurrentItem(binding.followedUsersList.getChildAdapterPosition(it), false)
            }
        }

        newsAdapter = FollowedUserNewsAdapter(this).also {
            binding.contentPager.adapter = it
        }
        binding.contentPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Defers the scroll until the strip has been laid out, so it cannot run against an
                // unmeasured list.
                binding.followedUsersList.runWhenReady {
                    binding.followedUsersList.smoothScrollToPosition(position)
                }
                userAdapter?.setSelected(position)
                // Only the old and new rows are rebound, so the old row drops its mark and the new
                // one animates.
                if (selectedPosition != position) {
                    userAdapter?.notifyItemChanged(selectedPosition)
                    userAdapter?.notifyItemChanged(position)
                    selectedPosition = position
                }
                reportUserPageStatistic(position)
            }
        })

        binding.closeImage.setOnClickListener { finish() }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(IfengNewsApp.getInstance())
            .create(FollowViewModel::class.java)
        viewModel?.apply {
            followUsersData()?.observe(this@FollowedUsersActivity) {
                if (EmptyUtils.isNotEmpty(it)) {
                    this@FollowedUsersActivity.followUsers = it
                    binding.loadStateView.hideAllStates()
                    // Sizing the view cache and the offscreen page limit to the list length keeps
                    // every user row and page alive, so they are not recreated while swiping.
                    binding.followedUsersList.setItemViewCacheSize(it.size)
                    binding.contentPager.offscreenPageLimit = it.size
                    userAdapter?.setItems(it)
                    userAdapter?.notifyDataSetChanged()
                } else {
                    binding.loadStateView.refreshView()
                }
            }
            // Matches the news data to the user list loaded earlier. If the preselected user
            // cannot be found, or the data is empty, the pager shows no selection (-1).
            newsData()?.observe(this@FollowedUsersActivity) {
                val previousPosition = selectedPosition
                if (EmptyUtils.isNotEmpty(it) && findSelectedPosition()) {
                    newsAdapter?.updateData(followUsers, it, selectedPosition)
                    binding.contentPager.setCurrentItem(selectedPosition, false)
                    // The bound check skips a refresh when the old index came from the extras and
                    // lies beyond the loaded list.
                    if (previousPosition != selectedPosition && previousPosition < followUsers.size) {
                        userAdapter?.notifyItemChanged(previousPosition)
                        userAdapter?.notifyItemChanged(selectedPosition)
                    }
                } else {
                    newsAdapter?.updateData(followUsers, null, -1)
                }
            }
        }

        binding.loadStateView.showLoadingState()
        getUrlKey()?.let {
            viewModel?.loadUsers(it)
        }
    }

    /**
     * Reports a view for the user at position, using the previous referrer. For example, launched
     * with ref R, selecting user A reports A with ref R; then moving to user B reports B with ref
     * A.
     */
    private fun reportUserPageStatistic(position: Int) {
        if (EmptyUtils.isNotEmpty(followUsers)) {
            pageStatisticBean.id = StatisticUtil.toStatisticId(followUsers[position].id)
            pageStatisticBean.ref = ref
            pageStatisticBean.type = StatisticUtil.StatisticPageType.followlist.toString()
            PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
            ref = StatisticUtil.toStatisticId(followUsers[position].id)
        }
    }

    /**
     * When url is empty, an empty string comes back instead of null, so callers still call
     * loadUsers.
     */
    private fun getUrlKey(): String? {
        return if (!TextUtils.isEmpty(url)) {
            UrlUtil.buildUrl(StringBuilder(url!!).toString())
        } else {
            ""
        }
    }

    /**
     * Fast path: the stored index already points at selectedUserId. Otherwise the list is scanned,
     * e.g. index 3 becomes 1 if that user has moved. If no id matches, the index falls back to 0
     * and false is returned.
     */
    private fun findSelectedPosition(): Boolean {
        if (selectedPosition < followUsers.size
            && TextUtils.equals(selectedUserId, followUsers[selectedPosition].id)) {
            return true
        }
        followUsers.forEachIndexed { index, item ->
            if (TextUtils.equals(selectedUserId, item.id)) {
                selectedPosition = index
                return true
            }
        }
        selectedPosition = 0
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the retry lambda, which captures this activity.
        binding.loadStateView.setOnRetryListener(null)
    }
}
