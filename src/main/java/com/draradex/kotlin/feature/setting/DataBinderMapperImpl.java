/*
 * Resolves layout ids to data binding classes for this module, which knows one layout,
 * activity_setting. A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP to a local
 * index, and getDataBinder then checks the root view's tag before it builds
 * ActivitySettingBindingImpl. Binding ids and layout names are resolved through the shared BrIdMap
 * and LayoutIdMap tables, and collectDependencies lists two further mappers for the framework to
 * consult.
 */
package com.draradex.kotlin.feature.setting;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.setting.databinding.ActivitySettingBindingImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrIdMap;
import unnamed.LayoutIdMap;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYSETTING = 1;
    /**
     * Keyed by R layout id and valued with a local index; SparseIntArray.get gives 0 for an absent
     * key, which getDataBinder treats as a layout this mapper doesn't handle.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, 1);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.draradex.kotlin.core.ui.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        return (String) BrIdMap.ID_NAMES.get(i);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // Example: R.layout.activity_setting gives 1 and continues; any other layout id gives 0,
        // so the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A view without a tag can't be matched to a layout variant, so this throws instead of
        // returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (localizedLayoutId != 1) {
            return null;
        } else {
            // The tag names the layout file and its variant index; only variant 0 of
            // activity_setting is known, so any other tag throws.
            if ("layout/activity_setting_0".equals(tag)) {
                return new ActivitySettingBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        Integer num;
        // A null name and an unknown name both give 0, the same value that means no layout.
        if (str == null || (num = (Integer) LayoutIdMap.LAYOUT_IDS.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // No layout here has several roots, so every path returns null, except that it throws
        // when the first view lacks a tag.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
