package com.tortemex.news2.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.ifext.newvideo.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The generated layouts against the first commit's binding classes (each bind() throws when its
 * layout lacks a view), and the resource table against the ids that the project's own R classes fix.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratedLayoutsTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void bindingsFindEveryViewOfTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(context);

        // included layouts bind through their own classes and take the include's id
        ActivityVideoSearchPageBinding search = ActivityVideoSearchPageBinding.inflate(inflater);
        assertEquals(R.id.rl_search_top, search.searchBar.getRoot().getId());
        assertNotNull(search.searchBar.searchEdit);

        // includes two levels deep, and an id that the code names through com.networkbench.R
        ControllerImmersionNormalLayoutBinding controller = ControllerImmersionNormalLayoutBinding.inflate(inflater, null, false);
        assertNotNull(controller.layoutImmersionFull.playend.getRoot());
        assertEquals(com.networkbench.R.id.start, R.id.start);

        RewardTaskHomeFragmentBinding home = RewardTaskHomeFragmentBinding.inflate(inflater, null, false);
        assertNotNull(home.rewardHomeWithdrawLayout.getRoot());
        assertNotNull(RewardWithdrawDetailActivityBinding.inflate(inflater, null, false).cashTv);
        assertNotNull(LbPlayControlLayoutBinding.inflate(inflater).player);
        assertNotNull(RewardHomeDailyTaskLayoutBinding.inflate(inflater, null, false).dailyTaskRecycler);
    }

    @Test
    public void fixedIdsKeepTheirNumbersInTheResourceTable() throws Exception {
        Resources res = context.getResources();
        for (Field f : com.tortemex.news2.R$id.class.getFields()) {
            assertEquals(f.getName(), res.getResourceEntryName(f.getInt(null)));
        }
        assertEquals("view_tree_lifecycle_owner", res.getResourceEntryName(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner));
        assertEquals("view_tree_view_model_store_owner",
                res.getResourceEntryName(androidx.lifecycle.viewmodel.savedstate.R.id.view_tree_view_model_store_owner));
        assertEquals("cardBackgroundColor", res.getResourceEntryName(androidx.cardview.R.attr.cardBackgroundColor));
        assertEquals("cardview_default_radius", res.getResourceEntryName(androidx.cardview.R.dimen.cardview_default_radius));
        assertEquals("CardView.Light", res.getResourceEntryName(androidx.cardview.R.style.CardView_Light));
    }

    @Test
    public void styleablesListTheirAttrsAtTheIndicesTheirReadersUse() {
        // ChannelTabLayout reads the normal text colour at 11, StateSwitcher the back button flag at 8,
        // RoundTextView the pressed text colour at 13, ProgressButton the corner radius at 11
        assertEquals(11, com.tortemex.news2.R.styleable.ChannelTabLayout_ctl_normal_text_color);
        assertEquals(12, com.tortemex.news2.R.styleable.ChannelTabLayout.length);
        assertEquals(8, com.tortemex.news2.R.styleable.StateSwitcher_ss_show_back_button);
        assertEquals(13, com.tortemex.news2.R.styleable.RoundTextView_rtv_pressed_text_color);
        assertEquals(11, com.tortemex.news2.R.styleable.ProgressButton_pb_corner_radius);
        assertEquals(R.attr.cpb_outer_stroke_width, com.tortemex.news2.R.styleable.CircleProgressBar[5]);
    }
}
