/*
 * Load error policy that gives every data type the same minimum retry count. It retries media
 * segment loads after a fixed delay and never selects a fallback.
 */
package com.draradex.kotlin.core.player;

import androidx.media3.common.C;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * HLS 媒体分片加载失败时的重试策略。
 *
 * <p>最少重试次数固定为 {@code maxRetries}（默认 5）；对 {@code C.DATA_TYPE_MEDIA}
 * 类型的加载使用固定重试间隔 {@code retryDelayMs}（默认 1s），其他类型沿用
 * {@link DefaultLoadErrorHandlingPolicy} 的默认间隔。不做回退选择。
 */
public final class HlsTolerantLoadErrorHandlingPolicy extends DefaultLoadErrorHandlingPolicy {

  /**
   * Returned for every data type, so manifests and segments get the same minimum.
   */
  private final int maxRetries;
  /**
   * Used only for DATA_TYPE_MEDIA loads.
   */
  private final long retryDelayMs;

  public HlsTolerantLoadErrorHandlingPolicy() {
    this(5, 1_000L);
  }

  public HlsTolerantLoadErrorHandlingPolicy(int maxRetries, long retryDelayMs) {
    this.maxRetries = maxRetries;
    this.retryDelayMs = retryDelayMs;
  }

  /** 带默认参数掩码的构造：bit 0 使用默认重试次数 5，bit 1 使用默认间隔 1000ms。 */
  public HlsTolerantLoadErrorHandlingPolicy(
      int maxRetries, long retryDelayMs, int mask, DefaultConstructorMarker marker) {
    // Example: mask 3 yields (5, 1000) whatever is passed; mask 2 with maxRetries 8 yields (8,
    // 1000).
    this((mask & 1) != 0 ? 5 : maxRetries, (mask & 2) != 0 ? 1000L : retryDelayMs);
  }

  @Override
  public int getMinimumLoadableRetryCount(int dataType) {
    int result = maxRetries;
    return result;
  }

  @Override
  public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo info) {
    int dataType = info.mediaLoadData.dataType;
    if (dataType == C.DATA_TYPE_MEDIA) {
      return retryDelayMs;
    }
    // Non-media loads, such as manifests, keep the superclass's delay computation.
    return super.getRetryDelayMsFor(info);
  }

  // 不排除任何轨道或地址，始终不回退。
  @Override
  public LoadErrorHandlingPolicy.FallbackSelection getFallbackSelectionFor(
      LoadErrorHandlingPolicy.FallbackOptions options, LoadErrorHandlingPolicy.LoadErrorInfo info) {
    return null;
  }
}
