/*
 * Displays drives, folders and files in a RecyclerView. onCreateViewHolder inflates item_drive for
 * each DriveHolder, and onBindViewHolder passes the item at that position, the delete-mode flag
 * and both listeners to DriveHolder.bind. bind sets the name, then draws either a drive row with
 * an icon for its drive type or a file row with a film, file or folder icon plus optional type and
 * modified-date lines. Clicks and long clicks report the item together with its adapter position.
 * setNewData and remove update the list and send the matching notify call.
 */
package com.draradex.kotlin.feature.drive.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.core.common.bean.DriveFolderFile;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.ClickDispatcher;
import unnamed.CollectLongClickListener;
import unnamed.DriveType;
import unnamed.FocusChangeListener;

public final class DriveAdapter extends RecyclerView.Adapter {

    /**
     * File types (upper case) that open in the player; the others show a plain file icon.
     */
    public static final String[] videoExtensions = {
            "MP4", "MKV", "AVI", "FLV", "WMV", "MOV", "M4V", "TS", "M2TS", "MTS", "WEBM", "RMVB",
            "RM", "MPG", "MPEG", "3GP", "F4V", "VOB", "M3U8"
    };

    /**
     * Controls whether every row shows the delete icon. Changing it rebinds all rows.
     */
    private boolean deleteMode;
    /**
     * Listeners receive the item and its current adapter position. They are read when a row is
     * bound, so rows bound earlier keep the old listener until they are rebound.
     */
    private Function2<? super DriveFolderFile, ? super Integer, Unit> onItemClickListener;
    private Function2<? super DriveFolderFile, ? super Integer, Unit> onItemLongClickListener;
    /**
     * Owned by the adapter: setNewData copies items into it instead of keeping the caller's list.
     */
    private final ArrayList<DriveFolderFile> data = new ArrayList<>();

    /**
     * Returns the live list, not a copy. Changes made through it are not announced to the
     * RecyclerView.
     */
    public final List<DriveFolderFile> getData() {
        return this.data;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public void onBindViewHolder(DriveHolder driveHolder, int position) {
        DriveFolderFile item = this.data.get(position);
        driveHolder.bind(item, this.deleteMode, this.onItemClickListener, this.onItemLongClickListener);
    }

    @Override
    public DriveHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drive, viewGroup, false);
        return new DriveHolder(inflate);
    }

    public final void remove(int position) {
        // Out-of-range positions are ignored. The range change after the removal refreshes the
        // rows that moved up: with 5 items, removing position 1 leaves 4 and refreshes positions 1
        // to 3.
        if (position >= 0 && position < this.data.size()) {
            this.data.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, this.data.size() - position);
        }
    }

    public final void setDeleteMode(boolean deleteMode) {
        if (this.deleteMode != deleteMode) {
            this.deleteMode = deleteMode;
            notifyDataSetChanged();
        }
    }

    /**
     * The list must be non-null, since addAll on null throws NullPointerException. Every row is
     * rebound.
     */
    public final void setNewData(List<DriveFolderFile> list) {
        this.data.clear();
        this.data.addAll(list);
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(Function2<? super DriveFolderFile, ? super Integer, Unit> listener) {
        this.onItemClickListener = listener;
    }

    public final void setOnItemLongClickListener(Function2<? super DriveFolderFile, ? super Integer, Unit> listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Bridges the raw Adapter signature to the typed method. Holders come from onCreateViewHolder,
     * so the cast holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((DriveHolder) holder, position);
    }

    public static final class DriveHolder extends RecyclerView.ViewHolder {
        private final LinearLayout mItemLayout;
        private final ImageView imgItem;
        private final ImageView delDrive;
        private final TextView txtItemName;
        private final TextView txtMediaName;
        private final TextView txtModifiedDate;

        public DriveHolder(View view) {
            super(view);
            View itemLayoutView = view.findViewById(R.id.mItemLayout);
            this.mItemLayout = (LinearLayout) itemLayoutView;
            View imageView = view.findViewById(R.id.imgItem);
            this.imgItem = (ImageView) imageView;
            View itemNameView = view.findViewById(R.id.txtItemName);
            this.txtItemName = (TextView) itemNameView;
            View mediaNameView = view.findViewById(R.id.txtMediaName);
            this.txtMediaName = (TextView) mediaNameView;
            View modifiedDateView = view.findViewById(R.id.txtModifiedDate);
            this.txtModifiedDate = (TextView) modifiedDateView;
            View deleteView = view.findViewById(R.id.delDrive);
            this.delDrive = (ImageView) deleteView;
        }

        public final void bind(DriveFolderFile driveFolderFile, boolean deleteMode, Function2<? super DriveFolderFile, ? super Integer, Unit> onClick, Function2<? super DriveFolderFile, ? super Integer, Unit> onLongClick) {
            TextView textView = this.txtItemName;
            String name = driveFolderFile.getName();
            if (name == null) {
                name = "";
            }
            textView.setText(name);
            if (driveFolderFile.isDrive()) {
                bindDriveItem(driveFolderFile);
            } else {
                bindFileItem(driveFolderFile);
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so outside delete mode the delete icon takes
            // no space.
            this.delDrive.setVisibility(deleteMode ? 0 : 8);
            // Listeners are replaced on each bind so they capture this row's item and the current
            // callbacks.
            this.mItemLayout.setOnFocusChangeListener(new FocusChangeListener(0, this));
            this.mItemLayout.setOnClickListener(new ClickDispatcher(this, onClick, 3, driveFolderFile));
            this.mItemLayout.setOnLongClickListener(new CollectLongClickListener(this, onLongClick, driveFolderFile, 1));
        }

        /**
         * The name's selected state follows focus. Focus changes are passed on to the
         * TvRecyclerView only when the row sits directly inside one.
         */
        public static final void onItemFocusChange(DriveHolder driveHolder, View view, boolean hasFocus) {
            driveHolder.txtItemName.setSelected(hasFocus);
            ViewParent parent = driveHolder.itemView.getParent();
            TvRecyclerView tvRecyclerView = parent instanceof TvRecyclerView ? (TvRecyclerView) parent : null;
            if (tvRecyclerView != null) {
                tvRecyclerView.onFocusChange(driveHolder.itemView, hasFocus);
            }
        }

        /**
         * The position is read at click time, so removals since binding are reflected. -1 is
         * RecyclerView.NO_POSITION, meaning the row is no longer in the adapter, and the click is
         * dropped.
         */
        public static final void onItemClick(DriveHolder driveHolder, Function2 listener, DriveFolderFile driveFolderFile, View view) {
            int bindingAdapterPosition = driveHolder.getBindingAdapterPosition();
            if (bindingAdapterPosition != -1 && listener != null) {
                listener.invoke(driveFolderFile, Integer.valueOf(bindingAdapterPosition));
            }
        }

        /**
         * Returns false when there is no position, so the long press is not consumed. With a
         * position it is consumed even when no listener is set.
         */
        public static final boolean onItemLongClick(DriveHolder driveHolder, Function2 listener, DriveFolderFile driveFolderFile, View view) {
            int bindingAdapterPosition = driveHolder.getBindingAdapterPosition();
            if (bindingAdapterPosition == -1) {
                return false;
            }
            if (listener == null) {
                return true;
            }
            listener.invoke(driveFolderFile, Integer.valueOf(bindingAdapterPosition));
            return true;
        }

        /**
         * Drive rows show no type or date. WEBDAV and ALISTWEB get their own icons; any other
         * type, including null, gets the sdcard icon.
         */
        private final void bindDriveItem(DriveFolderFile driveFolderFile) {
            int iconRes;
            this.txtMediaName.setVisibility(8);
            this.txtModifiedDate.setVisibility(8);
            DriveType driveType = driveFolderFile.getDriveType();
            if (driveType == DriveType.WEBDAV) {
                iconRes = R.drawable.icon_circle_node;
            } else if (driveType == DriveType.ALISTWEB) {
                iconRes = R.drawable.icon_alist;
            } else {
                iconRes = R.drawable.icon_sdcard;
            }
            this.imgItem.setImageResource(iconRes);
        }

        /**
         * Both detail lines are hidden first because holders are reused and a row may have shown
         * them before. The type is trimmed and upper-cased with Locale.ROOT before matching, so
         * the result does not depend on the device language. For example, mkv with a trailing
         * space becomes MKV and gets the film icon, while txt gets the plain file icon. The label
         * shows the type as stored, not the normalized form. Folders get the folder icon and no
         * label.
         */
        private final void bindFileItem(DriveFolderFile driveFolderFile) {
            boolean isVideo;
            boolean found;
            this.txtMediaName.setVisibility(8);
            this.txtModifiedDate.setVisibility(8);
            if (driveFolderFile.isFile()) {
                String fileType = driveFolderFile.getFileType();
                if (fileType != null && fileType.length() != 0) {
                    Locale locale = Locale.ROOT;
                    String upperCase = fileType.toUpperCase(locale);
                    String normalizedType = StringsKt.trim(upperCase).toString();
                    String[] extensions = videoExtensions;
                    int length = extensions.length;
                    int index = 0;
                    while (true) {
                        if (index >= length) {
                            found = false;
                            break;
                        } else if (Intrinsics.areEqual(extensions[index], normalizedType)) {
                            found = true;
                            break;
                        } else {
                            index++;
                        }
                    }
                    isVideo = found;
                } else {
                    isVideo = false;
                }
                this.imgItem.setImageResource(isVideo ? R.drawable.icon_film : R.drawable.icon_file);
                if (!(driveFolderFile.getFileType() == null || driveFolderFile.getFileType().length() == 0)) {
                    this.txtMediaName.setText(driveFolderFile.getFileType());
                    this.txtMediaName.setVisibility(0);
                }
            } else {
                this.imgItem.setImageResource(R.drawable.icon_folder);
            }
            CharSequence formattedLastModified = driveFolderFile.getFormattedLastModified();
            // The date line appears for files and folders alike whenever the formatted text is
            // non-empty.
            if (formattedLastModified.length() > 0) {
                this.txtModifiedDate.setText(formattedLastModified);
                this.txtModifiedDate.setVisibility(0);
            }
        }
    }
}
