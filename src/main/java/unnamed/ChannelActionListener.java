package unnamed;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

/**
 * 频道点击事件,编辑模式切换
 */
public interface ChannelActionListener {

    /**
     * 已添加频道点击
     */
    void onChannelSelected(Channel channel);

    /**
     * 添加频道
     */
    void onChannelAdded(Channel channel);

    /**
     * 删除频道
     */
    void onChannelRemoved(Channel channel);

    /**
     * 头部的编辑，完成事件点击
     */
    void onEditMode(boolean editMode);

    /**
     * 头部的隐藏按钮点击
     */
    default void onClose() {
    }

    /**
     * A list row's play button was tapped.
     */
    default void onPlayClicked(BaseChannelViewHolder holder) {
        onPlayClick(holder);
    }

    default void onPlayClick(BaseChannelViewHolder holder) {
        onMaskClick(holder);
    }

    default void onMaskClick(BaseChannelViewHolder holder) {
    }

    /**
     * A list row's video view went back to its idle look.
     */
    default void onVideoViewHidden(BaseChannelViewHolder holder) {
        onPlayerReset(holder);
    }

    default void onPlayerReset(BaseChannelViewHolder holder) {
        onVideoReset(holder);
    }

    default void onVideoReset(BaseChannelViewHolder holder) {
        onMaskHidden(holder);
    }

    default void onMaskHidden(BaseChannelViewHolder holder) {
    }

    /**
     * A list row is about to open its page.
     */
    default void onItemOpen() {
        onItemClick();
    }

    default void onItemClick() {
    }

    /**
     * The "more channels" part of the editor was opened.
     */
    default void onShowMoreChannels() {
    }
}
