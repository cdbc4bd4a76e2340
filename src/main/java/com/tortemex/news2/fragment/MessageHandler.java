/*
 * Routes integer-coded messages posted to the main thread onto one WebFragment. The fragment gives
 * this handler to its JavaScript bridge as the outgoing handler, and also posts a delayed message
 * itself from onActivityResult. Most cases call one fragment method; two cases set fragment fields
 * directly. Payloads arrive either as a String in msg.obj or as an int in msg.arg1.
 */
package com.tortemex.news2.fragment;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.VideoHelper;
import unnamed.ViewUtils;

@NBSInstrumented
public class MessageHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * The single target of every case. It is fixed at construction, so a message delivered late
     * still acts on this fragment and its current activity.
     */
    private final WebFragment fragment;

    public MessageHandler(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The instrumentation begin hook here and the end hook below bracket the switch. Every
        // case either breaks or falls into a case that breaks, so normal completion always reaches
        // the end hook.
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (msg.what) {
            case 1:
                fragment.showErrorPage();
                break;
            case 2:
                fragment.retryLoad();
                break;
            case 4097:
                // finish() is called only when ViewUtils does not report the host activity as
                // destroyed.
                if (!ViewUtils.isActivityDestroyed(fragment.getActivity())) {
                    fragment.getActivity().finish();
                }
                break;
            case 4098:
                // The payload must be a String; any other object type fails this cast.
                String thumbnail = (String) msg.obj;
                fragment.setThumbnail(thumbnail);
                break;
            case 4099:
                fragment.setTopBarProgressVisible(msg.arg1);
                break;
            case 4100:
                fragment.handleSharePageDivMessage(msg);
                break;
            case 4101:
                fragment.handleShareMessageNew(msg);
                break;
            case 4102:
                fragment.handleShareEnableMessage(msg);
                break;
            case 4103:
                fragment.setCallbackId((String) msg.obj);
                break;
            // Hides the top bar and then deliberately continues into the next case, so one message
            // also runs handleRechargeMessage with its JSON payload.
            case 4105:
                fragment.hideTopBar();
                // falls through
            case 4112:
                fragment.handleRechargeMessage(msg);
                break;
            case 4113:
                fragment.handleCommentMessage(msg);
                break;
            case 4114:
                fragment.handleShareMessage(msg);
                break;
            case 4115:
                fragment.handleCallbackShareMessage(msg);
                break;
            case 4116:
                fragment.updateTopBarBack();
                break;
            case 4117:
                fragment.backPressedOnUi();
                break;
            case 4118:
                // Creates the VideoHelper on the first video message and reuses it afterwards. It
                // takes whatever jsBridge holds at that moment, which initWebSettings fills.
                if (fragment.videoHelper == null) {
                    fragment.videoHelper = new VideoHelper(fragment.getActivity(), fragment.jsBridge);
                }
                fragment.videoHelper.setVideoUrl((String) msg.obj);
                break;
            case 4121:
                fragment.pageInited = true;
                break;
            case 4122:
                fragment.hideTopBarView();
                break;
            case 4123:
                fragment.showTopBar();
                break;
            case 4124:
                fragment.setTitle((String) msg.obj);
                break;
            case 4125:
                fragment.openTopicPage();
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
