/*
 * Handles callbacks that WeChat sends to the app through the WeChat OpenSDK, turns them into local
 * actions, then closes itself. Every incoming intent, from onCreate or onNewIntent, goes to
 * wxApi.handleIntent, which calls back onReq or onResp on this activity. Both callbacks can open a
 * link carried in the message's extra text through launchMiniProgram. onResp also tells the
 * ShareManager singleton about a successful share or an auth result. The remaining overrides only
 * wrap lifecycle and input calls with NBS instrumentation hooks.
 */
package com.tortemex.news2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tortemex.news2.activity.IfengTabMainActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.Logger;
import unnamed.ShareManager;
import unnamed.DeviceUtil2;

@NBSInstrumented
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	public static final String TAG = WXEntryActivity.class.getSimpleName();
	public IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// This must run after the API is created and registered, since it dispatches the launching
		// intent back to onReq or onResp on this object.
		wxApi.handleIntent(getIntent(), this);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with the intent now being handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}
		
	@Override
	public void onReq(BaseReq req) {
        Logger.debug(TAG, "resp.getType is " + req.getType());
		// Only a show-message request has its messageExt used as a link; any other request type
		// just closes the activity.
		if (ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX == req.getType()){
			String extMsg = ((ShowMessageFromWX.Req) req).message.messageExt;
			launchMiniProgram(extMsg);
		}
		// finish runs for every request, so the activity never stays open after dispatching.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
        Logger.debug(TAG, "resp.getType is " + resp.getType());
        int errorCode = resp.errCode;
        // Success is reported for any response type whose errCode is ERR_OK, as long as share
        // content is pending.
        if (errorCode == BaseResp.ErrCode.ERR_OK) {
            ShareManager shareManager = ShareManager.getInstance();
            if(shareManager != null && shareManager.getShareContent() != null){
                if(shareManager.getShareListener() != null) {
                    // The listener is called 500 ms later on this thread's looper, and it is
                    // checked again at that point because it may have changed in the meantime.
                    new Handler().postDelayed(() -> {
                        if (shareManager.getShareListener() != null) {
                            shareManager.getShareListener().onShareSuccess(shareManager.getShareContent());
                        }
                    }, 500);
                }
            }
        }
		int requestType = resp.getType();
		String extMsg;
		switch (requestType) {
		case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
			extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
			launchMiniProgram(extMsg);
			break;
		case ConstantsAPI.COMMAND_SENDAUTH:
			// The auth response is handed to ShareManager whatever its errCode, and ShareManager
			// then judges success or failure.
			ShareManager.getInstance().handleAuthResponse(resp);
			break;
		default:
		    break;
		}
		finish();
	}

	public final void launchMiniProgram(String extMsg){// url跳转
		// A null or empty extMsg opens nothing and logs nothing.
		if(!TextUtils.isEmpty(extMsg)){
			Uri uri = Uri.parse(extMsg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// If no app can handle the parsed URI, the main tab activity is opened with a custom
			// action instead, so the user still ends up in this app.
			if(DeviceUtil2.isIntentAvailable(intent)){
				startActivity(intent);
			}else {
				Intent launchIntent = new Intent(this, IfengTabMainActivity.class);
				launchIntent.setAction("action.com.ifeng.news2.alive_notification");
				startActivity(launchIntent);
			}
			Logger.debug(TAG, "wechat miniprogram launch ifeng,extMsg : "+extMsg);
		}	
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		NBSGestureInstrument.dispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this);
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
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
