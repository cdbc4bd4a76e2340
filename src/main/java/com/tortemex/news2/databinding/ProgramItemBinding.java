/*
 * Binding whose entire layout is one TextView; getRoot returns that TextView, held in the rootView
 * field.
 */
package com.tortemex.news2.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProgramItemBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

}
