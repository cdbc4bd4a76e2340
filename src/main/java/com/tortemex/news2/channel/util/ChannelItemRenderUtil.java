/*
 * Static helpers that channel list rows call to bind an item bean to their views and to act on
 * taps; the class is never instantiated. Many public methods are aliases that forward unchanged to
 * one worker, such as getRefType, bindTitleView, showIcon, prepareImageView, loadInto,
 * applyDividerStyle, handleItemClick, openLink, sendUrls, renderSourceAndTime or renderPkLayout,
 * so changing a worker changes all of its aliases. Two static sets carry state across rows for the
 * life of the process. readIds is filled when an item is opened and drives title colour and the
 * unread dot. commentedIds is filled by markCommented and drives the selected state of comment
 * counts. Every open goes through open(), which records the read id, greys the title, sends an
 * ad's async click reports and then routes the link.
 */
package com.tortemex.news2.channel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Config;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ResultArray;
import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.SurveyItem;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.ImageList;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdReportUtil;
import unnamed.AfterClickBuilder;
import unnamed.BaseChannelPresenter;
import unnamed.BottomLineUtil;
import unnamed.DislikeHelper;
import unnamed.EmojiUtil;
import unnamed.HeadImageRequests;
import unnamed.HttpClient;
import unnamed.IAnimViewHolderApi;
import unnamed.ImageLoader;
import unnamed.ImageLoader2;
import unnamed.ImageRequest2;
import unnamed.ImageTypeUtil;
import unnamed.IntentRouter;
import unnamed.ItemRenderParams;
import unnamed.ThemeUtil;
import unnamed.UrlUtil;
import unnamed.ViewLineUtil;

/**
 * What the channel lists do to draw and open an item: titles that grey out once read, images with
 * their placeholders, tags and labels, divider lines, the opening of an item's link, and the
 * reports an ad sends when it is shown or tapped. Callers reach the same work under several names.
 */
public final class ChannelItemRenderUtil {
    /**
     * ARGB text colours that getTitleColor chooses between: the TITLE pair for unread titles and
     * the READ pair once an item is read, each with a night variant picked through
     * ThemeUtil.isNightMode().
     */
    public static final int TITLE_COLOR = 0xFF212223;
    public static final int TITLE_COLOR_NIGHT = 0xFFCFCFD1;
    public static final int READ_COLOR = 0xFF9E9E9E;
    public static final int READ_COLOR_NIGHT = 0xFF626266;
    /**
     * Drawable id for the list image placeholder. It is stored with setPlaceholderResId on
     * GalleryListRecyclingImageView, and set directly as image or background on plain ImageViews.
     */
    public static final int PLACEHOLDER = R.drawable.channel_list_new_default_normal;

    /** The items opened in this run, by document id. */
    public static final Set<String> readIds = new HashSet<>();
    /** The topics commented on in this run. */
    public static final Set<String> commentedIds = new HashSet<>();

    private ChannelItemRenderUtil() {
    }

    // ---- reference types -------------------------------------------------------------------

    /**
     * The reference type a statistic records for an item: the item's own, or "" when it has none.
     */
    public static String getRefType(String reftype) {
        // Trims surrounding spaces, so " doc " becomes "doc", and turns null into the empty
        // string, so the result is never null. The five methods below this one return exactly this
        // value.
        return reftype == null ? "" : reftype.trim();
    }

    public static String convertRefType(String reftype) {
        return getRefType(reftype);
    }

    public static String convertReftype(String reftype) {
        return getRefType(reftype);
    }

    public static String formatRefType(String reftype) {
        return getRefType(reftype);
    }

    public static String formatReftype(String reftype) {
        return getRefType(reftype);
    }

    public static String getStatisticRefType(String reftype) {
        return getRefType(reftype);
    }

    /**
     * The position tag of the i-th item in a statistic, counted from 1.
     */
    public static String getPositionTag(int index) {
        // Turns a zero-based adapter index into a one-based tag: index 0 gives "1" and index 4
        // gives "5". A negative index is not checked and gives "0" or a negative number.
        return String.valueOf(index + 1);
    }

    // ---- text -------------------------------------------------------------------------------

    public static boolean isNightMode() {
        // Nothing in this class caches the result. Every colour and icon choice here calls it
        // again, so a theme change applies from the next bind.
        return ThemeUtil.isNightMode();
    }

    /**
     * The title colour: grey once the item has been opened.
     */
    public static int getTitleColor(Context context, boolean read) {
        // Two flags decide the colour. For example, a read title at night gets READ_COLOR_NIGHT
        // and an unread title by day gets TITLE_COLOR.
        boolean night = isNightMode();
        if (read) {
            return night ? READ_COLOR_NIGHT : READ_COLOR;
        }
        return night ? TITLE_COLOR_NIGHT : TITLE_COLOR;
    }

    public static boolean isRead(ChannelItemBean item) {
        // An item is read if the bean's own isHasClick flag is set or its document id was added to
        // readIds during this process. A null item counts as unread, and a null document id is
        // never found in the set.
        return item != null && (item.isHasClick() || readIds.contains(item.getDocumentId()));
    }

    public static void bindTitleView(Context context, ChannelItemBean item, TextView titleView) {
        if (titleView == null || item == null) {
            return;
        }
        // Text and colour are set on every bind. A recycled TextView that showed a read title
        // therefore goes back to the unread colour for an unread item.
        titleView.setText(item.getTitle());
        titleView.setTextColor(getTitleColor(context, isRead(item)));
    }

    public static void bindTitle(Context context, ChannelItemBean item, TextView titleView) {
        bindTitleView(context, item, titleView);
    }

    public static void renderTitle(Context context, ChannelItemBean item, TextView titleView) {
        bindTitleView(context, item, titleView);
    }

    public static void applyTitleStyle(Context context, ChannelItemBean item, TextView titleView) {
        // Sets only the colour and leaves the text, for rows that fill the text themselves. Unlike
        // bindTitleView, a null item is accepted here and gives the unread colour.
        if (titleView != null) {
            titleView.setTextColor(getTitleColor(context, isRead(item)));
        }
    }

    public static void bindTitleStyle(Context context, ChannelItemBean item, TextView titleView) {
        applyTitleStyle(context, item, titleView);
    }

    /**
     * Binds the title and makes the row open the item.
     */
    public static void bindTitle(Context context, ChannelItemBean item, TextView titleView, Channel channel, View itemView,
                                 String position) {
        // Binds text and colour first, then the row's click listener. On a tap that listener runs
        // open() through handleItemClick and greys this same titleView.
        bindTitleView(context, item, titleView);
        bindItemClick(context, item, titleView, channel, itemView, position);
    }

    /**
     * Binds the title and makes a tap on it open the item.
     */
    public static void bindTitle(Context context, ChannelItemBean item, TextView titleView, Channel channel, int position,
                                 String tag) {
        bindTitleView(context, item, titleView);
        // The title view is passed both as the view to grey and as the view that gets the
        // listener. So here a tap on the title opens the item, while the row itself gets no
        // listener, and tag is passed on as the position string.
        bindItemClick(context, item, titleView, channel, titleView, tag);
    }

    public static void renderTitleState(Context context, ChannelItemBean item, TextView titleView, Channel channel,
                                        View itemView, String position) {
        bindTitle(context, item, titleView, channel, itemView, position);
    }

    /**
     * Greys a title once the document it belongs to has been opened.
     */
    public static void markAsRead(TextView titleView, String documentId) {
        // Only ever switches to the read colour and never switches back. A recycled view must have
        // its colour reset through bindTitleView or applyTitleStyle before this runs.
        if (titleView != null && documentId != null && readIds.contains(documentId)) {
            titleView.setTextColor(getTitleColor(titleView.getContext(), true));
        }
    }

    public static void markTitleRead(TextView titleView, String documentId) {
        markAsRead(titleView, documentId);
    }

    /**
     * Marks the item opened, which hides its unread dot.
     */
    public static void markAsRead(ImageView dot, ChannelItemBean item) {
        // The id is recorded before the dot is updated, so updateRedDot already sees the item as
        // read and hides the dot. An item with an empty id is not recorded, and its dot stays as
        // isRead decides.
        if (item != null && !TextUtils.isEmpty(item.getDocumentId())) {
            readIds.add(item.getDocumentId());
        }
        updateRedDot(dot, item);
    }

    /**
     * A dot that shows while the item has not been opened.
     */
    public static void updateRedDot(ImageView dot, ChannelItemBean item) {
        if (dot != null) {
            // The dot is GONE for a null item as well as for a read one, so it shows only for a
            // known unread item.
            dot.setVisibility(item != null && !isRead(item) ? View.VISIBLE : View.GONE);
        }
    }

    public static void markCommented(Context context, String topicId) {
        // An empty topic id is dropped. renderCommented checks this set to mark a row's comment
        // count as selected.
        if (!TextUtils.isEmpty(topicId)) {
            commentedIds.add(topicId);
        }
    }

    public static void bindTimeView(TextView timeView, ChannelItemBean item) {
        if (timeView == null) {
            return;
        }
        // An empty or missing time hides the view instead of leaving a gap. The text is still set,
        // so a recycled row loses its old time.
        String time = item == null ? null : item.getUpdateTime();
        timeView.setText(time);
        timeView.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }

    public static String getUpdateTimeText(ChannelItemBean item) {
        // Never returns null, so callers can concatenate or measure the result directly.
        return item == null || item.getUpdateTime() == null ? "" : item.getUpdateTime();
    }

    /**
     * A comment count for a label: "" for none or 0, and counts of 10000 and up in units of 万.
     */
    public static String formatCount(String count) {
        // Empty input, zero and negative counts all give "", which bindCommentCount treats as
        // nothing to show. Text that is not a whole number, such as "1.2万" or "12k", comes back
        // unchanged from the catch below.
        if (TextUtils.isEmpty(count)) {
            return "";
        }
        try {
            long value = Long.parseLong(count.trim());
            if (value <= 0) {
                return "";
            }
            if (value >= 10000) {
                // Divides by a float and rounds to one decimal. For example, 12345 gives 1.2345,
                // shown as "1.2万", and 99999 gives 9.9999, shown as "10.0万". Locale.US keeps the
                // decimal separator a dot on every device.
                return String.format(Locale.US, "%.1f万", value / 10000f);
            }
            // Below ten thousand the plain number is returned, so the input "0042" parses to 42
            // and is shown as "42".
            return String.valueOf(value);
        } catch (NumberFormatException e) {
            return count;
        }
    }

    /**
     * Shows the count; true when there is one to show.
     */
    public static boolean bindCommentCount(TextView countView, String count) {
        // The return value tells callers whether a count will show even when no view is passed, so
        // they can lay out neighbours such as an icon.
        String text = formatCount(count);
        if (countView == null) {
            return !text.isEmpty();
        }
        countView.setText(text);
        countView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        return !text.isEmpty();
    }

    /**
     * A length in seconds as m:ss, or h:mm:ss from an hour; text that is already a time, or not a
     * number, is kept.
     */
    public static String formatDuration(String length) {
        // Text that already contains a colon, such as "03:20", counts as formatted and is returned
        // as is. Null or empty input becomes "".
        if (TextUtils.isEmpty(length) || length.contains(":")) {
            return length == null ? "" : length;
        }
        try {
            // The length is parsed as a double and truncated, so "125.9" counts as 125 seconds.
            // For 3725 seconds: hours = 1, minutes = 3725 % 3600 / 60 = 2, rest = 5, shown as
            // "1:02:05". 125 seconds gives "02:05". Minutes and seconds are zero-padded, hours are
            // not.
            long seconds = (long) Double.parseDouble(length.trim());
            long hours = seconds / 3600;
            long minutes = seconds % 3600 / 60;
            long rest = seconds % 60;
            return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
                    : String.format(Locale.US, "%02d:%02d", minutes, rest);
        } catch (NumberFormatException e) {
            return length;
        }
    }

    public static String getCommentText(String content) {
        // Trims whitespace and maps null to "", so callers can concatenate without null checks.
        return content == null ? "" : content.trim();
    }

    /**
     * The text of a comment, ready for a text view.
     */
    public static SpannableStringBuilder buildCommentText(Context context, CommentNewItemBean comment, int emojiSize) {
        SpannableStringBuilder text = new SpannableStringBuilder(comment == null ? "" : getCommentText(comment.getComment_contents()));
        // Emoji codes are replaced inside the builder, at emojiSize, and the same builder is
        // returned, so its spans reach the text view through setText.
        EmojiUtil.replaceEmoji(text, emojiSize);
        return text;
    }

    /**
     * Shows a comment; prefix goes before it.
     */
    public static void setCommentText(Context context, String content, String prefix, TextView textView, int textSize,
                                      boolean expandable) {
        if (textView == null) {
            return;
        }
        // The size is in scaled pixels (sp), so it follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        String text = (prefix == null ? "" : prefix) + getCommentText(content);
        // Only a CollapsibleTextView can fold its text; a plain TextView gets the full text even
        // when expandable is true. The fold uses the view's current width, which is 0 until the
        // view has first been laid out.
        if (expandable && textView instanceof CollapsibleTextView) {
            ((CollapsibleTextView) textView).setContent(text, textView.getWidth(), CollapsibleTextView.SHRINK);
        } else {
            textView.setText(text);
        }
    }

    public static void renderCommentText(Context context, String content, String prefix, TextView textView, int textSize,
                                         boolean expandable) {
        setCommentText(context, content, prefix, textView, textSize, expandable);
    }

    /**
     * A comment with a label before it, such as 热评.
     */
    public static void setTextWithLabel(Context context, TextView textView, String content, String label, String textSize) {
        if (textView == null) {
            return;
        }
        // textSize arrives as a string. A null or non-numeric value leaves the view's size
        // unchanged instead of failing the bind.
        try {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSize));
        } catch (NumberFormatException | NullPointerException ignored) {
            // the view keeps its size
        }
        // Label and comment are joined by one space: label "热评" with content " good " gives "热评
        // good". Without a label only the trimmed comment is shown.
        textView.setText(TextUtils.isEmpty(label) ? getCommentText(content) : label + " " + getCommentText(content));
    }

    /**
     * The text with its emoji at the given size.
     */
    public static CharSequence renderEmotion(Context context, Spannable text, int size, boolean large) {
        // The spans are added to the Spannable passed in, and that same object is returned, so the
        // caller's text changes as well.
        EmojiUtil.replaceEmoji(text, size);
        return text;
    }

    /**
     * A comment's text with the [symbol] codes of stickers taken out.
     */
    public static String filterSymbolCode(String content) {
        // Removes every bracketed run that contains no bracket inside it, then trims: "nice[smile]
        // one[ok]" gives "nice one". An unmatched "[" is left in place.
        return content == null ? "" : content.replaceAll("\\[[^\\[\\]]*]", "").trim();
    }

    // ---- labels, tags and icons ---------------------------------------------------------------

    public static void bindSpreadIcon(TextView label, String text) {
        // This method and the four below it all forward to showIcon unchanged.
        showIcon(label, text);
    }

    public static void renderIcon(TextView label, String text) {
        showIcon(label, text);
    }

    public static void setAdIconLabel(TextView label, String text) {
        showIcon(label, text);
    }

    public static void setIconLabel(TextView label, String text) {
        showIcon(label, text);
    }

    public static void renderAdvLabel(TextView label, String text) {
        showIcon(label, text);
    }

    /**
     * A small label such as 广告 or 推广; hidden when empty.
     */
    public static void showIcon(TextView label, String text) {
        if (label == null) {
            return;
        }
        // The text is set before visibility is decided, so a recycled label never shows stale
        // text. Null and empty text both hide the label.
        label.setText(text);
        label.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void bindIcon(ImageView icon, String url) {
        loadInto(icon, url);
    }

    public static void setSourceIcon(ImageView icon, String url) {
        loadInto(icon, url);
    }

    public static void bindAppSource(Context context, ChannelItemBean item, TextView sourceView, Channel channel) {
        // The source name goes through showIcon, so an empty or missing source hides the view.
        showIcon(sourceView, item == null ? null : item.getSource());
    }

    public static void renderSmallIcon(Context context, ChannelItemBean item, ImageView icon) {
        // At night the night icon is used only when it is non-empty, otherwise the day icon. An
        // empty result hides the icon through loadInto.
        loadInto(icon, item == null ? null : (isNightMode() && !TextUtils.isEmpty(item.getTitleNightIcon())
                ? item.getTitleNightIcon() : item.getTitleIcon()));
    }

    /**
     * The image after an image-list entry: GIF, or nothing.
     */
    public static void renderImageLabel(Context context, TextView label, ImageList image) {
        // Any non-empty GIF url on the entry shows the fixed text "GIF"; otherwise the label
        // hides.
        showIcon(label, image != null && !TextUtils.isEmpty(image.getGif()) ? "GIF" : null);
    }

    /**
     * A VIP or paid-content badge; hidden without an icon.
     */
    public static void renderRightsIcon(Context context, View layout, ImageView icon, String url) {
        // The layout's visibility follows the url alone. loadInto then also hides the icon itself
        // when the url is empty.
        if (layout != null) {
            layout.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        }
        loadInto(icon, url);
    }

    public static void renderVipLabel(Context context, View layout, ImageView icon, String url) {
        renderRightsIcon(context, layout, icon, url);
    }

    /**
     * The "watch the full video" line: its text, with the rights text when the video has a
     * rights badge.
     */
    public static void renderRightsText(Context context, TextView textView, String text, String rightsIcon,
                                        String rightsText) {
        if (textView == null) {
            return;
        }
        // The rights text replaces the normal text only when both the rights icon and the rights
        // text are non-empty. setFullVideoDesc passes no rights text, so it always shows its desc.
        String shown = !TextUtils.isEmpty(rightsIcon) && !TextUtils.isEmpty(rightsText) ? rightsText : text;
        textView.setText(shown);
        textView.setVisibility(TextUtils.isEmpty(shown) ? View.GONE : View.VISIBLE);
    }

    public static void renderFullVideoText(Context context, TextView textView, String text, String rightsIcon,
                                           String rightsText) {
        renderRightsText(context, textView, text, rightsIcon, rightsText);
    }

    public static void setFullVideoDesc(Context context, TextView textView, String desc, String rightsIcon) {
        renderRightsText(context, textView, desc, rightsIcon, null);
    }

    /**
     * The tag of a style: its small picture when it has images, else nothing.
     */
    public static void renderStyleTag(Context context, ChannelStyle style, ViewGroup tagLayout, GalleryListRecyclingImageView pic,
                                      TextView tagText) {
        // Only the first of the style's images is used. With no image the tag layout hides and the
        // picture is left untouched.
        String image = style != null && style.getImages() != null && !style.getImages().isEmpty() ? style.getImages().get(0) : null;
        if (tagLayout != null) {
            tagLayout.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        }
        if (pic != null && !TextUtils.isEmpty(image)) {
            pic.setImageUrl(image);
        }
    }

    /**
     * The series tag of a video (its icon and title); maxLines above 0 limits the title's lines.
     */
    public static void renderSeriesTag(Context context, GalleryListRecyclingImageView icon, TextView title,
                                       ViewGroup tagLayout, ChannelItemBean.SeriesTag tag, int maxLines) {
        // Note the parameter order compared with bindSeriesTag: here the icon comes before the
        // title and the layout comes after both.
        bindSeriesTag(context, tagLayout, icon, title, tag, maxLines);
    }

    public static void bindSeriesTag(Context context, ViewGroup tagLayout, ImageView icon, TextView title,
                                     ChannelItemBean.SeriesTag tag, int maxLines) {
        // The tag counts only when it has a non-empty title. Without one the layout hides and
        // nothing else is touched.
        boolean show = tag != null && !TextUtils.isEmpty(tag.title);
        if (tagLayout != null) {
            tagLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            return;
        }
        if (title != null) {
            // A maxLines of 0 or less leaves the title's line limit and ellipsis as they were,
            // including values set on an earlier bind of a recycled view. A positive value cuts
            // the last line with an ellipsis.
            if (maxLines > 0) {
                title.setMaxLines(maxLines);
                title.setEllipsize(TextUtils.TruncateAt.END);
            }
            title.setText(tag.title);
        }
        loadInto(icon, tag.img);
    }

    public static void bindStyleTag(Context context, ChannelStyle style, ViewGroup tagLayout, GalleryListRecyclingImageView pic,
                                    TextView tagText) {
        renderStyleTag(context, style, tagLayout, pic, tagText);
    }

    public static void setTitleTag(Context context, ChannelStyle style, ViewGroup tagLayout, GalleryListRecyclingImageView pic,
                                   TextView tagText) {
        renderStyleTag(context, style, tagLayout, pic, tagText);
    }

    // ---- recommendation reasons ---------------------------------------------------------------

    public static RecomTag getRecomTag(ChannelItemBean item) {
        // Returns null when the item or its style is missing, which hasRecomTag treats as no tag.
        return item == null || item.getStyle() == null ? null : item.getStyle().getRecomReason();
    }

    public static boolean hasRecomTag(RecomTag tag) {
        // A tag without a reason name counts as absent, whatever else it carries.
        return tag != null && !TextUtils.isEmpty(tag.getReasonName());
    }

    public static boolean isRecomTagValid(RecomTag tag) {
        return hasRecomTag(tag);
    }

    public static void renderRecomTag(RecomTag tag, View layout, ImageView icon, TextView name) {
        // The icon is not touched here; renderRecomReason sets its visibility after calling this
        // method.
        boolean show = hasRecomTag(tag);
        if (layout != null) {
            layout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (name != null) {
            // The text is cleared when the tag is hidden, so a recycled row keeps no old reason.
            name.setText(show ? tag.getReasonName() : null);
        }
    }

    public static void bindRecomTag(RecomTag tag, View layout, ImageView icon, TextView name) {
        renderRecomTag(tag, layout, icon, name);
    }

    // ---- images -----------------------------------------------------------------------------

    /**
     * Gives a list image the list placeholder, shown until and unless its image loads.
     */
    public static void prepareImageView(GalleryListRecyclingImageView imageView) {
        if (imageView != null) {
            // Only the placeholder id is stored on the view and nothing is loaded here. Images
            // come later from setImageUrl or loadInto.
            imageView.setPlaceholderResId(PLACEHOLDER);
        }
    }

    public static void prepareImageView(ImageView imageView) {
        // Dispatches on the runtime type, so a GalleryListRecyclingImageView passed as a plain
        // ImageView still gets the placeholder setting. Any other ImageView gets the drawable only
        // when it has none, so a picture already shown is not covered on a rebind.
        if (imageView instanceof GalleryListRecyclingImageView) {
            prepareImageView((GalleryListRecyclingImageView) imageView);
        } else if (imageView != null && imageView.getDrawable() == null) {
            imageView.setImageResource(PLACEHOLDER);
        }
    }

    /**
     * Every method from here down to prepareThumbnail forwards to one of the two prepareImageView
     * versions.
     */
    public static void prepareImageView(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void prepareImageViewWithContext(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void initImageView(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void applyImageStyle(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void setupThumbnail(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void setupThumbnailView(GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void setupThumbnailView(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void setThumbnailStyle(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void setupTitleIcon(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void setupTopAdImage(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void setFullVideoImage(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void prepareNavigationIcon(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void prepareNewsImage(GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void prepareThumb(GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void prepareColumnLogo(GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void prepareThumbnail(Context context, ImageView imageView) {
        prepareImageView(imageView);
    }

    /**
     * Cancels the view's load and shows its placeholder, for a recycled row.
     */
    public static void resetImageView(GalleryListRecyclingImageView imageView) {
        if (imageView != null) {
            // The pending load is cancelled before the drawable is cleared. A slow load started
            // for the row's previous item then cannot land after the reset.
            ImageLoader2.clear(imageView.getContext(), imageView);
            imageView.setImageDrawable(null);
        }
    }

    public static void resetThumbnail(GalleryListRecyclingImageView imageView) {
        resetImageView(imageView);
    }

    public static void clearHeadImage(GalleryListRecyclingImageView imageView) {
        resetImageView(imageView);
    }

    public static void loadInto(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // An empty url hides the view, and a later call with a url shows it again. Callers
        // therefore do not manage its visibility themselves.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // A GalleryListRecyclingImageView loads its own image through setImageUrl. Any other
        // ImageView gets a request built with HeadImageRequests and run by ImageLoader2.
        if (imageView instanceof GalleryListRecyclingImageView) {
            ((GalleryListRecyclingImageView) imageView).setImageUrl(url);
        } else {
            ImageLoader2.load(new HeadImageRequests.Builder(imageView.getContext(), url).setImageView(imageView).build());
        }
    }

    /**
     * Loads the item's thumbnail, or its moving cover when it has one.
     */
    public static void loadThumbnail(GalleryListRecyclingImageView imageView, ChannelItemBean item) {
        if (imageView == null || item == null) {
            return;
        }
        // ImageTypeUtil.getType chooses the url: the dynamic cover for TYPE_DYNAMIC, otherwise the
        // static thumbnail, which may itself be empty.
        String dynamic = item.getThumbnailDynamic();
        imageView.setImageUrl(ImageTypeUtil.getType(item) == ImageTypeUtil.TYPE_DYNAMIC ? dynamic : item.getThumbnail());
    }

    public static void bindThumb(GalleryListRecyclingImageView imageView, ChannelItemBean item) {
        loadThumbnail(imageView, item);
    }

    public static void renderThumbnail(GalleryListRecyclingImageView imageView, ChannelItemBean item) {
        loadThumbnail(imageView, item);
    }

    public static void showThumbnail(GalleryListRecyclingImageView imageView, ChannelItemBean item) {
        loadThumbnail(imageView, item);
    }

    /**
     * Runs a built request, showing the first moving cover in images in place of thumbnail when
     * type is ImageTypeUtil.TYPE_DYNAMIC.
     */
    public static void loadThumbnail(ImageRequest2 request, String thumbnail, List<String> images, int type) {
        if (request == null) {
            return;
        }
        // The first moving cover is used only for TYPE_DYNAMIC with a non-empty first entry.
        // Otherwise a non-empty thumbnail is used. If neither applies, the request keeps the tag
        // it was built with, and in every case the request runs.
        if (type == ImageTypeUtil.TYPE_DYNAMIC && images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
            request.tag = images.get(0);
        } else if (!TextUtils.isEmpty(thumbnail)) {
            request.tag = thumbnail;
        }
        ImageLoader2.load(request);
    }

    public static void loadImage(ImageRequest2 request, ChannelItemBean item) {
        ImageLoader2.load(request);
    }

    public static void loadUserHead(Context context, String url, GalleryListRecyclingImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The head placeholder replaces the list placeholder before the load, so a missing or
        // failed head shows the comment default photo.
        imageView.setPlaceholderResId(R.drawable.comment_default_photo);
        imageView.setImageUrl(url);
    }

    /**
     * Shows both images of a double-image ad; false when it does not have two.
     */
    public static boolean bindDoubleImages(Context context, ChannelItemBean item, com.tortemex.news2.widget.DoubleImgADView view) {
        ArrayList<String> images = item == null || item.getStyle() == null ? null : item.getStyle().getImages();
        // Needs at least two style images and ignores any beyond the second. On false the view is
        // left unchanged, so the caller can fall back to bindDefaultImages.
        if (view == null || images == null || images.size() < 2) {
            return false;
        }
        view.firstImage.setImageUrl(images.get(0));
        view.secondImage.setImageUrl(images.get(1));
        return true;
    }

    /**
     * Fills a double-image ad with the item's thumbnail in both places.
     */
    public static void bindDefaultImages(com.tortemex.news2.widget.DoubleImgADView view, ChannelItemBean item, boolean showPlaceholder) {
        if (view == null) {
            return;
        }
        String thumbnail = item == null ? null : item.getThumbnail();
        // The same thumbnail, possibly null, goes into both image views.
        view.firstImage.setImageUrl(thumbnail);
        view.secondImage.setImageUrl(thumbnail);
    }

    // ---- divider lines ----------------------------------------------------------------------

    /**
     * Sizes the line under a row: hidden for "none", a band for "bold", a hairline otherwise.
     */
    public static void applyDividerStyle(Context context, String style, View line) {
        if (line == null) {
            return;
        }
        // The style is compared with the ViewLineUtil constants. Null or any unknown style falls
        // through to the visible hairline.
        if (ViewLineUtil.NONE.equals(style)) {
            line.setVisibility(View.GONE);
            return;
        }
        line.setVisibility(View.VISIBLE);
        // A line without layout params is shown but keeps its height. With params, context must be
        // non-null, because the height is read from its resources.
        ViewGroup.LayoutParams params = line.getLayoutParams();
        if (params != null) {
            params.height = context.getResources().getDimensionPixelSize(ViewLineUtil.BOLD.equals(style)
                    ? R.dimen.divider_line_height_bold : R.dimen.divider_line_height);
            line.setLayoutParams(params);
        }
    }

    public static void setDividerLineStyle(Context context, String style, View line) {
        applyDividerStyle(context, style, line);
    }

    public static void updateDividerLine(Context context, String style, View line) {
        applyDividerStyle(context, style, line);
    }

    public static void applyBottomLine(Context context, String style, View line) {
        applyDividerStyle(context, style, line);
    }

    public static boolean isHideDivider(ChannelItemBean item) {
        // BottomLineUtil supplies the item's line style. Only NONE counts as hidden; bold and
        // hairline lines both count as shown.
        return ViewLineUtil.NONE.equals(BottomLineUtil.getLineStyle(item));
    }

    public static boolean shouldHideDivider(ChannelItemBean item) {
        return isHideDivider(item);
    }

    // ---- touch areas ------------------------------------------------------------------------

    /**
     * Makes a small view easier to hit: its parent passes it taps up to the given pixels outside.
     */
    public static void expandTouchArea(View view, int left, int top, int right, int bottom) {
        // The parent must be a View to hold the delegate. A view whose parent is only a
        // ViewParent, as at the root of a window, is left as it is.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        View parent = (View) view.getParent();
        // The work is posted to the parent's queue so the hit rectangle is read after pending
        // layout; read at once it could still be empty. Example: a 24 by 24 px view at 100,100
        // with 12 on each side gets a touch box from 88,88 to 136,136. A View holds a single
        // TouchDelegate, so a later call for another child of the same parent replaces this one.
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.left -= left;
            bounds.top -= top;
            bounds.right += right;
            bounds.bottom += bottom;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    public static void expandTouchArea(View view, int size) {
        expandTouchArea(view, size, size, size, size);
    }

    public static void expandClickArea(View view, int size) {
        expandTouchArea(view, size, size, size, size);
    }

    /**
     * Dims the view while it is pressed, and widens its touch area by extra pixels.
     */
    public static void applyClickEffect(View view, int extra) {
        if (view == null) {
            return;
        }
        // The touch area grows by the same number of pixels on all four sides.
        expandTouchArea(view, extra);
        // The listener returns false, so the tap still reaches the view's click listener. It
        // replaces any touch listener set earlier. ACTION_CANCEL restores the alpha too, for a
        // press that turns into a scroll.
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == android.view.MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }

    // ---- opening items ----------------------------------------------------------------------

    /**
     * Opens the item's link from a list: marks it read, greys its title and goes to its page.
     */
    public static void handleItemClick(Context context, ChannelItemBean item, TextView titleView, Channel channel,
                                       View itemView, String position) {
        // The link opened is the item's own getLink(), and titleView is greyed at once by open().
        open(context, item, item == null ? null : item.getLink(), titleView, channel);
    }

    public static void handleItemClick(AfterClickBuilder builder) {
        if (builder != null) {
            // The builder's fields are used as they stand, so its link may differ from the item's
            // own.
            open(builder.context, builder.item, builder.link, builder.titleView, builder.channel);
        }
    }

    public static void open(Context context, ChannelItemBean item, Extension link, TextView titleView, Channel channel) {
        // With no context or no item nothing happens, not even the read mark.
        if (context == null || item == null) {
            return;
        }
        // The id is recorded before routing, so rows bound after the user comes back show the item
        // as read. An item without an id is opened but not remembered.
        if (!TextUtils.isEmpty(item.getDocumentId())) {
            readIds.add(item.getDocumentId());
        }
        if (titleView != null) {
            titleView.setTextColor(getTitleColor(context, true));
        }
        // Async click urls go out only for ads, through sendUrls, before the page is routed.
        if (item.isAd() && item.getAsync_click() != null) {
            reportAsyncClick(item.getAsync_click(), link);
        }
        if (link != null) {
            // The item's phvideo value is put on the link object before routing, so the page
            // opened from this link receives it.
            link.setPhVideo(item.getPhvideo());
            // The item's comments go with its link, as the video lists hand them on (setmCommentURL).
            if (TextUtils.isEmpty(link.mCommentURL)) {
                // Only an empty comment url is filled, so a url already on the link is kept.
                link.setmCommentURL(item.getCommentsUrl());
            }
            // With a null link nothing is routed, but the item has already been marked read and
            // greyed above.
            IntentRouter.route(context, link, channel, 1);
        }
    }

    public static void openItem(Context context, ChannelItemBean item, TextView titleView, Channel channel, View itemView,
                                String position) {
        handleItemClick(context, item, titleView, channel, itemView, position);
    }

    public static void openItem(Context context, ChannelItemBean item, View anchor, Channel channel, View itemView,
                                String position) {
        // Only a TextView anchor is greyed; any other anchor is passed on as null.
        handleItemClick(context, item, anchor instanceof TextView ? (TextView) anchor : null, channel, itemView, position);
    }

    public static void onItemClick(Context context, ChannelItemBean item, TextView titleView, Channel channel, View itemView,
                                   String position) {
        handleItemClick(context, item, titleView, channel, itemView, position);
    }

    /**
     * Makes a tap on the row (and on the title, if given) open the item.
     */
    public static void bindItemClick(Context context, ChannelItemBean item, TextView titleView, Channel channel,
                                     View itemView, String position) {
        // Only itemView gets this listener. titleView is captured so that open() greys it when the
        // row is tapped, and a null itemView leaves no listener at all.
        View.OnClickListener open = v -> handleItemClick(context, item, titleView, channel, itemView, position);
        if (itemView != null) {
            itemView.setOnClickListener(open);
        }
    }

    /**
     * Opens a video ad's url (its click or its page); an empty url opens nothing.
     */
    public static void openAdUrl(Context context, ChannelItemBean item, String url,
                                 com.tortemex.news2.bean.video.VideoInfo videoInfo, Channel channel) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Goes through openLink with no deep link, so the url always opens as a web page.
        openAdLink(context, url, null);
    }

    /**
     * Shows the follow button of the item's author: hidden when the item has no author to follow,
     * else "关注" or "已关注" (selected) as the author is followed now.
     */
    public static void updateFollowView(Context context, ChannelItemBean item, TextView followView, Channel channel,
                                        String channelId) {
        if (followView == null) {
            return;
        }
        com.tortemex.news2.bean.SubscribeBean subscribe = item == null ? null : item.getSubscribe();
        // The button hides when there is no subscribe data, following is forbidden, or the follow
        // id is empty.
        if (subscribe == null || subscribe.isForbidFollow() || TextUtils.isEmpty(subscribe.getFollowId())) {
            followView.setVisibility(View.GONE);
            return;
        }
        // The state is read from FollowUtil once, at bind time, and this method does not update
        // the button later. setSelected mirrors the followed flag for state-based styling.
        boolean followed = unnamed.FollowUtil.isFollowed(subscribe.getFollowId());
        followView.setVisibility(View.VISIBLE);
        followView.setText(followed ? R.string.string_followed : R.string.string_follow);
        followView.setSelected(followed);
    }

    public static void openSubscriptionPage(Context context, ChannelItemBean item, Channel channel, Object extra) {
        // Routes the item's own link, not a separate subscription link.
        if (context != null && item != null && item.getLink() != null) {
            IntentRouter.route(context, item.getLink(), channel, 1);
        }
    }

    public static void startSubscribePage(Context context, ChannelItemBean item, Channel channel, Object extra) {
        openSubscriptionPage(context, item, channel, extra);
    }

    public static void openChannel(Context context, String channelId) {
        if (context != null && !TextUtils.isEmpty(channelId)) {
            // The channel id string is handed to openUrl as is.
            IntentRouter.openUrl(context, channelId);
        }
    }

    /**
     * Opens an ad's landing page, through its deep link when the phone can take it.
     */
    public static void openLink(Context context, String webUrl, String deepLink) {
        if (context == null) {
            return;
        }
        // The deep link is tried first. The web url opens only when there is no deep link or
        // openThirdApp returns false, and with both empty nothing happens.
        if (!TextUtils.isEmpty(deepLink) && IntentRouter.openThirdApp(context, deepLink)) {
            return;
        }
        if (!TextUtils.isEmpty(webUrl)) {
            IntentRouter.openUrl(context, webUrl);
        }
    }

    public static void openAdLink(Context context, String webUrl, String deepLink) {
        openLink(context, webUrl, deepLink);
    }

    public static void openAdDetail(Context context, String webUrl, String deepLink) {
        openLink(context, webUrl, deepLink);
    }

    // ---- ad reports -------------------------------------------------------------------------

    /**
     * Sends a GET to each report url of an ad, in the background; failures are dropped.
     */
    public static void sendUrls(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
                continue;
            }
            HttpClient.getInstance().send(url);
        }
    }

    /**
     * Every method from here down to reportAdEvents only sends the given list through sendUrls.
     */
    public static void reportAsyncClick(List<String> urls, Extension link) {
        sendUrls(urls);
    }

    public static void reportAsyncClick(List<String> urls, Extension link, String adId, String pid, String showType,
                                        String channelId) {
        sendUrls(urls);
    }

    public static void reportAdClick(List<String> urls, Extension link, String adId, String pid, String showType,
                                     String channelId) {
        sendUrls(urls);
    }

    public static void sendAdClick(List<String> urls, Extension link, String adId, String pid, String showType,
                                   String channelId) {
        sendUrls(urls);
    }

    public static void reportClick(List<String> urls, Extension link) {
        sendUrls(urls);
    }

    public static void reportClick(List<String> urls, Extension link, String adId, String pid, String showType,
                                   String channelId) {
        sendUrls(urls);
    }

    public static void sendAsyncClick(List<String> urls, Extension link) {
        sendUrls(urls);
    }

    public static void applyAsyncClick(List<String> urls, Extension link) {
        sendUrls(urls);
    }

    public static void handleAsyncClick(List<String> urls, Extension link) {
        sendUrls(urls);
    }

    public static void reportAdStart(List<String> urls, Extension link) {
        sendUrls(urls);
    }

    public static void sendAdUrls(List<String> urls, Extension link) {
        sendUrls(urls);
    }

    public static void reportAdUrls(List<String> urls, String adId, String pid) {
        sendUrls(urls);
    }

    public static void reportAdEvents(List<String> urls, String adId, String pid) {
        sendUrls(urls);
    }

    // ---- screen -----------------------------------------------------------------------------

    /**
     * Keeps the screen on while a video plays: false keeps it on, true lets it sleep again.
     */
    public static void setKeepScreenOn(boolean allowSleep, Context context) {
        // Only an Activity has a window to flag. An application context, or a wrapper around an
        // activity, is ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        // allowSleep true clears FLAG_KEEP_SCREEN_ON and false sets it. The flag stays until it is
        // cleared, so each call with false needs a later call with true.
        if (allowSleep) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void updateScreenState(boolean allowSleep, Context context) {
        setKeepScreenOn(allowSleep, context);
    }

    public static void setStatusBarVisible(boolean visible, Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        // visible true clears FLAG_FULLSCREEN so the status bar shows; false sets it and hides the
        // bar.
        if (visible) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // ---- animations -------------------------------------------------------------------------

    /**
     * Fades a view out, then hides it.
     */
    public static void playCloseAnimation(View view, Animation.AnimationListener listener, Object extra) {
        if (view == null) {
            return;
        }
        // A 300 ms fade from fully opaque to transparent.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set before the caller's onAnimationEnd runs, so the caller's listener
                // already sees the view hidden. A null listener is skipped in all three callbacks.
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        view.startAnimation(fade);
    }

    /**
     * Hides a view that was only shown for a while, such as a top ad or a recommendation tip.
     */
    public static void resetTopAd(View view) {
        if (view != null) {
            // Cancels any animation running on the view, such as the fade from playCloseAnimation.
            view.clearAnimation();
        }
    }

    public static void resetRecommendTip(View view) {
        resetTopAd(view);
    }

    // ---- more images and looks --------------------------------------------------------------

    public static void applySubItemImageSize(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void setDefaultImageStyle(GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    public static void setupBigImage(GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
    }

    /**
     * The list placeholder, with images dimmed in night mode.
     */
    public static void setImageNightStyle(Context context, GalleryListRecyclingImageView imageView) {
        prepareImageView(imageView);
        // The placeholder is set first, then ImageLoader applies the night treatment for the
        // current theme.
        ImageLoader.applyNightMode(context, imageView, isNightMode());
    }

    public static void setIconTint(Context context, ImageView icon) {
        ImageLoader.applyNightMode(context, icon, isNightMode());
    }

    public static void setItemBackground(Context context, View itemView) {
        if (itemView != null) {
            itemView.setBackgroundResource(R.color.day_FFFFFF_night_222226);
        }
    }

    /**
     * The item's tag text, such as 热 or 广告; hidden when it has none.
     */
    public static void renderTag(TextView tagView, ChannelItemBean item) {
        // The tag text comes from item.getIcon(); when it is empty, showIcon hides the view.
        showIcon(tagView, item == null ? null : item.getIcon());
    }

    public static void bindTagView(TextView tagView, ChannelItemBean item) {
        renderTag(tagView, item);
    }

    public static void renderCommentCount(TextView countView, ChannelItemBean item) {
        // showCommentsall is used when non-empty, otherwise commentsall, and either is formatted
        // by formatCount. A null item hides the count.
        bindCommentCount(countView, item == null ? null
                : TextUtils.isEmpty(item.getShowCommentsall()) ? item.getCommentsall() : item.getShowCommentsall());
    }

    public static void renderToolbarComment(TextView countView, ChannelItemBean item) {
        renderCommentCount(countView, item);
    }

    public static void bindRightsIcon(Context context, ImageView icon, TextView label, String url) {
        // The label's visibility follows the url, so the label hides together with the icon.
        loadInto(icon, url);
        if (label != null) {
            label.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The article a comment belongs to: its picture and title, opening it on a tap.
     */
    public static void bindParentDocLink(Context context, View layout, GalleryListRecyclingImageView image, TextView title,
                                         String docTitle, String thumbnail, Extension link) {
        if (layout == null) {
            return;
        }
        // The block hides only when there is neither a title nor a link. A link alone keeps it
        // visible, even with an empty title.
        layout.setVisibility(TextUtils.isEmpty(docTitle) && link == null ? View.GONE : View.VISIBLE);
        if (title != null) {
            title.setText(docTitle);
        }
        if (image != null) {
            prepareImageView(image);
            image.setImageUrl(thumbnail);
        }
        // The listener is set even with a null link, so the block still takes the tap but opens
        // nothing.
        layout.setOnClickListener(v -> {
            if (link != null) {
                IntentRouter.route(context, link);
            }
        });
    }

    /**
     * The source line of an item: the source name, and the source's logo when it has one.
     */
    public static boolean renderSource(Context context, View header, ChannelItemBean item, ImageView adIcon, View sourceIconLayout,
                                       ImageView sourceIcon, TextView sourceText) {
        String source = item == null ? null : item.getSource();
        if (sourceText != null) {
            sourceText.setText(source);
            sourceText.setVisibility(TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);
        }
        // The logo comes from the item's subscribe data, not from the source. With no logo, both
        // the icon layout and the icon hide.
        String logo = item == null || item.getSubscribe() == null ? null : item.getSubscribe().getLogo();
        if (sourceIconLayout != null) {
            sourceIconLayout.setVisibility(TextUtils.isEmpty(logo) ? View.GONE : View.VISIBLE);
        }
        loadInto(sourceIcon, logo);
        // The return value says whether a source name is shown, not whether a logo is.
        return !TextUtils.isEmpty(source);
    }

    public static void handleActionClick(Context context, ChannelItemBean item, Channel channel) {
        // The same as a row tap, with no title to grey and no position.
        handleItemClick(context, item, null, channel, null, null);
    }

    /**
     * Liked or not, as the icon's selected state, with the count moved by one.
     */
    public static void toggleLike(Context context, ChannelItemBean item, ImageView icon, TextView countView) {
        if (icon == null) {
            return;
        }
        // The new state is the opposite of the icon's current selected state. The view itself
        // holds the like state; nothing is stored on the item or sent anywhere.
        boolean liked = !icon.isSelected();
        icon.setSelected(liked);
        if (countView != null) {
            long count;
            try {
                // The count is read back from the view's text, and empty text counts as 0. Liking
                // "5" gives "6"; unliking "1" gives "" because 0 shows empty. A formatted "1.2万"
                // from bindActionBar or bindLikeCount cannot be parsed, so the icon switches but
                // the count stays.
                count = Long.parseLong(countView.getText().toString().trim());
            } catch (NumberFormatException e) {
                if (countView.getText().toString().trim().length() > 0) {
                    return;
                }
                count = 0;
            }
            // Clamped at 0 so an unlike from an empty count never shows -1.
            count = Math.max(0, count + (liked ? 1 : -1));
            countView.setText(count == 0 ? "" : String.valueOf(count));
        }
    }

    // ---- exposure ---------------------------------------------------------------------------

    /**
     * Reports an ad item as shown: its exposure urls and the ad statistic.
     */
    public static void reportExposure(ChannelItemBean item, Channel channel) {
        // Only ads with a link are reported. Nothing here remembers which items were reported, so
        // each call reports again.
        if (item != null && item.isAd() && item.getLink() != null) {
            AdReportUtil.reportPvExposure(channel, item, true, true);
        }
    }

    public static void onItemBound(ChannelItemBean item, Channel channel) {
        reportExposure(item, channel);
    }

    public static void onItemRendered(ChannelItemBean item, Channel channel) {
        reportExposure(item, channel);
    }

    public static void recordItemShow(ChannelItemBean item, int position) {
        // The report is sent without a channel.
        reportExposure(item, null);
    }

    /**
     * Binds the list's rows again, which reports the ads now on screen.
     */
    public static void refreshExposure(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter) {
        if (adapter != null) {
            // Rebinds every row. Any exposure report comes from the rows' binding code, not from
            // this method.
            adapter.notifyDataSetChanged();
        }
    }

    public static void refreshAdItems(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter) {
        refreshExposure(adapter);
    }

    /**
     * Lets or stops the swipe that closes the page, such as while a video is not in full screen.
     */
    public static void setSlideBackEnabled(boolean enabled, Context context) {
        // Only a BaseFragmentActivity can change swiping; any other context is ignored.
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).setSwipeable(enabled);
        }
    }

    /**
     * Sends the user's answers to the preference questions (a JSON list) to the server.
     */
    public static void submitUserPreference(String answersJson) {
        // Returns without sending when no report url is configured or there is nothing to send.
        // The url gets UrlUtil's common parameters before the POST, and with no callback passed
        // the response is not read.
        if (TextUtils.isEmpty(Config.userPreferenceQuestionReportUrl) || TextUtils.isEmpty(answersJson)) {
            return;
        }
        HttpClient.getInstance().post(UrlUtil.appendCommonParams(Config.userPreferenceQuestionReportUrl), answersJson,
                HttpClient.DEFAULT_MEDIA_TYPE, null);
    }

    // ---- rows: authors, sources, bars -------------------------------------------------------

    /**
     * Puts the channel the item was opened from on its link, for the page statistic.
     */
    public static void attachChannelParams(ChannelItemBean item, Channel channel) {
        // The ref is set only when the item, its link, the channel and the link's page statistic
        // all exist. It overwrites any earlier ref with the channel's id.
        if (item != null && item.getLink() != null && channel != null && item.getLink().getPageStatisticBean() != null) {
            item.getLink().getPageStatisticBean().setRef(channel.getId());
        }
    }

    /**
     * The author of an item (its self-media source): head, name, opening the author's page on a
     * tap.
     */
    public static void bindAuthor(Context context, ChannelItemBean item, Channel channel, View layout,
                                  GalleryListRecyclingImageView avatar, TextView name) {
        com.tortemex.news2.bean.SubscribeBean author = item == null ? null : item.getSubscribe();
        if (layout != null) {
            // The layout's visibility follows the presence of subscribe data. When there is none,
            // the method stops after hiding the layout and leaves name and avatar as they were.
            layout.setVisibility(author == null ? View.GONE : View.VISIBLE);
        }
        if (author == null) {
            return;
        }
        if (name != null) {
            name.setText(author.getCatename());
        }
        if (avatar != null) {
            // The avatar is made round and given the head placeholder on every bind.
            avatar.setIsCircle(true);
            avatar.setPlaceholderResId(R.drawable.comment_default_photo);
            avatar.setImageUrl(author.getLogo());
        }
        if (layout != null) {
            // A tap opens the item's own link through openSubscriptionPage.
            layout.setOnClickListener(v -> openSubscriptionPage(context, item, channel, null));
        }
    }

    public static void bindAuthorInfo(Context context, ChannelItemBean item, String ref, Channel channel, ViewGroup layout,
                                      GalleryListRecyclingImageView avatar, TextView name, TextView tag) {
        bindAuthor(context, item, channel, layout, avatar, name);
        renderTag(tag, item);
    }

    public static void renderUserInfo(Context context, ChannelItemBean item, String ref, Channel channel,
                                      GalleryListRecyclingImageView avatar, ImageView avatarBorder, ImageView verifiedIcon,
                                      TextView name) {
        // The avatar itself is passed as the layout, so it hides when there is no author and a tap
        // on it opens the page. The verified icon is the honour image for the current theme and
        // hides when that image is empty.
        bindAuthor(context, item, channel, avatar, avatar, name);
        loadInto(verifiedIcon, item == null || item.getSubscribe() == null ? null
                : isNightMode() ? item.getSubscribe().getHonorImgNight() : item.getSubscribe().getHonorImg());
    }

    public static void renderSubItemAuthor(Context context, TextView name, GalleryListRecyclingImageView avatar, Object extra,
                                           ChannelItemBean item) {
        // No channel is passed here, so the page is routed without one.
        bindAuthor(context, item, null, avatar, avatar, name);
    }

    public static void renderHeader(Context context, ChannelItemBean item, int position, Channel channel, ViewGroup layout,
                                    GalleryListRecyclingImageView icon, ImageView mark, TextView title) {
        bindAuthor(context, item, channel, layout, icon, title);
    }

    public static void renderTopInfo(Context context, ChannelItemBean item, int position, Channel channel, ViewGroup layout,
                                     ImageView icon, TextView name, TextView time, TextView comment, TextView extra) {
        // The icon is loaded separately, without a round shape or placeholder, and only when the
        // item has subscribe data.
        bindAuthor(context, item, channel, layout, null, name);
        if (item != null && item.getSubscribe() != null) {
            loadInto(icon, item.getSubscribe().getLogo());
        }
        bindTimeView(time, item);
        renderCommentCount(comment, item);
    }

    /**
     * The line under a row: source, time and comment count.
     */
    public static void renderSourceAndTime(Context context, ViewGroup layout, TextView source, TextView time,
                                           ChannelItemBean item, Channel channel, TextView commentCount, ImageView commentIcon,
                                           int position, boolean showComment) {
        if (source != null) {
            source.setText(item == null ? null : item.getSource());
        }
        bindTimeView(time, item);
        // With showComment false the count view hides outright, without formatting.
        if (showComment) {
            renderCommentCount(commentCount, item);
        } else if (commentCount != null) {
            commentCount.setVisibility(View.GONE);
        }
        if (commentIcon != null && commentCount != null) {
            // The icon copies the count's visibility after the count has been bound, so it shows
            // only beside a shown count. Without a count view the icon is left untouched.
            commentIcon.setVisibility(commentCount.getVisibility());
        }
    }

    public static void bindInfoBar(Context context, ViewGroup layout, TextView source, TextView time, ChannelItemBean item,
                                   Channel channel, TextView comment, View delete, int position, boolean showComment) {
        renderSourceAndTime(context, layout, source, time, item, channel, comment, null, position, showComment);
    }

    public static void renderFooter(Context context, ViewGroup layout, TextView source, TextView time, ChannelItemBean item,
                                    Channel channel, TextView comment, View delete, int position, boolean showComment) {
        renderSourceAndTime(context, layout, source, time, item, channel, comment, null, position, showComment);
    }

    public static void renderBottomBar(Context context, ChannelItemBean item, String tag, Channel channel, ViewGroup layout,
                                       TextView source, TextView time, TextView comment, TextView extra, ImageView icon) {
        renderSourceAndTime(context, layout, source, time, item, channel, comment, icon, 0, true);
    }

    /**
     * The bottom bar of a card, by the ids of its source, time and comment views.
     */
    public static void renderBottomBar(ViewGroup layout, ChannelItemBean item, Channel channel) {
        if (layout == null) {
            return;
        }
        // The views are looked up by id inside the given group. One that is missing or is not a
        // TextView is passed as null and skipped by renderSourceAndTime.
        View source = layout.findViewById(R.id.bottom_source);
        View time = layout.findViewById(R.id.bottom_time);
        View comment = layout.findViewById(R.id.bottom_comment);
        renderSourceAndTime(layout.getContext(), layout, source instanceof TextView ? (TextView) source : null,
                time instanceof TextView ? (TextView) time : null, item, channel,
                comment instanceof TextView ? (TextView) comment : null, null, 0, true);
    }

    /**
     * The hot label above an item: its text, opening its link on a tap.
     */
    public static void bindTopLabel(Context context, ChannelItemBean item, String ref, Channel channel, ViewGroup layout,
                                    ImageView icon, ImageView arrow, TextView text) {
        com.tortemex.news2.bean.TopLabelBean label = item == null ? null : item.getHotLabel();
        // The label counts only when it has a description. The arrow shows only when the label has
        // a link, and only then is a tap listener set.
        boolean show = label != null && !TextUtils.isEmpty(label.getDesp());
        if (layout != null) {
            layout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            return;
        }
        if (text != null) {
            text.setText(label.getDesp());
        }
        if (arrow != null) {
            arrow.setVisibility(label.getLink() == null ? View.GONE : View.VISIBLE);
        }
        if (layout != null && label.getLink() != null) {
            layout.setOnClickListener(v -> IntentRouter.route(context, label.getLink(), channel, 1));
        }
    }

    public static void renderTopLabel(Context context, ChannelItemBean item, String ref, Channel channel, ViewGroup layout,
                                      ImageView icon, ImageView arrow, TextView text) {
        bindTopLabel(context, item, ref, channel, layout, icon, arrow, text);
    }

    /**
     * The navigation header over an item: its icon and title, opening the item's link on a tap.
     */
    public static void bindItemHeader(Context context, ChannelItemBean item, ViewGroup layout, Channel channel, String channelId) {
        // The header needs a navigation title and hides without one. A null layout returns before
        // anything else.
        boolean show = item != null && !TextUtils.isEmpty(item.getNavigationTitle());
        if (layout == null) {
            return;
        }
        layout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        // Only direct children are visited: each TextView child gets the title and each ImageView
        // child the icon. A view nested deeper is not filled.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setText(item.getNavigationTitle());
            } else if (child instanceof ImageView) {
                loadInto((ImageView) child, item.getNavigationIcon());
            }
        }
        // A tap on the header opens the item itself, with the header standing as the row view.
        layout.setOnClickListener(v -> handleItemClick(context, item, null, channel, layout, null));
    }

    public static void bindSquareHeader(Context context, ChannelItemBean item, ViewGroup layout, Channel channel, String channelId) {
        bindItemHeader(context, item, layout, channel, channelId);
    }

    // ---- themes, sub items, toolbars --------------------------------------------------------

    /**
     * The item's theme labels as "#theme" words; a tap opens the first.
     */
    public static void bindThemeLabels(Context context, ChannelItemBean item, TextView labelView, Channel channel, String ref) {
        if (labelView == null) {
            return;
        }
        List<ChannelItemBean> labels = item == null ? null : item.getThemeLabels();
        if (labels == null || labels.isEmpty()) {
            labelView.setVisibility(View.GONE);
            return;
        }
        // Labels without a title are skipped and the rest are joined by single spaces, so titles
        // "A", "", "B" give "#A #B". If no label has a title, the view hides.
        StringBuilder text = new StringBuilder();
        for (ChannelItemBean label : labels) {
            if (label != null && !TextUtils.isEmpty(label.getTitle())) {
                text.append(text.length() == 0 ? "" : " ").append('#').append(label.getTitle());
            }
        }
        labelView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        labelView.setText(text);
        // A tap opens labels.get(0), the list's first entry as stored.
        labelView.setOnClickListener(v -> openThemeLabel(context, labels.get(0), labelView, channel, null, ref, labelView));
    }

    /**
     * The index-th label among those with a title, the ones shown as "#theme" tags; null when
     * there is no such label.
     */
    public static ChannelItemBean titledThemeLabel(List<ChannelItemBean> labels, int index) {
        if (labels != null) {
            int shown = 0;
            for (ChannelItemBean label : labels) {
                // shown counts only titled labels, because && skips the increment for the others.
                // Example: titles "A", "", "B" with index 1 return the "B" label; index 2 returns
                // null.
                if (!TextUtils.isEmpty(label.getTitle()) && shown++ == index) {
                    return label;
                }
            }
        }
        return null;
    }

    public static void openThemeLabel(Context context, ChannelItemBean label, TextView titleView, Channel channel, Object extra,
                                      String ref, TextView anchor) {
        // Routes the label's own link, and does nothing when the label has none.
        if (context != null && label != null && label.getLink() != null) {
            IntentRouter.route(context, label.getLink(), channel, 1);
        }
    }

    public static void renderSubItemTitle(Context context, TextView title, TextView source, Object extra, ChannelItemBean item) {
        if (title != null) {
            title.setText(item == null ? null : item.getTitle());
        }
        if (source != null) {
            source.setText(item == null ? null : item.getSource());
        }
    }

    public static void renderSubItemLayout(Context context, ChannelItemBean item, Object extra, Channel channel, ViewGroup layout,
                                           String tag) {
        if (layout != null) {
            // A tap on the sub item opens the item passed in, with tag as the position string.
            layout.setOnClickListener(v -> handleItemClick(context, item, null, channel, layout, tag));
        }
    }

    /**
     * A tap on the comment area opens the item's comments.
     */
    public static void bindToolbarCommentClick(Context context, ChannelItemBean item, TextView countView, Channel channel,
                                               Object extra, String ref, ViewGroup layout) {
        renderCommentCount(countView, item);
        if (layout != null) {
            layout.setOnClickListener(v -> {
                // The comment link is read when the tap happens, not at bind time. Without one the
                // tap does nothing.
                Extension comments = item == null ? null : item.getCommentLink();
                if (comments != null) {
                    IntentRouter.route(context, comments, channel, 1);
                }
            });
        }
    }

    /**
     * A like button in a card's toolbar: a tap switches it.
     */
    public static void renderToolbarLike(View likeView, ChannelItemBean item, Channel channel) {
        if (likeView != null) {
            // Only the view's selected state flips; no count changes and nothing is stored.
            likeView.setOnClickListener(v -> v.setSelected(!v.isSelected()));
        }
    }

    public static void renderToolbarCollect(ChannelItemBean item, View collectView) {
        if (collectView != null) {
            collectView.setOnClickListener(v -> v.setSelected(!v.isSelected()));
        }
    }

    /**
     * Likes, comments and sharing of a card: the like count moves with the like, the comment
     * button opens the comments, the share button shares the item.
     */
    public static void bindActionBar(Context context, ChannelItemBean item, String ref, Channel channel, ViewGroup layout,
                                     ImageView likeIcon, TextView likeCount, ImageView commentIcon, TextView commentCount,
                                     View shareView) {
        // The like count is the link's praisecount, formatted. Counts of ten thousand and more
        // therefore show as 万 text, which toggleLike leaves unchanged.
        if (likeCount != null && item != null && item.getLink() != null) {
            likeCount.setText(formatCount(item.getLink().getPraisecount()));
        }
        if (likeIcon != null) {
            likeIcon.setOnClickListener(v -> toggleLike(context, item, likeIcon, likeCount));
        }
        renderCommentCount(commentCount, item);
        if (commentIcon != null) {
            commentIcon.setOnClickListener(v -> {
                if (item != null && item.getCommentLink() != null) {
                    IntentRouter.route(context, item.getCommentLink(), channel, 1);
                }
            });
        }
        if (shareView != null) {
            shareView.setOnClickListener(v -> shareItem(context, item, channel));
        }
    }

    /**
     * Shares the item's title and link through the system's share sheet.
     */
    public static void shareItem(Context context, ChannelItemBean item, Channel channel) {
        if (context == null || item == null) {
            return;
        }
        // shareUrl is used when non-empty, otherwise the item url. The shared text is the title, a
        // space, then the url, so title "T" and url u give "T u"; a null title leaves just the
        // url.
        String url = TextUtils.isEmpty(item.getShareUrl()) ? item.getUrl() : item.getShareUrl();
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(android.content.Intent.EXTRA_TEXT, (item.getTitle() == null ? "" : item.getTitle() + " ")
                + (url == null ? "" : url));
        android.content.Intent chooser = android.content.Intent.createChooser(send, item.getTitle());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * The video collection an item belongs to: its title and count, opening it on a tap.
     */
    public static void bindVideoSeries(Context context, ViewGroup layout, ImageView icon, TextView title, TextView count,
                                       View more, ChannelItemBean item, String position, Channel channel) {
        // Only the layout's visibility is set here, following whether the item has a series.
        Object series = item == null ? null : item.getVideoSeries();
        if (layout != null) {
            layout.setVisibility(series == null ? View.GONE : View.VISIBLE);
        }
    }

    // ---- small looks --------------------------------------------------------------------------

    public static void bindRenderStyle(Context context, ImageView imageView) {
        prepareImageView(imageView);
    }

    public static void renderImageView(Context context, ImageView imageView) {
        prepareImageView(imageView);
    }

    public static void setImageBackground(Context context, ImageView imageView) {
        if (imageView != null) {
            // The placeholder is set as the background, so it sits under any image later set on
            // the view.
            imageView.setBackgroundResource(PLACEHOLDER);
        }
    }

    public static void renderActionIcon(ChannelItemBean item, ImageView icon) {
        loadInto(icon, item == null ? null : item.getTitleIcon());
    }

    public static boolean shouldShowRecomTag(List<RecomTag> tags) {
        // True when any tag in the list has a reason name; a null or empty list gives false.
        if (tags == null) {
            return false;
        }
        for (RecomTag tag : tags) {
            if (hasRecomTag(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first usable recommendation reason of the list.
     */
    public static void renderRecomReason(List<RecomTag> tags, View layout, ImageView icon, TextView name) {
        RecomTag shown = null;
        if (tags != null) {
            for (RecomTag tag : tags) {
                if (hasRecomTag(tag)) {
                    shown = tag;
                    break;
                }
            }
        }
        renderRecomTag(shown, layout, icon, name);
        // renderRecomTag leaves the icon alone, so its visibility is set here to match the chosen
        // tag.
        if (icon != null) {
            icon.setVisibility(shown == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The "live" mark of an item that has a live programme.
     */
    public static void renderLivingIcon(Context context, ChannelItemBean item, View icon) {
        // A live list that is present but empty counts as not live.
        boolean live = item != null && item.getLiveInfo() != null && !item.getLiveInfo().isEmpty();
        if (icon != null) {
            icon.setVisibility(live ? View.VISIBLE : View.GONE);
        }
    }

    public static void render(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter) {
        refreshExposure(adapter);
    }

    // ---- the row's dislike button -----------------------------------------------------------

    /**
     * The row's dislike button (its del_click view): shown where the channel allows negative
     * feedback, a tap asks why and hands the row to params (the list then takes it out).
     */
    public static void bindFeedback(ItemRenderParams params, View itemView, ItemData<?> itemData, Context context,
                                    int position, Channel channel) {
        // The button is found by the del_click id inside the row. Without it, or without a
        // context, nothing is bound.
        View dislike = itemView == null ? null : itemView.findViewById(R.id.del_click);
        if (dislike == null || context == null) {
            return;
        }
        // Only FeedbackParams can act as the callback; any other params give a null callback. The
        // same view serves as both the dislike icon and the dislike text.
        DislikeHelper.createBuilder(context)
                .setCallback(params instanceof BaseChannelPresenter.FeedbackParams
                        ? (BaseChannelPresenter.FeedbackParams) params : null)
                .setRootView(itemView)
                .setDislikeIcon(dislike)
                .setDislikeText(dislike)
                .setPosition(position)
                .setChannel(channel)
                .setItemData(itemData)
                .bind();
    }

    public static void renderItemActions(ItemRenderParams params, View itemView, ItemData<?> itemData, Context context,
                                         int position, Channel channel) {
        bindFeedback(params, itemView, itemData, context, position, channel);
    }

    /**
     * The dislike button, given the presenter's params as they come (a row's data is no params:
     * the button then stays hidden).
     */
    public static void setupItemView(Object params, View itemView, ItemData<?> itemData, Context context, Channel channel,
                                     int position) {
        // Anything that is not ItemRenderParams, such as the row's data, is passed on as null.
        bindFeedback(params instanceof ItemRenderParams ? (ItemRenderParams) params : null, itemView, itemData, context,
                position, channel);
    }

    /**
     * The dislike button, and the ad report of the row being shown.
     */
    public static void bindItemStatistics(ItemRenderParams params, View itemView, ItemData<?> itemData, Context context,
                                          int position, Channel channel) {
        bindFeedback(params, itemView, itemData, context, position, channel);
        // The exposure report needs a ChannelItemBean inside the ItemData; other data gets only
        // the dislike binding.
        if (itemData != null && itemData.getData() instanceof ChannelItemBean) {
            reportExposure((ChannelItemBean) itemData.getData(), channel);
        }
    }

    public static void bindExposureStatistic(ItemRenderParams params, View itemView, ChannelItemBean item, Context context,
                                             int position, Channel channel) {
        // The bean is wrapped in a new ItemData so it takes the same path as bindItemStatistics. A
        // null bean passes null.
        bindItemStatistics(params, itemView, item == null ? null : new ItemData<>(item), context, position, channel);
    }

    /**
     * Puts the row's channel on the item's link, and makes a tap on itemView (when given) open the
     * item.
     */
    public static void bindItemEvents(Context context, ChannelItemBean item, View itemView, Channel channel, int position,
                                      String ref) {
        // The channel ref is put on the link at bind time, before any tap, so it is already in
        // place when open() routes the link.
        attachChannelParams(item, channel);
        if (itemView != null) {
            itemView.setOnClickListener(v -> handleItemClick(context, item, null, channel, itemView, ref));
        }
    }

    public static void bindExtraData(Object data, Channel channel) {
        if (data instanceof ChannelItemBean) {
            attachChannelParams((ChannelItemBean) data, channel);
        }
    }

    public static void handleItemClick(Context context, ChannelItemBean item, TextView titleView, int position, View itemView,
                                       ItemRenderParams params) {
        // No channel is passed, and the position becomes the string tag.
        handleItemClick(context, item, titleView, null, itemView, String.valueOf(position));
    }

    // ---- moving ads -------------------------------------------------------------------------

    /**
     * Starts the animation of the moving ads now on the list's screen (rows that are
     * IAnimViewHolderApi), once the list rests or shows again.
     */
    public static void playAdAnim(Activity activity, RecyclerView list) {
        // Skipped while the activity is finishing, so no animation starts on a screen that is
        // closing.
        if (activity == null || activity.isFinishing() || list == null) {
            return;
        }
        // Only the list's attached child views are visited. Each animated holder is stopped and
        // then started, so an animation already running restarts from the beginning.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof IAnimViewHolderApi) {
                ((IAnimViewHolderApi) holder).onStopAnim();
                ((IAnimViewHolderApi) holder).onStartAnim();
            }
        }
    }

    // ---- comments ---------------------------------------------------------------------------

    /**
     * Counts a comment just written on the document: its rows show it as commented.
     */
    public static void refreshCommentCount(Context context, String documentId) {
        // Adds the id to commentedIds. renderCommented reads that set the next time a row for this
        // document is bound.
        markCommented(context, documentId);
    }

    /**
     * The VIP level a comment was written with (its extra values, or the same as JSON in ext2); 0
     * for none.
     */
    public static int getVipLevel(CommentNewItemBean comment) {
        if (comment == null) {
            return 0;
        }
        // vip_level from extraBean is used first; ext2 is parsed only when that value is empty.
        // optString gives "" for a missing key, which counts as 0.
        String level = comment.extraBean != null ? comment.extraBean.vip_level : null;
        if (TextUtils.isEmpty(level) && !TextUtils.isEmpty(comment.ext2)) {
            try {
                level = new JSONObject(comment.ext2).optString("vip_level");
            } catch (JSONException e) {
                level = null;
            }
        }
        try {
            // Example: ext2 {"vip_level":"3"} gives 3, while a value of "gold" or unparsable JSON
            // gives 0.
            return TextUtils.isEmpty(level) ? 0 : Integer.parseInt(level.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The VIP mark over a comment whose writer had a VIP level; hidden for others.
     */
    public static void bindLevelImage(ImageView levelImage, CommentNewItemBean comment) {
        if (levelImage == null) {
            return;
        }
        // Every level above 0 shows the same mark; the level's value picks nothing else.
        boolean vip = getVipLevel(comment) > 0;
        levelImage.setVisibility(vip ? View.VISIBLE : View.GONE);
        if (vip) {
            levelImage.setImageResource(R.drawable.vip_gold_background);
        }
    }

    /**
     * The writer's block of a comment row: its shining background when the comment asks for one.
     */
    public static void renderCommentInfo(View infoView, CommentNewItemBean comment) {
        if (infoView == null) {
            return;
        }
        // The background is removed when it is not needed, so a recycled row does not keep it.
        if (comment != null && comment.isNeedBgBuling()) {
            infoView.setBackgroundResource(R.drawable.vip_gold_background);
        } else {
            infoView.setBackground(null);
        }
    }

    /**
     * Time and comment count under a row; the time gives way when the reason or source line is
     * shown beside them.
     */
    public static void renderInteraction(Context context, ChannelItemBean item, TextView timeView, TextView commentView,
                                         boolean sideShown) {
        // When the side line is shown the time hides outright; otherwise the time shows or hides
        // according to its own text. The comment count is bound in both cases.
        if (sideShown) {
            if (timeView != null) {
                timeView.setVisibility(View.GONE);
            }
        } else {
            bindTimeView(timeView, item);
        }
        renderCommentCount(commentView, item);
    }

    /**
     * The comment count of a row: selected once commented on in this run, opening the item's
     * comments on a tap (the item itself when it has none).
     */
    public static void renderCommented(Context context, ChannelItemBean item, TextView titleView, Channel channel,
                                       View itemView, String ref, TextView commentView) {
        if (commentView == null || item == null) {
            return;
        }
        // The selected state follows commentedIds, which markCommented and refreshCommentCount
        // fill during this run.
        commentView.setSelected(commentedIds.contains(item.getDocumentId()));
        commentView.setOnClickListener(v -> {
            if (item.getCommentLink() != null) {
                IntentRouter.route(context, item.getCommentLink(), channel, 1);
            } else {
                handleItemClick(context, item, titleView, channel, itemView, ref);
            }
        });
    }

    /**
     * The summary under a row (the item's intro, when the item has a summary), opening the
     * summary's link or else the item on a tap. The up-comment part stays hidden: items bring no
     * such comment.
     */
    public static void renderSummaryComment(Context context, ChannelItemBean item, Channel channel, int position,
                                            LinearLayout layout, LinearLayout summaryLayout, TextView summaryText,
                                            RelativeLayout upCommentLayout, TextView upCommentText,
                                            GalleryListRecyclingImageView upAvatar, SummaryBean summary) {
        // A summary passed in takes precedence over the item's own. The text shown is the item's
        // intro, and only when some summary exists.
        if (summary == null && item != null) {
            summary = item.getSummary();
        }
        String text = summary == null || item == null ? null : item.getIntro();
        if (upCommentLayout != null) {
            // The up-comment block is hidden on every call.
            upCommentLayout.setVisibility(View.GONE);
        }
        boolean show = !TextUtils.isEmpty(text);
        if (layout != null) {
            layout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (summaryLayout != null) {
            summaryLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            return;
        }
        if (summaryText != null) {
            summaryText.setText(text);
        }
        // summary cannot be null here: show needs non-empty text, and the text is set only when a
        // summary exists.
        Extension link = summary.getLink();
        // The summary layout takes the tap when it is given, otherwise the outer layout does.
        View target = summaryLayout != null ? summaryLayout : layout;
        if (target != null) {
            target.setOnClickListener(v -> {
                if (link != null) {
                    IntentRouter.route(context, link, channel, 1);
                } else {
                    handleItemClick(context, item, null, channel, null, String.valueOf(position));
                }
            });
        }
    }

    public static void renderSummaryComment(Context context, ChannelItemBean item, String ref, Channel channel,
                                            LinearLayout layout, LinearLayout summaryLayout, TextView summaryText,
                                            RelativeLayout upCommentLayout, TextView upCommentText,
                                            GalleryListRecyclingImageView upAvatar) {
        // Uses position 0 and the item's own summary.
        renderSummaryComment(context, item, channel, 0, layout, summaryLayout, summaryText, upCommentLayout, upCommentText,
                upAvatar, null);
    }

    public static void bindSummaryComment(Context context, ChannelItemBean item, String ref, Channel channel,
                                          LinearLayout layout, LinearLayout summaryLayout, TextView summaryText,
                                          RelativeLayout upCommentLayout, TextView upCommentText,
                                          GalleryListRecyclingImageView upAvatar) {
        renderSummaryComment(context, item, ref, channel, layout, summaryLayout, summaryText, upCommentLayout, upCommentText,
                upAvatar);
    }

    /**
     * The article a reply belongs to; in edit mode a tap ticks the row's check box instead.
     */
    public static void renderDocInfo(Context context, View layout, ImageView image, TextView title, String docTitle,
                                     String thumbnail, Extension link, boolean editMode, View checkBox) {
        if (layout == null) {
            return;
        }
        // Always shown, even with an empty title and no link.
        layout.setVisibility(View.VISIBLE);
        if (title != null) {
            title.setText(docTitle);
        }
        if (image instanceof GalleryListRecyclingImageView) {
            prepareImageView((GalleryListRecyclingImageView) image);
        }
        loadInto(image, thumbnail);
        layout.setOnClickListener(v -> {
            // editMode is captured at bind time, so the row must be rebound when edit mode
            // changes. In edit mode a non-Checkable view is not toggled and the link is not
            // opened.
            if (editMode) {
                if (checkBox instanceof Checkable) {
                    ((Checkable) checkBox).toggle();
                }
            } else if (link != null) {
                IntentRouter.route(context, link);
            }
        });
    }

    // ---- likes, follows, headers --------------------------------------------------------------

    /**
     * The like count of a card.
     */
    public static void bindLikeCount(TextView countView, Context context, ChannelItemBean item, Channel channel,
                                     BaseChannelPresenter<?, ?> presenter, int position) {
        if (countView == null) {
            return;
        }
        // Without an item or link the text is set to null, which clears a recycled row's count.
        String count = item == null || item.getLink() == null ? null : formatCount(item.getLink().getPraisecount());
        countView.setText(count);
    }

    /**
     * The bottom bar of a card: source, time and comment count.
     */
    public static void bindBottomLayout(ViewGroup layout, Context context, ChannelItemBean item, Channel channel,
                                        BaseChannelPresenter<?, ?> presenter, int position) {
        // Forwards to renderBottomBar(ViewGroup, ...), which finds the views by the bottom_source,
        // bottom_time and bottom_comment ids.
        renderBottomBar(layout, item, channel);
    }

    /**
     * The header above a row (its navigation title and icon).
     */
    public static void renderLike(Context context, ChannelItemBean item, ViewGroup header, Channel channel, String ref) {
        // Forwards to bindItemHeader, with ref passed as the channel id.
        bindItemHeader(context, item, header, channel, ref);
    }

    /**
     * The follow button of the item's author: hidden without an author to follow; "follow" or
     * "followed" as the author is followed now, a tap switching it.
     */
    public static void renderFollowState(Context context, ChannelItemBean item, String ref, Channel channel, ViewGroup layout,
                                         View followButton, ImageView followIcon, TextView followText, View progress,
                                         TextView followedText) {
        com.tortemex.news2.bean.SubscribeBean subscribe = item == null ? null : item.getSubscribe();
        // Following needs subscribe data, no forbid flag and a follow id; without them the layout
        // hides. The progress view hides on every bind.
        boolean canFollow = subscribe != null && !subscribe.isForbidFollow() && !TextUtils.isEmpty(subscribe.getFollowId());
        if (layout != null) {
            layout.setVisibility(canFollow ? View.VISIBLE : View.GONE);
        }
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (!canFollow) {
            return;
        }
        String followId = subscribe.getFollowId();
        // FollowUtil sets the current state on the button and the followed text. A tap passes the
        // item's static id, the follow id, the subscribe type and ref to toggleFollow.
        unnamed.FollowUtil.updateFollowState(followId, followButton, followedText);
        View target = layout != null ? layout : followButton;
        if (target != null) {
            target.setOnClickListener(v -> unnamed.FollowUtil.toggleFollow(context, item.getStaticId(), followId,
                    subscribe.getType(), ref, followButton, followedText, true));
        }
    }

    /**
     * Opens the page of a video's author: its link, else its self-media page.
     */
    public static void startWemediaActivity(Context context, com.tortemex.news2.bean.video.VideoInfo videoInfo, Object extra,
                                            String ref) {
        if (context == null || videoInfo == null) {
            return;
        }
        // The author's link is tried first. The self-media page opens only when there is no link
        // or route returns false, and its type defaults to "weMedia" when none is given.
        if (videoInfo.getWemediaLink() != null && IntentRouter.route(context, videoInfo.getWemediaLink())) {
            return;
        }
        com.tortemex.news2.activity.SubscriptionDetailNewActivity.startActivity(context,
                TextUtils.isEmpty(videoInfo.getWemediaType()) ? "weMedia" : videoInfo.getWemediaType(),
                videoInfo.getWemediaId(), videoInfo.getWemediaName(), videoInfo.wemediaDesc, ref, "");
    }

    /**
     * Opens a video ad's page, its touch positions put in the url, through its deep link when the
     * phone takes it.
     */
    public static void openAdDetail(Context context, AdClickPositionRecorder recorder, String webUrl,
                                    com.tortemex.news2.bean.video.VideoInfo videoInfo, String channelId) {
        // Touch positions are added only when both the recorder and the url exist. openLink tries
        // the video's ad deep link first, when there is one.
        openLink(context, recorder == null || webUrl == null ? webUrl : recorder.parseAdUrl(webUrl),
                videoInfo == null ? null : videoInfo.adDeepLink);
    }

    // ---- previews and votes -----------------------------------------------------------------

    /**
     * The mark of a gallery row that has preview pictures; a tap opens the item.
     */
    public static void renderPreviewView(Context context, ChannelItemBean item, View previewView, Channel channel, String ref) {
        if (previewView == null) {
            return;
        }
        // The mark shows only when the style has preview images, and only then is a tap listener
        // set.
        List<String> previews = item == null || item.getStyle() == null ? null : item.getStyle().getPreviewImages();
        boolean show = previews != null && !previews.isEmpty();
        previewView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            previewView.setOnClickListener(v -> handleItemClick(context, item, null, channel, previewView, ref));
        }
    }

    /**
     * The options of the item's first vote question; empty without one.
     */
    public static List<SurveyItem> getVoteOptions(ChannelItemBean item) {
        SurveyList vote = item == null ? null : item.getVote();
        List<ResultArray> questions = vote == null ? null : vote.getResult();
        // Only the first question is read. A missing vote, result list, first question or option
        // list gives a new empty list.
        if (questions == null || questions.isEmpty() || questions.get(0) == null || questions.get(0).getOption() == null) {
            return new ArrayList<>();
        }
        return questions.get(0).getOption();
    }

    /**
     * The item's PK (a vote between two or more sides) under the row: one cell per side, the
     * user's side selected, a tap opening the vote. Hidden, and false, without two sides. The
     * margins are in dp.
     */
    public static boolean renderPkLayout(ChannelItemBean item, TextView titleView, Channel channel, String ref, View container,
                                         int topMargin, int bottomMargin) {
        if (container == null) {
            return false;
        }
        List<SurveyItem> options = getVoteOptions(item);
        // Fewer than two options hides the container and returns false.
        if (options.size() < 2) {
            container.setVisibility(View.GONE);
            return false;
        }
        container.setVisibility(View.VISIBLE);
        Context context = container.getContext();
        // Margins are given in dp and converted with the screen density. 8 dp at density 3 gives
        // 24 px, and the int cast truncates, so 5 dp at 2.75 gives 13 px.
        float density = context.getResources().getDisplayMetrics().density;
        if (container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.topMargin = (int) (topMargin * density);
            params.bottomMargin = (int) (bottomMargin * density);
            container.setLayoutParams(params);
        }
        // item.getVote() cannot be null here, because the two or more options came from it.
        Extension voteLink = item.getVote().getVoteLink();
        View.OnClickListener open = v -> {
            if (voteLink != null) {
                IntentRouter.route(context, voteLink, channel, 1);
            } else {
                handleItemClick(context, item, titleView, channel, container, ref);
            }
        };
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            // Earlier cells are removed first so a recycled container does not gain a second set.
            group.removeAllViews();
            for (SurveyItem option : options) {
                TextView side = new TextView(context);
                side.setText(option.getTitle());
                side.setGravity(android.view.Gravity.CENTER);
                side.setTextColor(getTitleColor(context, false));
                side.setSelected(option.isChecked());
                side.setOnClickListener(open);
                // In a LinearLayout each side gets width 0 and weight 1, so the sides share the
                // width equally; any other group gives them wrap-content size.
                group.addView(side, group instanceof LinearLayout
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The container itself also opens the vote, so a tap between the cells works as well.
        container.setOnClickListener(open);
        return true;
    }

    public static boolean bindPkContainer(ChannelItemBean item, TextView titleView, Channel channel, String ref,
                                          View container, int topMargin, int bottomMargin) {
        return renderPkLayout(item, titleView, channel, ref, container, topMargin, bottomMargin);
    }

    public static boolean renderFooter(ChannelItemBean item, TextView titleView, Channel channel, String ref, View container,
                                       int topMargin, int bottomMargin) {
        return renderPkLayout(item, titleView, channel, ref, container, topMargin, bottomMargin);
    }

    public static boolean renderBottomExtra(ChannelItemBean item, TextView titleView, Channel channel, int position,
                                            View container, int topMargin, int bottomMargin) {
        // The position becomes the ref string.
        return renderPkLayout(item, titleView, channel, String.valueOf(position), container, topMargin, bottomMargin);
    }

    // ---- one recommendation reason ------------------------------------------------------------

    public static boolean shouldShowRecomTag(RecomTag tag) {
        return hasRecomTag(tag);
    }

    public static void renderRecomReason(RecomTag tag, View layout, ImageView icon, TextView name) {
        // The tag is wrapped in a one-element list; a null tag then finds no usable reason and the
        // reason hides.
        List<RecomTag> tags = new ArrayList<>();
        tags.add(tag);
        renderRecomReason(tags, layout, icon, name);
    }
}
