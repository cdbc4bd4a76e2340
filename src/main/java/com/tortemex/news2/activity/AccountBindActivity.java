/*
 * Shows the user's bound phone number and WeChat, QQ and Weibo logins, and lets the user change or
 * toggle each one. onCreate wires the five rows to one click handler and starts a network request.
 * applyBindInfo then fills in nicknames, the three bound flags and the phone number, and caches
 * the number in UserManager, where onResume reads it back. A click on a social row stores its
 * platform in bindType, then either asks AccountBindSafeHelper to bind or, after a confirm dialog,
 * to unbind. The helper answers through onBindResult or onUnbindResult, which read bindType to
 * know which row to update, so bindType must be set before every helper call.
 */
package com.tortemex.news2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.CheckAccountBindBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.usercenter.activity.BindActivity;
import com.tortemex.news2.usercenter.activity.ChangePhoneStep1Activity;
import com.tortemex.news2.usercenter.activity.account.AccountBindSafeHelper;
import com.tortemex.news2.usercenter.activity.account.AccountBindSafeHelper.BindType;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.List;

import unnamed.BeanParsers;
import unnamed.DataRequest;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.IntentRouter;
import unnamed.LoadCallback;
import unnamed.ToastHelper;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.UserDeviceInfoProvider;
import unnamed.UserManager;

@NBSInstrumented
public class AccountBindActivity extends BaseFragmentActivity implements View.OnClickListener, AccountBindSafeHelper.AccountBindCallback {
	/**
	 * Created in onCreate with this activity as its callback, so bind results arrive in
	 * onBindResult, onUnbindResult and onError.
	 */
	public AccountBindSafeHelper safeHelper;
	public View phoneNumBtn;
	public TextView phoneNumTxt;
	public View changePasswordBtn;
	public View wxchatBindBtn;
	public TextView wxchatUserNameTxt;
	public View qqBindBtn;
	public TextView qqUserNameTxt;
	public View weiboBindBtn;
	public TextView weiboUserNameTxt;
	/**
	 * Last value passed to showPhoneNum; when null or empty, onPhoneNumClick sends the user to
	 * bind a phone instead of changing it.
	 */
	public String phoneNum;

	/**
	 * Bound flags choose between bind and unbind on each click. applyBindInfo only ever sets them
	 * true, while the result callbacks set them either way.
	 */
	public boolean qqBound;
	public boolean wxBound;
	public boolean weiboBound;
	/**
	 * Platform of the most recent bind or unbind click; the result callbacks compare against it to
	 * choose the row, flag and statistic code.
	 */
	public BindType bindType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bind_layout);
		phoneNumBtn = findViewById(R.id.phone_num_btn);
		phoneNumTxt = (TextView) findViewById(R.id.user_phone_num_txt);
		changePasswordBtn = findViewById(R.id.change_password_btn);
		wxchatBindBtn = findViewById(R.id.wxchat_bind_btn);
		wxchatUserNameTxt = (TextView) findViewById(R.id.wxchat_user_name_txt);
		qqBindBtn = findViewById(R.id.qq_bind_btn);
		qqUserNameTxt = (TextView) findViewById(R.id.qq_user_name_txt);
		weiboBindBtn = findViewById(R.id.weibo_bind_btn);
		weiboUserNameTxt = (TextView) findViewById(R.id.weibo_user_name_txt);
		phoneNumBtn.setOnClickListener(this);
		changePasswordBtn.setOnClickListener(this);
		wxchatBindBtn.setOnClickListener(this);
		qqBindBtn.setOnClickListener(this);
		weiboBindBtn.setOnClickListener(this);
		// The request completes asynchronously and its completion path only touches views and
		// fields, so creating safeHelper afterwards is enough.
		requestBindState();
		safeHelper = new AccountBindSafeHelper(this);
		safeHelper.setCallback(this);
		reportPageStatistic();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this);
		super.onResume();
		// Re-reads the cached number on every resume, so a value stored while another screen was
		// on top is shown on return. An empty value leaves the current text untouched.
		if (!TextUtils.isEmpty(UserManager.getInstance().getValue("user_bind_phone_num"))) {
			showPhoneNum(UserManager.getInstance().getValue("user_bind_phone_num"));
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onBackPressed() {
		// The transition override must follow finish() so this screen slides out to the right.
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		// One listener serves all five rows; any other id falls through to the default case and
		// does nothing.
		switch (v.getId()){
			case R.id.phone_num_btn:
				onPhoneNumClick();
				break;

			case R.id.change_password_btn:
				openChangePassword();
				break;

			case R.id.wxchat_bind_btn:
				onWechatBindClick();
				break;

			case R.id.qq_bind_btn:
				onQqBindClick();
				break;
			case R.id.weibo_bind_btn:
				onWeiboBindClick();
				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	public final void requestBindState() {
		// Failure and post-execution callbacks are empty, so a failed load leaves the rows at
		// their layout defaults and all three flags false.
		String url = UrlUtil.buildUrl(Config.ACCOUNT_BIND_URL);
		DataRequest<?, ?, CheckAccountBindBean> request = new DataRequest<Object, Object,
				CheckAccountBindBean>(
				url, new LoadCallback<CheckAccountBindBean>() {
			@Override
			public void loadComplete(DataRequest<?, ?, CheckAccountBindBean> dataRequest) {
				AccountBindActivity.handleBindCheck(AccountBindActivity.this, dataRequest);
			}

			@Override
			public void loadFail(DataRequest<?, ?, CheckAccountBindBean> dataRequest) {
			}

			@Override
			public void postExecut(DataRequest<?, ?, CheckAccountBindBean> dataRequest) {
			}
		}, CheckAccountBindBean.class, BeanParsers.checkAccountBindParser(),
				DataRequest.LOAD_NETWORK, false);
		IfengNewsApp.getNetworkClient().execute(request);

	}

	/**
	 * Static bridge used by the anonymous callback to reach the activity instance.
	 */
	public static void handleBindCheck(AccountBindActivity activity, DataRequest dataRequest) {
		activity.applyBindInfo(dataRequest);
	}

	/**
	 * Called from onBindResult with the platform code ("wx", "qq" or "swb", or empty) and "yes" or
	 * "no".
	 */
	public final void recordBindState(String bindtype, String YN) {
		ActionStatistic.newActionStatistic().
				addType(StatisticUtil.StatisticRecordAction.bindstate).
				addId(bindtype).addYn(YN).
				builder().runStatistics();
	}

	public final void openChangePassword() {
		ActionStatistic.newActionStatistic().
				addType(StatisticUtil.StatisticRecordAction.setpw).
				builder().runStatistics();
		// The change-password page opens as a generic "web" extension, with its URL and display
		// flags passed in the bundle.
		Extension extension = new Extension();
		extension.setType("web");
		Bundle bundle = new Bundle();
		bundle.putString("URL", Config.CHANGE_PASSWORD_URL);
		bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
		bundle.putBoolean("WINDOW_RESIZE", true);
		IntentRouter.openPage(this, extension, 1, null, bundle);
	}

	/**
	 * A logged-out user, or one with no number shown, is sent to bind a phone. Otherwise the user
	 * goes to change it, carrying the number last shown.
	 */
	public final void onPhoneNumClick() {
		// A number shown while logged out still leads to the bind screen, because the login check
		// comes first.
		boolean isLogin = UserManager.getInstance().isLoggedIn();
		if (!isLogin || TextUtils.isEmpty(phoneNum)) {
			ActionStatistic.newActionStatistic().
					addType(StatisticUtil.StatisticRecordAction.setbdph).
					builder().runStatistics();
			BindActivity.start(this, UserDeviceInfoProvider.getDeviceInfo(this));
		} else {
			Intent intent = new Intent(this, ChangePhoneStep1Activity.class);
			intent.putExtra("user_phone_num", phoneNum);
			intent.putExtra("from_account_bind", true);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	/**
	 * Changes the UI only when the response code is 200 and data is present. Social entries are
	 * matched by name ("weixin", "qzone", "sina"), and an entry with an empty nickname is ignored,
	 * so its row keeps its current text and flag.
	 */
	public final void applyBindInfo(DataRequest<?, ?, CheckAccountBindBean> dataRequest) {
		CheckAccountBindBean info =
				dataRequest.getResult();
		if (info.getCode() == 200) {
			CheckAccountBindBean.DataBean data = info.getData();
			if (data != null) {
				if (data.getSns() != null) {
					List<CheckAccountBindBean.DataBean.SnsBean> sns = data.getSns();
					for (CheckAccountBindBean.DataBean.SnsBean snsBean : sns) {
						if ("weixin".equals(snsBean.getName()) &&
								!TextUtils.isEmpty(snsBean.getNickname())) {
							wxchatUserNameTxt.setText(snsBean.getNickname());
							wxBound = true;
						}

						if ("qzone".equals(snsBean.getName()) &&
								!TextUtils.isEmpty(snsBean.getNickname())) {
							qqUserNameTxt.setText(snsBean.getNickname());
							qqBound = true;
						}
						if ("sina".equals(snsBean.getName()) &&
								!TextUtils.isEmpty(snsBean.getNickname())) {
							weiboBound = true;
							weiboUserNameTxt.setText(snsBean.getNickname());
						}
					}
				}
				// The mobile value is cached and shown whatever it is; an empty one makes
				// showPhoneNum display the unbound text and hide the change-password row.
				UserManager.getInstance().setValue("user_bind_phone_num", data
						.getMobile());
				showPhoneNum(data
						.getMobile());
			}
		}

	}

	/**
	 * Storing the raw number here keeps onPhoneNumClick's check in line with what is displayed;
	 * only the text view gets the masked form.
	 */
	public final void showPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
		if (!TextUtils.isEmpty(this.phoneNum)) {
			phoneNumTxt.setText(maskPhoneNumber(this.phoneNum));
			// The change-password row is offered only when a phone is bound.
			changePasswordBtn.setVisibility(View.VISIBLE);
		} else {
			changePasswordBtn.setVisibility(View.GONE);
			phoneNumTxt.setText(R.string.account_unbind);
		}
	}


	/**
	 * When StringUtil accepts the number, the result keeps characters 0 to 2 and 7 to 10. For
	 * example, "12345678901" becomes "123****8901". Any other input, or any exception while
	 * copying, returns the number unchanged.
	 */
	public final String maskPhoneNumber(String phoneNum) {
		String formatedNum;
		if (StringUtil.isValuedChineseCellPhoneNumber(phoneNum)) {
			try {
				String start = String.copyValueOf(phoneNum.toCharArray(), 0, 3);
				String end = String.copyValueOf(phoneNum.toCharArray(), 7, 4);
				formatedNum = String.format("%s****%s", start, end);
			} catch (Exception e) {
				e.printStackTrace();
				formatedNum = phoneNum;
			}
		} else {
			formatedNum = phoneNum;
		}
		return formatedNum;
	}

	public final void reportPageStatistic() {
		// pageStatisticBean is inherited from the base activity and is filled in here before the
		// page statistic starts.
		pageStatisticBean.setId(StatisticUtil.StatisticPageType.bindsafe.toString());
		pageStatisticBean.setType(StatisticUtil.StatisticPageType.set.toString());
		PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
	}
	
	/**
	 * pf is the short platform code ("wx", "qq" or "swb") recorded when a bind is started.
	 */
	public final void recordBindAction(String pf) {
		ActionStatistic.newActionStatistic()
				.addType(StatisticUtil.StatisticRecordAction.tobind)
				.addId(pf)
				.builder()
				.runStatistics();
	}
	
	public final void onWechatBindClick() {
		// Set before either branch, so whichever helper call follows, its result is applied to the
		// WeChat row.
		bindType = BindType.newWechatBind;
		if (wxBound) {
			// The unbind runs only from the dialog's positive button; the negative listener is
			// null, so cancelling just closes the dialog.
			DialogInterface.OnClickListener positiveListener =
					(dialog, which) -> safeHelper.unbindAccount(BindType.newWechatBind);
			// The title and content are built from string resources, and the content includes the
			// nickname currently shown in the row.
			DialogUtils.showDialogSafely(
					DialogFactory.showAccountBindDialog(this,
							String.format(getResources().getString
							(R.string.unbind_third_account_title),
							getResources().getString(R.string.weixin_share)),
							String.format(getResources().getString
							(R.string.unbind_third_account_content),
							wxchatUserNameTxt.getText(), getResources().getString
							(R.string.weixin_share)), getResources().getString
							(R.string.unbind_third_account_confirm), getResources().getString
							(R.string.cancle), positiveListener, null, true));
		} else {
			// The bind request is made first, and then the tobind action is recorded with code
			// "wx".
			safeHelper.bindAccount(BindType.newWechatBind);
			recordBindAction("wx");
		}
	}

	public final void onQqBindClick() {
		// Same flow as WeChat, with the QQ flag, row and code "qq".
		bindType = BindType.newTenQQBind;
		if (qqBound) {
			DialogInterface.OnClickListener positiveListener =
					(dialog, which) -> safeHelper.unbindAccount(BindType.newTenQQBind);
			DialogUtils.showDialogSafely(DialogFactory.showAccountBindDialog(this,
					String.format(getResources().getString
							(R.string.unbind_third_account_title),
							getResources().getString(R.string.qq_share)),
					String.format(getResources().getString
							(R.string.unbind_third_account_content),
							qqUserNameTxt.getText(), getResources().getString
							(R.string.qq_share)), getResources().getString(
							R.string.unbind_third_account_confirm),
					getResources().getString(R.string.cancle), positiveListener,
					null, true));
		} else {
			safeHelper.bindAccount(BindType.newTenQQBind);
			recordBindAction("qq");
		}
	}
	
	public final void onWeiboBindClick() {
		
		// Same flow as WeChat, with the Weibo flag, row and code "swb".
		bindType = BindType.newSinaMicroBlogBind;
		if (weiboBound) {
			DialogInterface.OnClickListener positiveListener =
					(dialog, which) -> safeHelper.unbindAccount(BindType.newSinaMicroBlogBind);
			DialogUtils.showDialogSafely(DialogFactory.showAccountBindDialog(this,
					String.format(getResources().getString
					(R.string.unbind_third_account_title),
							getResources().getString(R.string.weibo_share)),
					String.format(getResources().getString
							(R.string.unbind_third_account_content),
									weiboUserNameTxt.getText(), getResources().getString
									(R.string.weibo_share)),
					getResources().getString(R.string.unbind_third_account_confirm),
					getResources().getString(R.string.cancle),
					positiveListener, null, true));
		} else {
			safeHelper.bindAccount(BindType.newSinaMicroBlogBind);
			recordBindAction("swb");
		}
	}

	@Override
	public void onBindResult(String userName, String result) {
		String bindpf = "";
		// Only the exact string "bind_success" counts as success; any other result clears the row
		// to the unbound text and sets its flag false.
		boolean bindsuccess = result.equals("bind_success");
		// At most one branch matches. If bindType is still null, no row changes and the statistic
		// is recorded with an empty platform.
		if (bindType == BindType.newWechatBind) {
			wxchatUserNameTxt.setText(bindsuccess ? userName : getResources().getString(R
					.string.account_unbind));
			wxBound = bindsuccess;
			bindpf = "wx";
		}
		if (bindType == BindType.newTenQQBind) {
			qqUserNameTxt.setText(bindsuccess ? userName : getResources().getString(R.string
					.account_unbind));
			qqBound = bindsuccess;
			bindpf = "qq";
		}
		if (bindType == BindType.newSinaMicroBlogBind) {
			weiboUserNameTxt.setText(bindsuccess ? userName : getResources().getString(R.string
					.account_unbind));
			weiboBound = bindsuccess;
			bindpf = "swb";
		}
		// On failure, "OauthAlreadyBinded" gets its own message and every other failure code
		// shares the generic one.
		if (!bindsuccess) {
			if (result.equals("OauthAlreadyBinded")) {
				ToastManager.getInstanceWithContext(this).showAccountBindPrompt(getString(R.string
						.account_bind_unallow));
			} else {
				ToastManager.getInstanceWithContext(this).showAccountBindPrompt(getString(R.string
						.account_bind_failed));
			}
		} else {
			ToastManager.getInstanceWithContext(this).showAccountBindPrompt(getString(R.string
					.account_bind_success));
		}
		// Runs for every result, success or failure.
		recordBindState(bindpf, bindsuccess ? "yes" : "no");
	}
	
	@Override
	public void onError(String errorMsg) {
		// The helper's message is shown to the user as is.
		ToastHelper.showTextIn(this, errorMsg);
	}
	
	@Override
	public void onUnbindResult(String result) {
		String bindpf = "";
		// Unbinding also reports success as "bind_success"; on success the row shows the unbound
		// text and its flag becomes false.
		boolean bindsuccess = result.equals("bind_success");
		if (bindType == BindType.newWechatBind) {
			// On failure the row is set to its own current text, so it stays as it was.
			wxchatUserNameTxt.setText(bindsuccess ? getResources().getString(R.string.account_unbind) : wxchatUserNameTxt.getText().toString());
			wxBound = !bindsuccess;
			// Unlike onBindResult, bindpf here holds the display name, which the
			// "NotAllowToUnbindOauth" toast inserts into its message.
			bindpf = getString(R.string.weixin_share);
		}
		if (bindType == BindType.newTenQQBind) {
			qqUserNameTxt.setText(bindsuccess ? getResources().getString(R.string.account_unbind) : qqUserNameTxt.getText().toString());
			qqBound = !bindsuccess;
			bindpf = getString(R.string.qq_share);
		}
		if (bindType == BindType.newSinaMicroBlogBind) {
			weiboUserNameTxt.setText(bindsuccess ? getResources().getString(R.string.account_unbind) : weiboUserNameTxt.getText().toString());
			weiboBound = !bindsuccess;
			bindpf = getString(R.string.weibo_share);
		}

		// Unbind success, a refusal to unbind, and other failures each get a different toast.
		if (bindsuccess) {
			ToastManager.getInstanceWithContext(this).showAccountBindPrompt(getString(R.string.account_unbind_success));
		} else if (result.equals("NotAllowToUnbindOauth")) {
			ToastManager.getInstanceWithContext(this).showAccountBindPrompt(String.format(getString(R.string.account_unbind_toast), bindpf));
		} else {
			ToastManager.getInstanceWithContext(this).showAccountBindPrompt(getString(R.string
					.account_unbind_failed));
		}
	}

	@Override
	public boolean supportsSwipeDismiss() {
		// Lets the base activity dismiss this screen with a swipe.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The gesture is reported to the monitoring agent before normal dispatch; the return value
		// comes from super unchanged.
		NBSGestureInstrument.dispatchTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		// The monitoring begin and end calls bracket each lifecycle method so the agent can time
		// it; onStop reports once, before calling super.
		NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSAppInstrumentation.activityStartBeginIns(this);
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSAppInstrumentation.activityStop(this);
		super.onStop();
	}
}
