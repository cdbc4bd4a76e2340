package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

/**
 * The prompt a channel list's answer may carry (its list unit's promptMsg): once the first page is
 * shown, its title is shown to the user, while the channel page is on screen.
 */
public class ChannelPromptHelper {

    public final Fragment fragment;

    public ChannelPromptHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Shows the prompt of the channel; no prompt, or a page no longer on screen, shows nothing. */
    public void show(ChannelItemBean prompt, Channel channel, Args args) {
        if (prompt == null || TextUtils.isEmpty(prompt.getTitle()) || ViewUtils.isFragmentInvalid(fragment)
                || !fragment.isVisible()) {
            return;
        }
        ToastHelper.showTextIn(fragment.getContext(), prompt.getTitle());
    }

    public void showPrompt(ChannelItemBean prompt, Channel channel, Args args) {
        show(prompt, channel, args);
    }
}
