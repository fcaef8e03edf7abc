package unnamed;

/** Receives the path a FilePickerDialog picked: a file in FILE mode, a folder in FOLDER mode. */
public interface FilePathListener {
    void onPathSelected(String path);
}
