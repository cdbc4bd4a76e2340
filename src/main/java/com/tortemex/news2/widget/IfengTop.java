/*
 * Builds a title bar from the ifeng_top layout, with a back image, title, left and right texts, a
 * right image, an extra right image, a message-count badge and a bottom line. The constructor
 * inflates the layout and finds those children first, then reads un-namespaced XML attributes to
 * fill them, so the setters rely on the views already being found. Clicks on the back image, right
 * image, title and right text go to one shared AllContentClickListener when one is set. Without
 * one, the back image and the right image (only when it has a drawable) finish the hosting
 * Activity. The extra right image reports only to a separate ExtraClickListener, and most nested
 * interfaces give pages default methods that rename or ignore some of the three callbacks.
 */
package com.tortemex.news2.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class IfengTop extends RelativeLayout {
    public ImageView backImage;
    public TextView  titleText;
    public TextView  rightText;
    public ImageView rightImage;
    public ImageView rightExtra1Image;

    public TextView newMsgCountText;
    public View rootView;
    public View bottomLine;


    /**
     * Read from support_large_font, which defaults to true; when false, setTitle and
     * setTextContent(String) pin the title to 16dip. They read it at call time, so it must be set
     * before they run.
     */
    public boolean supportLargeFont;

    /**
     * Shared by the back, right image, title and right text clicks; while it is null the back and
     * right images fall back to finishing the Activity, and the other two do nothing.
     */
    public AllContentClickListener allContentClickListener;
    /**
     * Used only by the extra right image; while it is null, that image's clicks do nothing.
     */
    public ExtraClickListener extraClickListener;
    public TextView leftText;

    /**
     * The only constructor, the one layout inflation uses, so creating the bar in code needs an
     * AttributeSet.
     */
    public IfengTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read with a null namespace, so the XML must give them without a prefix; a
        // missing resource attribute yields 0, which each setter below treats as keeping the
        // layout's own value.
        int textId = attrs.getAttributeResourceValue(null, "text_content", 0);
        int rightTextId = attrs.getAttributeResourceValue(null, "right_text_content", 0);
        int leftTextId = attrs.getAttributeResourceValue(null, "left_text_content", 0);
        int imgId = attrs.getAttributeResourceValue(null, "image_content", 0);
        int rightImgId = attrs.getAttributeResourceValue(null, "right_image_content", 0);
        int rightImgExtra1Id = attrs.getAttributeResourceValue(null, "right_image_extra1_content", 0);
        // Colors are applied only when non-zero as an int. This 0 default therefore leaves the
        // layout's color in place.
        int color = attrs.getAttributeIntValue(null, "textColor", 0);
        int rightTextColor = attrs.getAttributeIntValue(null, "right_text_color", 0);
        int leftTextColor = attrs.getAttributeIntValue(null, "left_text_color", 0);
        boolean hideBottomLine = attrs.getAttributeBooleanValue(null, "hide_bottom_line", false);
        // Assigned before setTitle runs, so a false value already fixes the size of the title
        // given in XML.
        supportLargeFont = attrs.getAttributeBooleanValue(null, "support_large_font", true);
        setTextColor(color);
        setRightTextColor(rightTextColor);
        setLeftTextColor(leftTextColor);
        setTitle(context, textId);
        setRightText(context, rightTextId);
        setLeftText(context, leftTextId);
        setLeftImg(imgId);
        setRightImg(rightImgId);
        setRightExtra1Img(rightImgExtra1Id);
        // Unlike the other setters, this one always writes a visibility, so a missing
        // hide_bottom_line forces the line visible.
        setHideBottomLine(hideBottomLine);
    }

    public final void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this bar and returns the
        // bar itself, so rootView is this view and not a separate child.
        rootView = RelativeLayout.inflate(context, R.layout.ifeng_top, this);
        // These lookups must run before setClickListeners and the attribute setters, since most of
        // those use the fields without null checks.
        backImage = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.text);
        rightImage = (ImageView) findViewById(R.id.right);
        rightText = (TextView) findViewById(R.id.right_txt);
        leftText = (TextView) findViewById(R.id.left_txt);
        newMsgCountText = (TextView) findViewById(R.id.txt_new_msg_count);
        rightExtra1Image = (ImageView) findViewById(R.id.right_extra1);
        bottomLine = findViewById(R.id.bottom_line);

        setClickListeners();
    }

    /** Drops the click listeners set earlier, before a page sets its own. */
    public void reset() {
        allContentClickListener = null;
        extraClickListener = null;
    }

    public View getBack() {
        return backImage;
    }

    public TextView getRightTxt() {
        return rightText;
    }

    public final void init(Context context, AttributeSet attrs) {
        // 初始化view
        initView(context);
        // Must follow initView, because initAttributes writes into the child views that initView
        // finds.
        initAttributes(context, attrs);
    }

    // 设定点击事件
    public void setClickListeners() {
        /**
         * 返回按钮事件
         */
        backImage.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Every path through these handlers pairs onClickEventEnter with onClickEventExit,
                // including the early returns below.
                NBSActionInstrumentation.onClickEventEnter(v);
                // With no shared listener, the bar treats its context as an Activity (any other
                // context throws ClassCastException) and closes it with a slide-to-the-right
                // transition.
                if (allContentClickListener != null) {
                    allContentClickListener.onBackClick();
                } else {
                    ((Activity) getContext()).finish();
                    ((Activity) getContext()).overridePendingTransition(
                            R.anim.in_from_left, R.anim.out_to_right);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        /**
         * 头部最右侧按钮事件 默认是直接返回
         */
        rightImage.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // A right image with no drawable ignores clicks, so an empty slot neither calls
                // the listener nor closes the page; the exit call comes before the return to keep
                // the pair balanced.
                if (rightImage.getDrawable() == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (allContentClickListener != null) {
                    allContentClickListener.onRightClick();
                } else {
                    // Default path: before closing with the slide-down animation,
                    // StatisticUtil.isBack is set unless the title text equals the subscription
                    // string; a null title view also skips it.
                    if (null != titleText
                            && !titleText.getText().toString()
                                    .equals(getContext().getString(R.string.subscription))) {
                        StatisticUtil.isBack = true;
                    }
                    ((Activity) getContext()).finish();
                    ((Activity) getContext()).overridePendingTransition(
                            R.anim.slide_down_in, R.anim.slide_up);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        
        // No default action here: a click does nothing when the image has no drawable or no
        // ExtraClickListener is set.
        rightExtra1Image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (rightExtra1Image.getDrawable() == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (extraClickListener != null) {
                    extraClickListener.onExtraClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Title clicks reach only the shared listener; there is no fallback.
        titleText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (allContentClickListener != null) {
                    allContentClickListener.onTitleClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The right text fires the same onRightClick as the right image, but without the drawable
        // check or the finish fallback, so a listener cannot tell which of the two was tapped.
        rightText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (allContentClickListener != null) {
                    allContentClickListener.onRightClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /*************************************
     * Set Methods *
     ************************************/

    public final void setTitle(Context context, int resId) {
        // An id of 0 or below is ignored, which is how the 0 default from initAttributes keeps the
        // layout's text; the 16dip rule applies only when text is actually set.
        if (resId > 0) {
            String text = context.getResources().getText(resId).toString();
            titleText.setText(text);
            if (!supportLargeFont) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

        }
    }

    public final void setLeftText(Context context, int resId) {
        if (resId > 0) {
            String text = context.getResources().getText(resId).toString();
            leftText.setText(text);
        }
    }

    /**
     * Same rule as setTitle: ids of 0 or below are ignored; this one changes no size.
     */
    public void setRightText(Context context, int resId) {
        if (resId > 0) {
            String text = context.getResources().getText(resId).toString();
            rightText.setText(text);
        }
    }

    public void setTitleBold() {
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setAllContentClickListener(
            AllContentClickListener clickListener) {
        // Replaces any earlier listener; passing null restores the Activity-closing defaults for
        // the back and right images.
        this.allContentClickListener = clickListener;
    }

    public void setBackgroundDayColorRes(int resId) {
        // Because rootView is this bar, this sets the background of the whole bar.
        rootView.setBackgroundResource(resId);
    }

    public void setExtraClickListener(ExtraClickListener exrtraClickListener) {
        this.extraClickListener = exrtraClickListener;
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setLeftButtonVisible(int visible) {
        if (backImage != null) {
            backImage.setVisibility(visible);
        }
    }

    public void setLeftImageSource(int id) {
        backImage.setImageResource(id);
    }

    public void setRightButtonVisible(int visible) {
        if (rightImage != null) {
            rightImage.setVisibility(visible);
        }
    }

    public void setRightExtra1ButtonVisible(int visible) {
        if (rightExtra1Image != null) {
            rightExtra1Image.setVisibility(visible);
        }
    }

    
    public void setRightImageSource(int id) {
        rightImage.setImageResource(id);
    }

    public void setRightTextBg(int id) {
        if (id > 0) {
            rightText.setBackgroundResource(id);
        }
        return;
    }

    public void setRightTextColor(int color) {
        // A color of 0 is ignored, so fully transparent black cannot be set through this method.
        if (color != 0) {
            rightText.setTextColor(color);
        }
        return;
    }

    public void setTextColor(int color) {
        if (color != 0) {
            titleText.setTextColor(color);
        }
        return;
    }

    public void setTextContent(String content) {
        // Unlike setTextContent(int), this overload applies the 16dip rule before setting the
        // text.
        if (!supportLargeFont) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        titleText.setText(content);
    }

    /**
     * Overrides any size set by the large-font rule; the size is in dip.
     */
    public void setTextSize(int size) {
        if (titleText != null) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Always shows the badge, even for an empty string; nothing in this class hides it again.
     */
    public void setTxtCount(String txtCount) {
        newMsgCountText.setText(txtCount);
        newMsgCountText.setVisibility(View.VISIBLE);
    }

    /**
     * Same rule as setTitle: ids of 0 or below are ignored, so the 0 default from initAttributes
     * keeps the layout's image.
     */
    private void setLeftImg(int imgId) {
        if (imgId > 0) {
            backImage.setImageResource(imgId);
        }
    }

    private void setRightImg(int imgId) {
        if (imgId > 0) {
            rightImage.setImageResource(imgId);
        }
    }

    private void setRightExtra1Img(int imgId) {
        if (imgId > 0) {
            rightExtra1Image.setImageResource(imgId);
        }
    }

    private void setLeftTextColor(int leftTextColor) {
        if (leftTextColor != 0) {
            leftText.setTextColor(leftTextColor);
        }
    }

    /**
     * Implementations receive back, title and right clicks; the right callback covers both the
     * right image and the right text.
     */
    public static interface AllContentClickListener {
        void onBackClick();

        void onTitleClick();

        void onRightClick();
    }

    public static interface ExtraClickListener {
        void onExtraClick();
    }

    /** The pages' own names for the three clicks; each routes the bar's click to its page's name. */
    public interface ContentClickListener extends AllContentClickListener {
        /**
         * onTitleClick has no default here, so implementers must still supply it; back clicks map
         * to onLeftClick and right clicks to onMenuClick.
         */
        default void onBackClick() { onLeftClick(); }
        default void onRightClick() { onMenuClick(); }
        default void onLeftClick() {}
        default void onMenuClick() {}
    }

    public interface OnContentClickListener extends AllContentClickListener {
        /**
         * All three bar callbacks are routed to methods with empty defaults, so implementers
         * override only the ones they need.
         */
        default void onBackClick() { onBackClicked(); }
        default void onTitleClick() { onMiddleClicked(); }
        default void onRightClick() { onRightClicked(); }
        default void onBackClicked() {}
        default void onMiddleClicked() {}
        default void onRightClicked() {}
    }

    public interface OnTopClickListener extends AllContentClickListener {
        /**
         * onRightClick has no default, so implementers must supply it; title clicks are ignored by
         * default.
         */
        default void onBackClick() { onLeftClick(); }
        default void onTitleClick() {}
        default void onLeftClick() {}
    }

    /**
     * Adds nothing: it has the same methods and defaults as OnTopClickListener.
     */
    public interface TopClickListener extends OnTopClickListener {
    }

    /** The right image's click; a page that wants the right text's click sets its own listener on it. */
    public interface OnTopActionListener extends AllContentClickListener {
        default void onTitleClick() {}
        /**
         * onBackClick has no default, so implementers must supply it; right clicks from either the
         * right image or the right text arrive at onRightImageClick.
         */
        default void onRightClick() { onRightImageClick(); }
        default void onRightImageClick() {}
        default void onRightTextClick() {}
    }

    public void setTextContent(int id) {
        // Takes a string resource id; unlike setTitle, it checks no id and applies no size rule.
        titleText.setText(id);
    }

    /**
     * Writes GONE or VISIBLE in both cases, so a call also undoes an earlier hide.
     */
    private void setHideBottomLine(boolean hideBottomLine) {
        if (hideBottomLine) {
            bottomLine.setVisibility(GONE);
        } else {
            bottomLine.setVisibility(VISIBLE);
        }
    }
}
