/*
 * Short-lived service that carries out one order per start command by binding to PushService,
 * calling its binder, then stopping itself. An alarm order checks the network, starts PushService
 * if it is not running, and binds to trigger a heartbeat. A notification order broadcasts that a
 * notification was opened and binds to send feedback for that message. The service stops itself
 * from the connection callback, or from the finally block when no bind happened.
 */
package com.tortemex.ipush.client.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.tortemex.ipush.client.model.MsgModel;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceInfo2;
import unnamed.PushPrefs;

/**
 * event service
 *
 */
public class EventService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // onServiceConnected may already have released this connection, and unbinding it a second
        // time throws, so the call is wrapped and the error only logged.
        if (connection != null) {
            try {
                unbindService(connection);
            } catch (Throwable e) {
                Log.d("EventService", "W:" + e.getMessage());
            }
        }
    }

    /**
     * Holds the connection from the most recent bind; each command replaces it, so onDestroy can
     * only unbind the last one.
     */
    public ServiceConnection connection = null;

    /**
     * Called by the system every time a client places an intent.
     *
     * @return int
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.d("EventService", "EventService : " + ((null == intent) ? "null" : intent.getStringExtra("OT")));
        // Set only when bindService succeeds; the finally block uses it to decide whether to stop
        // the service now or leave that to the connection callback.
        boolean bound = false;
        try {
            // The saved state is checked before the intent, so a stopped push service ignores
            // every order; a null state is treated as not stopped.
            PushService.State state = PushPrefs.getServiceState(this);
            if (null != state && PushService.State.stopped.equals(state))
                return START_NOT_STICKY;
            if (null == intent)
                return START_NOT_STICKY;
            String orderType = intent.getStringExtra("OT");
            if ("com.tortemex.ipush.client.EVENT_ORDER_TYPE_ALARM".equals(orderType)) {
                if (DeviceInfo2.isNetworkAvailable(this)) {// requires network alive
                    if (null != state && state.equals(PushService.State.stopped))
                        return START_NOT_STICKY;
                    Intent myIntent = new Intent(this, PushService.class);
                    // 检查服务状况，需要能正常唤醒服务
                    if (!DeviceInfo2.isPushServiceRunning(this)) { // 服务未起来
                        Log.d("EventService", "PushService restarting ... ");
                        myIntent.putExtra("OT", "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
                        // A service that is started, not only bound, keeps running after its last
                        // client unbinds, so this keeps PushService alive once the heartbeat bind
                        // is released.
                        startService(myIntent);
                    }
                    final EventService service = this;
                    connection = new ServiceConnection() {

                        public PushService.PushBinder pushBinder;

                        @Override
                        public void onServiceConnected(ComponentName name, IBinder binder) {
                            try {
                                pushBinder = (PushService.PushBinder) binder;
                                // Runs synchronously in this callback; PushService decides whether
                                // this heartbeat starts, ticks or replaces its connection thread.
                                pushBinder.heartBeat();
                            } catch (Exception e) {
                                Log.w("EventService", "ErrMsg : " + e.getMessage());
                            } finally {
                                try {
                                    // stopSelf(startId) stops the service only if no newer start
                                    // command has arrived, so an overlapping command keeps it
                                    // alive for its own callback.
                                    service.stopSelf(startId);
                                    service.unbindService(this);
                                } catch (Exception e) {
                                    Log.w("EventService", "ErrMsg : " + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    };
                    bound = bindService(myIntent, connection, Context.BIND_IMPORTANT);
                } else {
                    Log.d("EventService", "无可用网络用于心跳");
                }
            } else if ("com.tortemex.ipush.client.EVENT_ORDER_TYPE_NOTIFICATION".equals(orderType)) {
                Intent appIntent = new Intent("com.tortemex.ipush.intent.NOTIFICATION_OPENED");
                // The broadcast is limited to this package and carries the app id as a category,
                // so only receivers here whose filter declares that category get it.
                appIntent.setPackage(getPackageName());
                // If the NM extra is missing, the calls below throw, the outer catch logs the
                // error, and the finally block stops the service.
                MsgModel msgModel = (MsgModel) intent.getSerializableExtra("NM");
                appIntent.addCategory(msgModel.getAppId());
                appIntent.putExtra("MsgId", (msgModel.getMsgId()) + "");
                appIntent.putExtra("AppId", msgModel.getAppId());
                appIntent.putExtra("Msg", msgModel.getJsonStr());
                sendBroadcast(appIntent);

                //开启反馈
                Intent myIntent = new Intent(this, PushService.class);
                myIntent.setPackage(getPackageName());

                String feedback = null;
                try {
                    // If the message JSON has no feedback key, the exception is logged and null is
                    // passed on as the feedback value.
                    feedback = new JSONObject(msgModel.getJsonStr())
                            .getString("feedback");
                } catch (JSONException e) {
                    Log.e("EventService", "ErrMsg : " + e.getMessage());
                }
                final EventService service = this;
                final String finalFeedback = feedback;
                connection = new ServiceConnection() {

                    public PushService.PushBinder pushBinder;

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        try {
                            pushBinder = (PushService.PushBinder) binder;
                            // Returns at once because PushBinder runs feedback on its own thread,
                            // so the stop and unbind below do not wait for it.
                            pushBinder.feedback(msgModel.getAppId(), msgModel.getMsgId(), finalFeedback, 1);
                        } catch (Exception e) {
                            Log.w("EventService", "ErrMsg : " + e.getMessage());
                        } finally {
                            try {
                                service.stopSelf(startId);
                                service.unbindService(this);
                            } catch (Exception e) {
                                Log.w("EventService", "ErrMsg : " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }
                };
                bound = bindService(myIntent, connection, Context.BIND_IMPORTANT);
            }
        } catch (Throwable e) {
            Log.e("EventService", "ErrMsg : " + e.getMessage());
        } finally {
            // This is inside finally, so it runs for every command that did not bind, including the
            // early returns above.
            if (!bound) stopSelf(startId);
        }
        // Not sticky, so the system does not restart this service with a null intent after killing
        // it; each order runs once.
        return START_NOT_STICKY;
    }

}
