/*
 * Binds the activity_question_answer_detail layout, whose root is itself a LoadingOrRetryView.
 * bind finds the answer detail content view and wraps it in its own
 * LayoutQuestionAnswerDetailContentBinding, then checks the input placeholder and the offline
 * alert stub. It throws NullPointerException carrying the resource name of the first missing id.
 * inflate creates the tree unattached, optionally adds it to a parent, and delegates to bind.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;

public final class ActivityQuestionAnswerDetailBinding implements ViewBinding {
  @NonNull
  public final LoadingOrRetryView rootView;

  /**
   * Nested binding for the included content layout, built by that class's bind, so its own child
   * views are checked whenever this binding is created.
   */
  @NonNull
  public final LayoutQuestionAnswerDetailContentBinding answerDetailContent;

  @NonNull
  public final RelativeLayout inputPlaceHolder;

  @NonNull
  public final LoadingOrRetryView loadingView;

  public ActivityQuestionAnswerDetailBinding(@NonNull LoadingOrRetryView rootView,
      @NonNull LayoutQuestionAnswerDetailContentBinding answerDetailContent,
      @NonNull RelativeLayout inputPlaceHolder, @NonNull LoadingOrRetryView loadingView,
      @NonNull ViewStub vsOfflineAlertView) {
    this.rootView = rootView;
    this.answerDetailContent = answerDetailContent;
    this.inputPlaceHolder = inputPlaceHolder;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LoadingOrRetryView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionAnswerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionAnswerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_question_answer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionAnswerDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.answer_detail_content;
      View answerDetailContent = rootView.findViewById(id);
      if (answerDetailContent == null) {
        break missingId;
      }
      // A view missing inside the included layout is reported by
      // LayoutQuestionAnswerDetailContentBinding.bind, not by this method's missingId block.
      LayoutQuestionAnswerDetailContentBinding binding_answerDetailContent = LayoutQuestionAnswerDetailContentBinding.bind(answerDetailContent);

      id = R.id.input_place_holder;
      RelativeLayout inputPlaceHolder = rootView.findViewById(id);
      if (inputPlaceHolder == null) {
        break missingId;
      }

      // loadingView is the root itself, cast rather than looked up, so in a binding made by bind,
      // rootView and loadingView are the same object and no null check is needed.
      LoadingOrRetryView loadingView = (LoadingOrRetryView) rootView;

      // The offline alert stub is required; if a ViewStub has already been inflated it is no
      // longer in the tree, and bind then fails naming vs_offline_alert_view.
      id = R.id.vs_offline_alert_view;
      ViewStub vsOfflineAlertView = rootView.findViewById(id);
      if (vsOfflineAlertView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LoadingOrRetryView.
      return new ActivityQuestionAnswerDetailBinding((LoadingOrRetryView) rootView,
          binding_answerDetailContent, inputPlaceHolder, loadingView, vsOfflineAlertView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
