/*
 * Walks a directory tree from root, using itself as the FileFilter, and collects an ImageFolder
 * for each directory that directly holds at least one matching file. search lists each directory
 * twice: once filtered to find its images, and once unfiltered to find subdirectories to descend
 * into when recursive. Formats are read once, in the constructor.
 */
package com.tools.screenshot.search;

import android.content.Context;

import com.tools.screenshot.R;
import com.tools.screenshot.core.ImageFolder;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Finds the folders under a root that hold image files, by the extensions of R.array.image_formats.
 */
public class ImageSearcher implements FileFilter {

    private final File root;
    private final String[] formats;

    public ImageSearcher(Context context, File root) {
        this.root = root;
        this.formats = context.getResources().getStringArray(R.array.image_formats);
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String format : formats) {
            // The name is lowercased but the formats are used as stored, and a dot is required, so
            // "png" matches "Shot.PNG" but not "shotpng". A directory named "x.png" fails isFile.
            if (file.isFile() && name.endsWith("." + format)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each folder with images, with its image files; subfolders are searched too when recursive.
     */
    public LinkedList<ImageFolder> getDirectoriesWithImages(Context context, boolean recursive) {
        LinkedList<ImageFolder> result = new LinkedList<ImageFolder>();
        search(root, recursive, result);
        return result;
    }

    private void search(File directory, boolean recursive, LinkedList<ImageFolder> result) {
        File[] images = directory.listFiles(this);
        if (images != null && images.length > 0) {
            result.add(new ImageFolder(directory.getAbsolutePath(), images));
        }
        File[] children = directory.listFiles();
        // The descent is depth-first in listFiles order. A directory that cannot be listed returns
        // null and is skipped, and with recursive false only root is checked.
        if (recursive && children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    search(child, true, result);
                }
            }
        }
    }
}
