package unnamed;

import com.tortemex.news2.bean.Channel;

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
    void onClose();
}
