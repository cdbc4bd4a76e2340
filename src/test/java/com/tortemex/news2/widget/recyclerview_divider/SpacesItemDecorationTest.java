/*
 * Lays out a vertical RecyclerView of three 100x40 items with SpacesItemDecoration(20), then
 * checks the bounds of the middle item and the padding the decoration puts on the list.
 */
package com.tortemex.news2.widget.recyclerview_divider;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpacesItemDecorationTest {

    @Test
    public void splitsTheGapBetweenNeighboursAndPullsTheEdgesFlush() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new SpacesItemDecoration(20));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // An exact 480x800 measure and layout makes the RecyclerView create and place its
        // children; without it getChildAt(1) would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        Rect offsets = new Rect();
        // The middle item has neighbours on both sides: 20 split in two gives 10 above and 10
        // below, so 40 + 10 + 10 = 60.
        list.getDecoratedBoundsWithMargins(list.getChildAt(1), offsets);
        assertEquals(40 + 10 + 10, offsets.height());
        // The list gets a left padding of -10, half of 20, and clipToPadding is turned off so
        // children are not clipped at that negative padding.
        assertEquals(-10, list.getPaddingLeft());
        assertEquals(false, list.getClipToPadding());
    }
}
