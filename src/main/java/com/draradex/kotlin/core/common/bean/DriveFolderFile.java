/*
 * Models a node of a drive browser tree: either a root built from a DriveInfo, or a folder or file
 * that links to its parent. Child nodes store no drive type, config or credentials; these are
 * found by walking parentFolder links up to the nearest node with driveData. The access path is
 * built by a similar walk, so a node with no drive above it gives a null type and a null config.
 */
package com.draradex.kotlin.core.common.bean;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.DriveType;

/**
 * An entry of the drive browser: a drive (driveData set) or a folder/file under one, whose type and config come from the
 * drive up the parent chain; accessingPathStr is the path of its parent folders, each followed by "/".
 */
public class DriveFolderFile {
    private final DriveInfo driveData;
    private final DriveFolderFile parentFolder;
    private final String name;
    private final long size;
    private final boolean isFile;
    private final String fileType;
    private final Long lastModifiedDate;
    /**
     * The only mutable field; it is set after construction through setFileUrl.
     */
    private String fileUrl;

    public DriveFolderFile(DriveInfo driveData) {
        this.driveData = driveData;
        this.parentFolder = null;
        this.name = driveData.getName();
        this.size = 0;
        this.isFile = false;
        this.fileType = null;
        this.lastModifiedDate = null;
    }

    public DriveFolderFile(DriveFolderFile parentFolder, String name, long size, boolean isFile, String fileType, Long lastModifiedDate) {
        this.driveData = null;
        this.parentFolder = parentFolder;
        this.name = name;
        this.size = size;
        this.isFile = isFile;
        this.fileType = fileType;
        this.lastModifiedDate = lastModifiedDate;
    }

    public static String updateDrivePath(String folderName) {
        return folderName + "/";
    }

    public DriveInfo getDriveData() { return driveData; }
    public DriveFolderFile getParentFolder() { return parentFolder; }
    public String getName() { return name; }
    public long getSize() { return size; }
    public boolean isDrive() { return driveData != null; }
    public boolean isFile() { return isFile; }
    public String getFileType() { return fileType; }
    public Long getLastModifiedDate() { return lastModifiedDate; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }

    /**
     * A drive node returns its own data; otherwise the parent links are followed upward, and null
     * is returned when the chain ends without reaching a drive.
     */
    private DriveInfo rootDrive() {
        DriveFolderFile cur = this;
        while (cur != null && cur.driveData == null) cur = cur.parentFolder;
        return cur == null ? null : cur.driveData;
    }

    public DriveType getDriveType() {
        DriveInfo drive = rootDrive();
        // A stored type outside DriveType's ordinal range gives null instead of an index
        // exception.
        if (drive == null || drive.getType() < 0 || drive.getType() >= DriveType.values().length) return null;
        return DriveType.values()[drive.getType()];
    }

    public JsonObject getConfig() {
        DriveInfo drive = rootDrive();
        // The config JSON is parsed again on every call; missing, malformed or non-object JSON
        // gives null.
        if (drive == null || drive.getConfigJson() == null || drive.getConfigJson().isEmpty()) return null;
        try {
            JsonElement element = JsonParser.parseString(drive.getConfigJson());
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Builds the value for HTTP Basic auth: base64 of the UTF-8 bytes of "username:password",
     * without line breaks. A missing password counts as empty, and a missing username gives null.
     */
    public String getWebDAVBase64Credential() {
        JsonObject config = getConfig();
        if (config == null || !config.has("username")) return null;
        String password = config.has("password") ? config.get("password").getAsString() : "";
        String credential = config.get("username").getAsString() + ":" + password;
        return Base64.encodeToString(credential.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Walks from the parent up to, but not including, the drive, prepending each name followed by
     * "/". E.g. drive, then folder "Movies", then folder "Action", then a file: the file's path is
     * "Movies/Action/". A null name contributes just "/".
     */
    public String getAccessingPathStr() {
        StringBuilder path = new StringBuilder();
        for (DriveFolderFile cur = parentFolder; cur != null && !cur.isDrive(); cur = cur.parentFolder) {
            path.insert(0, updateDrivePath(cur.name == null ? "" : cur.name));
        }
        return path.toString();
    }

    public String getFormattedLastModified() {
        // A missing or non-positive time gives "".
        if (lastModifiedDate == null || lastModifiedDate <= 0) return "";
        // Treats the value as epoch milliseconds and formats it in the device's default time zone
        // and locale.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(lastModifiedDate));
    }

    /** A stored drive: StorageDrive's id, name, type (DriveType ordinal) and config JSON. */
    public static class DriveInfo {
        private final int id;
        private final String name;
        private final int type;
        private final String configJson;

        public DriveInfo(int id, String name, int type, String configJson) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.configJson = configJson;
        }

        public int getId() { return id; }
        public String getName() { return name; }
        public int getType() { return type; }
        public String getConfigJson() { return configJson; }
    }
}
