/*
 * Dependency-injection provider that builds SubtitleRepository objects from a Context and an
 * OkHttpHelper, each of which comes from its own Provider. get queries both providers on every
 * call and constructs a new repository each time, so any reuse depends on how this factory is
 * scoped. newInstance builds one directly from ready values.
 */
package com.draradex.kotlin.feature.play.ui.subtitle;

import android.content.Context;

import javax.inject.Provider;

import unnamed.OkHttpHelper;

public final class SubtitleRepository_Factory implements Provider {
   private final Provider contextProvider;
   private final Provider okHttpHelperProvider;

   private SubtitleRepository_Factory(Provider contextProvider, Provider okHttpHelperProvider) {
      this.contextProvider = contextProvider;
      this.okHttpHelperProvider = okHttpHelperProvider;
   }

   public static SubtitleRepository_Factory create(Provider contextProvider, Provider okHttpHelperProvider) {
      return new SubtitleRepository_Factory(contextProvider, okHttpHelperProvider);
   }

   public static SubtitleRepository newInstance(Context context, OkHttpHelper okHttpHelper) {
      return new SubtitleRepository(context, okHttpHelper);
   }

   @Override
   public SubtitleRepository get() {
      return newInstance((Context)this.contextProvider.get(), (OkHttpHelper)this.okHttpHelperProvider.get());
   }
}
