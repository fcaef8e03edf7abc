package unnamed;

import com.draradex.kotlin.core.common.bean.DriveFolderFile;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Lists the entries of a drive (local folder, WebDAV or AList). Kotlin callers see
 * getFolderFileList as a suspend function.
 */
public interface DriveClient {

    /**
     * The folders and files in path (a folder under drive), or in the drive's root when path is
     * null. A drive that cannot be read gives an empty list.
     */
    Object getFolderFileList(DriveFolderFile drive, DriveFolderFile path, Continuation<? super List<DriveFolderFile>> continuation);
}
