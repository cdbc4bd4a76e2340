/*
 * Shows the search results for one keyword, one type at a time, each in a new
 * SearchClassificationFragment placed in the search_result_container. onViewCreated either hides
 * the tab row and shows the fixed type, or builds one tab per title and shows type 0. showType
 * keeps currentType, the tab selection and the child fragment in step. fixedType is read only when
 * the view is built, so setSearchParams must come before that, while keyword is read on every
 * showType.
 */
package com.tortemex.news2.search;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ifext.newvideo.R;
import com.jaltavia.app.BaseFragment;

/**
 * 搜索结果页：按类型（资讯、视频、音频、订阅号）分页签，每个页签是一个SearchClassificationFragment。
 * setSearchParams 指定了类型时只显示该类型的结果，不显示页签。
 */
public class SearchResultFragment extends BaseFragment {
    /**
     * CHANNEL_IDS and TAB_TITLES are indexed by the same type number, so type 1 pairs
     * "search_video" with the video title; both arrays must keep the same length and order.
     */
    public static final String[] CHANNEL_IDS = {"search_news", "search_video", "search_audio", "search_subscription"};
    public static final int[] TAB_TITLES = {R.string.search_result_tab_news, R.string.search_result_tab_video,
            R.string.search_result_tab_audio, R.string.search_result_tab_subscription};

    public String keyword;
    /** The one type shown, or -1 for all types under tabs. */
    public int fixedType = -1;
    /**
     * Starts at -1 so that the first showType call, for any valid type, is never taken for a
     * repeat.
     */
    public int currentType = -1;
    public LinearLayout tabsLayout;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * searchType becomes fixedType: any value of 0 or more hides the tabs when the view is built,
     * and a negative one keeps them.
     */
    public void setSearchParams(String keyword, int searchType) {
        this.keyword = keyword;
        this.fixedType = searchType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.added_features_search_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabsLayout = view.findViewById(R.id.search_result_tabs);
        if (fixedType >= 0) {
            tabsLayout.setVisibility(View.GONE);
            showType(fixedType);
            return;
        }
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // The loop index is copied into a final local so that each click listener keeps its
            // own type.
            final int type = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(TAB_TITLES[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showType(type);
                }
            });
            // A width of 0 with weight 1 splits the row evenly, so each of the four tabs gets a
            // quarter.
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        showType(0);
    }

    /** Shows the results of one type; the tab of the type shown is selected. */
    public void showType(int type) {
        // Ignores the type already shown and any index outside CHANNEL_IDS, so tapping the
        // selected tab again rebuilds nothing.
        if (type == currentType || type < 0 || type >= CHANNEL_IDS.length) {
            return;
        }
        currentType = type;
        // With a fixed type the tab row has no children, so this loop does nothing.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == type);
        }
        SearchClassificationFragment fragment = new SearchClassificationFragment();
        // The child gets a copy of this fragment's arguments, so the child's changes to that
        // bundle do not reach this fragment's bundle.
        fragment.setArguments(getArguments() == null ? null : new Bundle(getArguments()));
        fragment.setSearchParams(type, CHANNEL_IDS[type], keyword);
        // replace drops the previous type's fragment. commitAllowingStateLoss lets the switch go
        // through even after the state is saved, though such a change can be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.search_result_container, fragment)
                .commitAllowingStateLoss();
    }
}
