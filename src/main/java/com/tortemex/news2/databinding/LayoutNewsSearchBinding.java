/*
 * Binds the news search bar, whose top view is a RelativeLayout. bind finds seven children by id
 * and passes them to the constructor, which keeps the clear icon, the edit field under two names,
 * and the view switcher in final fields. A missing child stops bind with an exception naming it.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class LayoutNewsSearchBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the view found under clear_action.
   */
  @NonNull
  public final ImageView clearAction;

  @NonNull
  public final EditText searchEdit;

  /** The edit field again, under the name the video search page uses; both hold the same view. */
  @NonNull
  public final EditText searchInput;

  /**
   * Holds the view found under vs_action_swich.
   */
  @NonNull
  public final ViewSwitcher searchSwitcher;

  /**
   * Parameters follow bind's lookup order; the searchEdit argument fills both edit-field names,
   * and vsActionSwich fills searchSwitcher.
   */
  public LayoutNewsSearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clearAction,
      @NonNull RelativeLayout rlSearchBox, @NonNull EditText searchEdit,
      @NonNull ImageView searchIcon, @NonNull TextView tvSearchAction,
      @NonNull TextView txBackSearch, @NonNull ViewSwitcher vsActionSwich) {
    this.rootView = rootView;
    this.clearAction = clearAction;
    this.searchEdit = searchEdit;
    this.searchInput = searchEdit;
    this.searchSwitcher = vsActionSwich;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewsSearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.clear_action;
      ImageView clearAction = rootView.findViewById(id);
      if (clearAction == null) {
        break missingId;
      }

      id = R.id.rl_search_box;
      RelativeLayout rlSearchBox = rootView.findViewById(id);
      if (rlSearchBox == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.tv_search_action;
      TextView tvSearchAction = rootView.findViewById(id);
      if (tvSearchAction == null) {
        break missingId;
      }

      id = R.id.tx_back_search;
      TextView txBackSearch = rootView.findViewById(id);
      if (txBackSearch == null) {
        break missingId;
      }

      id = R.id.vs_action_swich;
      ViewSwitcher vsActionSwich = rootView.findViewById(id);
      if (vsActionSwich == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a RelativeLayout; any other root type raises
      // ClassCastException.
      return new LayoutNewsSearchBinding((RelativeLayout) rootView, clearAction, rlSearchBox,
          searchEdit, searchIcon, tvSearchAction, txBackSearch, vsActionSwich);
    }
    // id still holds the failed lookup: if rl_search_box is absent, the message names
    // rl_search_box even when search_edit is absent too, since later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
