package com.tortemex.news2.reward_task.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Builds styled text for a TextView piece by piece: append() starts a piece, and the setters that
 * follow style that piece. create() joins the pieces and puts the result into the view.
 */
class SpanUtils private constructor(private val textView: TextView?) {

    private class Piece(val text: CharSequence) {
        var color: Int? = null
        var sizePx: Int? = null
        var bold = false
    }

    private val pieces = ArrayList<Piece>()

    fun append(text: CharSequence): SpanUtils {
        pieces.add(Piece(text))
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils {
        pieces.lastOrNull()?.color = color
        return this
    }

    /** Text size in pixels. */
    fun setFontSize(sizePx: Int): SpanUtils {
        pieces.lastOrNull()?.sizePx = sizePx
        return this
    }

    fun setBold(): SpanUtils {
        pieces.lastOrNull()?.bold = true
        return this
    }

    fun create(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        for (piece in pieces) {
            val start = builder.length
            builder.append(piece.text)
            val end = builder.length
            piece.color?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            piece.sizePx?.let { builder.setSpan(AbsoluteSizeSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            if (piece.bold) {
                builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView?.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView?): SpanUtils = SpanUtils(textView)

        /** The HTML text that the H5 pages send (colours, bold), as styled text; null gives "". */
        @JvmStatic
        fun toSpanned(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
