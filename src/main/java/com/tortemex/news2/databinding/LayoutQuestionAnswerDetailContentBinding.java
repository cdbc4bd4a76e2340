/*
 * Gives typed access to the views of a question-and-answer detail screen whose root is a
 * CoordinatorLayout. The static bind method searches the given root for sixteen views by id in a
 * fixed order. It stops at the first one that is absent and throws with that id's resource name;
 * when all are found it builds the binding through the constructor. The header part is bound
 * separately by LayoutQuestionAnswerHeaderBinding.bind on the header_container view, so the
 * header's own views must exist too. The constructor takes seventeen views but keeps eleven; the
 * rest only have to be present for bind to succeed.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.view.CustomAppBarLayout;
import com.tortemex.news2.view.CustomCollapsingToolbarLayout;
import com.ifext.newvideo.R;

public final class LayoutQuestionAnswerDetailContentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Nested binding for the header_container subtree, created in bind from that view rather than
   * looked up as a single widget.
   */
  @NonNull
  public final LayoutQuestionAnswerHeaderBinding header;

  @NonNull
  public final LinearLayout hotNewContainer;

  @NonNull
  public final CustomAppBarLayout appBarLayout;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView titleText;

  /**
   * Holds the RadioGroup found under the order_by_container id.
   */
  @NonNull
  public final RadioGroup orderByGroup;

  @NonNull
  public final TextView qaCountTip;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final View statusBarPlaceholder;

  @NonNull
  public final View titleBg;

  /**
   * Only stores references and does no lookup. Several parameters share a type (three ImageViews,
   * two RadioButtons, two plain Views), so arguments swapped by position still compile; the order
   * must match the call in bind.
   */
  public LayoutQuestionAnswerDetailContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView bottomLine, @NonNull CustomCollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull RadioButton getHotButton, @NonNull RadioButton getNewButton,
      @NonNull LayoutQuestionAnswerHeaderBinding header, @NonNull LinearLayout hotNewContainer,
      @NonNull FrameLayout listContainer, @NonNull CustomAppBarLayout appBarLayout,
      @NonNull ImageView backImage, @NonNull Toolbar toolbar, @NonNull TextView titleText,
      @NonNull RadioGroup orderByGroup, @NonNull TextView qaCountTip, @NonNull ImageView shareImage,
      @NonNull View statusBarPlaceholder, @NonNull View titleBg) {
    this.rootView = rootView;
    this.header = header;
    this.hotNewContainer = hotNewContainer;
    this.appBarLayout = appBarLayout;
    this.backImage = backImage;
    this.titleText = titleText;
    this.orderByGroup = orderByGroup;
    this.qaCountTip = qaCountTip;
    this.shareImage = shareImage;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.titleBg = titleBg;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Each findViewById searches rootView and its descendants. For example, with bottomLine present
   * but collapsingToolbarLayout absent, id still holds R.id.collapsingToolbarLayout when control
   * leaves the block, and no later id is tried.
   */
  @NonNull
  public static LayoutQuestionAnswerDetailContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottomLine;
      ImageView bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CustomCollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.get_hot_button;
      RadioButton getHotButton = rootView.findViewById(id);
      if (getHotButton == null) {
        break missingId;
      }

      id = R.id.get_new_button;
      RadioButton getNewButton = rootView.findViewById(id);
      if (getNewButton == null) {
        break missingId;
      }

      id = R.id.header_container;
      View headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }
      // The nested bind throws its own exception naming the missing header view, before any id
      // after header_container is checked here.
      LayoutQuestionAnswerHeaderBinding header = LayoutQuestionAnswerHeaderBinding.bind(headerContainer);

      id = R.id.hot_new_container;
      LinearLayout hotNewContainer = rootView.findViewById(id);
      if (hotNewContainer == null) {
        break missingId;
      }

      id = R.id.list_container;
      FrameLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.mAppBarLayout;
      CustomAppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.mImageBack;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.mToolBar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.mTopToolTitleTv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.order_by_container;
      RadioGroup orderByContainer = rootView.findViewById(id);
      if (orderByContainer == null) {
        break missingId;
      }

      id = R.id.qa_count_tip;
      TextView qaCountTip = rootView.findViewById(id);
      if (qaCountTip == null) {
        break missingId;
      }

      id = R.id.share_img;
      ImageView shareImg = rootView.findViewById(id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.statusBarPlaceHolder;
      View statusBarPlaceHolder = rootView.findViewById(id);
      if (statusBarPlaceHolder == null) {
        break missingId;
      }

      id = R.id.titleBg;
      View titleBg = rootView.findViewById(id);
      if (titleBg == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // CoordinatorLayout fails with ClassCastException rather than the missing-view error.
      return new LayoutQuestionAnswerDetailContentBinding((CoordinatorLayout) rootView, bottomLine,
          collapsingToolbarLayout, getHotButton, getNewButton, header, hotNewContainer,
          listContainer, appBarLayout, backImage, toolbar, titleText, orderByContainer, qaCountTip,
          shareImg, statusBarPlaceHolder, titleBg);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
