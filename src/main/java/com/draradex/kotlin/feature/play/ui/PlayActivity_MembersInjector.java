/*
 * Fills a PlayActivity's subtitleRepository and m3u8Purifier fields by assigning them directly, so
 * both fields must stay reachable from this package. injectMembers fetches one value from each
 * provider, subtitle repository first, then purifier. The static inject methods set one field
 * each, for callers that already hold the value.
 */
package com.draradex.kotlin.feature.play.ui;

import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PlayActivity_MembersInjector implements MembersInjector<PlayActivity> {
  private final Provider<SubtitleRepository> subtitleRepositoryProvider;

  private final Provider<M3u8Purifier> m3u8PurifierProvider;

  private PlayActivity_MembersInjector(Provider<SubtitleRepository> subtitleRepositoryProvider,
      Provider<M3u8Purifier> m3u8PurifierProvider) {
    this.subtitleRepositoryProvider = subtitleRepositoryProvider;
    this.m3u8PurifierProvider = m3u8PurifierProvider;
  }

  @Override
  public void injectMembers(PlayActivity instance) {
    injectSubtitleRepository(instance, subtitleRepositoryProvider.get());
    injectM3u8Purifier(instance, m3u8PurifierProvider.get());
  }

  public static MembersInjector<PlayActivity> create(
      Provider<SubtitleRepository> subtitleRepositoryProvider,
      Provider<M3u8Purifier> m3u8PurifierProvider) {
    return new PlayActivity_MembersInjector(subtitleRepositoryProvider, m3u8PurifierProvider);
  }

  /**
   * Overwrites whatever the field held before; the value is stored exactly as given, null
   * included.
   */
  public static void injectM3u8Purifier(PlayActivity instance, M3u8Purifier m3u8Purifier) {
    instance.m3u8Purifier = m3u8Purifier;
  }

  public static void injectSubtitleRepository(PlayActivity instance,
      SubtitleRepository subtitleRepository) {
    instance.subtitleRepository = subtitleRepository;
  }
}
