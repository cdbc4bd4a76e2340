package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Keeps feed cells readable where the callers ask for it (large fonts, large screens): players
 * and picture frames keep their shape (16:9, pictures 3:2) at whatever width they get, and texts
 * keep to their lines (titles two, other texts one) with an ellipsis instead of pushing the cell
 * taller. Each method takes the view the callers name it by.
 */
public class ViewExposureUtil {
    public static final float PLAYER_RATIO = 9f / 16f;
    public static final float PICTURE_RATIO = 2f / 3f;
    public static final int TITLE_LINES = 2;

    /** A player or cover frame: its height follows its width at 16:9. */
    public static void adaptPlayer(View view) {
        keepRatio(view, PLAYER_RATIO);
    }

    /** A player frame, or a text when given one. */
    public static void applyStyle(View view) {
        if (view instanceof TextView) {
            styleTitle((TextView) view);
        } else {
            adaptPlayer(view);
        }
    }

    public static void adaptView(View view) {
        applyStyle(view);
    }

    public static void styleVideoView(View view) {
        adaptPlayer(view);
    }

    public static void trackPlayer(View view) {
        adaptPlayer(view);
    }

    public static void track(View view) {
        applyStyle(view);
    }

    public static void trackView(View view) {
        applyStyle(view);
    }

    /** A title: at most two lines, ended with an ellipsis. */
    public static void styleTitle(TextView view) {
        limitLines(view, TITLE_LINES);
    }

    public static void applyTitleStyle(TextView view) {
        styleTitle(view);
    }

    public static void adaptTitle(TextView view) {
        styleTitle(view);
    }

    public static void adjustTitleView(TextView view) {
        styleTitle(view);
    }

    public static void updateTitleView(TextView view) {
        styleTitle(view);
    }

    public static void trackTitle(TextView view) {
        styleTitle(view);
    }

    public static void addExposureView(TextView view) {
        styleTitle(view);
    }

    public static void applyTextStyle(TextView view) {
        styleTitle(view);
    }

    /** A one-line text (source, intro, duration, "more"): one line, ended with an ellipsis. */
    public static void adaptText(TextView view) {
        limitLines(view, 1);
    }

    public static void adaptSource(TextView view) {
        adaptText(view);
    }

    public static void trackText(TextView view) {
        adaptText(view);
    }

    public static void trackSourceView(TextView view) {
        adaptText(view);
    }

    public static void updateSourceView(TextView view) {
        adaptText(view);
    }

    public static void styleIntroView(TextView view) {
        adaptText(view);
    }

    public static void styleMoreText(TextView view) {
        adaptText(view);
    }

    public static void styleDurationView(TextView view) {
        adaptText(view);
    }

    public static void trackDuration(TextView view) {
        adaptText(view);
    }

    public static void applyDurationStyle(TextView view) {
        setTypeface(view);
    }

    /** A duration or count: bold, one line. */
    public static void setTypeface(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            adaptText(view);
        }
    }

    /** A text beside a picture: the picture keeps 3:2 at its width, the text its two lines. */
    public static void adjustImageLayout(View textWrapper, View imageWrapper, View image) {
        keepRatio(imageWrapper, PICTURE_RATIO);
        keepRatio(image, PICTURE_RATIO);
        if (textWrapper instanceof TextView) {
            styleTitle((TextView) textWrapper);
        }
    }

    public static void limitLines(TextView view, int lines) {
        if (view == null) {
            return;
        }
        view.setMaxLines(lines);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Sets the view's height to ratio times its width once it has been laid out. */
    public static void keepRatio(final View view, final float ratio) {
        if (view == null) {
            return;
        }
        view.post(() -> {
            int width = view.getWidth();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (width > 0 && params != null && params.height != (int) (width * ratio)) {
                params.height = (int) (width * ratio);
                view.setLayoutParams(params);
            }
        });
    }
}
