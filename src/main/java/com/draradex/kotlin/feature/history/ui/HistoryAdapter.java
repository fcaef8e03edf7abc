/*
 * RecyclerView adapter for watch-history entries. It keeps its own VodInfo list and inflates
 * item_grid rows. Each bind fills the name, the source name, the watched note, an update badge and
 * a delete overlay. Click, long-click and focus listeners are attached on every bind and capture
 * the current item. The callbacks receive the holder's live adapter position, so they stay correct
 * after removals.
 */
package com.draradex.kotlin.feature.history.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.core.common.bean.VodInfo;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.CollectLongClickListener;
import unnamed.ClickDispatcher;
import unnamed.HolderFocusListener;
import unnamed.ImageLoader;
import unnamed.SourceInfoProvider;
import unnamed.SourceNameResolver;

// 历史记录适配器
public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
  private final SourceInfoProvider sourceInfoProvider;

  /**
   * May be null, through the mask constructor or a direct null; bind then never shows the update
   * badge.
   */
  private final Function1<VodInfo, Boolean> hasUpdateProvider;

  /**
   * getData returns this live list, so changes made through it skip the adapter's notify calls.
   */
  private final ArrayList<VodInfo> data;

  private boolean deleteMode;

  /**
   * Listeners are captured at bind time, so a listener set later reaches only rows bound after the
   * change.
   */
  private Function2<? super VodInfo, ? super Integer, Unit> onItemClickListener;

  private Function2<? super VodInfo, ? super Integer, Unit> onItemLongClickListener;

  public HistoryAdapter(SourceInfoProvider sourceInfoProvider,
      Function1<? super VodInfo, Boolean> hasUpdateProvider) {
    super();
    this.sourceInfoProvider = sourceInfoProvider;
    this.hasUpdateProvider = ((Function1<VodInfo, Boolean>)(java.lang.Object)hasUpdateProvider);
    this.data = new ArrayList<VodInfo>();
  }

  // mask 第 2 位置位时 hasUpdateProvider 取 null
  public HistoryAdapter(SourceInfoProvider sourceInfoProvider, Function1 hasUpdateProvider,
      int mask, DefaultConstructorMarker marker) {
    // Example: mask 2 or 3 gives a null update provider; mask 0 or 1 passes the given one through.
    this(sourceInfoProvider, (mask & 2) != 0 ? null : hasUpdateProvider);
  }

  public final List<VodInfo> getData() {
    return this.data;
  }

  public final void setDeleteMode(boolean enabled) {
    // Returns early when nothing changes, which avoids a full rebind of every row.
    if (deleteMode == enabled)     return;

    this.deleteMode = enabled;
    notifyDataSetChanged();
  }

  /**
   * Clear runs first, so the argument must be a different collection from data; getData() itself
   * would come out empty.
   */
  public final void setNewData(List<VodInfo> list) {
    data.clear();
    data.addAll(list);
    notifyDataSetChanged();
  }

  public final void remove(int position) {
    // Out-of-range positions, including negative ones, are ignored without a notification.
    if (position < 0 || position >= data.size())     return;

    data.remove(position);
    notifyItemRemoved(position);
    // Rebinds the rows that moved up. Example: 5 items, remove index 1, size becomes 4 and the
    // range covers positions 1 to 3.
    notifyItemRangeChanged(position, data.size() - position);
  }

  public final void setOnItemClickListener(Function2<? super VodInfo, ? super Integer, Unit> listener) {
    this.onItemClickListener = listener;
  }

  public final void setOnItemLongClickListener(Function2<? super VodInfo, ? super Integer, Unit> listener) {
    this.onItemLongClickListener = listener;
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  @Override
  public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
    return new HistoryHolder(Objects.<View>requireNonNull(view));
  }

  @Override
  public void onBindViewHolder(HistoryHolder holder, int position) {
    VodInfo item = data.get(position);
    holder.bind(item, deleteMode, sourceInfoProvider, hasUpdateProvider, onItemClickListener, onItemLongClickListener);
  }

  public static final class HistoryHolder extends RecyclerView.ViewHolder {
    private final ImageView ivThumb;

    private final TextView tvName;

    private final TextView tvYear;

    private final TextView tvNotePrefix;

    private final TextView tvNote;

    private final FrameLayout delLayer;

    private final TextView tvUpdateBadge;

    // 地区与语言
    private final TextView tvArea;

    private final TextView tvLang;

    public HistoryHolder(View itemView) {
      super(itemView);
      // Every id must exist in item_grid; a missing view leaves its field null and bind fails on
      // it.
      View requireViewById = itemView.findViewById(R.id.ivThumb);
      this.ivThumb = (ImageView) requireViewById;
      View requireViewById2 = itemView.findViewById(R.id.tvName);
      this.tvName = (TextView) requireViewById2;
      View requireViewById3 = itemView.findViewById(R.id.tvYear);
      this.tvYear = (TextView) requireViewById3;
      View requireViewById4 = itemView.findViewById(R.id.tvNotePrefix);
      this.tvNotePrefix = (TextView) requireViewById4;
      View requireViewById5 = itemView.findViewById(R.id.tvNote);
      this.tvNote = (TextView) requireViewById5;
      View requireViewById6 = itemView.findViewById(R.id.delFrameLayout);
      this.delLayer = (FrameLayout) requireViewById6;
      View requireViewById7 = itemView.findViewById(R.id.tvUpdateBadge);
      this.tvUpdateBadge = (TextView) requireViewById7;
      View requireViewById8 = itemView.findViewById(R.id.tvArea);
      this.tvArea = (TextView) requireViewById8;
      View requireViewById9 = itemView.findViewById(R.id.tvLang);
      this.tvLang = (TextView) requireViewById9;
    }

    public final void bind(VodInfo item, boolean deleteMode,
        SourceInfoProvider sourceInfoProvider,
        Function1<? super VodInfo, Boolean> hasUpdateProvider,
        Function2<? super VodInfo, ? super Integer, Unit> onClick,
        Function2<? super VodInfo, ? super Integer, Unit> onLongClick) {
      // 历史记录：隐藏地区与语言标签
      tvArea.setVisibility(View.GONE);
      tvLang.setVisibility(View.GONE);
      tvName.setText((item.getName() != null ? item.getName() : ""));
      // 显示来源名称，来源名为空时隐藏
      String sourceKey = item.getSourceKey();
      // The provider must also be a SourceNameResolver, and the name it returns must be non-null
      // because its length is read next.
      String sourceName = ((SourceNameResolver) sourceInfoProvider).getSourceName(sourceKey);
      // tvYear is reused here to show the source name; an empty name hides it.
      boolean hasSourceName = sourceName.length() != 0;
      if (hasSourceName) {
        tvYear.setText(sourceName);
        tvYear.setVisibility(View.VISIBLE);
      }
      else {
        tvYear.setVisibility(View.GONE);
      }
      String note = item.getNote();
      boolean hasNote = note != null && note.length() != 0;
      if (hasNote) {
        tvNote.setText(note);
        // The selected state follows the row's current focus; handleFocusChange keeps it in step
        // later.
        tvNote.setSelected(itemView.hasFocus());
        tvNotePrefix.setText(itemView.getContext().getString(R.string.history_watched_prefix));
        tvNotePrefix.setVisibility(View.VISIBLE);
        tvNote.setVisibility(View.VISIBLE);
      }
      else {
        tvNote.setVisibility(View.GONE);
        tvNotePrefix.setVisibility(View.GONE);
      }
      // A null provider counts as no update.
      boolean hasUpdate = hasUpdateProvider == null ? false : (boolean) hasUpdateProvider.invoke(item);
      tvUpdateBadge.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
      // The delete overlay shows or hides on every bind, so a recycled view never keeps a stale
      // state.
      delLayer.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
      Context context = itemView.getContext();
      ImageLoader.load(context, ivThumb, item.getPic(), 0, 0, null, null, 1912);
      // New listener objects on each bind, so a recycled holder acts on its current item rather
      // than an earlier one.
      itemView.setOnFocusChangeListener(new HolderFocusListener(2,this) );
      itemView.setOnClickListener(new ClickDispatcher(this,onClick,6,item) );
      itemView.setOnLongClickListener(new CollectLongClickListener(this,onLongClick,item,4) );
    }

    // click 使用 bindingAdapterPosition 以获得当前正确位置
    public static void handleClick(HistoryHolder this0,
        Function2<? super VodInfo, ? super Integer, Unit> onClick,
        VodInfo item, View it) {
      // -1 is RecyclerView.NO_POSITION, meaning the holder is removed or not yet laid out; the
      // click is dropped.
      int pos = this0.getBindingAdapterPosition();
      if (pos == -1)       return;

      if (onClick != null) {
        onClick.invoke(item, pos);
      }
    }

    public static boolean handleLongClick(HistoryHolder this0,
        Function2<? super VodInfo, ? super Integer, Unit> onLongClick,
        VodInfo item, View it) {
      int pos = this0.getBindingAdapterPosition();
      // Returning false leaves the event unconsumed; otherwise it is consumed even when no
      // listener is set.
      if (pos == -1)       return false;

      if (onLongClick != null) {
        onLongClick.invoke(item, pos);
      }
      return true;
    }

    public static void handleFocusChange(HistoryHolder this0, View itv,
        boolean hasFocus) {
      ViewParent viewParent = this0.itemView.getParent();
      // Passes the focus change to a TvRecyclerView parent so it can run its own focus handling.
      if (viewParent instanceof TvRecyclerView) {
        ((TvRecyclerView) viewParent).onFocusChange(this0.itemView,hasFocus);
      }
      // Only a visible note follows focus; a hidden note keeps its state.
      if (this0.tvNote.getVisibility() == View.VISIBLE) {
        this0.tvNote.setSelected(hasFocus);
      }
    }
  }
}
