/*
 * Shows an album's intro text. newInstance stores the AudioAlbumBean in the arguments under
 * "audio_album_bean", onCreate reads it back, and onViewCreated writes list.info.intro into the
 * text view. If any of those levels is missing, the text is set to null. Lifecycle callbacks are
 * wrapped in instrumentation begin/end calls.
 */
package com.tortemex.news2.listen_audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortemex.news2.databinding.AudioAlbumIntroLayoutBinding
import com.tortemex.news2.listen_audio.data.AudioAlbumBean
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.ListLoadableFragment
import unnamed.LoadableView

/**
 * 专辑简介页面
 */
@NBSInstrumented
class AudioAlbumIntroFragment : ListLoadableFragment<AudioAlbumBean>() {

    private var albumBean: AudioAlbumBean? = null
    lateinit var binding: AudioAlbumIntroLayoutBinding

    /**
     * Returns null until onCreateView has inflated the binding, so an early caller gets no view
     * instead of an uninitialized-property exception.
     */
    override fun getLoadableView(): LoadableView? {

        return if (::binding.isInitialized) {
            binding.loadableView
        } else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            albumBean = bundle.getSerializable("audio_album_bean") as AudioAlbumBean?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // Inflate the layout for this fragment
        binding = AudioAlbumIntroLayoutBinding.inflate(inflater, container, false)
        val view = binding.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the loader's states at once, since the content comes from the arguments and no
        // request is made here.
        binding.loadableView.hideAll()

        val intro = binding.albumIntro

        val albumBean = albumBean
        val list = albumBean?.list
        val info = list?.info
        val introStr = info?.intro

        intro.text = introStr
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

    companion object {

        /**
         * The bean travels as a Serializable in the Bundle; a null bean is stored as null and
         * leaves the intro text unset.
         */
        fun newInstance(audioAlbumBean: AudioAlbumBean?): AudioAlbumIntroFragment {
            val fragment = AudioAlbumIntroFragment()
            val bundle = Bundle()
            bundle.putSerializable("audio_album_bean", audioAlbumBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
