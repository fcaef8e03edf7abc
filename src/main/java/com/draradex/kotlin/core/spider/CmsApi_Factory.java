/*
 * Builds a new CmsApi from the OkHttpHelper provider on each get(). create is the only way to get
 * the factory, and newInstance bypasses the provider.
 */
package com.draradex.kotlin.core.spider;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.OkHttpHelper;

public final class CmsApi_Factory implements Factory {
    private final Provider okHttpHelperProvider;

    private CmsApi_Factory(Provider okHttpHelperProvider) {
        this.okHttpHelperProvider = okHttpHelperProvider;
    }

    public static CmsApi_Factory create(Provider okHttpHelperProvider) {
        return new CmsApi_Factory(okHttpHelperProvider);
    }

    public static CmsApi newInstance(OkHttpHelper okHttpHelper) {
        return new CmsApi(okHttpHelper);
    }

    @Override
    public CmsApi get() {
        return newInstance((OkHttpHelper) okHttpHelperProvider.get());
    }
}
