/*
 * Fills a list from the folder being browsed and walks the tree on clicks. The caller sets the
 * public fields before showing the dialog. onCreate wires the views and calls reload. reload
 * rebuilds the adapter's entries from currentDir and shows the path. A row click goes back through
 * open, which either moves currentDir down and reloads, or reports a file to listener and closes
 * the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Browses the device's storage. It opens in rootPath (or the shared storage root when that is
 * unset or unreadable) and lists the folders, then, in FILE mode, the files whose extension is in
 * extensions (all files when extensions is empty). A folder is entered by clicking it, the parent
 * is reached with the up button; the select button (FOLDER mode) picks the folder shown. The
 * picked path goes to listener and the dialog closes.
 */
public class FilePickerDialog extends BaseDialog {
    /**
     * Replaced by startDir only when null, so a folder set by the caller, or left over from
     * earlier browsing, is where the dialog opens.
     */
    public File currentDir;
    public FilePathListener listener;
    /**
     * onCreate reads this once to show or hide the select button, so set it before the dialog is
     * first shown.
     */
    public FilePickMode mode = FilePickMode.FOLDER;
    public String rootPath;
    /**
     * Compared without the dot and ignoring case: "mkv" matches "Movie.MKV", but ".mkv" matches
     * nothing.
     */
    public List<String> extensions = new ArrayList<>();

    private TextView pathView;
    private final EntryAdapter adapter = new EntryAdapter();

    public FilePickerDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_picker);
        setCanceledOnTouchOutside(true);
        pathView = findViewById(R.id.tvPickerPath);
        RecyclerView list = findViewById(R.id.rvPickerEntries);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        View select = findViewById(R.id.btnPickerSelect);
        select.setVisibility(mode == FilePickMode.FOLDER ? View.VISIBLE : View.GONE);
        select.setOnClickListener(new FilePickerClickListener(this, 0));
        findViewById(R.id.btnPickerUp).setOnClickListener(new FilePickerClickListener(this, 1));
        // Done before reload, which lists nothing while currentDir is null.
        if (currentDir == null) {
            currentDir = startDir();
        }
        reload();
    }

    /**
     * A rootPath that is missing, is not a folder or cannot be read falls back to shared storage.
     */
    private File startDir() {
        if (rootPath != null && rootPath.length() != 0) {
            File root = new File(rootPath);
            if (root.isDirectory() && root.canRead()) {
                return root;
            }
        }
        return Environment.getExternalStorageDirectory();
    }

    /** Lists currentDir again: folders first, then the matching files, each sorted by name. */
    public final void reload() {
        File dir = currentDir;
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // listFiles gives null for a folder it cannot read, so such a folder shows an empty list
        // but still shows its path.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Hidden entries are left out, as a file manager does by default.
                if (child.getName().startsWith(".")) {
                    continue;
                }
                if (child.isDirectory()) {
                    folders.add(child);
                } else if (mode == FilePickMode.FILE && matches(child.getName())) {
                    files.add(child);
                }
            }
        }
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        List<File> entries = new ArrayList<>(folders);
        entries.addAll(files);
        // pathView is set only in onCreate, so a reload before the dialog is shown only fills the
        // adapter.
        if (pathView != null) {
            pathView.setText(dir == null ? "" : dir.getAbsolutePath());
        }
        adapter.setEntries(entries);
    }

    private boolean matches(String name) {
        List<String> wanted = extensions;
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        // The part after the last dot counts: "show.s01.mp4" gives "mp4". A name with no dot never
        // matches a non-empty list.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String candidate : wanted) {
            if (candidate != null && ext.equals(candidate.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private void open(File entry) {
        if (entry.isDirectory()) {
            // A click on an unreadable folder does nothing and leaves the current listing as it
            // is.
            if (entry.canRead()) {
                currentDir = entry;
                reload();
            }
            return;
        }
        // The dialog closes even when no listener is set.
        FilePathListener pathListener = listener;
        if (pathListener != null) {
            pathListener.onPathSelected(entry.getAbsolutePath());
        }
        dismiss();
    }

    private final class EntryAdapter extends RecyclerView.Adapter<EntryHolder> {
        private final List<File> entries = new ArrayList<>();

        void setEntries(List<File> newEntries) {
            entries.clear();
            entries.addAll(newEntries);
            // Every reload replaces the whole list, so a full refresh is signalled rather than
            // per-row changes.
            notifyDataSetChanged();
        }

        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_picker, parent, false);
            EntryHolder holder = new EntryHolder(view);
            view.setOnClickListener(v -> {
                // The position is -1 while the holder is not bound to the adapter, so the bounds
                // check skips such clicks.
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && position < entries.size()) {
                    open(entries.get(position));
                }
            });
            view.setOnFocusChangeListener((v, hasFocus) ->
                    v.setBackgroundResource(hasFocus ? R.drawable.shape_option_focus_ui_shell : 0));
            return holder;
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            File entry = entries.get(position);
            // Folders end in a slash, so they stand apart from files.
            holder.name.setText(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    private static final class EntryHolder extends RecyclerView.ViewHolder {
        final TextView name;

        EntryHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvPickerEntry);
        }
    }
}
