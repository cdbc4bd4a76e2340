/*
 * Gives typed access to the header views of the question-and-answer screen, rooted at a
 * ConstraintLayout. bind looks up twenty-three ids in a fixed order under the given root and
 * throws on the first one that is missing, naming it by resource name. The a_user_header view is
 * bound through LayoutUserHeadBinding.bind, so its avatar and honor image must be present as well.
 * Guidelines, barriers, a placeholder and a container are required by bind and passed to the
 * constructor, but only eighteen views end up in fields.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public final class LayoutQuestionAnswerHeaderBinding implements ViewBinding {
  /**
   * The same object as the view passed to bind, already cast to ConstraintLayout; getRoot returns
   * it.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Nested binding built from the a_user_header view; its fields reach the avatar image and honor
   * image inside it.
   */
  @NonNull
  public final LayoutUserHeadBinding userHeader;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final RelativeLayout bannerContainer;

  @NonNull
  public final View boldDivider;

  @NonNull
  public final TextView cate;

  /**
   * Holds the image view found under the mBanner id.
   */
  @NonNull
  public final GalleryListRecyclingImageView banner;

  @NonNull
  public final LinearLayout relativeNewsContainer;

  @NonNull
  public final TextView relativeNewsSource;

  @NonNull
  public final TextView relativeNewsTitle;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout statusContainer;

  @NonNull
  public final TextView titleOnBanner;

  @NonNull
  public final TextView updateTime;

  /**
   * A ConstraintLayout Group, which applies visibility changes to the views it references, found
   * under the user_group id.
   */
  @NonNull
  public final Group userGroup;

  @NonNull
  public final TextView userIntro;

  @NonNull
  public final ImageView verticalDivider;

  /**
   * Takes twenty-five views in a fixed positional order that must match the call in bind. bind
   * passes the same object as both rootView and root, and the field root is set from rootView.
   */
  public LayoutQuestionAnswerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutUserHeadBinding userHeader, @NonNull TextView userName,
      @NonNull TextView answerText, @NonNull RelativeLayout bannerContainer,
      @NonNull View boldDivider, @NonNull TextView cate,
      @NonNull LinearLayout cateTimeContainer, @NonNull ConstraintLayout root,
      @NonNull Guideline leftMarginGuideLine, @NonNull GalleryListRecyclingImageView banner,
      @NonNull LinearLayout relativeNewsContainer, @NonNull TextView relativeNewsSource,
      @NonNull TextView relativeNewsTitle, @NonNull Guideline rightMarginGuideLine,
      @NonNull TextView status, @NonNull LinearLayout statusContainer,
      @NonNull TextView titleOnBanner, @NonNull View topPlaceHolder, @NonNull TextView updateTime,
      @NonNull Barrier userContentBarrier, @NonNull Group userGroup,
      @NonNull Barrier userHeaderIntroBarrier, @NonNull TextView userIntro,
      @NonNull ImageView verticalDivider) {
    this.root = rootView;
    this.userHeader = userHeader;
    this.userName = userName;
    this.answerText = answerText;
    this.bannerContainer = bannerContainer;
    this.boldDivider = boldDivider;
    this.cate = cate;
    this.banner = banner;
    this.relativeNewsContainer = relativeNewsContainer;
    this.relativeNewsSource = relativeNewsSource;
    this.relativeNewsTitle = relativeNewsTitle;
    this.status = status;
    this.statusContainer = statusContainer;
    this.titleOnBanner = titleOnBanner;
    this.updateTime = updateTime;
    this.userGroup = userGroup;
    this.userIntro = userIntro;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in the listed order, and each one searches rootView and its descendants. The
   * message names the first gap: for example R.id.answer_text when only a_user_header and
   * a_user_name were found.
   */
  @NonNull
  public static LayoutQuestionAnswerHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.a_user_header;
      View userHeader = rootView.findViewById(id);
      if (userHeader == null) {
        break missingId;
      }
      // Runs before any later lookup here, so a missing follow_user_header or honorImg inside the
      // user header throws from the nested bind and is reported instead of any later gap in this
      // layout.
      LayoutUserHeadBinding userHeaderLayoutBinding = LayoutUserHeadBinding.bind(userHeader);

      id = R.id.a_user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.answer_text;
      TextView answerText = rootView.findViewById(id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.banner_container;
      RelativeLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bold_divider;
      View boldDivider = rootView.findViewById(id);
      if (boldDivider == null) {
        break missingId;
      }

      id = R.id.cate;
      TextView cate = rootView.findViewById(id);
      if (cate == null) {
        break missingId;
      }

      id = R.id.cate_time_container;
      LinearLayout cateTimeContainer = rootView.findViewById(id);
      if (cateTimeContainer == null) {
        break missingId;
      }

      // This cast happens after seven lookups, not at the end: a root of another type throws
      // ClassCastException at this point, before the remaining ids are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.left_margin_guide_line;
      Guideline leftMarginGuideLine = rootView.findViewById(id);
      if (leftMarginGuideLine == null) {
        break missingId;
      }

      id = R.id.mBanner;
      GalleryListRecyclingImageView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.relative_news_container;
      LinearLayout relativeNewsContainer = rootView.findViewById(id);
      if (relativeNewsContainer == null) {
        break missingId;
      }

      id = R.id.relative_news_source;
      TextView relativeNewsSource = rootView.findViewById(id);
      if (relativeNewsSource == null) {
        break missingId;
      }

      id = R.id.relative_news_title;
      TextView relativeNewsTitle = rootView.findViewById(id);
      if (relativeNewsTitle == null) {
        break missingId;
      }

      id = R.id.right_margin_guide_line;
      Guideline rightMarginGuideLine = rootView.findViewById(id);
      if (rightMarginGuideLine == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_container;
      LinearLayout statusContainer = rootView.findViewById(id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.titleOnBanner;
      TextView titleOnBanner = rootView.findViewById(id);
      if (titleOnBanner == null) {
        break missingId;
      }

      id = R.id.top_place_holder;
      View topPlaceHolder = rootView.findViewById(id);
      if (topPlaceHolder == null) {
        break missingId;
      }

      id = R.id.update_time;
      TextView updateTime = rootView.findViewById(id);
      if (updateTime == null) {
        break missingId;
      }

      // Barriers and the Group are ConstraintLayout helpers; they are looked up like widgets, so
      // each needs its id in the layout for bind to succeed.
      id = R.id.user_content_barrier;
      Barrier userContentBarrier = rootView.findViewById(id);
      if (userContentBarrier == null) {
        break missingId;
      }

      id = R.id.user_group;
      Group userGroup = rootView.findViewById(id);
      if (userGroup == null) {
        break missingId;
      }

      id = R.id.user_header_intro_barrier;
      Barrier userHeaderIntroBarrier = rootView.findViewById(id);
      if (userHeaderIntroBarrier == null) {
        break missingId;
      }

      id = R.id.user_intro;
      TextView userIntro = rootView.findViewById(id);
      if (userIntro == null) {
        break missingId;
      }

      id = R.id.vertical_divider;
      ImageView verticalDivider = rootView.findViewById(id);
      if (verticalDivider == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument; root, cast earlier, is the same
      // object.
      return new LayoutQuestionAnswerHeaderBinding((ConstraintLayout) rootView,
          userHeaderLayoutBinding, userName, answerText, bannerContainer, boldDivider, cate,
          cateTimeContainer, root, leftMarginGuideLine, banner, relativeNewsContainer,
          relativeNewsSource, relativeNewsTitle, rightMarginGuideLine, status, statusContainer,
          titleOnBanner, topPlaceHolder, updateTime, userContentBarrier, userGroup,
          userHeaderIntroBarrier, userIntro, verticalDivider);
    }
    // Converts the id left by the failed lookup into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
