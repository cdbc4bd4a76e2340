/*
 * Binds the activity_followed layout, whose root element is itself a PullDownFinishLayout. bind
 * checks five child ids in a fixed order and throws a NullPointerException naming the first one it
 * cannot find; the close image, title bar, load-state view, user list and content pager are kept
 * as final fields. The root is stored twice, as rootView and as pullDownLayout, and the
 * followed-user text must exist though it is not kept.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.PullDownFinishLayout;
import com.ifext.newvideo.R;

public final class ActivityFollowedBinding implements ViewBinding {
    @NonNull
    public final PullDownFinishLayout rootView;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final PullDownFinishLayout pullDownLayout;

    @NonNull
    public final RelativeLayout topTitleLayout;

    @NonNull
    public final LoadingOrRetryView loadStateView;

    @NonNull
    public final RecyclerView followedUsersList;

    @NonNull
    public final ViewPager2 contentPager;

    /**
     * rootView and pullDownLayout receive the same object from bind; followedUserText is taken but
     * not assigned to any field.
     */
    public ActivityFollowedBinding(@NonNull PullDownFinishLayout rootView,
            @NonNull ImageView closeImage, @NonNull PullDownFinishLayout pullDownLayout,
            @NonNull RelativeLayout topTitleLayout, @NonNull LoadingOrRetryView loadStateView,
            @NonNull RecyclerView followedUsersList, @NonNull TextView followedUserText,
            @NonNull ViewPager2 contentPager) {
        this.rootView = rootView;
        this.closeImage = closeImage;
        this.pullDownLayout = pullDownLayout;
        this.topTitleLayout = topTitleLayout;
        this.loadStateView = loadStateView;
        this.followedUsersList = followedUsersList;
        this.contentPager = contentPager;
    }

    @Override
    @NonNull
    public PullDownFinishLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFollowedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFollowedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets it supply layout params;
        // attachToParent true then calls addView directly and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_followed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFollowedBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every findViewById so the throw after the block names the view whose
        // lookup failed; the pull-down step needs no null check because it is the root itself.
        missingId: {
            id = R.id.img_followed_close;
            ImageView closeImage = rootView.findViewById(R.id.img_followed_close);
            if (closeImage == null) {
                break missingId;
            }

            // The root view itself serves as the pull-down layout.
            PullDownFinishLayout pullDownLayout = (PullDownFinishLayout) rootView;

            id = R.id.layout_top_title;
            RelativeLayout topTitleLayout = rootView.findViewById(R.id.layout_top_title);
            if (topTitleLayout == null) {
                break missingId;
            }

            id = R.id.load_state_view;
            LoadingOrRetryView loadStateView = rootView.findViewById(R.id.load_state_view);
            if (loadStateView == null) {
                break missingId;
            }

            id = R.id.rv_followed_users;
            RecyclerView followedUsersList = rootView.findViewById(R.id.rv_followed_users);
            if (followedUsersList == null) {
                break missingId;
            }

            // This view only gates success: if txt_followed_user is missing, bind throws even
            // though the binding exposes no field for it.
            id = R.id.txt_followed_user;
            TextView followedUserText = rootView.findViewById(R.id.txt_followed_user);
            if (followedUserText == null) {
                break missingId;
            }

            id = R.id.vp_followed_content;
            ViewPager2 contentPager = rootView.findViewById(R.id.vp_followed_content);
            if (contentPager == null) {
                break missingId;
            }

            // Both casts of rootView to PullDownFinishLayout yield the same instance; if the root
            // had another type, the earlier cast would already have thrown ClassCastException.
            return new ActivityFollowedBinding((PullDownFinishLayout) rootView, closeImage,
                    pullDownLayout, topTitleLayout, loadStateView, followedUsersList,
                    followedUserText, contentPager);
        }
        // For example, a missing vp_followed_content leaves id at that value, and the message ends
        // with its entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
