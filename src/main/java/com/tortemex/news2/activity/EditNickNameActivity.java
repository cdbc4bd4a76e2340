/*
 * Lets a signed-in user change their nickname. On creation it copies the token, nickname, uid and
 * thumbnails from UserManager into fields, then binds the views and shows the old nickname.
 * Tapping the top bar's right button sends the edited text with the stored token to the nickname
 * URL. A success message writes the new nickname back to UserManager, sets the is_edit flag, posts
 * a user info request, shows the message and closes the screen. The lifecycle and input overrides
 * wrap each superclass call in instrumentation hooks.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.networkbench.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.HttpClient2;
import unnamed.Logger;
import unnamed.RequestCallback;
import unnamed.RequestQueue;
import unnamed.ToastManager;
import unnamed.UrlUtil;
import unnamed.UserInfoRequestBuilder;
import unnamed.UserManager;
import unnamed.DataRequest;
import unnamed.LoadCallback;

@NBSInstrumented
public class EditNickNameActivity extends BaseFragmentActivity implements View.OnClickListener {
	public ImageView rightImage, backImage;
	public TextView beforeNickNameView, beforeNickNameTitleView;
	public EditText newNickNameEdit;
	/**
	 * Snapshots read from UserManager by loadUserData during onCreate and never refreshed. A save
	 * therefore uses the token present when the screen opened, and the success path reuses the
	 * guid and thumbnails from that same moment.
	 */
	public String nickName, guid, thumbnails, token;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		setContentView(com.ifext.newvideo.R.layout.user_edit_name);
		// loadUserData has to run before initViews, because initViews reads nickName to choose the
		// title text and to fill the old-nickname view.
		loadUserData();
		initViews();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	public final void initViews() {
		// Both buttons are looked up inside the top_bar container. onClick tells them apart by
		// comparing the clicked view's id with these same back and right ids.
		rightImage = (ImageView) findViewById(com.ifext.newvideo.R.id.top_bar).findViewById(R.id.right);
		backImage = (ImageView) findViewById(com.ifext.newvideo.R.id.top_bar).findViewById(com.ifext.newvideo.R.id.back);
		beforeNickNameView = (TextView) findViewById(com.ifext.newvideo.R.id.before_nick_name);
		newNickNameEdit = (EditText) findViewById(com.ifext.newvideo.R.id.new_nick_name);
		beforeNickNameTitleView = (TextView) findViewById(com.ifext.newvideo.R.id.before_nick_name_title);

		//判断之前是否设置过昵称
		if (TextUtils.isEmpty(nickName)) {
			// A null or empty nickName picks the no-previous-nickname title, and the view below
			// then shows no text.
			beforeNickNameTitleView.setText(com.ifext.newvideo.R.string.no_before_nick_name_title);
		} else {
			beforeNickNameTitleView.setText(com.ifext.newvideo.R.string.before_nick_name_title);

		}
		beforeNickNameView.setText(nickName);

		backImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);

	}


	public final void loadUserData() {
		token = UserManager.getInstance(activity).getString("token");
		nickName = UserManager.getInstance(activity).getString("nickname");
		guid = UserManager.getInstance(activity).getString("uid");
		thumbnails = UserManager.getInstance(activity).getString("thumbnails");
		Logger.debug(this, "getDatas:mNickName=" + nickName + " mGuid=" + guid);
	}

	/**
	 * Sends uid, nickname, thumbnails and token through the request the builder produces. All
	 * three callbacks are empty, so the outcome is not reported. Caching is turned off, so each
	 * call goes to the network.
	 */
	public final void executeUserInfoRequest(String uid, String nickname, String tumbnails, String token) {
		RequestQueue requestQueue = IfengNewsApp.getNetworkClient();
		DataRequest request = new DataRequest(UserInfoRequestBuilder.build(uid, nickname, tumbnails, token), new LoadCallback<String>() {

			@Override
			public void loadComplete(DataRequest<?, ?, String> dataRequest) {
			}

			@Override
			public void loadFail(DataRequest<?, ?, String> dataRequest) {
			}

			@Override
			public void postExecut(DataRequest<?, ?, String> dataRequest) {

			}
		}, String.class, DataRequest.LOAD_NETWORK);
		request.setUseCache(false);
		requestQueue.addRequest(request);
	}

	/**
	 * Validates and submits the edited nickname. A null or empty token returns at once with no
	 * message, so for a user without a stored token the button does nothing.
	 */
	public final void updateNickName(final String token) {
		if (TextUtils.isEmpty(token))
			return;
		final String newNickName = newNickNameEdit.getText().toString();

		//判断新昵称是否为空
		if (TextUtils.isEmpty(newNickName)) {
			// Only a completely empty field is refused. The text is not trimmed, so a nickname
			// made only of spaces passes.
			ToastManager.getInstanceWithContext(this).showVerticalPrompt(com.ifext.newvideo.R.drawable.prompt_warn, "昵称不可以为空！");
			return;
		}
		Logger.debug(this, "updateNickName");
		String url = null;
		try {
			// The nickname is URL-encoded as UTF-8 and placed in the template after the token, so
			// for example "a b" is sent as "a+b". UTF-8 is a charset every Java platform supports,
			// so the catch branch only prints a stack trace.
			url = String.format(Config.UPDATE_NICKNAME_URL, token, URLEncoder.encode(newNickName, "UTF-8"));
			// The response is parsed as UserAccountCallbackUnit and handed to the callbacks below.
			// Only the String failure and String success messages act on it.
			HttpClient2.getInstance().request(0, UrlUtil.buildAccountUrl(url),
					new RequestCallback() {
						@Override
						public void onFail(String response) {
							// Shows the failure text as a warning prompt and leaves the screen
							// open, so the user can try again.
							ToastManager.getInstanceWithContext(EditNickNameActivity.this).showVerticalPrompt(com.ifext.newvideo.R.drawable.prompt_warn, response);
						}

						@Override
						public void onFail(Object response) {
						}

						@Override
						public void onSuccess(Object response) {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onSuccessMessage(String response) {
							//更新缓存
							UserManager.getInstance(getPrefsActivity(EditNickNameActivity.this)).putString("nickname", newNickName);
							//标记被修改了
							UserManager.getInstance(getAccountActivity(EditNickNameActivity.this)).putBoolean("is_edit", true);
							sendUserInfoUpdate(EditNickNameActivity.this, getGuid(EditNickNameActivity.this), newNickName, getThumbnails(EditNickNameActivity.this), token);
							ToastManager.getInstanceWithContext(EditNickNameActivity.this).showVerticalPrompt(com.ifext.newvideo.R.drawable.prompt_success, response);

							onBackPressed();
							Logger.debug(this, "updateNickName#onSuccess:mNickName=" + newNickName + " mGuid=" + getGuid(EditNickNameActivity.this));
						}
					}, UserAccountCallbackUnit.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static bridges called from the anonymous callback. Each one reads a field of the given
	 * activity or delegates to its instance method.
	 */
	public static void sendUserInfoUpdate(EditNickNameActivity activity, String uid, String nickname, String tumbnails, String token) {
		//修昵称要发送修改请求
		activity.executeUserInfoRequest(uid, nickname, tumbnails, token);
	}

	/**
	 * This method and getAccountActivity both return the inherited activity field, which the
	 * callback passes to UserManager.getInstance.
	 */
	public static Activity getPrefsActivity(EditNickNameActivity activity) {
		return activity.activity;
	}

	public static Activity getAccountActivity(EditNickNameActivity activity) {
		return activity.activity;
	}

	public static String getGuid(EditNickNameActivity activity) {
		return activity.guid;
	}

	public static String getThumbnails(EditNickNameActivity activity) {
		return activity.thumbnails;
	}

	@Override
	public void onBackPressed() {
		// finish runs first and the slide animation is set right after, so the screen leaves
		// toward the right. The success path of updateNickName also closes through this method.
		finish();
		overridePendingTransition(com.ifext.newvideo.R.anim.in_from_left, com.ifext.newvideo.R.anim.out_to_right);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		int id = v.getId();
		// Back closes the screen, and the right button saves using the token read in loadUserData.
		// Any other id does nothing, but the instrumentation exit call still runs.
		if (id == com.ifext.newvideo.R.id.back) {
			onBackPressed();
		} else if (id == R.id.right) {
			updateNickName(token);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		NBSGestureInstrument.dispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		return super.onKeyDown(keyCode, event);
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

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this);
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
}
