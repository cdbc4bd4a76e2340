/*
 * Shows the empty state of a question and answer detail screen, whose only action is an ask
 * button. onCreateView inflates the view binding and keeps both the binding and its root view.
 * onViewCreated then wires the button, so bindListeners relies on onCreateView having run first. A
 * click is passed to the host's askQuestion only when the host activity is a
 * QAnswerDetailActivity.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.tortemex.news2.activity.QAnswerDetailActivity
import com.tortemex.news2.databinding.FragmentQuestionAnwserDetailEmptyBinding
import com.tortemex.news2.module_list.ModuleRecyclerAdapter
import com.tortemex.news2.viewmodel.QAnswerDetailViewModel
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment

@NBSInstrumented
class QAnswerDetailEmptyFragment : BaseFragment() {
    private val adapter = ModuleRecyclerAdapter(this.lifecycle)
    var rootView : View? = null

    /**
     * Set in onCreateView. Reading it before then throws, because it is lateinit.
     */
    lateinit var binding: FragmentQuestionAnwserDetailEmptyBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The begin and end calls bracket inflation so the instrumentation session measures view
        // creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val ret = FragmentQuestionAnwserDetailEmptyBinding.inflate(inflater, container, false).apply {
            this@QAnswerDetailEmptyFragment.binding = this
        }.root
        rootView = ret
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return ret
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = ViewModelProvider(requireActivity()).get(QAnswerDetailViewModel::class.java)
        bindListeners()
    }

    fun bindListeners() {
        binding.askButton.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            // With any other host the click does nothing, but it still closes the instrumentation
            // event opened above.
            if(activity is QAnswerDetailActivity) {
                (activity as QAnswerDetailActivity).askQuestion()
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }
}
