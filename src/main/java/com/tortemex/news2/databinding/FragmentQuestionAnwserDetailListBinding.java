/*
 * Binds the question and answer detail list layout: inflate creates the view tree, and bind casts
 * its root to LinearLayout and looks up the PullRefreshRecyclerView under the recyclerView ID.
 * Only that one child is required; if it is absent, bind throws a NullPointerException whose
 * message holds the missing resource name.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

public final class FragmentQuestionAnwserDetailListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PullRefreshRecyclerView answerRecyclerView;

  public FragmentQuestionAnwserDetailListBinding(@NonNull LinearLayout rootView,
      @NonNull PullRefreshRecyclerView answerRecyclerView) {
    this.rootView = rootView;
    this.answerRecyclerView = answerRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionAnwserDetailListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater build layout params from
    // it; adding happens only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_question_anwser_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionAnwserDetailListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      PullRefreshRecyclerView answerRecyclerView = rootView.findViewById(R.id.recyclerView);
      if (answerRecyclerView == null) {
        break missingId;
      }

      // The cast runs only after the child lookup succeeds, so a root of another type yields
      // ClassCastException rather than the missing-view error.
      return new FragmentQuestionAnwserDetailListBinding((LinearLayout) rootView,
          answerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
