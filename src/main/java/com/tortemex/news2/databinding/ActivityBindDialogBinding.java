/*
 * Exposes a CommentSlidingLayout root through getRoot; the class never assigns rootView itself, so
 * it stays null until set.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.comment.new_comment.CommentSlidingLayout;

public final class ActivityBindDialogBinding implements ViewBinding {
  @NonNull
  public CommentSlidingLayout rootView;

  @Override
  @NonNull
  public CommentSlidingLayout getRoot() {
    return rootView;
  }
}
