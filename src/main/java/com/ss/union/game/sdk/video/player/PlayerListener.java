package com.ss.union.game.sdk.video.player;

/**
 * 视频播放器相关事件监听
 */
public interface PlayerListener {

    /**
     * 捕获到播放错误
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(int code, String msg);

    /**
     * 播放开始
     */
    void onPlay();

    /**
     * 播放暂停
     */
    void onPause();

    /**
     * 播放停止
     */
    void onStop();

    /**
     * 播放重置
     */
    void onReset();

    /**
     * 播放准备
     */
    void onPrepare();

    /**
     * 播放完成
     */
    void onCompletion();

    /**
     * 播放进度
     *
     * @param position 当前播放时间点
     */
    void onProgress(int position);

    /**
     * 缓冲开始
     */
    void onBuffering();

    /**
     * 缓冲结束
     */
    void onBufferingEnd();

    /**
     * Seek 完成
     */
    void onSeekComplete();

    /**
     * 视频size发生变化
     *
     * @param width  width
     * @param height height
     * @param index  index
     */
    void onVideoSizeChanged(int width, int height, int index);

}
