/*
 * Shows a debug screen with a fixed list of rows, each a name plus an editable or read-only value.
 * Tapping a row can save an API host through Config and then closes the activity. The list is held
 * in urls and shown through an adapter created in initViews. fillUrls fills the list and notifies
 * that adapter, so initViews must run first. Some rows act as tools: a text field that toggles
 * encryption with the "v001" prefix, and a link opened through IntentRouter. A separate button
 * opens a task web page and reports a statistics action.
 */
package com.tortemex.news2.reward_task.debu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tortemex.news2.Config;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.reward_task.debu.CommonAdapter;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.utils.UserUtils;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.AdReportUtil;
import unnamed.AdvertDialogUtils;
import unnamed.ClickGuard;
import unnamed.DeviceUtil2;
import unnamed.IntentRouter;
import unnamed.Logger;
import unnamed.StatisticsHelper;
import unnamed.UrlItem;

@NBSInstrumented
public class SwitchUrlFragment extends Fragment {
  /**
   * Used as the Logger tag when encryption or decryption results are logged.
   */
  public String tag = "SwitchUrlFragment";

  public SwitchUrlFragment() {
    this.urls = new ArrayList<>();
    // A row's radio button is checked only when its url equals this string exactly.
    currentUrl = "www.news-portal.example";
  }

  public ArrayList<UrlItem> urls;

  public CommonAdapter<UrlItem> adapter;

  public String currentUrl;

  @Override @Nullable public View onCreateView(LayoutInflater inflater,
                                               @Nullable ViewGroup container, Bundle savedInstanceState) {
      NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
      View view = inflater.inflate(getLayoutId(), container, false);
      // initViews must come first: it creates adapter, which fillUrls notifies.
      initViews(view);
      fillUrls();
      NBSFragmentSession.fragmentOnCreateViewEnd(this);
      return view;
  }

  public int getLayoutId() {
    return R.layout.debug_fragment_switch_url;
  }

  /**
   * Row order carries meaning. Index 0 is the editable host, and indexes 0–2 are the host choices
   * saved on tap, so reordering changes what a tap saves. The blank rows are either host choices
   * that save null or input fields for the encryption tools.
   */
  public void fillUrls() {
    urls.clear();
    urls.add(new UrlItem("测试test", Config.HOST));
    urls.add(new UrlItem("预发temp", ""));
    urls.add(new UrlItem("正式release", ""));
    urls.add(new UrlItem("加密", ""));
    urls.add(new UrlItem("解密", ""));
    urls.add(new UrlItem("快应用", "hnquickapp://app/com.example.ds/pages/main"));
    urls.add(new UrlItem("brand", DeviceUtil2.getDeviceId()));
    adapter.notifyDataSetChanged();
  }

  public void initViews(View view) {
    view.findViewById(R.id.updataBtn).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // A fast repeat click is ignored; onClickEventExit is still called before returning so
        // each enter is paired with an exit.
        if (ClickGuard.isFastClick()) {
          NBSActionInstrumentation.onClickEventExit();
          return;
        }
          // The page URL carries the current user id and a fixed task id; the same task id becomes
          // the reported action id, and "54" goes to queryShumengId.
          String testUrlBet = "https://hf.news-portal.example/sp/task/baidu/index.html?userId=" + UserUtils.getUserId() + "&taskId=click_ad_earn_goldcoin";
          trackClick("click_ad_earn_goldcoin", "54", testUrlBet);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    RecyclerView ry = view.findViewById(R.id.ry_urls);
    ry.setLayoutManager(new LinearLayoutManager(getActivity()));
    // adapter is assigned inside the call so fillUrls can notify the same instance that is
    // attached here.
    ry.setAdapter(adapter = new CommonAdapter<UrlItem>(R.layout.debug_item_urls, urls) {
      @Override public void onBindItem(@NonNull BaseViewHolder helper, final UrlItem item, final int index) {
        // A null item leaves the row exactly as the previous binding left it.
        if (item == null) {
          return;
        }
        final TextView name = helper.getView(R.id.tv_name);
        name.setText(item.name);
        final EditText url = helper.getView(R.id.tv_url);
        url.setText(item.url);
        url.setHint("点此编辑");
        // The name text was just set from item.name, so these checks match on the item's name.
        // Only row 0 and the three tool rows accept typing.
        url.setEnabled(index == 0 || "快应用".equals(name.getText().toString()) || "加密".equals(name.getText().toString()) || "解密".equals(name.getText().toString()));
        // 以 v001 开头的视为密文并解密，否则加密
        if ("加密".equals(name.getText().toString())) {
          // The 加密 and 解密 rows share the same toggle, so either row converts its own field in
          // either direction and writes the result back into it.
          name.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (url.getText().toString().startsWith("v001")) {
              String res = DeviceUtil2.decrypt(url.getText().toString(), "v001");
              Logger.log(tag, "guid解密后的字串是：" + res);
              url.setText(res);
            } else {
              String res = DeviceUtil2.encrypt(url.getText().toString(), "v001");
              Logger.log(tag, "guid加密后的字串是：" + res);
              url.setText(res);
            }
            NBSActionInstrumentation.onClickEventExit();
          });
        } else if ("解密".equals(name.getText().toString())) {
          name.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (url.getText().toString().startsWith("v001")) {
              String res = DeviceUtil2.decrypt(url.getText().toString(), "v001");
              Logger.log(tag, "guid解密后的字串是：" + res);
              url.setText(res);
            } else {
              String res = DeviceUtil2.encrypt(url.getText().toString(), "v001");
              Logger.log(tag, "guid加密后的字串是：" + res);
              url.setText(res);
            }
            NBSActionInstrumentation.onClickEventExit();
          });
        } else if ("快应用".equals(name.getText().toString())) {
          name.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            IntentRouter.openUrl(url.getContext(), url.getText().toString());
            NBSActionInstrumentation.onClickEventExit();
          });
        } else {
          // A listener is still set on plain rows because views are reused, and this replaces a
          // tool listener left over from an earlier binding.
          name.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            NBSActionInstrumentation.onClickEventExit();
          });
        }
        final RadioButton selected = helper.getView(R.id.rb_selected);
        boolean isSelected = currentUrl.equals(item.url);
        selected.setChecked(isSelected);
        // Disabled so the button only shows the current state; a row tap is the only thing that
        // checks it.
        selected.setEnabled(false);
        helper.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Only row 0 needs text; rows 1 and 2 save null whatever their field holds.
            if (index == 0 && TextUtils.isEmpty(url.getText())) {
              Toast.makeText(getActivity(), "Url不能为空", Toast.LENGTH_SHORT).show();
              NBSActionInstrumentation.onClickEventExit();
              return;
            }
            selected.setChecked(true);
            // The first three rows pick the API host: the typed one, or the default for the others.
            if (index <= 2) Config.saveHost(getActivity(), index == 0 ? url.getText().toString() : null);
            // Every accepted tap closes the activity, including taps on tool rows that save
            // nothing.
            getActivity().finish();
            NBSActionInstrumentation.onClickEventExit();
          }
        });
      }
    });
  }

  /**
   * Calls queryShumengId with s, opens url as a hot article under the gift page type, then reports
   * an action whose id is the first argument and whose type is gift_subnav_hotsrh.
   */
  public final void trackClick(String click_ad_earn_goldcoin, String s, String url) {
    AdReportUtil.queryShumengId(s);
    AdvertDialogUtils.instance.openHotArticle(getActivity(), url, StatisticUtil.StatisticPageType.gift.toString());
    ActionBean bean = new ActionBean();
    bean.setId(click_ad_earn_goldcoin);
    bean.setType(StatisticUtil.StatisticRecordAction.gift_subnav_hotsrh.toString());
    StatisticsHelper.reportAction(bean);
  }

  /**
   * These lifecycle overrides only pass state to the NBS tracking helpers around the superclass
   * calls.
   */
  @Override
  @NBSInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  @NBSInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

  @Override
  @NBSInstrumented
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

}
