/*
 * Binds the fragment_audio_sublayout layout. Inflate creates the views, and bind checks that the
 * login view, the pull-refresh list and the loadable wrapper exist before building the binding
 * with the RelativeLayout root. Only the root and loginView are kept as fields. A missing view
 * ends in a NullPointerException naming its resource.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

public final class FragmentAudioSublayoutBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout loginView;

  public FragmentAudioSublayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loginView, @NonNull PullRefreshRecyclerView mList,
      @NonNull LoadableViewWrapper wrapper) {
    this.root = rootView;
    this.loginView = loginView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAudioSublayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attached manually afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_audio_sublayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioSublayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.login_view;
      RelativeLayout loginView = rootView.findViewById(id);
      if (loginView == null) {
        break missingId;
      }

      // All three lookups must succeed; for example, if login_view is found but mList is not, id
      // is left at R.id.mList and the thrown message names mList.
      id = R.id.mList;
      PullRefreshRecyclerView mList = rootView.findViewById(id);
      if (mList == null) {
        break missingId;
      }

      id = R.id.wrapper;
      LoadableViewWrapper wrapper = rootView.findViewById(id);
      if (wrapper == null) {
        break missingId;
      }

      return new FragmentAudioSublayoutBinding((RelativeLayout) rootView, loginView, mList,
          wrapper);
    }
    // getResourceName turns the numeric id into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
