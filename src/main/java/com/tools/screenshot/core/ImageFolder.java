/*
 * Pairs a folder path with its files as given; getFiles returns the stored array itself, so edits
 * to it are shared.
 */
package com.tools.screenshot.core;

import java.io.File;

/**
 * A folder and the image files in it.
 */
public class ImageFolder {

    private final String path;
    private final File[] files;

    public ImageFolder(String path, File[] files) {
        this.path = path;
        this.files = files;
    }

    public String getPath() {
        return path;
    }

    public File[] getFiles() {
        return files;
    }
}
