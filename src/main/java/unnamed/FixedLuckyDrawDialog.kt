/*
 * Shows a full-width, non-cancellable lucky-draw dialog whose highlight steps around eight cells
 * and stops on a prize cell chosen from a value parsed out of bean2. onCreate must run before
 * show, because it inflates the binding, fills the cells array and sets finalIndex. show then
 * starts a looping cover animation. Tapping the draw icon starts a chain of 100 ms handler posts
 * that runs several laps, ends on finalIndex and then passes resultValue to showLuckyResult. Every
 * delayed step goes through one main-looper handler, so dismiss stops them all at once.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.databinding.RewardDialogFixedLuckyDrawBinding
import com.tortemex.news2.reward_task.bean.ContentInfo
import com.tortemex.news2.reward_task.bean.FixedLuckyDrawBean
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class FixedLuckyDrawDialog(
    mActivity: Activity,
    themeResID: Int,
    info: ContentInfo?,
    private val bean2: FixedLuckyDrawBean,
    private val showLuckyResult: (result: String) -> Unit,
    private val clickListener: View.OnClickListener?,
    private val myDismissListener: () -> Unit
) : Dialog(mActivity, themeResID) {
    /**
     * Set by dismiss and checked by startLight and highlightCell, so a callback that is already
     * running does not start a new cycle.
     */
    private var dismissed = false

    private lateinit var binding: RewardDialogFixedLuckyDrawBinding

    /**
     * Index into cells of the current step; it wraps modulo 8.
     */
    private var currentIndex = 0
    /**
     * Raised by nextRound, so it is 1 during the first lap; the lap where it equals maxRounds - 1
     * is the one that stops on finalIndex.
     */
    private var round = 0

    private val tag = "FixedLuckyDrawDialog"

    private val cells = arrayOfNulls<ConstraintLayout>(8)

    private val handler = Handler(Looper.getMainLooper())

    private val maxRounds = 5

    private var resultValue: String = ""
    /**
     * Stays 5 when bindCells parses no prize value.
     */
    private var finalIndex = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        bindCells()
    }

    override fun show() {
        super.show()
        binding.ivBg.playAnimation()
        binding.clickIconImg.playAnimation()
        startLight(0)
    }

    /**
     * The array order is the path the highlight travels: cell i + 1 lights after cell i, and index
     * 7 wraps to 0.
     */
    private fun bindCells() {
        // 初始化八个格子
        cells[0] = binding.card3Layout
        cells[1] = binding.card6Layout
        cells[2] = binding.card9Layout
        cells[3] = binding.card8Layout
        cells[4] = binding.card7Layout
        cells[5] = binding.card4Layout
        cells[6] = binding.card1Layout
        cells[7] = binding.card2Layout
        binding.closeIv.setOnClickListener { view ->
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Dismiss runs before the outer listener, so pending handler posts are already removed
            // when that listener is called.
            dismiss()
            clickListener?.onClick(view)
        }

        binding.clickIconImg.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Disabled so a second tap cannot start another highlight chain that overlaps this
            // one.
            binding.clickIconImg.isEnabled = false
            startGame()
        }

        Logger.debug(tag, "bean2--->" + bean2)
        val moneyTemp: String =
            DeviceUtil2.extractValue(bean2.aas, "v009")
        Logger.debug(tag, "moneyTemp--->$moneyTemp")
        // Only values longer than four characters are used, and the first four characters are
        // dropped; a six-character value keeps its last two.
        if (moneyTemp.isNotEmpty() && moneyTemp.length > 4) {
            val moneyFinal = moneyTemp.substring(4)
            Logger.debug(tag, "moneyFinal--->$moneyFinal")
            setFinalIndex(moneyFinal)
        }
    }

    private fun setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = RewardDialogFixedLuckyDrawBinding.inflate(layoutInflater)
        window?.setContentView(binding.root)

        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        params?.width = ScreenUtil.getScreenWidth(context)
        window?.attributes = params
        setOnDismissListener { myDismissListener() }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun setFinalIndex(moneyFinal: String) {
        resultValue = moneyFinal
        // Maps the prize text to its cell index, so "0.3" gives 4; unknown text falls back to 2,
        // the same cell as "0".
        finalIndex = when (moneyFinal) {
            "0.5" -> 0
            "0.2" -> 1
            "0" -> 2
            "0.05" -> 3
            "0.3" -> 4
            "0.1" -> 5
            "2" -> 6
            "1" -> 7
            else -> 2
        }
        Logger.debug(tag, "setFinalInt()--finalInt-->$finalIndex")
    }

    private fun startLight(index: Int) {
        Logger.info(tag, "startLight() called with: index = $index")
        if (dismissed) return
        // Swaps the cover between two images every 333 ms, reposting itself until the dialog is
        // dismissed.
        if (index % 2 == 0) {
            binding.ivCover.setImageResource(R.drawable.reward_fixed_task_chou_bg1)
        } else {
            binding.ivCover.setImageResource(R.drawable.reward_fixed_task_chou_bg2)
        }
        handler.postDelayed({
            startLight(index + 1)
        }, 333L)
    }

    private fun startGame() {
        val actionBean = ActionBean().apply {
            type = StatisticUtil.StatisticRecordAction.advjob_limitcash.toString()
        }
        StatisticsHelper.reportAction(actionBean)
        // 重置所有格子背景
        for (cell in cells) {
            cell?.setBackgroundResource(R.drawable.reward_fixed_task_luck_1_unselect_bg)
        }
        round = 0
        currentIndex = 0
        nextRound()
    }

    override fun dismiss() {
        dismissed = true
        // A null token removes every pending callback on this handler, which stops both the cover
        // loop and the draw chain.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    /** 进入下一轮 */
    private fun nextRound() {
        // Each lap starts at cell 7, and the step after it wraps currentIndex to 0. On the first
        // lap currentIndex is 0, so the increment goes to 1 and cell 0 is passed over.
        highlightCell(7)
        round++
    }

    private fun highlightCell(i: Int) {
        if (dismissed) return
        cells[i]?.setBackgroundResource(R.drawable.reward_fixed_task_luck_1_select_bg)
        handler.postDelayed({
            cells[i]?.setBackgroundResource(R.drawable.reward_fixed_task_luck_1_unselect_bg)
            currentIndex++
            currentIndex %= 8
            // Full laps stop when currentIndex reaches 7 and fall to the else branch, which lights
            // cell 7 and starts the next lap.
            if (round < maxRounds - 1 && currentIndex < 7) {
                highlightCell(currentIndex)
            } else if (round == maxRounds - 1) {
                // 第五轮
                if (currentIndex < finalIndex) {
                    highlightCell(currentIndex)
                } else {
                    // On the last lap, stepping continues until currentIndex reaches finalIndex.
                    // With finalIndex 5 it steps through cells 0 to 4 and then lights 5; with
                    // finalIndex 0 it lights cell 0 at once.
                    cells[currentIndex]?.setBackgroundResource(R.drawable.reward_fixed_task_luck_1_select_bg)
                    scheduleFinalHighlight()
                }
            } else {
                cells[currentIndex]?.setBackgroundResource(R.drawable.reward_fixed_task_luck_1_select_bg)
                handler.postDelayed({
                    cells[currentIndex]?.setBackgroundResource(R.drawable.reward_fixed_task_luck_1_unselect_bg)
                }, 100L)
                // Laps 1 to 3 end here, and the third call raises round to maxRounds - 1, which
                // makes the next lap the stopping one.
                nextRound()
            }
        }, 100L)
    }

    /** 最终抽奖回调 */
    private fun scheduleFinalHighlight() {
        // After 150 ms all cells are cleared and only finalIndex stays lit; the result callback
        // follows 500 ms later.
        handler.postDelayed({
            for (cell in cells) {
                cell?.setBackgroundResource(R.drawable.reward_fixed_task_luck_1_unselect_bg)
            }
            cells[finalIndex]?.setBackgroundResource(R.drawable.reward_fixed_task_luck_1_select_bg)
            handler.postDelayed({
                showLuckyResult(resultValue)
            }, 500)
        }, 150)
    }
}
