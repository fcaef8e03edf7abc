/*
 * Gives typed access to the activity_detail layout by holding a final reference to each view with
 * an id, so callers reach views without findViewById. Every static bind and inflate overload ends
 * in ViewDataBinding.bind or inflateInternal with R.layout.activity_detail. Those calls resolve
 * the layout through the registered mapper to ActivityDetailBindingImpl, and the result is cast
 * back to this type. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), so the three public entry points forward to the
 * deprecated ones that take a component.
 */
package com.draradex.kotlin.feature.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.debug.R;

public abstract class ActivityDetailBinding extends ViewDataBinding {
   /**
    * Each field is one view from the layout, named after its id; tvPlayUrl is an ImageView and
    * previewPlayerBlock and previewPlayerPlace are plain Views.
    */
   public final LinearLayout errorView;
   public final ImageView ivThumb;
   public final LinearLayout llLayout;
   public final LinearLayout loadingView;
   public final LinearLayout mEmptyPlaylist;
   public final TvRecyclerView mGridView;
   public final TvRecyclerView mGridViewFlag;
   public final TvRecyclerView mSeriesGroupView;
   public final FragmentContainerView previewPlayer;
   public final View previewPlayerBlock;
   public final View previewPlayerPlace;
   public final LinearLayout topLayout;
   public final TextView tvActor;
   public final TextView tvArea;
   public final TextView tvCollect;
   public final TextView tvDes;
   public final TextView tvDesc;
   public final TextView tvDirector;
   public final TextView tvErrorText;
   public final TextView tvLang;
   public final TextView tvLoadingText;
   public final TextView tvName;
   public final TextView tvPlay;
   public final ImageView tvPlayUrl;
   public final TextView tvPush;
   public final TextView tvQuickSearch;
   public final TextView tvRetry;
   public final TextView tvSite;
   public final TextView tvSort;
   public final TextView tvType;
   public final TextView tvYear;

   /**
    * Views are matched by position only, so a subclass must pass them in exactly this parameter
    * order; a swapped argument gives the wrong view or a ClassCastException. localFieldCount is
    * the number of observed fields, which the subclass passes as 0.
    */
   public ActivityDetailBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout errorView, ImageView ivThumb, LinearLayout llLayout, LinearLayout loadingView, LinearLayout mEmptyPlaylist, TvRecyclerView mGridView, TvRecyclerView mGridViewFlag, TvRecyclerView mSeriesGroupView, FragmentContainerView previewPlayer, View previewPlayerBlock, View previewPlayerPlace, LinearLayout topLayout, TextView tvActor, TextView tvArea, TextView tvCollect, TextView tvDes, TextView tvDesc, TextView tvDirector, TextView tvErrorText, TextView tvLang, TextView tvLoadingText, TextView tvName, TextView tvPlay, ImageView tvPlayUrl, TextView tvPush, TextView tvQuickSearch, TextView tvRetry, TextView tvSite, TextView tvSort, TextView tvType, TextView tvYear) {
      super(bindingComponent, root, localFieldCount);
      this.errorView = errorView;
      this.ivThumb = ivThumb;
      this.llLayout = llLayout;
      this.loadingView = loadingView;
      this.mEmptyPlaylist = mEmptyPlaylist;
      this.mGridView = mGridView;
      this.mGridViewFlag = mGridViewFlag;
      this.mSeriesGroupView = mSeriesGroupView;
      this.previewPlayer = previewPlayer;
      this.previewPlayerBlock = previewPlayerBlock;
      this.previewPlayerPlace = previewPlayerPlace;
      this.topLayout = topLayout;
      this.tvActor = tvActor;
      this.tvArea = tvArea;
      this.tvCollect = tvCollect;
      this.tvDes = tvDes;
      this.tvDesc = tvDesc;
      this.tvDirector = tvDirector;
      this.tvErrorText = tvErrorText;
      this.tvLang = tvLang;
      this.tvLoadingText = tvLoadingText;
      this.tvName = tvName;
      this.tvPlay = tvPlay;
      this.tvPlayUrl = tvPlayUrl;
      this.tvPush = tvPush;
      this.tvQuickSearch = tvQuickSearch;
      this.tvRetry = tvRetry;
      this.tvSite = tvSite;
      this.tvSort = tvSort;
      this.tvType = tvType;
      this.tvYear = tvYear;
   }

   public static ActivityDetailBinding bind(View view) {
      // Uses the default component, so code that never sets one still binds.
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ActivityDetailBinding bind(View view, Object component) {
      // The view must be the tagged root of activity_detail; through this module's mapper, a view
      // with no tag throws RuntimeException and a wrong tag throws IllegalArgumentException.
      return (ActivityDetailBinding)ViewDataBinding.bind(component, view, R.layout.activity_detail);
   }

   public static ActivityDetailBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ActivityDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
      // Inflates and binds in one step; attachToParent follows LayoutInflater, so with true the
      // root is added to parent.
      return (ActivityDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_detail, parent, attachToParent, component);
   }

   public static ActivityDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Forwards with the default component so callers need no component argument.
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ActivityDetailBinding inflate(LayoutInflater inflater, Object component) {
      // With no parent the root is neither attached nor given layout params from a parent, as with
      // LayoutInflater.inflate(id, null).
      return (ActivityDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_detail, null, false, component);
   }
}
