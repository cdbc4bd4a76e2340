/*
 * Shows a list of system settings screens for this app and opens the chosen one. onCreateView
 * inflates the layout, creates the adapter in initRecyclerView and only then runs buildItems,
 * which refills the items list and notifies that adapter. Each row binds its item's title and
 * starts the item's intent on click, showing a toast if the launch throws. The other overrides
 * pass lifecycle and visibility changes to the NBS tracking helpers around the superclass calls.
 */
package com.tortemex.news2.reward_task.debu.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tortemex.news2.reward_task.debu.CommonAdapter;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class AppSettingsFragment extends Fragment {
	public RecyclerView recyclerView;
	/**
	 * Passed to the adapter when it is created; buildItems clears and refills this same list
	 * rather than assigning a new one.
	 */
	public ArrayList<SettingItem> items = new ArrayList<>();
	public CommonAdapter<SettingItem> adapter;
	/**
	 * Pairs the label shown in a row with the intent started when that row is tapped.
	 */
	public class SettingItem {
		public String title;
		public Intent intent;
		public SettingItem(String title, Intent intent) {
			this.title = title;
			this.intent = intent;
		}
	}
	public void buildItems() {
		// Clearing first means a repeated call rebuilds the list instead of adding the same four
		// entries again.
		items.clear();
		Intent intent;
		intent = new Intent();
		// The package extra depends on the version: API 26 and up read Settings.EXTRA_APP_PACKAGE,
		// while API 21 to 25 use the "app_package" and "app_uid" extras. Below API 21 the intent
		// gets no action, so starting it throws and the row shows the failure toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra("app_package", getContext().getPackageName());
			intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
		}
		items.add(new SettingItem("应用通知权限界面", intent));
		// The package: Uri selects this app's own details page.
		intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + getActivity().getPackageName()));
		items.add(new SettingItem("应用信息界面", intent));
		intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		items.add(new SettingItem("开发者选项界面", intent));
		intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
		items.add(new SettingItem("关于手机界面", intent));

		Uri uri = Uri.parse("market://details?id=" + "com.tencent.mobileqq");
		intent = new Intent(Intent.ACTION_VIEW,uri);
		intent.setPackage("com.android.vending");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.notifyDataSetChanged();
	}
	public void initRecyclerView(View view) {
		recyclerView = view.findViewById(R.id.ry_settings);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new CommonAdapter<SettingItem>(R.layout.debug_item_app_info_settings, items) {
			@Override
			public void onBindItem(@NonNull BaseViewHolder holder, SettingItem item, int position) {
				// A null item leaves the row unbound, with no title or click listener set.
				if (item != null) {
					holder.setText(R.id.tv_title, item.title);
					holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v);
							// startActivity throws when no activity handles the intent; the catch
							// turns that into a toast instead of a crash.
							try {
								startActivity(item.intent);
							} catch (Exception e) {
								Toast.makeText(getActivity(), "跳转失败！", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
							NBSActionInstrumentation.onClickEventExit();
						}
					});
				}
			}
		};
		recyclerView.setAdapter(adapter);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
		View view = inflater.inflate(getLayoutId(), container, false);
		// Order matters: initRecyclerView creates the adapter that buildItems notifies, so
		// reversing these calls would reach a null adapter.
		initRecyclerView(view);
		buildItems();
		NBSFragmentSession.fragmentOnCreateViewEnd(this);
		return view;
	}
	public int getLayoutId() {
		return R.layout.debug_fragment_app_info_settings;
	}
	@Override
	@NBSInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
	}
	@Override
	@NBSInstrumented
	public void onPause() {
		super.onPause();
		FragmentTrackHelper.trackFragmentPause(this);
	}
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentResumeBegin(this);
		super.onResume();
		NBSFragmentSession.fragmentResumeEnd(this);
	}
	@Override
	public void onStart() {
		NBSFragmentSession.fragmentStartBegin(this);
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this);
	}
	@Override
	@NBSInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}
	@Override
	@NBSInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
}
