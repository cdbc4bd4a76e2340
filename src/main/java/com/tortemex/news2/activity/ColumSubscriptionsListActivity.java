/*
 * Shows a two-pane subscription browser: a left list of categories and a right list of entries for
 * the selected category, loaded page by page. onCreate puts the content inside a loadable wrapper
 * and calls loadList; the activity itself receives that result. A successful result is stored in
 * subscriptionList, both lists are rebuilt by initViews, and page 1 of the first category is
 * requested. Scrolling the right list to its end raises currentPage and appends the next page,
 * guarded by loadingMore and totalPage. The changed flag, set by the adapter callback or by a
 * child result, is handed back to the caller in finish.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ColumBaseBean;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.bean.SubscriptionList;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.LoadableView;
import unnamed.NetworkUtil;
import unnamed.RequestQueue;
import unnamed.RetryListener;
import unnamed.ScreenUtil;
import unnamed.SubscriptionAdapter;
import unnamed.ToastHelper;
import unnamed.ToastManager;
import unnamed.UrlUtil;

@NBSInstrumented
public class ColumSubscriptionsListActivity extends BaseFragmentActivity implements
		SubscriptionAdapter.Callback2, AbsListView.OnScrollListener,
		LoadCallback<ColumBaseBean>, RetryListener {

	/** 订阅分类数据源 **/
	private SubscriptionList subscriptionList = null;

	/**
	 * Adapter for the right-hand list, rebuilt in initViews on each successful list load. Category
	 * loads replace its items; paging appends to them.
	 */
	private SubscriptionAdapter adapter;

	/** content数据 */
	private ListView subListView;

	/**
	 * Index of the highlighted category in the left list. initViews resets it to 0, matching the
	 * first category that loadComplete requests, and paging uses it to pick the category id.
	 */
	private int selectedPosition = 0;

	/**
	 * Returned to the caller as the "changed" extra in finish.
	 */
	private boolean changed = false;

	/**
	 * One-based page of the right list. It is reset to 1 before each category load and raised
	 * before a load-more request, because buildSubscriptionUrl reads it when building the URL.
	 */
	private int currentPage = 1;
	/**
	 * Taken from the last category page response. While it is 0, paging never starts because
	 * currentPage (1) is already at least totalPage.
	 */
	private int totalPage = 0;
	/**
	 * Blocks a second load-more request while one is running. Both paging callbacks clear it.
	 */
	private boolean loadingMore = false;

	private String pageId;
	private String pageRef;

	private boolean itemClicked;// 是否执行过item点击

	// 首次加载时由加载视图显示加载状态
	private boolean firstLoad = true;

	/**
	 * Holds the content layout. attachLoadableView adds it as child 0 of the view flipper.
	 */
	private LoadableViewWrapper loadableWrapper;

	@Override
	public void onResult() {
		this.changed = true;
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child that returns code 101 for request 101 causes the category list to be fetched
		// again, and loadComplete then rebuilds both panes.
		if (requestCode == 101 && resultCode == 101) {
			// 重新加载栏目列表
			loadList();
		}
		if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			// A missing extra counts as changed because of the true default, but a null intent
			// does not.
			if (data != null && data.getBooleanExtra("changed", true)) {
				this.changed = true;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(arg0);
		LinearLayout columSubscriptionsListLayout = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.ifeng_colum_subscription_channel_layout, null);
		loadableWrapper = new LoadableViewWrapper(this, LayoutInflater.from(activity)
				.inflate(R.layout.ifeng_column_subscription_channel_layout_content, null));
		loadableWrapper.setOnRetryListener(this);

		// The content view must be set before attachLoadableView, since that method looks up the
		// flipper with findViewById.
		setContentView(columSubscriptionsListLayout);
		attachLoadableView();
		loadList();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void finish() {
		// Every exit reports RESULT_OK, whether or not anything changed; the caller has to check
		// the extra.
		Intent intent = new Intent();
		intent.putExtra("changed", changed);
		setResult(Activity.RESULT_OK, intent);
		StatisticUtil.isBack = true;
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/* 页面统计点 */
	private void sendPageStatistic() {
		// Uses the pageId and pageRef that loadList sets. initViews calls this after each
		// successful list load.
		PageStatisticBean pageStatistic = new PageStatisticBean();
		pageStatistic.setId(pageId);
		pageStatistic.setRef(pageRef);
		pageStatistic.setType(StatisticUtil.StatisticPageType.sub.toString());
		PageStatistic.newPageStatistic().addPageStatisticBean(pageStatistic).start();
	}

	public LoadableView getLoadableView() {
		return loadableWrapper;
	}

	@Override
	public void loadComplete(DataRequest<?, ?, ColumBaseBean> request) {
		// A missing request, response or data is handled as a failure.
		if (request == null || request.getResponse() == null
				|| request.getResponse().getData() == null) {
			loadFail(request);
			return;
		}

		subscriptionList = request.getResponse().getData();
		// The loading views are hidden only on the first success; later reloads leave the wrapper
		// alone.
		if (firstLoad) {
			firstLoad = false;
			LoadableView loadableView = getLoadableView();
			if (loadableView != null) {
				loadableView.hideAll();
			}
		}

		initViews();
		if (subscriptionList != null) {
			List<SubscriptionCategoryInfo> listItems = subscriptionList.getList();
			if (listItems != null && !listItems.isEmpty()) {
				// 请求第一个栏目的内容列表
				SubscriptionCategoryInfo info = listItems.get(0);
				// The first category's content is fetched automatically, which matches the
				// selectedPosition of 0 set by initViews.
				if (info != null && !TextUtils.isEmpty(info.getId())) {
					currentPage = 1;
					loadCategoryPage(info.getId());
				}
			}
		}

	}

	@Override
	public void loadFail(DataRequest<?, ?, ColumBaseBean> request) {
		LoadableView loadableView = getLoadableView();
		// The first load falls back to the retry view, and later failures only show a toast. When
		// the device is offline, a network error toast is shown as well.
		if (firstLoad && loadableView != null) {
			loadableView.resetView();
		} else {
			ToastHelper.showTextIn(this, "加载失败");
		}

		// 无网络时提示网络错误
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastManager.getInstanceWithContext(this).showNetworkErrorToast();
		}
	}

	/**
	 * Reads currentPage at call time, so callers must set it first. For example, pid "7" with
	 * currentPage 2 appends "sbType=column&pid=7&page=2&pagesize=20" to the base URL before
	 * UrlUtil.buildUrl processes it.
	 */
	private String buildSubscriptionUrl(String pid) {
		StringBuilder builder = new StringBuilder();
		builder.append(Config.subscriptionBaseUrl);
		builder.append("sbType=column");
		builder.append("&pid=");
		builder.append(pid);
		builder.append("&page=");
		builder.append(currentPage);
		builder.append("&pagesize=");
		builder.append(20);
		return UrlUtil.buildUrl(builder.toString());
	}

	/**
	 * Always asks for page 1 of the category list. The currentPage field is used only for
	 * category content paging.
	 */
	private String buildListUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(Config.listBaseUrl);
		builder.append("type=column");
		builder.append("&page=");
		builder.append(1);
		builder.append("&pagesize=");
		builder.append(20);
		return UrlUtil.buildUrl(builder.toString());
	}

	/**
	 * Fetches the category list network-first with caching on. The activity receives the outcome
	 * through its own loadComplete, loadFail and postExecut.
	 */
	private void loadList() {
		String url = buildListUrl();
		RequestQueue requestQueue = IfengNewsApp.getNetworkClient();
		DataRequest request = new DataRequest<>(url, this,
				ColumBaseBean.class, BeanParsers.columBaseParser(), DataRequest.LOAD_NETWORK_FIRST);
		request.setShouldCache(true);
		requestQueue.add(request);
		// statistic
		getIntent();
		// pageRef comes from the statistic bean inherited from the base activity, and pageId is
		// fixed to the originallist page type.
		pageRef = intentStatisticBean.getRef();
		pageId = StatisticUtil.StatisticPageType.originallist.toString();

	}

	@Override
	public void onDestroy() {
		// Detaches the retry listener and the wrapper's children when the activity is destroyed.
		super.onDestroy();
		loadableWrapper.setOnRetryListener(null);
		loadableWrapper.removeAllViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		IfengNewsApp.requireInstance().getDataStore().removeListener(this);
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this);
		// Marks this screen as the current page in the shared statistic fields. Refreshing the
		// adapter lets its rows show changes made in pages opened from here.
		StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.originallist.toString();
		StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.sub.toString();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onRetry(View source) {
		// The loading view is shown again before the list request is repeated.
		loadableWrapper.showLoading();
		loadList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging starts only when the last row is visible. For example, with currentPage 1 and
		// totalPage 3, page 2 is requested; once currentPage reaches 3, no more requests are made.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			if (loadingMore || currentPage >= totalPage) {
				return;
			}
			loadingMore = true;
			currentPage++;
			loadMoreCategory(subscriptionList.getList().get(selectedPosition).getId());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	/**
	 * Replaces the right list with one page of the given category. Calling setAdapter again puts
	 * the list back at its top.
	 */
	private void loadCategoryPage(String pid) {
		String url = buildSubscriptionUrl(pid);

		// Uses method LOAD_CACHE_FIRST unless the cache manager already holds this exact URL, then
		// LOAD_NETWORK_FIRST. The page number is part of the URL, so each page is checked on its own.
		int method = DataRequest.LOAD_CACHE_FIRST;
		if (IfengNewsApp.requireInstance().getDataStore().getCacheManager().isCached(url)) {
			method = DataRequest.LOAD_NETWORK_FIRST;
		}

		RequestQueue requestQueue = IfengNewsApp.getNetworkClient();
		DataRequest request = new DataRequest<>(url,
				new LoadCallback<ColumBaseBean>() {
					@Override
					public void loadComplete(DataRequest<?, ?, ColumBaseBean> request) {
						// totalPage is refreshed on every category load, so the paging limit
						// always belongs to the category shown last.
						totalPage = request.getResponse().getData().getTotal_page();
						adapter.setItems(request.getResponse().getData().getList());
						subListView.setAdapter(adapter);
					}

					@Override
					public void postExecut(DataRequest<?, ?, ColumBaseBean> request) {
						// Clears the result when the response has no entries.
						SubscriptionList data = request.getResponse().getData();
						if (data == null || data.getList() == null || data.getList().size() == 0) {
							request.setResult(null);
						}
					}

					@Override
					public void loadFail(DataRequest<?, ?, ColumBaseBean> request) {
						// On failure the right list is emptied, so entries of the previously
						// selected category are not left in view.
						adapter.setItems(new ArrayList<SubscriptionCategoryInfo>());
						subListView.setAdapter(adapter);
					}

				}, ColumBaseBean.class, BeanParsers.columBaseParser(), method);
		request.setShouldCache(true);
		requestQueue.add(request);
	}

	@Override
	public void postExecut(DataRequest<?, ?, ColumBaseBean> request) {
		// Clears the result of the category-list request when there is no response.
		if (request.getResponse() == null) {
			request.setResult(null);
		}
	}

	private void loadMoreCategory(String pid) {
		String url = buildSubscriptionUrl(pid);
		// Captures the page this request asked for. On failure, currentPage is stepped back only
		// if it still equals that page, so a category switch in the meantime (which resets it to
		// 1) is not undone. For example, page 3 fails and currentPage goes from 3 back to 2.
		final int page = currentPage;

		int method = DataRequest.LOAD_CACHE_FIRST;
		if (IfengNewsApp.requireInstance().getDataStore().getCacheManager().isCached(url)) {
			method = DataRequest.LOAD_NETWORK_FIRST;
		}

		RequestQueue requestQueue = IfengNewsApp.getNetworkClient();
		DataRequest request = new DataRequest<>(url,
				new LoadCallback<ColumBaseBean>() {
					@Override
					public void loadComplete(DataRequest<?, ?, ColumBaseBean> request) {
						loadingMore = false;
						// When the right list is empty, for example after a failed category load,
						// the new page is not appended.
						if (adapter == null || adapter.isEmpty()) {
							return;
						}
						// Appends in place to the adapter's own list and then notifies the
						// adapter.
						adapter.getItems().addAll(request.getResponse().getData().getList());
						adapter.notifyDataSetChanged();

					}

					@Override
					public void postExecut(DataRequest<?, ?, ColumBaseBean> request) {
						SubscriptionList data = request.getResponse().getData();
						if (data == null || data.getList() == null || data.getList().size() == 0) {
							request.setResult(null);
						}
					}

					@Override
					public void loadFail(DataRequest<?, ?, ColumBaseBean> request) {
						loadingMore = false;
						if (currentPage == page) {
							currentPage--;
						}
					}

				}, ColumBaseBean.class, BeanParsers.columBaseParser(), method);
		request.setShouldCache(true);
		requestQueue.add(request);
	}

	/**
	 * Inserts the wrapper ahead of the flipper's other children and shows it.
	 */
	public void attachLoadableView() {
		final ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.wm_viewFlipper);
		viewFlipper.addView(loadableWrapper, 0);
		viewFlipper.setDisplayedChild(0);
	}

	@SuppressLint("CutPasteId")
	private void initViews() {
		// Runs after every successful list load. It resets the selection and rebuilds both
		// adapters and their listeners. The new content adapter starts empty and is attached to
		// the right list only when a category page arrives.
		selectedPosition = 0;
		IfengTop mIfengTop = (IfengTop) findViewById(R.id.top);
		mIfengTop.reset();
		mIfengTop.setAllContentClickListener(new IfengTop.ContentClickListener() {

			@Override
			public void onTitleClick() {

			}

			@Override
			public void onRightClick() {

			}

			@Override
			public void onBackClick() {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		// 栏目信息
		ListView subNameView = (ListView) findViewById(R.id.list1);
		subNameView.setDivider(null);
		// 栏目内容
		subListView = (ListView) findViewById(R.id.list2);
		subListView.setDivider(null);

		SubscriptionNameAdapter nameAdapter = new SubscriptionNameAdapter();

		// Passes the height of the top bar to ScreenUtil as the screen's top offset.
		ScreenUtil.setTopOffset(ColumSubscriptionsListActivity.this,
				findViewById(R.id.top).getHeight());
		subNameView.setAdapter(nameAdapter);
		subNameView.setVerticalScrollBarEnabled(false);
		adapter = new SubscriptionAdapter(activity, this);
		adapter.setItems(new ArrayList<SubscriptionCategoryInfo>());
		subListView.setItemsCanFocus(false);
		subListView.setOnScrollListener(this);
		subNameView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * Callback method to be invoked when an item in this AdapterView has
			 * been clicked.
			 * <p/>
			 * Implementers can call getItemAtPosition(position) if they need to
			 * access the data associated with the selected item.
			 *
			 * @param parent   The AdapterView where the click happened.
			 * @param view     The view within the AdapterView that was clicked (this
			 *                 will be a view provided by the adapter)
			 * @param position The position of the view in the adapter.
			 * @param id       The row id of the item that was clicked.
			 */

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position);
				// Clicking the category that is already selected skips re-highlighting but still
				// reloads its first page.
				if (selectedPosition != position) {
					highlightSelectedItem(parent, view);
					selectedPosition = position;
				}
				itemClicked = false;
				SubscriptionCategoryInfo category = (SubscriptionCategoryInfo) parent
						.getItemAtPosition(position);
				if (category.getId() != null) {
					currentPage = 1;
					loadCategoryPage(category.getId());
				}
				NBSActionInstrumentation.onItemClickExit();
			}

			// Recolours every visible row as unselected and then marks the clicked row, since rows
			// that are not visible get their colours later from getView.
			private void highlightSelectedItem(final AdapterView<?> parent, final View selectedView) {
				if (selectedView != null) {
					View view;
					for (int i = 0, count = parent.getChildCount(); i < count; i++) {
						view = parent.getChildAt(i);
						((TextView) view.findViewById(R.id.channel_name)).setTextColor(getResources()
								.getColor(R.color.day_4D4D4D_night_A6A6AD));
						view.setBackgroundResource(R.color.day_F5F5F5_night_2E2E33);
					}
					((TextView) selectedView.findViewById(R.id.channel_name)).setTextColor(
							getResources().getColor(R.color.day_F54343_night_D33939));
					selectedView.setBackgroundResource(R.color.day_FFFFFF_night_222226);
				}
			}
		});

		// Opens the entry's link with this page's id as its statistic ref, then slides the new
		// page in from the right.
		subListView.setOnItemClickListener((viewParent, view, position, id) -> {
			SubscriptionCategoryInfo itementry = (SubscriptionCategoryInfo) viewParent
					.getItemAtPosition(position);
			if (itementry != null) {
				Extension link = itementry.getLink();
				Bundle bundle = new Bundle();
				link.getPageStatisticBean().setRef(pageId);
				IntentRouter.open(this, link, 0, null, bundle);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		sendPageStatistic();
	}

	/**
	 * Reads subscriptionList on every call, so the left list always reflects the latest loaded
	 * data. The categories field is reassigned on each call, but the count and items come from
	 * subscriptionList.
	 */
	public class SubscriptionNameAdapter extends BaseAdapter {
		private ArrayList<SubscriptionCategoryInfo> categories = new ArrayList<SubscriptionCategoryInfo>();

		private ArrayList<SubscriptionCategoryInfo> getCategories() {
			if (subscriptionList.getList() != null) {
				return subscriptionList.getList();
			}
			return null;
		}

		@Override
		public int getCount() {
			if ((categories = getCategories()) != null) {
				// Reports 0 when the loaded data has no category list, so the left pane stays
				// empty.
				return subscriptionList.getList().size();
			}
			return 0;
		}

		@Override
		public Object getItem(int i) {
			if ((categories = getCategories()) != null) {
				return subscriptionList.getList().get(i);
			}
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {

			if (view == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.ifeng_column_subscription_detail_name_item, null);
			}
			if (getItem(i) != null) {
				((TextView) view.findViewById(R.id.channel_name))
						.setText(((SubscriptionCategoryInfo) getItem(i)).getName());
			}
			// Row colours are chosen from selectedPosition here, so recycled rows match the
			// highlighting done on click.
			if (selectedPosition == i) {
				((TextView) view.findViewById(R.id.channel_name)).setTextColor(getResources()
						.getColor(R.color.day_F54343_night_D33939));
				view.setBackgroundResource(R.color.day_FFFFFF_night_222226);
			} else {
				((TextView) view.findViewById(R.id.channel_name)).setTextColor(getResources()
						.getColor(R.color.day_4D4D4D_night_A6A6AD));
				view.setBackgroundResource(R.color.day_F5F5F5_night_2E2E33);
			}

			return view;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Touch and key events are reported to instrumentation before normal dispatch.
	    NBSGestureInstrument.dispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	       NBSActionInstrumentation.onKeyDownAction(keyCode);
	    return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onStart() {
        // The lifecycle overrides below wrap the superclass calls with instrumentation begin and
        // end hooks.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
