package unnamed;

/** What a FilePickerDialog picks. */
public enum FilePickMode {
    /** A folder: the folder shown is confirmed with the select button; files are not listed. */
    FOLDER,
    /** A file: clicking a file picks it; folders are entered. */
    FILE
}
