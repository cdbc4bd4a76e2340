package unnamed;

import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams;

import java.util.Map;

/**
 * What a rewarded video tells the page that asked for it: shown, clicked, watched (or its
 * task finished instead), the reward verified, closed, or failed.
 *
 * <p>The pages name these events in their own words, so each event has several methods. The ad
 * calls one of them; each method that a page does not override hands the event on to the other
 * methods of the same event, so that the page's own method runs once, whichever the ad called.
 */
public abstract class RewardAdBaseCallback {

    private boolean inReward;
    private boolean inComplete;
    private boolean inShow;
    private boolean inClose;
    private boolean inError;

    // ---- reward verified: the ad params, whether the reward holds, the ad's ecpm, the task key
    // ---- and the ad's extra data

    private void reward(LoadRewardAdParams params, boolean verify, float amount, String name,
                        Map<String, Object> extra) {
        if (inReward) {
            return;
        }
        inReward = true;
        try {
            onRewardResult(params, verify, amount, name, extra);
            onRewardVerify(params, verify, amount, name, extra);
            onLoadRewardAd(params, verify, amount, name, extra);
            onRewardAdLoaded(params, verify, amount, name, extra);
            loadRewardAd(params, verify, amount, name, extra);
            loadAd(params, verify, amount, name, extra);
            rewardVerify(params, verify, amount, name, extra);
            onVideoRequest(params, verify, amount, name, extra);
            onMotivation(params, verify, amount, name, extra);
        } finally {
            inReward = false;
        }
    }

    public void onRewardResult(LoadRewardAdParams params, boolean verify, float amount, String name,
                               Map<String, Object> extra) {
        reward(params, verify, amount, name, extra);
    }

    public void onRewardVerify(LoadRewardAdParams params, boolean verify, float amount, String name,
                               Map<String, Object> extra) {
        reward(params, verify, amount, name, extra);
    }

    public void onLoadRewardAd(LoadRewardAdParams params, boolean verify, float amount, String name,
                               Map<String, Object> extra) {
        reward(params, verify, amount, name, extra);
    }

    public void onRewardAdLoaded(LoadRewardAdParams params, boolean verify, float amount, String name,
                                 Map<String, Object> extra) {
        reward(params, verify, amount, name, extra);
    }

    public void loadRewardAd(LoadRewardAdParams params, boolean verify, float amount, String name,
                             Map<String, Object> extra) {
        reward(params, verify, amount, name, extra);
    }

    public void loadAd(LoadRewardAdParams params, boolean verify, float amount, String name,
                       Map<String, Object> extra) {
        reward(params, verify, amount, name, extra);
    }

    public void rewardVerify(LoadRewardAdParams params, boolean verify, float amount, String name,
                             Map<String, Object> extra) {
        reward(params, verify, amount, name, extra);
    }

    public void onVideoRequest(LoadRewardAdParams params, boolean verify, float amount, String name,
                               Map<String, Object> extra) {
        reward(params, verify, amount, name, extra);
    }

    public void onMotivation(LoadRewardAdParams params, boolean verify, float amount, String name,
                             Map<String, Object> extra) {
        reward(params, verify, amount, name, extra);
    }

    // ---- the video was watched to its end, or the task that replaced it was done

    private void complete() {
        if (inComplete) {
            return;
        }
        inComplete = true;
        try {
            onPlayEnd();
            onTaskFinish();
            onTaskComplete();
            onRewardVerify();
            videoPlayComplete();
            onRewardVideoFinished();
            onVideoSuccess();
            onRewardVideoSuccess();
            rewardVideoSuccess();
            reportVideoSuccess();
            onRewardTaskSucceeded();
            onRewardAdReport();
            onAdComplete();
            onVideoComplete();
            onRewardCompleted();
        } finally {
            inComplete = false;
        }
    }

    public void onPlayEnd() {
        complete();
    }

    public void onTaskFinish() {
        complete();
    }

    public void onTaskComplete() {
        complete();
    }

    public void onRewardVerify() {
        complete();
    }

    public void videoPlayComplete() {
        complete();
    }

    public void onRewardVideoFinished() {
        complete();
    }

    public void onVideoSuccess() {
        complete();
    }

    public void onRewardVideoSuccess() {
        complete();
    }

    public void rewardVideoSuccess() {
        complete();
    }

    public void reportVideoSuccess() {
        complete();
    }

    public void onRewardTaskSucceeded() {
        complete();
    }

    public void onRewardAdReport() {
        complete();
    }

    public void onAdComplete() {
        complete();
    }

    public void onVideoComplete() {
        complete();
    }

    public void onRewardCompleted() {
        complete();
    }

    // ---- the video started to show

    private void show() {
        if (inShow) {
            return;
        }
        inShow = true;
        try {
            onPlayStart();
            rewardAdShow();
            onRewardShown();
        } finally {
            inShow = false;
        }
    }

    public void onPlayStart() {
        show();
    }

    public void rewardAdShow() {
        show();
    }

    public void onRewardShown() {
        show();
    }

    // ---- the video was closed

    private void close() {
        if (inClose) {
            return;
        }
        inClose = true;
        try {
            onClosed();
            onRewardClose();
            rewardClose();
            onAdClose();
            onRewardClosed();
            onRewardDismissed();
        } finally {
            inClose = false;
        }
    }

    public void onClosed() {
        close();
    }

    public void onRewardClose() {
        close();
    }

    public void rewardClose() {
        close();
    }

    public void onAdClose() {
        close();
    }

    public void onRewardClosed() {
        close();
    }

    public void onRewardDismissed() {
        close();
    }

    // ---- no ad, or it failed to play

    private void error(String msg) {
        if (inError) {
            return;
        }
        inError = true;
        try {
            onFailed(msg);
            rewardAdError(msg);
            onAdError(msg);
        } finally {
            inError = false;
        }
    }

    public void onFailed(String msg) {
        error(msg);
    }

    public void rewardAdError(String msg) {
        error(msg);
    }

    public void onAdError(String msg) {
        error(msg);
    }

    // ----

    public void onPlayClicked() {
    }

    /** The page that loaded the ad is gone; nothing is held to let go of by default. */
    public void release() {
    }
}
