/*
 * Maps this module's layout resource ids to generated binding objects for Android data binding. A
 * static SparseIntArray turns the resource id of activity_home into a local code, and
 * getDataBinder uses that code plus the root view's tag to decide whether to build an
 * ActivityHomeBindingImpl. collectDependencies lists two more mappers for layouts this one does
 * not know. getLayoutId and convertBrIdToString only read the static LayoutNameLookup and
 * LayoutIdLookup tables.
 */
package com.draradex.kotlin.feature.home;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIdLookup;
import unnamed.LayoutNameLookup;

// ========== Mapper ==========
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so "id > 0"
     * below means the layout belongs to this table.
     */
    private static final int LAYOUT_ACTIVITYHOME = 1;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.draradex.kotlin.debug.R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> dep = new ArrayList<>(2);
        dep.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        dep.add(new com.draradex.kotlin.core.ui.DataBinderMapperImpl());
        return dep;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return (String) LayoutIdLookup.keyToName.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layoutId reads as 0, skips the whole block and falls through to return null.
        int id = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (id > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The tag is checked only after the local code matches, so a foreign layout never
            // reaches these throws.
            if (id == LAYOUT_ACTIVITYHOME) {
                // Only the "layout/activity_home_0" tag is accepted. Any other tag throws instead of
                // binding a different view tree.
                if ("layout/activity_home_0".equals(tag)) {
                    return new com.draradex.kotlin.feature.home.databinding.ActivityHomeBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
            }
        }
        // Null means this mapper has no binding for the layout.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as a tag missing from the table.
        if (tag == null) {
            return 0;
        }
        Integer id = (Integer) LayoutNameLookup.nameToId.get(tag);
        // The boxed Integer is unboxed here; a missing name returns 0 rather than throwing.
        return id == null ? 0 : id;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // Only views[0] is checked for a tag, and this overload returns null whether or not the
        // layout is known.
        int id = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (id > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
