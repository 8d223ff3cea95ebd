/*
 * A single-thread executor queues tasks so downloads run one after another. The running field
 * points at the task now on the worker, and pause and cancel act through its volatile flags. A
 * task still waiting in the queue cannot be reached by pause or cancel. Every listener call goes
 * through Task.post, which drops it once the task is stopped.
 */
package com.mirenor.mclibrary.util.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one file at a time over HTTP on a worker thread into
 * external storage + dir + fileName. Callbacks carry the given fileName and run on the main thread.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    /**
     * With one worker, a second download call waits in the queue until the first task ends.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile so pause and cancel on the main thread see the worker's writes; null while nothing
     * runs.
     */
    private volatile Task running;

    public interface DownloadListener {
        void onSuccess(String fileName, String filePath);

        void onProgress(String fileName, int progress);

        void onFail(String fileName);
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * The folder is made on the caller's thread. A folder that can't be made, or a malformed url
     * (MalformedURLException is an IOException), throws here before anything is queued.
     */
    public void download(String url, String dir, String fileName, DownloadListener listener) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        Task task = new Task(new URL(url), new File(folder, fileName), fileName, listener);
        executor.execute(task);
    }

    /** Stops the running download; the partial file stays. */
    public void pause() {
        Task task = running;
        // Only the flag is set. The loop checks it before each read, so the stop takes effect
        // after the current read of up to 8192 bytes.
        if (task != null) task.stopped = true;
    }

    /** Stops the running download and deletes its partial file. */
    public void cancel() {
        Task task = running;
        if (task != null) {
            task.stopped = true;
            task.deleteOnStop = true;
        }
    }

    private class Task implements Runnable {
        final URL url;
        final File file;
        final String fileName;
        final DownloadListener listener;
        volatile boolean stopped;
        volatile boolean deleteOnStop;

        Task(URL url, File file, String fileName, DownloadListener listener) {
            this.url = url;
            this.file = file;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Set when the worker starts the task, not when it is queued.
            running = this;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                // 15 s limits for connecting and for each read; a timeout surfaces as an
                // IOException and takes the failure path.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Any status outside 200..299, such as 404 (404 / 100 = 4), is treated as a
                // failure.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // -1 when the server sends no length. Progress then stays 0 until the final 100.
                long total = connection.getContentLengthLong();
                long done = 0;
                int lastProgress = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!stopped && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // done * 100 is computed in long, so large files don't overflow. Example:
                        // 1,000,000 of 2,000,000 bytes gives 50.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the whole percent changes, so one download sends at most
                        // about 101 progress calls.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            post(() -> listener.onProgress(fileName, progress));
                        }
                    }
                }
                // Pause and cancel both end here with no success or fail callback; only cancel
                // removes the file.
                if (stopped) {
                    if (deleteOnStop) file.delete();
                    return;
                }
                // Sends a closing 100 when the length was unknown or the last percent fell short.
                if (lastProgress != 100) post(() -> listener.onProgress(fileName, 100));
                post(() -> listener.onSuccess(fileName, file.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
                // On any error the partial file is deleted, even after a pause.
                file.delete();
                if (!stopped) post(() -> listener.onFail(fileName));
            } finally {
                if (connection != null) connection.disconnect();
                // The check keeps a finished task from clearing a newer task's reference.
                if (running == this) running = null;
            }
        }

        private void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Checked when the main thread runs the callback, so calls posted before a stop
                // but not yet delivered are dropped.
                if (!stopped) r.run();
            });
        }
    }
}
