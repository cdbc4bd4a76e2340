/*
 * Receives WeChat payment results through the WeChat OpenSDK and rebroadcasts them inside the app.
 * onCreate and onNewIntent pass each intent to wxApi.handleIntent, which calls back onReq or
 * onResp. For a pay response, onResp maps its errCode to a result string and sends that with the
 * WeChat pay type as a recharge broadcast, then closes the activity. The other overrides only wrap
 * lifecycle and input calls with NBS instrumentation hooks.
 */
package com.tortemex.news2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.Logger;

@NBSInstrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
		
	public IWXAPI wxApi;	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);	        	        	     	       
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	wxApi.handleIntent(getIntent(), this);    	
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
		setIntent(intent);
    	wxApi.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
		// Requests are only logged, and the activity is not finished here.
		Logger.info("WXPayEntryActivity", "on wxPay req");
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.info("WXPayEntryActivity", "on wxPay resp");
		// Responses of any other type are ignored and, unlike pay responses, do not finish the
		// activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int errCode = resp.errCode;
			Logger.debug("WXPayEntryActivity", "onPayFinish, errCode = " + errCode);
			
			String alipayResult=null;
			// Only two codes get their own result: ERR_OK gives success and ERR_USER_CANCEL gives
			// cancel. Every other code, such as a failed or denied payment, becomes error.
			switch (errCode) {
			case BaseResp.ErrCode.ERR_OK:
				alipayResult = "success";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				alipayResult = "cancel";
				break;
			default:
				alipayResult = "error";
				break;
			}				
			Intent intent = new Intent("com.tortemex.news2.ACTION_IFENG_RECHARGE");
			// Limiting the broadcast to this app's own package means only receivers inside the app
			// get the payment result.
			intent.setPackage(getApplicationContext().getPackageName());
			intent.putExtra("pay_type", StatisticUtil.PayType.WeiXin.toString());
			intent.putExtra("pay_result", alipayResult);
			sendBroadcast(intent);
			finish();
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
