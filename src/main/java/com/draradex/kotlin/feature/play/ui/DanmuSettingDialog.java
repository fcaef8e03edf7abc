/*
 * Builds a danmu settings dialog in which each row reads a value from PreferenceStore, shows it,
 * and writes it back when the user changes it. onCreate sets the content layout first, then runs
 * the init methods, each of which looks up its views by id. Choice rows go through setAdapter
 * (single choice) or setMultiAdapter (toggle set). Numeric rows keep their current value in an
 * IntRef that their add and sub listeners share. After each write, onChanged receives the stored
 * open flag plus a second flag. That flag equals the open value for on/off, is true for speed and
 * style, and is false for size, lines and alpha.
 */
package com.draradex.kotlin.feature.play.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.draradex.kotlin.debug.R;

import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.ranges.RangesKt;

import unnamed.BaseDialog;
import unnamed.DanmuClickListener;
import unnamed.LambdaDispatcher;
import unnamed.OptionSelectListener;
import unnamed.PreferenceStore;
import unnamed.ScrollRunnable;
import unnamed.SizeClickListener;
import unnamed.TaskRunnable2;

public final class DanmuSettingDialog extends BaseDialog {
   /**
    * Called after every saved change; in each handler the first argument is the danmu_open value
    * just stored or read back from the store.
    */
   private final Function2<Boolean, Boolean, Unit> onChanged;

   public DanmuSettingDialog(Context context, Function2<? super Boolean, ? super Boolean, Unit> onChanged) {
      super(context, R.style.CustomDialogStyle);
      this.onChanged = (Function2<Boolean, Boolean, Unit>) onChanged;
      // 1 = Window.FEATURE_NO_TITLE
      this.requestWindowFeature((int)1);
   }

   private final void initOnOff() {
      // Index 0 is on and 1 is off. With no stored flag the default false picks index 1, so the
      // row starts on off.
      this.setAdapter(R.id.trv_onoff, CollectionsKt.listOf(new String[]{this.getContext().getString(R.string.state_on), this.getContext().getString(R.string.state_off)}), !PreferenceStore.get().getBoolean("danmu_open", false) ? 1 : 0, new OptionSelectListener(this, 0));
   }

   private final void initSpeed() {
      // Parallel to titles by index, for example index 0 maps to 2.4F, labelled very slow.
      List speeds = CollectionsKt.listOf(new Float[]{2.4F, 1.8F, 1.5F, 1.0F});
      List titles = CollectionsKt.listOf(new String[]{this.getContext().getString(R.string.danmu_speed_very_slow), this.getContext().getString(R.string.danmu_speed_slow), this.getContext().getString(R.string.danmu_speed_normal), this.getContext().getString(R.string.danmu_speed_fast)});
      float speedValue = PreferenceStore.get().getFloat("danmu_speed", 1.5F);
      // Matches by boxed Float equality. The default 1.5 gives index 2 (normal), and a value not
      // in the list gives -1, which falls back to index 0.
      int defaultIdx = speeds.indexOf(speedValue);
      int startIdx = defaultIdx < 0 ? 0 : defaultIdx;
      // The speeds list goes to the callback so that a chosen index can be turned back into its
      // float.
      this.setAdapter(R.id.speed, titles, startIdx, new LambdaDispatcher(speeds, this, 1));
   }

   private final void initSize() {
      List scales = CollectionsKt.listOf(new Float[]{0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F, 1.6F, 1.7F, 1.8F, 1.9F, 2.0F});
      TextView sizeTip = (TextView)this.findViewById(R.id.size);
      TextView addBtn = (TextView)this.findViewById(R.id.sizeAdd);
      TextView subBtn = (TextView)this.findViewById(R.id.sizeSub);
      // 1-based position of the current scale in the list
      IntRef i = new IntRef();
      // For example, a stored 1.0 sits at index 4, so i becomes 5. A value not in the list makes
      // indexOf return -1, so i becomes 0 and is reset to 1 below.
      i.element = scales.indexOf(PreferenceStore.get().getFloat("danmu_sizescale", 1.0F)) + 1;
      // Keeps i within 1..scales.size().
      if (1 <= i.element) {
         if (i.element > scales.size()) {
            i.element = 1;
         }
      } else {
         i.element = 1;
      }

      // The tip shows the 1-based step number, not the scale factor itself.
      sizeTip.setText((CharSequence)this.getContext().getString(R.string.danmu_size_fmt, new Object[]{i.element}));
      addBtn.setOnClickListener(new SizeClickListener(i, scales, sizeTip, this, 0));
      subBtn.setOnClickListener(new SizeClickListener(i, scales, sizeTip, this, 1));
   }

   private final void initFancy() {
      boolean mColor = PreferenceStore.get().getBoolean("danmu_color", false);
      boolean mFancy = PreferenceStore.get().getBoolean("danmu_fancy", false);
      List titles = CollectionsKt.listOf(new String[]{this.getContext().getString(R.string.state_off), this.getContext().getString(R.string.danmu_random_color), this.getContext().getString(R.string.danmu_fancy)});
      // A LinkedHashSet keeps insertion order, so setMultiAdapter's firstOrNull picks color (1)
      // before fancy (2) when both are on.
      Set<Integer> selected = new LinkedHashSet<>();
      if (mColor) {
         selected.add(1);
      }

      if (mFancy) {
         selected.add(2);
      }

      this.setMultiAdapter(R.id.trv_color, titles, selected, new OptionSelectListener(this, 1));
   }

   private final void initLine() {
      TextView tvLines = (TextView)this.findViewById(R.id.line);
      TextView tvAdd = (TextView)this.findViewById(R.id.lineAdd);
      TextView tvSub = (TextView)this.findViewById(R.id.lineSub);
      IntRef lines = new IntRef();
      // Defaults to 3 lines. The same IntRef goes to both the add and the sub listener, so each
      // sees the other's changes.
      lines.element = PreferenceStore.get().getInt("danmu_maxline", 3);
      String linesText = this.getContext().getString(R.string.danmu_lines_fmt, new Object[]{lines.element});
      tvLines.setText((CharSequence)linesText);
      tvAdd.setOnClickListener(new DanmuClickListener(lines, tvLines, this, 0));
      tvSub.setOnClickListener(new DanmuClickListener(lines, tvLines, this, 1));
   }

   private final void initAlpha() {
      TextView tvAlpha = (TextView)this.findViewById(R.id.alpha);
      TextView btnAdd = (TextView)this.findViewById(R.id.alphaAdd);
      TextView btnSub = (TextView)this.findViewById(R.id.alphaSub);
      DecimalFormat mDecimalFormat = new DecimalFormat("#.0");
      // alpha in percent, stepped by 10
      IntRef alpha = new IntRef();
      // Rounds to one decimal through the "#.0" pattern before scaling to a percentage.
      String formatted = mDecimalFormat.format(Float.valueOf(PreferenceStore.get().getFloat("danmu_alpha", 0.9F)));
      // For example, the default 0.9 formats as "0.9" and becomes 90.
      alpha.element = (int)(Float.parseFloat(formatted) * (float)100);
      String alphaText = alpha.element + "%";
      tvAlpha.setText((CharSequence)alphaText);
      btnAdd.setOnClickListener(new DanmuClickListener(alpha, tvAlpha, this, 2));
      btnSub.setOnClickListener(new DanmuClickListener(alpha, tvAlpha, this, 3));
   }

   public static Unit onOnOffSelected(DanmuSettingDialog dialog, String text, int idx) {
      // Public entry point for the option listener; it forwards to the on/off handler.
      return initOnOff$lambda$0(dialog, text, idx);
   }

   private static final Unit initOnOff$lambda$0(DanmuSettingDialog dialog, String text, int idx) {
      // Decides by comparing the row's text with the localized "on" string, not by index.
      boolean open = text.equals(dialog.getContext().getString(R.string.state_on));
      PreferenceStore.putBoolean("danmu_open", open);
      // The open value is passed as both arguments.
      dialog.onChanged.invoke(open, open);
      return Unit.INSTANCE;
   }

   public static Unit onSpeedSelected(List speeds, DanmuSettingDialog dialog, String text, int idx) {
      return initSpeed$lambda$3(speeds, dialog, text, idx);
   }

   private static final Unit initSpeed$lambda$3(List speeds, DanmuSettingDialog dialog, String text, int idx) {
      // idx indexes speeds directly, because the titles and speeds lists line up. For example, idx
      // 3 stores 1.0F.
      PreferenceStore.putFloat("danmu_speed", ((Number)speeds.get(idx)).floatValue());
      dialog.onChanged.invoke(PreferenceStore.get().getBoolean("danmu_open", false), true);
      return Unit.INSTANCE;
   }

   public static Unit onFancySelected(DanmuSettingDialog dialog, int idx, boolean selected) {
      return initFancy$lambda$2(dialog, idx, selected);
   }

   private static final Unit initFancy$lambda$2(DanmuSettingDialog dialog, int idx, boolean selected) {
      // Index 0 turns both style flags off whatever the selected argument is. Indexes 1 and 2
      // store their own flag from the selected argument, and any other index writes nothing.
      switch (idx) {
         case 0:
            PreferenceStore.putBoolean("danmu_color", false);
            PreferenceStore.putBoolean("danmu_fancy", false);
            dialog.onChanged.invoke(PreferenceStore.get().getBoolean("danmu_open", false), true);
            break;
         case 1:
            PreferenceStore.putBoolean("danmu_color", selected);
            dialog.onChanged.invoke(PreferenceStore.get().getBoolean("danmu_open", false), true);
            break;
         case 2:
            PreferenceStore.putBoolean("danmu_fancy", selected);
            dialog.onChanged.invoke(PreferenceStore.get().getBoolean("danmu_open", false), true);
      }

      return Unit.INSTANCE;
   }

   public static void onSizeAddClick(IntRef i, List scales, TextView sizeTip, DanmuSettingDialog dialog, View view) {
      initSize$lambda$4(i, scales, sizeTip, dialog, view);
   }

   private static final void initSize$lambda$4(IntRef i, List scales, TextView sizeTip, DanmuSettingDialog dialog, View view) {
      // At the last step (i equal to 15, the list size) nothing happens.
      if (i.element >= scales.size()) {
         return;
      }
      // the next scale sits at the current 1-based position
      PreferenceStore.putFloat("danmu_sizescale", ((Number)scales.get(i.element++)).floatValue());
      // For example, when i is 5, the line above stores scales[5], which is 1.1F, and i becomes 6.
      sizeTip.setText((CharSequence)dialog.getContext().getString(R.string.danmu_size_fmt, Integer.valueOf(i.element)));
      dialog.onChanged.invoke(PreferenceStore.get().getBoolean("danmu_open", false), false);
   }

   public static void onSizeSubClick(IntRef i, List scales, TextView sizeTip, DanmuSettingDialog dialog, View view) {
      initSize$lambda$5(i, scales, sizeTip, dialog, view);
   }

   private static final void initSize$lambda$5(IntRef i, List scales, TextView sizeTip, DanmuSettingDialog dialog, View view) {
      int element = i.element;
      // Step 1 is the floor.
      if (element <= 1) {
         return;
      }
      i.element = element - 1;
      // The new 1-based step minus one is its 0-based index. For example, i of 6 becomes 5, and
      // scales[4] (1.0F) is stored.
      element -= 2;
      PreferenceStore.putFloat("danmu_sizescale", ((Number)scales.get(element)).floatValue());
      sizeTip.setText((CharSequence)dialog.getContext().getString(R.string.danmu_size_fmt, Integer.valueOf(i.element)));
      dialog.onChanged.invoke(PreferenceStore.get().getBoolean("danmu_open", false), false);
   }

   public static void onLineAddClick(IntRef lines, TextView tvLines, DanmuSettingDialog dialog, View view) {
      initLine$lambda$6(lines, tvLines, dialog, view);
   }

   private static final void initLine$lambda$6(IntRef lines, TextView tvLines, DanmuSettingDialog dialog, View view) {
      int element = lines.element;
      // Keeps the line count within 1..15.
      if (element >= 15) {
         return;
      }
      element++;
      lines.element = element;
      // This store's putInt takes the value first and the key second.
      PreferenceStore.get().putInt(element, "danmu_maxline");
      tvLines.setText((CharSequence)dialog.getContext().getString(R.string.danmu_lines_fmt, Integer.valueOf(lines.element)));
      dialog.onChanged.invoke(PreferenceStore.get().getBoolean("danmu_open", false), false);
   }

   public static void onLineSubClick(IntRef lines, TextView tvLines, DanmuSettingDialog dialog, View view) {
      initLine$lambda$7(lines, tvLines, dialog, view);
   }

   private static final void initLine$lambda$7(IntRef lines, TextView tvLines, DanmuSettingDialog dialog, View view) {
      int element = lines.element;
      if (element <= 1) {
         return;
      }
      element--;
      lines.element = element;
      PreferenceStore.get().putInt(element, "danmu_maxline");
      tvLines.setText((CharSequence)dialog.getContext().getString(R.string.danmu_lines_fmt, Integer.valueOf(lines.element)));
      dialog.onChanged.invoke(PreferenceStore.get().getBoolean("danmu_open", false), false);
   }

   public static void onAlphaAddClick(IntRef alpha, TextView tvAlpha, DanmuSettingDialog dialog, View view) {
      initAlpha$lambda$8(alpha, tvAlpha, dialog, view);
   }

   private static final void initAlpha$lambda$8(IntRef alpha, TextView tvAlpha, DanmuSettingDialog dialog, View view) {
      int element = alpha.element;
      // Alpha moves in steps of 10 within 10..100. For example, 90 becomes 100, and 1.0 is stored.
      if (element >= 100) {
         return;
      }
      element += 10;
      alpha.element = element;
      PreferenceStore.putFloat("danmu_alpha", element / 100.0F);
      tvAlpha.setText((CharSequence)(alpha.element + "%"));
      dialog.onChanged.invoke(PreferenceStore.get().getBoolean("danmu_open", false), false);
   }

   public static void onAlphaSubClick(IntRef alpha, TextView tvAlpha, DanmuSettingDialog dialog, View view) {
      initAlpha$lambda$9(alpha, tvAlpha, dialog, view);
   }

   private static final void initAlpha$lambda$9(IntRef alpha, TextView tvAlpha, DanmuSettingDialog dialog, View view) {
      int element = alpha.element;
      if (element <= 10) {
         return;
      }
      // The new percentage is written to the IntRef and stored as a fraction in one expression.
      // For example, 90 stores 0.8.
      PreferenceStore.putFloat("danmu_alpha", (alpha.element = element - 10) / 100.0F);
      tvAlpha.setText((CharSequence)(alpha.element + "%"));
      dialog.onChanged.invoke(PreferenceStore.get().getBoolean("danmu_open", false), false);
   }

   /**
    * Puts a single-choice adapter on the TvRecyclerView with the given id, laid out horizontally
    * (orientation 0).
    */
   private final void setAdapter(final int viewId, final List<String> titles, final int defaultIdx, final Function2<? super String, ? super Integer, Unit> onSelect) {
      TvRecyclerView rv = (TvRecyclerView)this.findViewById(viewId);
      rv.setLayoutManager((RecyclerView.LayoutManager)(new V7LinearLayoutManager(this.getContext(), 0, false)));
      final IntRef selectIdx = new IntRef();
      // Clamps the start index to 0..lastIndex. For an empty titles list lastIndex is -1, and
      // coerceIn throws because its minimum exceeds its maximum.
      selectIdx.element = RangesKt.coerceIn(defaultIdx, 0, CollectionsKt.getLastIndex(titles));
      rv.setAdapter(new DanmuSettingDialog$setAdapter$adapter$1(selectIdx, titles, onSelect));
      rv.setSelectedPosition(selectIdx.element);
      // Posted so that scrolling and focusing happen after the list has laid out its rows.
      rv.post((Runnable)(new TaskRunnable2(rv, selectIdx, 9)));
   }

   public static void scrollToSelectedPosition(TvRecyclerView rv, IntRef selectIdx) {
      setAdapter$lambda$10(rv, selectIdx);
   }

   private static final void setAdapter$lambda$10(TvRecyclerView rv, IntRef selectIdx) {
      // Scrolls, marks the selection, and then focuses the row view. findViewByPosition returns
      // null if that row is not laid out yet, so focus is skipped in that case.
      rv.smoothScrollToPosition(selectIdx.element);
      rv.setSelectionWithSmooth(selectIdx.element);
      RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
      if (layoutManager != null) {
         View selectedView = layoutManager.findViewByPosition(selectIdx.element);
         if (selectedView != null) {
            selectedView.requestFocus();
         }
      }

   }

   private final void setMultiAdapter(int viewId, List<String> titles, Set<Integer> selected, Function2<? super Integer, ? super Boolean, Unit> onToggle) {
      TvRecyclerView rv = (TvRecyclerView)this.findViewById(viewId);
      rv.setLayoutManager((RecyclerView.LayoutManager)(new V7LinearLayoutManager(this.getContext(), 0, false)));
      rv.setAdapter(new DanmuSettingDialog$setMultiAdapter$adapter$1(selected, titles, onToggle));
      // The first selected position in insertion order is used, or position 1 when nothing is
      // selected.
      Integer first = (Integer)CollectionsKt.firstOrNull((Iterable)selected);
      int defaultPos = first != null ? first : 1;
      // Posted so that it runs after layout, when the target row may exist.
      rv.post((Runnable)(new ScrollRunnable(rv, defaultPos, 0)));
   }

   public static void scrollToPosition(TvRecyclerView rv, int defaultPos) {
      setMultiAdapter$lambda$11(rv, defaultPos);
   }

   private static final void setMultiAdapter$lambda$11(TvRecyclerView rv, int defaultPos) {
      // Unlike the single-choice path, this one only scrolls and focuses, without calling
      // setSelectionWithSmooth.
      rv.smoothScrollToPosition(defaultPos);
      RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
      if (layoutManager != null) {
         View targetView = layoutManager.findViewByPosition(defaultPos);
         if (targetView != null) {
            targetView.requestFocus();
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The content view must be set before the init methods run, because each one calls
      // findViewById.
      this.setContentView(R.layout.dialog_danmu_setting);
      this.setCanceledOnTouchOutside(true);
      this.initOnOff();
      this.initFancy();
      this.initSpeed();
      this.initSize();
      this.initLine();
      this.initAlpha();
   }
}
