/*
 * Shows a grid of token images in which the cell at position p reads the string key p+1 from two
 * maps: picInfos for its image URLs and numbers for its count. A positive count selects the red
 * image and shows the count. Any other count selects the gray image and hides the count view.
 * setPicInfos replaces the infos and refreshes the grid, while setNumbers only replaces the
 * counts, so counts set before setPicInfos are picked up by that refresh. The item count is the
 * size of picInfos, so its keys are expected to run from "1" to "n".
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.bean.IfengTokenPicInfo;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

@NBSInstrumented
public class UserCenterTokenGridViewAdapter extends RecyclerView.Adapter<UserCenterTokenGridViewAdapter.TokenViewHolder> {

    public Context mContext;
    /**
     * Count per 1-based key; a missing key counts as zero.
     */
    public Map<String, Integer> numbers = new HashMap<>();
    /**
     * Never null after setPicInfos, which replaces null with an empty map.
     */
    public Map<String, IfengTokenPicInfo> picInfos = new HashMap<>();

    public UserCenterTokenGridViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return picInfos.size();
    }

    public void bindTokenHolder(final TokenViewHolder holder, int position) {
        holder.numberView.setVisibility(View.INVISIBLE);
        // Positions are 0-based and keys are 1-based, so position 0 reads key "1" and position 4
        // reads key "5".
        String number = String.valueOf(position+1);
        int amount = 0;
        // Unboxing is done only after the null checks, so a missing key leaves amount at 0.
        if (numbers != null && numbers.get(number) != null) {
            amount = numbers.get(number);
        }

        final IfengTokenPicInfo info = picInfos.get(number);
        String url;
        // Only a count above zero picks the red variant; 0 or a negative count picks gray.
        final boolean showRedImage = (amount > 0);
        if (showRedImage) {
            url = info.getRed();
            holder.numberView.setVisibility(View.VISIBLE);
            holder.numberView.setText(String.valueOf(amount));
        } else {
            url = info.getGray();
            holder.numberView.setVisibility(View.INVISIBLE);
        }

        // A loading placeholder of the chosen color is shown while the URL is fetched.
        if (showRedImage) {
            holder.tokenImage.setImageResource(R.drawable.tag_token_state_loading_red);
        } else {
            holder.tokenImage.setImageResource(R.drawable.tag_token_state_loading_gray);
        }
        holder.tokenImage.loadImage(url, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load swaps in the failure drawable of the same color; returning false
                // leaves Glide to notify the target as it normally would.
                if (showRedImage) {
                    holder.tokenImage.setImageResource(R.drawable.tag_token_state_fail_red);
                } else {
                    holder.tokenImage.setImageResource(R.drawable.tag_token_state_fail_gray);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets the target display the loaded drawable as usual.
                return false;
            }
        });
    }

    public void setPicInfos(Map<String, IfengTokenPicInfo> infos) {
        picInfos = infos;
        if (picInfos == null) {
            picInfos = new HashMap<>();
        }
        // Refreshes the whole grid, because the item count and every cell's URLs may have changed.
        notifyDataSetChanged();
    }

    public void setNumbers(Map<String, Integer> map) {
        // Stores an empty map instead of null. No refresh is triggered, so the new counts appear
        // on the next bind.
        numbers = map == null ? new HashMap<>() : map;
    }

    @Override
    public void onBindViewHolder(TokenViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindTokenHolder(holder, position);
    }

    @Override
    public TokenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView gives the view default layout params when it
        // adds it.
        View view = View.inflate(mContext, R.layout.user_center_ifeng_token_gridview_item, null);
        return new TokenViewHolder(view);
    }

    /**
     * Holds the count label and the image view that loads token URLs.
     */
    public static class TokenViewHolder extends RecyclerView.ViewHolder {
        public GalleryListRecyclingImageView tokenImage;
        public TextView numberView;
        public TokenViewHolder(@NonNull View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.im_ifeng_token_num_user_center);
            tokenImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.im_ifeng_token_user_center);
        }
    }

}
