/*
 * Exposes the eighteen views of the activity_search layout as public final fields: the search
 * field, the on-screen keyboard, the history flow layout, the result grids, and the buttons and
 * labels around them. It also gives static inflate and bind methods that return this type. All
 * four inflate overloads reach ViewDataBinding.inflateInternal with the activity_search layout id,
 * and the short forms only add DataBindingUtil's default component. ActivitySearchBindingImpl
 * supplies the views through the constructor, and each view is stored once and never replaced.
 */
package com.draradex.kotlin.feature.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.core.ui.widget.CustomEditText;
import com.draradex.kotlin.core.ui.widget.SearchKeyboard;
import com.draradex.kotlin.debug.R;
import com.yang.flowlayoutlibrary.FlowLayout;

@SuppressWarnings("unchecked")
public abstract class ActivitySearchBinding extends ViewDataBinding {

	@NonNull
	public final ImageView clearHistory;

	@NonNull
	public final CustomEditText etSearch;

	@NonNull
	public final ImageView ivQRCode;

	@NonNull
	public final SearchKeyboard keyBoardRoot;

	@NonNull
	public final LinearLayout llLayout;

	@NonNull
	public final LinearLayout llWord;

	@NonNull
	public final TvRecyclerView mGridView;

	@NonNull
	public final TvRecyclerView mGridViewWord;

	@NonNull
	public final TextView mHotSearchText;

	@NonNull
	public final LinearLayout remoteRoot;

	@NonNull
	public final RelativeLayout searchTips;

	@NonNull
	public final TextView titleHistory;

	@NonNull
	public final TextView tvAddress;

	@NonNull
	public final TextView tvClear;

	@NonNull
	public final FlowLayout tvHistory;

	@NonNull
	public final TextView tvSearch;

	@NonNull
	public final ImageView tvSearchCheckbox;

	@NonNull
	public final TextView tvSearchStatus;

	/**
	 * The parameter order here sets the order ActivitySearchBindingImpl must use. Each view is
	 * kept in a final field after the base class stores the component, root and local field count.
	 */
	public ActivitySearchBinding(@Nullable Object _bindingComponent, @NonNull View _root,
			int _localFieldCount, @NonNull ImageView clearHistory, @NonNull CustomEditText etSearch,
			@NonNull ImageView ivQRCode, @NonNull SearchKeyboard keyBoardRoot, @NonNull LinearLayout llLayout,
			@NonNull LinearLayout llWord, @NonNull TvRecyclerView mGridView,
			@NonNull TvRecyclerView mGridViewWord, @NonNull TextView mHotSearchText,
			@NonNull LinearLayout remoteRoot, @NonNull RelativeLayout searchTips, @NonNull TextView titleHistory,
			@NonNull TextView tvAddress, @NonNull TextView tvClear, @NonNull FlowLayout tvHistory,
			@NonNull TextView tvSearch, @NonNull ImageView tvSearchCheckbox,
			@NonNull TextView tvSearchStatus) {
		super(_bindingComponent, _root, _localFieldCount);
		this.clearHistory = clearHistory;
		this.etSearch = etSearch;
		this.ivQRCode = ivQRCode;
		this.keyBoardRoot = keyBoardRoot;
		this.llLayout = llLayout;
		this.llWord = llWord;
		this.mGridView = mGridView;
		this.mGridViewWord = mGridViewWord;
		this.mHotSearchText = mHotSearchText;
		this.remoteRoot = remoteRoot;
		this.searchTips = searchTips;
		this.titleHistory = titleHistory;
		this.tvAddress = tvAddress;
		this.tvClear = tvClear;
		this.tvHistory = tvHistory;
		this.tvSearch = tvSearch;
		this.tvSearchCheckbox = tvSearchCheckbox;
		this.tvSearchStatus = tvSearchStatus;
	}

	/**
	 * The root supplies layout parameters for the inflated tree, and attachToRoot decides whether
	 * that tree is added to it; delegates with the default component.
	 */
	@NonNull
	public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
			@NonNull ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflates with no parent and without attaching, so the returned root has no parent layout
	 * parameters until the caller adds it somewhere.
	 */
	@NonNull
	public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// A null root with false means no parent layout parameters are applied, the same result as
		// the single-argument form.
		return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false,
				component);
	}

	/**
	 * The full form: every other inflate overload ends up here or in the two-argument variant,
	 * with the same layout id.
	 */
	@Deprecated
	@NonNull
	public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root,
				attachToRoot, component);
	}

	/**
	 * Binds a view already inflated from activity_search, using the default component.
	 */
	public static ActivitySearchBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
		// The activity_search layout id is handed to the base lookup, and the result is cast to
		// this type.
		return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
	}
}
