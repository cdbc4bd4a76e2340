/*
 * Carries reward-motivation results inside the app over LocalBroadcastManager. Receivers register
 * for the one private action. sendRewardMotivationResult puts an optional MotivationBean and
 * target string into an Intent with that action and sends it through the application instance.
 * Register and unregister ignore null arguments after logging, and unregistering prints and
 * swallows any exception.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.reward_task.bean.MotivationBean;

public final class RewardMotivationBroadcaster {

    private static final String TAG = "RewardMotivationResultBroadcast";
    /**
     * Private, so receivers can only get a matching filter through registerResultReceiver.
     */
    private static final String ACTION_REWARD_MOTIVATION = "action_reward_motivation";
    /**
     * Extra keys that receivers read; an extra is absent when the sender passed null for it.
     */
    public static final String EXTRA_REWARD_MOTIVATION_RESULT = "reward_motivation_result";
    public static final String EXTRA_REWARD_MOTIVATION_POS = "reward_motivation_target";


    /**
     * 注册奖励激励结果接收广播
     */
    public final void registerResultReceiver(final Context context, final BroadcastReceiver receiver) {
        Logger.info(TAG, "registerRewardMotivationResultBroadcast: ");
        if (context == null || receiver == null) {
            return;
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REWARD_MOTIVATION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    /**
     * 取消注册奖励激励结果接收广播
     */
    public final void unregisterResultReceiver(final Context context, final BroadcastReceiver receiver) {
        Logger.info(TAG, "unRegisterRewardMotivationResultBroadcast: ");
        if (context == null || receiver == null) {
            return;
        }
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发送奖励激励结果广播
     */
    public final void sendRewardMotivationResult(MotivationBean bean, String target) {
        Logger.info(TAG, "sendRewardMotivationResultBroadcast: ");
        Intent i = new Intent(ACTION_REWARD_MOTIVATION);
        if (bean != null) {
            // This putExtra overload requires MotivationBean to be Parcelable or Serializable.
            i.putExtra(EXTRA_REWARD_MOTIVATION_RESULT, bean);
        }
        if (target != null) {
            i.putExtra(EXTRA_REWARD_MOTIVATION_POS, target);
        }
        i.setPackage(IfengNewsApp.requireInstance().getPackageName());
        LocalBroadcastManager.getInstance(IfengNewsApp.requireInstance()).sendBroadcast(i);
    }

    /**
     * 发送奖励激励结果广播
     */
    public static void sendRewardMotivationResultDefault(RewardMotivationBroadcaster thiz, MotivationBean bean, String target, int mask, Object o) {
        // Bit value 2 in mask discards the target, as a default argument would, and o is ignored;
        // mask 2 sends with a null target, mask 0 keeps it.
        if ((mask & 2) != 0) target = null;
        thiz.sendRewardMotivationResult(bean, target);
    }

}
