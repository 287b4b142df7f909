/*
 * Polls one directory on its own single-thread executor for image files modified after the last
 * seen time. Each scan picks the newest such file, moves it into the directory given by
 * ScreenshotUtils, and passes it to the owning service's onScreenshotTaken. Scanning starts in the
 * constructor and ends with stop.
 */
package com.tools.screenshot.services;

import android.os.SystemClock;

import app.resources.analytics.Analytics;

import com.tools.screenshot.theme.ErrorUtils;
import com.tools.screenshot.theme.FileUtils;
import com.tools.screenshot.theme.ScreenshotUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class ScreenshotFileWatcher implements FileFilter, Runnable {

    final ScreenshotDirectoryObserverService owner;
    private File directory;
    private long lastScanTime;
    private String path;
    private ScheduledExecutorService executor;

    public ScreenshotFileWatcher(ScreenshotDirectoryObserverService owner, String path) {
        this.owner = owner;
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("path is required");
        }
        this.path = path;
        directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        Calendar calendar = Calendar.getInstance();
        // Files already present at creation are older than this and are never reported.
        lastScanTime = calendar.getTimeInMillis();
        executor = Executors.newSingleThreadScheduledExecutor();
        scheduleScan();
    }

    private File moveToTarget(File src) {
        String targetDir = ScreenshotUtils.getScreenshotDirectory(owner);
        File target = new File(targetDir, src.getName());
        // A file already in the target directory comes back unchanged; otherwise a failed copy
        // returns null and no callback is made.
        if (!target.getAbsolutePath().equals(src.getAbsolutePath())) {
            if (FileUtils.copyFile(src, target)) {
                src.delete();
                src = target;
            } else {
                src = null;
            }
        }
        return src;
    }

    private void scheduleScan() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        if (executor != null) {
            // Fixed delay, not fixed rate: each scan begins one second after the previous one
            // ends, so scans never overlap.
            executor.scheduleWithFixedDelay(this, 0, 1, TimeUnit.SECONDS);
        }
    }

    private void scanForNewFiles() {
        File[] files = directory.listFiles(this);
        if (files == null || files.length == 0) {
            return;
        }
        // Because of this pause, a scan that finds files is followed by the next one no sooner
        // than six seconds after it began.
        SystemClock.sleep(5000);
        File newest = null;
        // Keeps a running maximum, so only the latest file is reported and lastScanTime moves to
        // it; with lastScanTime 5 and files at 10, 30, 20, the file at 30 is reported and the one
        // at 20 never is.
        for (File f : files) {
            long t = f.lastModified();
            if (t > lastScanTime) {
                lastScanTime = t;
                newest = f;
            }
        }
        if (newest != null) {
            newest = moveToTarget(newest);
            if (newest != null) {
                owner.onScreenshotTaken(newest);
            }
        }
    }

    public void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public boolean accept(File f) {
        String extension = FileUtils.getFileExtension(f);
        return owner.imageFormats.contains(extension) && f.lastModified() > lastScanTime;
    }

    @Override
    public void run() {
        // Catching everything keeps the schedule alive, since a task run by scheduleWithFixedDelay
        // that throws is not run again.
        try {
            scanForNewFiles();
        } catch (Exception e) {
            Analytics.logError(owner, ErrorUtils.getErrorMessage(owner, e), false);
        }
    }
}
