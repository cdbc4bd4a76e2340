package com.tortemex.news2.ivideo;

/**
 * Player states reported by CustomMediaPlayer. STATE_DEFAULT is also what MediaPlayerFrameLayout
 * returns when it has no player.
 */
public enum IPlayerState {
    STATE_DEFAULT,
    STATE_PREPARED,   // 准备完成
    STATE_PLAYING,    // 播放中
    STATE_PAUSED,     // 暂停
    STATE_COMPLETED,  // 播放结束
    STATE_ERROR,      // 播放错误
    STATE_BUFFERING_START, // 缓冲开始
    STATE_BUFFERING_END,  // 缓冲结束
    STATE_VIDEO_RENDER_START,  // 已经开始输出第一帧
}
