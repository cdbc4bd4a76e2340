/*
 * Shows an image header above a medal table panel whose rows are loaded over the network.
 * Construction inflates the layout, sizes the panel from the screen width and immediately starts
 * loadMedalTable. A refresh button reruns the load, and a more button opens the URL delivered by
 * the last load that had content. Loaded rows become one label row plus at most three entries,
 * which BrandAdapter binds through BrandViewHolder at a row height computed in initViews.
 * updateHeader sets the image and panel visibility independently of the load.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.OlympicBrandBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeanParsers;
import unnamed.ClickGuard;
import unnamed.DataRequest;
import unnamed.EmptyUtils;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.RequestQueue;
import unnamed.ScreenUtil;

/**
 * @Description: 奥运金牌榜头标签
 */
@NBSInstrumented
public class OlympicHeaderView extends RelativeLayout {
    private GalleryListRecyclingImageView headerImage;//头标签图片
    private ViewGroup brandParent;//金牌榜label
    private RecyclerView brandRecyclerView;//金牌榜实际数据展示区域
    private int headerHeight;//金牌榜的高度
    private int itemHeight;//金牌榜表单内部高度
    private BrandAdapter brandAdapter;
    /**
     * Latest row list, replaced as a whole on each completed load that has parent data.
     */
    private List<OlympicBrandBean.OlympicBrandDataBean> brands = new ArrayList<>();
    private RelativeLayout bottomLayout;// 金牌榜下面     “刷新” “更多” 按钮 父布局
    private TextView refreshText; //更新数据更新时间标签
    private ImageView moreButton; //更多按钮
    private String updateTime;//更新时间
    private String moreUrl;//更多按钮-跳转的url

    /**
     * The other two constructors delegate here, so every instance issues a network load as soon as
     * it is created. initViews runs first because the load callbacks write to the adapter and
     * refresh label it creates.
     */
    public OlympicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        loadMedalTable();
    }

    public OlympicHeaderView(Context context) {
        this(context, null);
    }


    public OlympicHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * May be called before or after the load finishes; the panel's visibility is separate from its
     * data.
     */
    public void updateHeader(String headerImg, boolean isShowMedal) {
        //设置图片
        headerImage.setImageUrl(headerImg);
        //是否显示金牌榜
        brandParent.setVisibility(isShowMedal ? VISIBLE : GONE);
    }

    /**
     * 初始化头标签控件及赋值
     */
    private void initViews(Context context) {
        //获取头标签图片引用
        RelativeLayout.inflate(context, R.layout.olympic_header_view_layout, this);
        headerImage = findViewById(R.id.olympic_header_iv);
        //获取金牌榜label引用
        brandParent = findViewById(R.id.brand_parent);
        RelativeLayout.LayoutParams params = (LayoutParams) brandParent.getLayoutParams();
        //计算尺寸
        int layoutWidth = ScreenUtil.getScreenWidth(context) * 2 / 3;
        headerHeight = layoutWidth * 4 / 5;
        params.width = layoutWidth;
        params.height = headerHeight;
        brandParent.setLayoutParams(params);
        //获取金牌榜实际数据展示区域引用
        brandRecyclerView = findViewById(R.id.brand_recyclerview);
        //设置数据 适配器
        brandAdapter = new BrandAdapter(context, new ArrayList<>());
        //设置布局性质
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        brandRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size.
        brandRecyclerView.setHasFixedSize(true);
        brandRecyclerView.setAnimation(null);
        brandRecyclerView.setAdapter(brandAdapter);
        //获取金牌榜下面 “刷新” “更多” 按钮 父布局
        bottomLayout = findViewById(R.id.bottom_refresh_and_more);
        ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        //动态设置bottom 尺寸
        itemHeight = (headerHeight - ScreenUtil.dip2px(context, 62)) / 5;
        bottomParams.height = itemHeight;
        bottomParams.topMargin = ScreenUtil.dip2px(context, 8);
        bottomParams.bottomMargin = ScreenUtil.dip2px(context, 10);
        bottomLayout.setLayoutParams(bottomParams);
        //更新数据更新时间标签
        refreshText = findViewById(R.id.tv_refresh);

        // ClickGuard drops fast repeated taps. Otherwise the label shows a refreshing message
        // until a callback replaces it; a completed load without a usable update time leaves that
        // message showing.
        findViewById(R.id.iv_refresh).setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (ClickGuard.isFastClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            refreshText.setText("刷新中...");
            loadMedalTable();
            NBSActionInstrumentation.onClickEventExit();
        });
        //更多按钮
        moreButton = findViewById(R.id.iv_more);
        // Does nothing until a load with content has set moreUrl. The URL travels in the bundle
        // under "URL", alongside a bare web-type link, start type 1 and no channel.
        moreButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (!EmptyUtils.isNotEmpty(moreUrl)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Extension link = new Extension();
            link.setType("web");
            Bundle bundle = new Bundle();
            bundle.putString("URL", moreUrl);
            IntentRouter.startActivity(context, link, 1, null, bundle);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * Issues a network-only request with caching turned off. Results arrive through the callbacks
     * below, which update the adapter and the labels.
     */
    private void loadMedalTable() {
        String url = Config.OLYMPIC_BRAND_URL;
        RequestQueue requestQueue = IfengNewsApp.getNetworkClient();
        //构建请求
        DataRequest medalRequest = new DataRequest<>(url, new LoadCallback<OlympicBrandBean>() {
            @Override
            public void loadComplete(DataRequest<?, ?, OlympicBrandBean> request) {
                OlympicBrandBean data = request.getResult();
                OlympicBrandBean.OlympicBrandParentBean parentBean = data.getData();
                if (EmptyUtils.isNotEmpty(parentBean)) {
                    List<OlympicBrandBean.OlympicBrandDataBean> brandList = new ArrayList<>();
                    List<OlympicBrandBean.OlympicBrandDataBean> content = parentBean.getContent();
                    // When content exists, a label row goes first and at most three entries
                    // follow, e.g. ten entries give four rows. Update time and the more URL are
                    // stored only in this case.
                    if (EmptyUtils.isNotEmpty(content)) {
                        OlympicBrandBean.OlympicBrandDataBean firstItemData = new OlympicBrandBean.OlympicBrandDataBean();
                        firstItemData.setCountry("国家(地区)");
                        firstItemData.setGold("金");
                        firstItemData.setSilver("银");
                        firstItemData.setCopper("铜");
                        firstItemData.setSum("总");
                        brandList.add(firstItemData);
                        for (int i = 0; i < Math.min(3, content.size()); i++) {
                            brandList.add(content.get(i));
                        }
                        updateTime = parentBean.getUpdateTime();
                        moreUrl = parentBean.getUrl();
                    }
                    // Replaced even when content is empty, which leaves the table with no rows.
                    brands = brandList;
                    brandAdapter.updateBrands(brands);
                    // Shows the characters at indexes 11 to 15, e.g. the HH:mm part of a
                    // yyyy-MM-dd HH:mm:ss value. Strings of 16 characters or fewer leave the label
                    // unchanged.
                    if (EmptyUtils.isNotEmpty(parentBean.getUpdateTime()) && parentBean.getUpdateTime().length() > 16) {
                        refreshText.setText("更新于" + parentBean.getUpdateTime().substring(11, 16));
                    }
                }

            }

            @Override
            public void loadFail(DataRequest<?, ?, OlympicBrandBean> request) {
                refreshText.setText("刷新失败");
            }

            @Override
            public void postExecut(DataRequest<?, ?, OlympicBrandBean> request) {
                OlympicBrandBean data = request.getResult();
                if (data == null) {
                    request.setResult(null);
                }
            }
        }, OlympicBrandBean.class, BeanParsers.olympicBrandParser(), DataRequest.LOAD_NETWORK);
        medalRequest.setCacheable(false);
        requestQueue.addRequest(medalRequest);
    }

    //金牌榜-适配器
    @NBSInstrumented
    public class BrandAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<OlympicBrandBean.OlympicBrandDataBean> brands;

        BrandAdapter(Context context, ArrayList<OlympicBrandBean.OlympicBrandDataBean> brands) {
            this.context = context;
            this.brands = brands;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return brands == null ? 0 : brands.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            NBSActionInstrumentation.setRowTagForList(viewHolder,i);
            bindBrandView((BrandViewHolder) viewHolder, i);
        }

        //绑定数据
        public void bindBrandView(@NonNull BrandViewHolder viewHolder, int i) {
            OlympicBrandBean.OlympicBrandDataBean brand = brands.get(i);
            String country = brand.getCountry();
            // The label row uses dark, normal-weight text. The first two characters of its country
            // label are drawn at 12dp and the rest at 11dp, which needs at least two characters;
            // the built label row has them.
            if (i == 0) {
                setTextStyle(viewHolder.countryText, R.color.color_212223, Typeface.DEFAULT, Typeface.NORMAL);
                setTextStyle(viewHolder.goldText, R.color.color_212223, Typeface.DEFAULT, Typeface.NORMAL);
                setTextStyle(viewHolder.silverText, R.color.color_212223, Typeface.DEFAULT, Typeface.NORMAL);
                setTextStyle(viewHolder.copperText, R.color.color_212223, Typeface.DEFAULT, Typeface.NORMAL);
                setTextStyle(viewHolder.sumText, R.color.color_212223, Typeface.DEFAULT, Typeface.NORMAL);
                SpannableString spannableString = new SpannableString(country);
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), 2, country.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.countryText.setText(spannableString);
            } else {
                setTextStyle(viewHolder.countryText, R.color.black, Typeface.DEFAULT, Typeface.NORMAL);
                // Country names longer than four characters are cut to their first four, and the
                // counts are drawn bold.
                if (country.length() > 4) {
                    viewHolder.countryText.setText(brand.getCountry().substring(0, 4));
                } else {
                    viewHolder.countryText.setText(brand.getCountry());
                }
                setTextStyle(viewHolder.goldText, R.color.black, Typeface.DEFAULT, Typeface.BOLD);
                setTextStyle(viewHolder.silverText, R.color.black, Typeface.DEFAULT, Typeface.BOLD);
                setTextStyle(viewHolder.copperText, R.color.black, Typeface.DEFAULT, Typeface.BOLD);
                setTextStyle(viewHolder.sumText, R.color.black, Typeface.DEFAULT, Typeface.BOLD);
            }
            viewHolder.goldText.setText(brand.getGold());
            viewHolder.silverText.setText(brand.getSilver());
            viewHolder.copperText.setText(brand.getCopper());
            viewHolder.sumText.setText(brand.getSum());
        }

        /**
         * color is a resource id, resolved through the adapter's context.
         */
        private void setTextStyle(TextView textView, int color, Typeface typeface, int style) {
            textView.setTextColor(context.getResources().getColor(color));
            textView.setTypeface(typeface, style);
        }

        //创建viewholder
        @NonNull
        @Override
        public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The inflated row height is overridden with itemHeight. initViews sets that value
            // inside the constructor, before any holder can be created.
            View view = LayoutInflater.from(context).inflate(R.layout.olympic_brand_layout, viewGroup, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = itemHeight;
            view.setLayoutParams(params);
            return new BrandViewHolder(view);
        }

        /**
         * Swaps the list reference and redraws every row.
         */
        public void updateBrands(List<OlympicBrandBean.OlympicBrandDataBean> brands) {
            this.brands = brands;
            notifyDataSetChanged();
        }
    }

    //金牌榜viewholder
    public class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView countryText;
        TextView goldText;
        TextView silverText;
        TextView sumText;
        TextView copperText;


        /**
         * Looks up the five cells of one row; the total cell uses the country_sum id.
         */
        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            countryText = itemView.findViewById(R.id.country_txt);
            goldText = itemView.findViewById(R.id.gold_txt);
            silverText = itemView.findViewById(R.id.silver_txt);
            copperText = itemView.findViewById(R.id.copper_txt);
            sumText = itemView.findViewById(R.id.country_sum);
        }
    }
}
