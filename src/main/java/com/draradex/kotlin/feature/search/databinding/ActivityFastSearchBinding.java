/*
 * Exposes the views of the activity_fast_search layout as public final fields and gives static
 * ways to get a binding of this type. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the activity_fast_search layout id. The shorter forms only
 * add the default component from DataBindingUtil, and bind does the same for a view that is
 * already inflated. The fields are set once, in the constructor, which
 * ActivityFastSearchBindingImpl calls with views it has found in the inflated tree.
 */
package com.draradex.kotlin.feature.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.debug.R;

@SuppressWarnings("unchecked")
public abstract class ActivityFastSearchBinding extends ViewDataBinding {

	@NonNull
	public final LinearLayout llLayout;

	@NonNull
	public final LinearLayout llWord;

	@NonNull
	public final TvRecyclerView mGridView;

	@NonNull
	public final TvRecyclerView mGridViewFilter;

	@NonNull
	public final TvRecyclerView mGridViewWord;

	@NonNull
	public final TvRecyclerView mGridViewWordFenci;

	@NonNull
	public final TextView mSearchTitle;

	@NonNull
	public final TextView mSearchWord;

	/**
	 * The base class keeps the component, root and local field count, then each view goes into its
	 * final field; the subclass in this package passes 0 for the count.
	 */
	public ActivityFastSearchBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount,
			@NonNull LinearLayout llLayout, @NonNull LinearLayout llWord, @NonNull TvRecyclerView mGridView,
			@NonNull TvRecyclerView mGridViewFilter, @NonNull TvRecyclerView mGridViewWord,
			@NonNull TvRecyclerView mGridViewWordFenci, @NonNull TextView mSearchTitle,
			@NonNull TextView mSearchWord) {
		super(_bindingComponent, _root, _localFieldCount);
		this.llLayout = llLayout;
		this.llWord = llWord;
		this.mGridView = mGridView;
		this.mGridViewFilter = mGridViewFilter;
		this.mGridViewWord = mGridViewWord;
		this.mGridViewWordFenci = mGridViewWordFenci;
		this.mSearchTitle = mSearchTitle;
		this.mSearchWord = mSearchWord;
	}

	/**
	 * The root gives the inflated views their layout parameters, and attachToRoot decides whether
	 * the new tree is added to it; the default component is added before delegating.
	 */
	@NonNull
	public static ActivityFastSearchBinding inflate(@NonNull LayoutInflater inflater,
			@NonNull ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflates with no parent and without attaching, so the caller must add the returned root to a
	 * container.
	 */
	@NonNull
	public static ActivityFastSearchBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ActivityFastSearchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<ActivityFastSearchBinding>inflateInternal(inflater, R.layout.activity_fast_search, null,
				false, component);
	}

	@Deprecated
	@NonNull
	public static ActivityFastSearchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.<ActivityFastSearchBinding>inflateInternal(inflater, R.layout.activity_fast_search, root,
				attachToRoot, component);
	}

	/**
	 * Wraps a view already inflated from activity_fast_search; the layout id goes to the base
	 * lookup, and the result is cast to this type.
	 */
	public static ActivityFastSearchBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ActivityFastSearchBinding bind(@NonNull View view, @Nullable Object component) {
		return (ActivityFastSearchBinding)bind(component, view, R.layout.activity_fast_search);
	}
}
