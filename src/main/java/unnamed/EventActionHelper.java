/*
 * Turns server event-action responses into UI. handleEventAction first sets the EventInfo's next
 * allowed report time. It then, by action type, hands window, banner or push-prompt data to a
 * listener; when there is no listener, a window is shown as this class's own image or confirm
 * dialog on the top activity. A dialog button that carries a link calls openLink. openLink
 * optionally appends auth parameters, records a statistic, and on the main thread switches to a
 * channel tab, opens the push settings or starts a generic extension page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.EventInfo;
import com.tortemex.news2.bean.event.EventActionResponse;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

public class EventActionHelper {
    /**
     * Shared handler on the main looper, so openLink can send broadcasts and start screens
     * whatever thread it is called from.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void openLink(final String linkType, final String url, final int isAuth, final String staticId) {
        // An empty url ends the call here: nothing is posted and no statistic is recorded.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url)) {
            return;
        }
        String processedUrl = url;
        // Auth parameters are appended only when isAuth is 1 and the type is neither "channel",
        // where the url is sent as the sub-channel extra, nor "push", which does not use the url.
        if (isAuth == 1 && !TextUtils.equals(linkType, "channel") && !TextUtils.equals(linkType, "push")) {
            processedUrl = UrlUtil.appendAuthParams(url);
        }
        final Extension extension = new Extension();
        extension.setUrl(processedUrl);
        extension.setType(linkType);
        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final variables.
        final String finalUrl = processedUrl;
        mainHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                // The instrumentation pre and post calls bracket the body, which is why the early
                // return below also calls sufRunMethod.
                NBSRunnableInstrumentation.preRunMethod(this);
                Activity curActivity = ActivityStack.getInstance().getTopActivity();
                // The top activity is preferred; the application instance is used when no activity
                // is on the stack.
                Context context = curActivity != null ? curActivity : IfengNewsApp.requireInstance();
                if (null == context) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }
                // 打开链接统计
                ActionStatistic.newActionStatistic().addType(staticId).start();

                // For a channel link, a broadcast switches to the news tab with the url as the
                // sub-channel, and then the extension is also started with that tab id in a
                // bundle.
                if (TextUtils.equals(linkType, "channel")) {
                    Intent intent = new Intent().setAction("tab_ifeng_main_postion")
                            .putExtra("tabId", "bottomNavNews").putExtra("tab_sub_channel", finalUrl);
                    context.sendBroadcast(intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra.com.ifeng.news2.tabId", "bottomNavNews");
                    IntentRouter.startExtensionWithBundle(context, extension, 0, null, bundle);
                } else if (TextUtils.equals(linkType, "push")) {
                    DeviceStateUtil.openPushSetting(context);
                    // A transition animation can only be overridden on an Activity, so it is
                    // skipped when the application context was used.
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                } else {
                    IntentRouter.startExtension(context, extension, 0);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 活动接口数据采集
     * @param response 活动发送点的返回
     * @param listener 活动界面相关事件监听
     */
    public static void handleEventAction(EventInfo eventInfo, EventActionResponse response, EventActionListener listener) {
        EventActionResponse.EventData eventData = response.getData();
        if (eventData == null) {
            return;
        }
        EventActionResponse.EventAction action = eventData.getEventAction();
        // The server value is in seconds; the long literal makes the product a long. For example,
        // 30 seconds sets the next allowed report to now + 30000 ms, and a zero or negative value
        // leaves it unchanged.
        long reportTime = eventData.getReportSleepSecond() * 1000L;
        // This runs before the action checks, so the report time is applied even when the response
        // carries no action.
        if (eventInfo != null && reportTime > 0) {
            eventInfo.setCanReportTime(System.currentTimeMillis() + reportTime);
        }
        if (action == null) {
            return;
        }
        String actionType = action.getActionType();
        if (TextUtils.isEmpty(actionType)) {
            return;
        }
        EventActionResponse.EventWinInfo winInfo = action.getWin();
        EventActionResponse.EventBannerInfo bannerInfo = action.getBanner();
        // A window with an image becomes an image popup; otherwise it becomes a text prompt with
        // title, content, icon and button. The link type and url stay null when the window has no
        // link.
        if (actionType.equals("win") && winInfo != null) {
            EventActionResponse.EventLinkInfo link = winInfo.getLink();
            String linkType = null;
            String urlLink = null;
            if (link != null) {
                linkType = link.getType();
                urlLink = link.getUrl();
            }
            if (!TextUtils.isEmpty(winInfo.getImg())) {
                // With a listener, the caller decides how to display; without one, this class
                // shows the dialog itself on the top activity.
                if (listener != null) {
                    listener.onWinImage(winInfo.getImg(), linkType, urlLink, winInfo.getIsAuth(), action.getStaticId());
                } else {
                    showWinDialog(winInfo.getImg(), linkType, urlLink, winInfo.getIsAuth(), action.getStaticId());
                }
            } else {
                if (listener != null) {
                    listener.onWinPrompt(winInfo.getTitle(), winInfo.getContent(), winInfo.getIcon(), winInfo.getButton(), linkType, urlLink, winInfo.getIsAuth(), action.getStaticId());
                } else {
                    showConfirmDialog(winInfo.getTitle(), winInfo.getContent(), winInfo.getIcon(), winInfo.getButton(), linkType, urlLink, winInfo.getIsAuth(), action.getStaticId());
                }
            }
        } else if (actionType.equals("banner") && bannerInfo != null) {
            String bannerImg = bannerInfo.getImg();
            EventActionResponse.EventLinkInfo bannerLinkInfo = bannerInfo.getLink();
            // A banner needs an image, a link, a link type, a url and a listener. Unlike a window,
            // it has no fallback dialog when the listener is null.
            if (TextUtils.isEmpty(bannerImg) || bannerLinkInfo == null) {
                return;
            }
            String bannerLinkType = bannerLinkInfo.getType();
            String bannerLinkUrl = bannerLinkInfo.getUrl();
            if (!TextUtils.isEmpty(bannerLinkType) && !TextUtils.isEmpty(bannerLinkUrl) && listener != null) {
                listener.onBanner(bannerImg, bannerLinkType, bannerLinkUrl, bannerInfo.getIsAuth(), action.getStaticId());
            }
        } else if (TextUtils.equals("pushPrompt", actionType) && winInfo != null) {
            if (winInfo != null
                    && !TextUtils.isEmpty(winInfo.getTitle())
                    && !TextUtils.isEmpty(winInfo.getContent())
                    && !TextUtils.isEmpty(winInfo.getButton())
                    && listener != null) {
                // A push prompt passes the window image in the icon slot and null link type and
                // url, so the prompt carries no link to open.
                listener.onWinPrompt(winInfo.getTitle(), winInfo.getContent(), winInfo.getImg(), winInfo.getButton(), null, null, winInfo.getIsAuth(), action.getStaticId());
            }
        }
    }

    /**
     * 图片弹出框
     * @param imageUrl 弹出图片的地址
     * @param linkType 打开的链接type
     * @param url 打开的url，可以为null
     */
    public static void showWinDialog(final String imageUrl, @Nullable final String linkType, @Nullable final String url, final int isAuth, final String staticId) {
        // When no activity is on top, or the top activity is finishing, the call does nothing.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            DialogInterface.OnClickListener clickListener = null;
            // Without both a link type and a url, the dialog gets null listeners, so neither
            // button opens a link or records a statistic.
            if (!TextUtils.isEmpty(linkType) && !TextUtils.isEmpty(url)) {
                clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            EventActionHelper.openLink(linkType, url, isAuth, staticId);
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            // The negative button only records the statistic; the positive button
                            // records it inside openLink.
                            ActionStatistic.newActionStatistic().addType(staticId + "").start();
                        }
                    }
                };
            }
            DialogFactory.showSpecialDialog(activity, imageUrl, clickListener, clickListener);
        }
    }

    /**
     * 带按钮的字符弹出框
     * @param title 标题
     * @param description 描述
     * @param icon 图标
     * @param button 按钮
     * @param linkType 链接类型
     * @param url 链接地址
     */
    public static void showConfirmDialog(String title, String description, String icon, String button, @Nullable final String linkType, @Nullable final String url, final int isAuth, final String staticId) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            DialogInterface.OnClickListener clickListener = null;
            boolean isLinkOk = false;
            if (!TextUtils.isEmpty(linkType) && !TextUtils.isEmpty(url)) {
                clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            EventActionHelper.openLink(linkType, url, isAuth, staticId);
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            ActionStatistic.newActionStatistic().addType(staticId + "").start();
                        }
                    }
                };
                // Passed to the dialog factory and true only when a click listener was built.
                isLinkOk = true;
            }
            DialogUtils.showDialogSafely(DialogFactory.showMainStandardDialog(activity, icon, title, description, button, clickListener, clickListener, isLinkOk));
        }
    }
}
