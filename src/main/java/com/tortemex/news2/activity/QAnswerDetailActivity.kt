/*
 * The intent's answers address goes into a `ViewModelProvider` view model, and the activity
 * observes `firstPageData()`. Each page it delivers binds the question header and keeps `info`,
 * which share and ask both read later. Tapping an order button asks the view model for a new first
 * page. `setSortChecked` raises `settingSort` so that checking a button from data sends no
 * request. The list fragment is placed once on a fresh start and is swapped for the empty fragment
 * only when a delivered page is empty.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tortemex.news2.Config
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.databinding.ActivityQuestionAnswerDetailBinding
import com.tortemex.news2.fragment.QAnswerDetailEmptyFragment
import com.tortemex.news2.fragment.QAnswerDetailListFragment
import com.tortemex.news2.repository.QAnswerRepository
import com.tortemex.news2.share.BaseShareUtil
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.viewmodel.QAnswerDetailViewModel
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragmentActivity
import kotlinx.coroutines.launch
import unnamed.IntentRouter
import unnamed.ShareDialog2
import unnamed.ShareResultHandler
import unnamed.ToastHelper
import unnamed.UserManager
import unnamed.ViewUtils

/**
 * 问答详情页: the question (its banner, title, who asked and what, category, state, time and the article
 * it comes from) above its answers, by heat or by time. The answers are the list fragment's; a
 * question without answers shows the empty fragment, which offers to ask. Opened with the address of
 * the answers (extra.com.ifeng.news2.url).
 */
@NBSInstrumented
class QAnswerDetailActivity : BaseFragmentActivity() {

    lateinit var binding: ActivityQuestionAnswerDetailBinding
    lateinit var viewModel: QAnswerDetailViewModel
    private val repository = QAnswerRepository()
    /**
     * Null until the first page binds, so sharing does nothing and a question is sent with an
     * empty id before then.
     */
    var info: QAnswerDetailBean.DataBean.InfoBean? = null
    /** Set while the order buttons are checked from the data, so that no reload follows. */
    private var settingSort = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuestionAnswerDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The provider hands back the same view model after a rotation, so the address and the
        // observed data outlive the recreated activity.
        viewModel = ViewModelProvider(this).get(QAnswerDetailViewModel::class.java)
        viewModel.url = intent.getStringExtra(IntentRouter.EXTRA_URL)
        // With no address nothing is loaded, and the views and observer are never wired, so the
        // page stays on the loading view's refresh state.
        if (TextUtils.isEmpty(viewModel.url)) {
            binding.loadingView.refreshView()
            return
        }
        initViews()
        // Fires for every first page the view model delivers, including those requested by an
        // order change, so the header is rebound each time.
        viewModel.firstPageData().observe(this) { onFirstPage(it) }
        // On recreation the fragment manager restores the fragment already shown (list or empty),
        // so it is placed only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(QAnswerDetailListFragment())
        }
    }

    fun initViews() {
        val content = binding.answerDetailContent
        content.backImage.setOnClickListener { finish() }
        content.shareImage.setOnClickListener { share() }
        binding.inputPlaceHolder.setOnClickListener { askQuestion() }
        content.orderByGroup.setOnCheckedChangeListener { _, checkedId ->
            if (!settingSort) {
                // The id of the checked button picks the order: `get_new_button` gives true (time
                // order), any other button gives by heat.
                viewModel.loadFirstPage(checkedId == R.id.get_new_button)
            }
        }
    }

    fun showFragment(fragment: Fragment) {
        // Allowing state loss lets the swap go through when the first page arrives after the state
        // was saved, at the cost of it being dropped on restore.
        supportFragmentManager.beginTransaction().replace(R.id.list_container, fragment).commitAllowingStateLoss()
    }

    /**
     * The question is shown; without answers the empty fragment takes the list's place.
     */
    fun onFirstPage(bean: QAnswerDetailBean?) {
        // The page can arrive after the activity is gone, and then nothing is touched.
        if (ViewUtils.isActivityDestroyed(this)) return
        // Either a null bean or one without data counts as a failed load.
        if (bean?.data == null) {
            binding.loadingView.refreshView()
            return
        }
        binding.loadingView.hideAllStates()
        bindInfo(bean.data.info)
        // Otherwise the list fragment placed in `onCreate` keeps the container.
        if (viewModel.isEmptyPage(bean)) {
            showFragment(QAnswerDetailEmptyFragment())
        }
    }

    fun bindInfo(info: QAnswerDetailBean.DataBean.InfoBean?) {
        this.info = info
        val content = binding.answerDetailContent
        val header = content.header
        content.titleText.text = info?.title
        header.titleOnBanner.text = info?.title
        header.banner.setImageUrl(info?.banner)
        header.userHeader.followUserHeader.setImageUrl(info?.userImg)
        header.userName.text = info?.userName
        header.userIntro.text = info?.userIntro
        header.answerText.text = info?.desc
        header.cate.text = info?.cate
        header.status.text = info?.status
        header.updateTime.text = info?.updateTime
        // A missing count shows "0".
        content.qaCountTip.text = (info?.answerCount ?: 0).toString()
        val link: Extension? = info?.newsLink
        // The related news row is shown only when the question links an article.
        header.relativeNewsContainer.visibility = if (link == null) View.GONE else View.VISIBLE
        header.relativeNewsTitle.text = info?.newsTitle
        header.relativeNewsSource.text = info?.newsSource
        // The link is captured at bind time, so each rebind installs a listener for the newest
        // link.
        header.relativeNewsContainer.setOnClickListener { if (link != null) IntentRouter.open(this, link, 1) }
    }

    /** Shows the order the answers are in (time order or by heat) without loading them again. */
    fun setSortChecked(timeOrder: Boolean) {
        // `RadioGroup.check` calls the change listener before it returns, so holding the flag for
        // just this call is enough.
        settingSort = true
        binding.answerDetailContent.orderByGroup.check(if (timeOrder) R.id.get_new_button else R.id.get_hot_button)
        settingSort = false
    }

    /**
     * Asks the question's host something: a signed-in user writes it, and it is sent to Config.askUrl
     * with the question's id; anyone else is offered the login first.
     */
    fun askQuestion() {
        // Users who are not signed in get the login dialog, opened through `IntentRouter` as an
        // `Extension` of type `"login_dialog"`.
        if (!UserManager.getInstance().isLogin()) {
            val extension = Extension()
            extension.type = "login_dialog"
            IntentRouter.open(this, extension, 1)
            return
        }
        val input = EditText(this)
        AlertDialog.Builder(this)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val question = input.text.toString().trim()
                // The input is trimmed, and a blank question sends nothing.
                if (question.isNotEmpty()) sendQuestion(question)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun sendQuestion(question: String) {
        // With no ask address configured, nothing is sent and no message appears.
        val url = Config.askUrl ?: return
        val params = mapOf("id" to (info?.staticId ?: ""), "question" to question)
        lifecycleScope.launch {
            val result = repository.ask(url, params)
            if (ViewUtils.isActivityDestroyed(this@QAnswerDetailActivity)) return@launch
            val message = result?.msg
            // A message from the server wins. Without one, a null result shows the load failure
            // text and any other result shows the sent text.
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showTextIn(this@QAnswerDetailActivity, message)
            } else {
                ToastHelper.showResourceIn(this@QAnswerDetailActivity, if (result == null) R.string.appwidget_loading_fail else R.string.added_left_ask_sent)
            }
        }
    }

    fun share() {
        val info = info ?: return
        val images = ArrayList<String>()
        // The banner is both the share image and the only entry of the image list; without it the
        // list stays empty.
        info.banner?.let { images.add(it) }
        ShareDialog2(this, ShareResultHandler(this), info.shareUrl, info.staticId, info.banner, images, info.title,
            StatisticUtil.StatisticPageType.other.toString(), BaseShareUtil.ArticleType.other, null, null,
            intentStatisticBean?.recomToken, intentStatisticBean?.simid, null, null, false, null, null).show(this)
    }
}
