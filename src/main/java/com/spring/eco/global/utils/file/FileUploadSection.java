package com.spring.eco.global.utils.file;

/**
 * Where under the upload root (custom.file-upload-root-dir) each kind of upload is kept.
 */
public enum FileUploadSection {

    BOARD("/board");

    private final String dirPath;

    FileUploadSection(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * The directory below the upload root, starting with a slash.
     */
    public String getDirPath() {
        return dirPath;
    }
}
