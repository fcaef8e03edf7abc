package com.draradex.kotlin.feature.play.ui.subtitle;

import android.content.Context;

import unnamed.OkHttpHelper;
import unnamed.fe2;

/**
 * Every get() builds a new SubtitleRepository from values fetched at that moment; nothing is
 * cached between calls.
 */
public final class SubtitleRepository_Factory implements fe2 {
   private final fe2 contextProvider;
   private final fe2 okHttpHelperProvider;

   private SubtitleRepository_Factory(fe2 contextProvider, fe2 okHttpHelperProvider) {
      this.contextProvider = contextProvider;
      this.okHttpHelperProvider = okHttpHelperProvider;
   }

   public static SubtitleRepository_Factory create(fe2 contextProvider, fe2 okHttpHelperProvider) {
      return new SubtitleRepository_Factory(contextProvider, okHttpHelperProvider);
   }

   public static SubtitleRepository newInstance(Context context, OkHttpHelper okHttpHelper) {
      return new SubtitleRepository(context, okHttpHelper);
   }

   @Override
   public SubtitleRepository get() {
      // The first held object must yield a Context and the second an OkHttpHelper, or these casts
      // throw.
      return newInstance((Context)this.contextProvider.get(), (OkHttpHelper)this.okHttpHelperProvider.get());
   }
}
