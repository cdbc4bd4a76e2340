/*
 * Holds the description of a gradient fill shape: gradient type, fill rule, start and end points,
 * animated colors and opacity, and a hidden flag. toContent builds a GradientFillDrawContent for a
 * given drawable and layer, passing this model in so the drawing side reads these values.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

/**
 * 渐变色，一个动画，用于color进行渐变，一个动画用于opacity的渐变
 */
public class GradientFillContent implements ContentModel {
    public final String name;
    public final GradientType gradientType;
    /**
     * Decides which regions count as inside where path contours overlap, for example winding
     * versus even-odd.
     */
    public final Path.FillType fillType;
    public final StartPointValue startPoint;
    public final EndPointValue endPoint;
    public final PointKeyframeAnimation gradientColor;
    public final PointKeyframeAnimation opacity;
    /**
     * Exposed through isHidden; this class itself does not act on the flag.
     */
    public final boolean hidden;

    public GradientFillContent(String name, GradientType gradientType, Path.FillType fillType,
                        StartPointValue startPoint, EndPointValue endPoint,
                        PointKeyframeAnimation gradientColor,
                        PointKeyframeAnimation opacity,
                        HighlightValue highlightLength,
                        HighlightValue highlightAngle, boolean hidden) {
        this.gradientType = gradientType;
        this.fillType = fillType;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.gradientColor = gradientColor;
        this.opacity = opacity;
        this.name = name;
        this.hidden = hidden;
    }

    @Override
    public Content toContent(LottieDrawable drawable, BaseLayer layer, ContentContext contentContext) {
        // A new drawing object is created on every call, and the model itself keeps no drawing
        // state.
        return new GradientFillDrawContent(drawable, layer, contentContext, this);
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * 渐变色的点类型
     */
    public GradientType getGradientType() {
        return gradientType;
    }

    public Path.FillType getFillType() {
        return fillType;
    }

    /**
     * 开始的点坐标
     */
    public StartPointValue getStartPoint() {
        return startPoint;
    }

    /**
     * 结束的点坐标
     */
    public EndPointValue getEndPoint() {
        return endPoint;
    }

    /**
     * 颜色集合，渐变的原始色彩集合
     */
    public PointKeyframeAnimation getGradientColor() {
        return gradientColor;
    }

    /**
     * opacity属性
     */
    public PointKeyframeAnimation getOpacity() {
        return opacity;
    }

    public String getName() {
        return name;
    }
}
