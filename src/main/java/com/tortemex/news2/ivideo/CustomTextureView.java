package com.tortemex.news2.ivideo;

import android.content.Context;
import android.view.TextureView;

import unnamed.Logger;
import unnamed.ScreenUtil;
import unnamed.VideoTypeUtil;

/**
 * Sizes itself to the video's aspect ratio within the parent's measure specs. ratioType decides
 * how a box fixed on both axes is filled: 5 keeps the box, 3 follows the width, 4 fills the screen
 * height, anything else fits inside.
 */
public class CustomTextureView extends TextureView {
    public int videoHeight;
    public int videoWidth;
    public int ratioType;

    public CustomTextureView(Context context) {
        super(context);
        setContentDescription("CustomTextureView");
    }

    /**
     * Relayout only when a dimension actually changes, so repeated calls with the same size cost
     * no measure pass.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 旋转90或270度时交换宽高的测量规格
        float rotation = getRotation();
        // A quarter turn swaps the view's axes on screen, so width is measured against the
        // parent's height spec and vice versa. Exact float comparison: only exactly 90 or 270
        // swaps.
        if (rotation == 90 || rotation == 270) {
            int temp = heightMeasureSpec;
            heightMeasureSpec = widthMeasureSpec;
            widthMeasureSpec = temp;
        }
        int width, height;
        // Fallback while the video size is unknown (either dimension 0). The parent's specs alone
        // then decide.
        width = getDefaultSize(videoWidth, widthMeasureSpec);
        height = getDefaultSize(videoHeight, heightMeasureSpec);

        // Guards the integer divisions below against a zero divisor. Each formula multiplies
        // before dividing to keep precision.
        if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                Logger.info("CustomTextureView", "mRatioType is FULL");
                // the size is fixed
                // for compatibility, we adjust size based on aspect ratio
                // ratioType为5时直接使用给定的尺寸
                if (ratioType != 5) {
                    // Width is kept and height follows the aspect, even past the given height.
                    // E.g. width 1080 with a 1920x1080 video gives 1080*1080/1920 = 607.
                    if (ratioType == 3) {
                        // 按宽度等比计算高度
                        height = width * videoHeight / videoWidth;
                    } else {
                        // Cross-multiplying compares aspect ratios without division. E.g. a
                        // 1080x1080 box and a 1920x1080 video: 1920*1080 > 1080*1080, so height
                        // becomes 607.
                        if (videoWidth * height < width * videoHeight) {
                            //  too wide, fix width
                            width = height * videoWidth / videoHeight;
                        } else if (videoWidth * height > width * videoHeight) {
                            //  too high, fix height
                            height = width * videoHeight / videoWidth;
                        }
                        // 高度铺满屏幕，宽度等比放大
                        if (ratioType == 4) {
                            // After fitting, both axes scale so height equals the screen height;
                            // width may then exceed the box. E.g. fitted 1080x607 with screen 2340
                            // gives width 1080*2340/607 = 4163.
                            Logger.info("CustomTextureView", "mRatioType is TYPE_HEIGHT_FULL");
                            int screenHeight;
                            // Which ScreenUtil height is used depends on
                            // VideoTypeUtil.isFullScreenDevice.
                            if (!VideoTypeUtil.isFullScreenDevice(getContext())) {
                                screenHeight = ScreenUtil.getScreenHeight(getContext());
                            } else {
                                screenHeight = ScreenUtil.getRealScreenHeight(getContext());
                            }
                            Logger.info("CustomTextureView", "screenHeight:" + screenHeight);
                            width = width * screenHeight / height;
                            height = screenHeight;
                        }
                    }
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                Logger.info("CustomTextureView", "mRatioType width is FULL");
                // only the width is fixed, adjust the height to match aspect ratio if possible
                int fitHeight = width * videoHeight / videoWidth;
                // Only AT_MOST caps the height. When the aspect-fitted height would exceed it,
                // width shrinks instead; UNSPECIFIED accepts fitHeight.
                if (heightMode == MeasureSpec.AT_MOST && fitHeight > height) {
                    // too high, decrease the width to keep aspect ratio
                    width = height * videoWidth / videoHeight;
                } else {
                    height = fitHeight;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                Logger.info("CustomTextureView", "mRatioType height is FULL");
                // only the height is fixed, adjust the width to match aspect ratio if possible
                int fitWidth = height * videoWidth / videoHeight;
                // Mirror of the width-exact case: only an AT_MOST width limit makes the height
                // shrink.
                if (widthMode == MeasureSpec.AT_MOST && fitWidth > width) {
                    // too wide, decrease the height to keep aspect ratio
                    height = width * videoHeight / videoWidth;
                } else {
                    width = fitWidth;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                int fitWidth = videoWidth;
                // Starts from the native video size and shrinks only past an AT_MOST bound. E.g.
                // video 1920x1080, AT_MOST 1080x1920: height 1080, then width is capped at 1080
                // and height becomes 607.
                if (heightMode == MeasureSpec.AT_MOST && videoHeight > height) {
                    // too high, decrease the width to keep aspect ratio
                    fitWidth = fitWidth * height / videoHeight;
                } else {
                    height = videoHeight;
                }
                if (widthMode == MeasureSpec.AT_MOST && fitWidth > width) {
                    // too wide, decrease the height to keep aspect ratio
                    height = width * videoHeight / videoWidth;
                } else {
                    width = fitWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Takes effect at the next measure; no relayout is requested here.
     */
    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    /**
     * Rotation feeds the spec swap in onMeasure, so a change has to trigger a new measure.
     */
    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
