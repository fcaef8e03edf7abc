package unnamed

/**
 * The kinds of drive the drive browser can open. A stored drive (StorageDrive.type) keeps the
 * ordinal, so the order must stay as it is.
 */
enum class DriveType {
    /** A folder on this device; config {"url": path}. */
    LOCAL,

    /** A WebDAV server; config {"url", "initPath", "username", "password"}. */
    WEBDAV,

    /** An AList site, listed through its web API; config {"url", "initPath", "password"}. */
    ALISTWEB,
}
