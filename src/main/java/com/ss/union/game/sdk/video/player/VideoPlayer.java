/*
 * Playback contract: setVolume, setPlayerListener and setLooping return the player so calls chain,
 * and the other methods set source and cache path, prepare, control playback, report position,
 * duration and buffering, and release.
 */
package com.ss.union.game.sdk.video.player;

public interface VideoPlayer {

    /**
     * 设置音量
     *
     * @param leftVolume  左边音量
     * @param rightVolume 右边音量
     */
    VideoPlayer setVolume(float leftVolume, float rightVolume);

    VideoPlayer setPlayerListener(PlayerListener playerListener);

    VideoPlayer setLooping(boolean looping);

    void prepare();

    void setDataSource(String path);

    String getDataSource();

    void setCachePath(String cacheDir);

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void pause();

    void play();

    void release();

    /**
     * 单位：毫秒
     *
     * @param msec 跳转时间（毫秒）
     */
    void seekTo(int msec);

    void stop();

}
