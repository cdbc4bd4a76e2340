/*
 * Binds the fragment_audio_history_layout layout to typed fields. Inflate builds the view tree and
 * hands it to bind, which finds the recycler view and the empty-state image by id. Bind then
 * passes them, with the root cast to RelativeLayout, to the constructor. A missing child makes
 * bind throw instead of returning a partly filled binding.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.UniversalRecyclerView;

public final class FragmentAudioHistoryLayoutBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final UniversalRecyclerView recyclerView;

  @NonNull
  public final ImageView emptyView;

  public FragmentAudioHistoryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull UniversalRecyclerView recyclerView, @NonNull ImageView emptyView) {
    this.root = rootView;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAudioHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind sees the layout's own root rather than the parent; when
    // attachToParent is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_audio_history_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioHistoryLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.auido_history_recyclerview;
      UniversalRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ImageView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      return new FragmentAudioHistoryLayoutBinding((RelativeLayout) rootView, recyclerView,
          emptyView);
    }
    // id still holds the last id tried, so the message names the first view in lookup order that
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
