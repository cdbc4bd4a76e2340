/*
 * Binds the empty-state question and answer layout: inflate builds it from its layout resource,
 * and bind casts the root to NestedScrollView and finds the ask button by ID. A missing button
 * ends in a NullPointerException carrying the resource name of the absent ID rather than a binding
 * with a null field.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class FragmentQuestionAnwserDetailEmptyBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView askButton;

  public FragmentQuestionAnwserDetailEmptyBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView askButton) {
    this.rootView = rootView;
    this.askButton = askButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionAnwserDetailEmptyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only so the inflater can build layout params; the view is added only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_question_anwser_detail_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionAnwserDetailEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Recording the ID before the lookup lets the code after the labeled block report which view
      // was missing.
      id = R.id.ask_btn;
      TextView askButton = rootView.findViewById(R.id.ask_btn);
      if (askButton == null) {
        break missingId;
      }

      return new FragmentQuestionAnwserDetailEmptyBinding((NestedScrollView) rootView,
          askButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
