package com.draradex.kotlin.feature.play.ui;

/**
 * 播放状态枚举类，表示视频播放器在播放过程中的不同状态
 */
public enum PlayState {
    /**
     * 空闲状态
     */
    IDLE,
    
    /**
     * 准备中状态
     */
    PREPARING,
    
    /**
     * 已准备状态
     */
    PREPARED,
    
    /**
     * 播放中状态
     */
    PLAYING,
    
    /**
     * 暂停状态
     */
    PAUSED,
    
    /**
     * 缓冲中状态
     */
    BUFFERING,
    
    /**
     * 缓冲完成状态
     */
    BUFFERED,
    
    /**
     * 错误状态
     */
    ERROR,
    
    /**
     * 播放完成状态
     */
    COMPLETED
}
