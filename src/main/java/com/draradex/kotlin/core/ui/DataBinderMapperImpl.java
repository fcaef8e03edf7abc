/*
 * Maps data-binding layout ids and tags for this module without creating any bindings. It chains
 * to the base-adapters mapper as its one dependency, resolves binding-id names through
 * BindingNames2.NAMES and layout tags through RequestCache.cache, and both getDataBinder overloads
 * return null once their tag check passes.
 */
package com.draradex.kotlin.core.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingNames2;
import unnamed.RequestCache;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * SparseIntArray.get returns 0 for absent keys, so a layout id that is not in this lookup
     * skips the tag check.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP =
            new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<>(java.util.Arrays.asList(
                new androidx.databinding.library.baseAdapters.DataBinderMapperImpl()));
    }

    @Override
    public String convertBrIdToString(int id) {
        // A value in NAMES that is not a String fails this cast.
        return (String) BindingNames2.NAMES.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views != null && views.length != 0) {
            if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
                // Only the first view's tag is checked.
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and a missing cache entry both give 0, which also avoids unboxing a null.
        if (tag == null) return 0;
        Integer result = (Integer) RequestCache.cache.get(tag);
        if (result == null) return 0;
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
