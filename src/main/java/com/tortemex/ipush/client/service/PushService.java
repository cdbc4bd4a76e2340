/*
 * Keeps one background connection thread running and forwards the messages it receives to the app
 * as broadcasts. Start commands and binder heartbeats both go through handleOrder, which creates a
 * PushServiceThread via startProcessThread and sets the state to running; a restart order destroys
 * the current thread first. The binder lets other components run heartbeats, send feedback and
 * register tags against the current dataClient. onDestroy and any heartbeat failure destroy the
 * thread and set the state to paused, so the next heartbeat opens a new one.
 */
package com.tortemex.ipush.client.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.tortemex.ipush.client.model.MsgModel;

import unnamed.PushMessage;
import unnamed.PushPrefs;
import unnamed.PushServiceThread;

/**
 * service for protocol connection
 * 
 * 
 */
public class PushService extends Service {

	/**
	 * push connect ports
	 */
	public static final int[] ports = new int[] { 80, 8888 };

	/**
	 * The current connection thread; it is null before the first start and after every teardown,
	 * so most binder calls check it before use.
	 */
	public PushServiceThread dataClient;
	/**
	 * service state
	 */
	public State state;

	/**
	 * number of processing thread starts
	 */
	public static int threadStartCount = 0;

	public PushBinder binder = new PushBinder(this);

	/**
	 * 接收长链接收到的数据包
	 */
	public void onPushData(PushMessage pm) {
		try {
			MsgModel msgModel = new MsgModel(pm);
			// Type 1 goes to PushPrefs.handleAnalysisMessage, type 2 is broadcast to the app, and
			// type 3 is only logged; any other type is dropped silently.
			if ("1".equals(msgModel.getType())) {
				PushPrefs.handleAnalysisMessage(this, msgModel);
			} else if("2".equals(msgModel.getType())){
				handleMessage(msgModel);
			} else if("3".equals(msgModel.getType())){
				handleConfigure(msgModel);
			}
		} catch (Throwable e) {
			Log.w("PushService", "ErrMsg : "+e.getMessage());
		}
	}

	/**
	 * handle the pushed message
	 */
	public void handleMessage(MsgModel msgModel) {
		try {
			Log.d("PushService", "Receive a message.");
			Intent intent = new Intent("com.tortemex.ipush.intent.ACTION_MESSAGE_RECEIVED");
			intent.setPackage(getPackageName());
			intent.addCategory(msgModel.getAppId());
			intent.putExtra("MsgId", (msgModel.getMsgId()) + "");
			intent.putExtra("AppId", msgModel.getAppId());
			intent.putExtra("Msg", msgModel.getJsonStr());
			this.sendBroadcast(intent);
		} catch (Throwable e) {
			Log.w("PushService", "ErrMsg : "+e.getMessage());
		}
	}

	public void handleConfigure(MsgModel msgModel){
		Log.i("PushService", "Receive a configure.");
	}

	/**
	 * handle the order
	 */
	public void handleOrder(String order) {
		if ("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START".equals(order))
//			新业务，拉起数据返回结果客户端
			startProcessThread();
		else if ("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_RESTART".equals(order)) {
			if (null != dataClient) {
				dataClient.destoryDataClient();// 避免一个进程中产生多个PushServiceThread实例，在之后的startProcessThread()中创建
				dataClient = null;
			}
			startProcessThread();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		// Returning true asks the system to call onRebind when clients bind again after all of
		// them have unbound.
		return true;
	}

	public class PushBinder extends Binder {

		public Context context = null;

		public PushBinder(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Runs on a new thread and returns at once; if there is no connection thread, the feedback
		 * is dropped with no log.
		 */
		public void feedback(final String appId, final long msgId,
				final String feedBack, final int state) {
			new Thread() {

				@Override
				public void run() {
					try {
						if (null != dataClient)
							dataClient.feedback(appId, msgId, feedBack, state);
					} catch (Throwable e) {
						Log.w("PushService", "ErrMsg : "+e.getMessage());
					}
				}

			}.start();
		}

		/**
		 * do heart beat
		 */
		public void heartBeat() {
			try {
				// Example: after onCreate the state is init, so the first heartbeat starts the
				// thread and sets it to running. The next heartbeat ticks and sets the flag to 1.
				// If the flag is still 1 at the following heartbeat, the thread is destroyed, a
				// new one is started and the flag is reset to 0.
				if (state.equals(State.init) || state.equals(State.paused)) {
					Log.d("PushService", "PushService restarting ... ");
					handleOrder("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
				} else if (state.equals(State.running)) {
					Log.d("PushService", "Send a heartBeat To Server");
					if (PushPrefs.getHeartBeatFlag(context) == 1) {
						dataClient.destoryDataClient();
						state = State.paused;
						dataClient = null;
						handleOrder("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
						PushPrefs.setHeartBeatFlag(context, 0);
					} else {
						if (null != dataClient) {
							dataClient.tick();
							PushPrefs.setHeartBeatFlag(context, 1);
						}
					}
				}
			} catch (Throwable e) {
				Log.w("PushService", "ErrMsg : "+e.getMessage());
				// Any failure, including a tick that throws, drops the thread and sets the state
				// to paused, so the next heartbeat takes the restart branch.
				if (null != dataClient) {
					dataClient.destoryDataClient();
					state = State.paused;
					dataClient = null;
				}
				
			}
		}

		/**
		 * register tags
		 */
		public void registerTags(final String... tags) {
			new Thread() {

				@Override
				public void run() {
					try {
						Log.d("PushService", "add tags : "+tags);
						if (null != tags && tags.length > 0) {
							// Tags are joined with a leading and trailing comma, so tags a and b
							// give ",a,b,".
							String join = ",";
							for (String tag : tags)
								join += (tag + ",");
							if (null != dataClient)
								dataClient.register(join, null);
							
						}
					} catch (Throwable e) {
						Log.w("PushService", "ErrMsg : "+e.getMessage());
					}
				}

			}.start();
		}
	}

	/**
	 * Called by the system when the service is first created.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		state = State.init;
	}

	/**
	 * Called by the system when the service is destroyed.
	 */
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			state = State.paused;
			if (null != dataClient) {
				dataClient.destoryDataClient();
				dataClient = null;
			}
			Log.d("PushService", "PushService onDestroy");
		} catch (Throwable e) {
			Log.w("PushService", "ErrMsg : "+e.getMessage());
		}
		
	}

	/**
	 * Called by the system every time a client starts the service
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			super.onStartCommand(intent, flags, startId);
			State ps = PushPrefs.getServiceState(this);
			// A missing saved state counts as init, so only an explicit stopped value stops the
			// service.
			ps = (null == ps) ? State.init : ps;
			if (ps.equals(State.stopped)) {
				stopSelf();// 停服务
				return START_NOT_STICKY;
			}
			String orderType = null;
			if (null != intent) {
				orderType = intent.getStringExtra("OT");
				Log.d("PushService", "PushService onStartCommand : "+orderType);
			} else {
				// The system passes a null intent when it recreates a sticky service, so this case
				// is treated as a start order.
				Log.d("PushService", "onStartCommand intent is null. restarting...");
				orderType = "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START";
			}
			// While the service is running, only a restart order is acted on, so repeated start
			// orders do not create a second connection thread.
			if (!state.equals(State.running) || "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_RESTART".equals(orderType))
				handleOrder(orderType);
		} catch (Throwable e) {
			Log.w("PushService", "ErrMsg : "+e.getMessage());
		}
		// Sticky, so the system recreates the service after killing it, and the next call here
		// gets the null-intent start path.
		return START_STICKY;
	}

	/**
	 * Starts a new processing thread and marks the service as running.
	 */
	public final void startProcessThread() {
		state = State.running;
		dataClient = new PushServiceThread(this);
		dataClient.start();
		// The field is static, so this counts thread starts across every instance in the process;
		// it is used only in the log line below.
		++threadStartCount;
		Log.i("PushService", "ProcessThread start index:"+threadStartCount);
	}

	public enum State {
		init(0), running(1), stopped(2), paused(3);

		public int value;

		State(int value) {
			this.value = value;
		}

		public int intValue() {
			return value;
		}

		/**
		 * Reverses intValue: 0 to 3 map to init, running, stopped and paused, and any other value,
		 * such as 4, returns null.
		 */
		public static State getInstance(int value) {
			State state = null;
			switch (value) {
			case 0: {
				state = init;
				break;
			}
			case 1: {
				state = running;
				break;
			}
			case 2: {
				state = stopped;
				break;
			}
			case 3: {
				state = paused;
				break;
			}
			default:
				break;
			}
			return state;
		}
	}

}
