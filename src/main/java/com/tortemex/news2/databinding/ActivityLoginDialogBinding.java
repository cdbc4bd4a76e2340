/*
 * Implements ViewBinding over a CommentSlidingLayout root; getRoot simply returns the current
 * value of the public, non-final rootView field.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.comment.new_comment.CommentSlidingLayout;

public final class ActivityLoginDialogBinding implements ViewBinding {
  @NonNull
  public CommentSlidingLayout rootView;

  @Override
  @NonNull
  public CommentSlidingLayout getRoot() {
    return rootView;
  }
}
