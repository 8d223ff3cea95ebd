/*
 * Shows one ongoing notification per download id and runs downloads through DownloadManager, which
 * reports back to this object as its listener. enqueue builds a task and its notification,
 * starting it at once unless another task is DOWNLOADING, in which case it waits as QUEUING.
 * toggleTask, driven by the id that the notification button broadcasts, removes, resumes or pauses
 * a task depending on its state. onSuccess starts the first QUEUING task in list order, so the
 * queue moves on only when a download finishes; every callback redraws the stored RemoteViews,
 * re-posts the notification and broadcasts progress, with -1 meaning failure.
 */
package com.mirenor.mclibrary.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.mirenor.mclibrary.download.DownloadTask;
import com.mirenor.mclibrary.util.download.DownloadManager;
import com.mirenor.mclibrary.util.common.DateUtil;
import com.smail.androidlibrary.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NotificationDownloader implements DownloadManager.DownloadListener {
    /**
     * Used to build notifications, send broadcasts and name the download folder.
     */
    private Context context;
    /**
     * Assigned only in buildTaskNotification, so toggleTask and the callbacks rely on an earlier
     * enqueue having built a notification.
     */
    private NotificationManager notificationManager;
    private String updateAction = "com.mcbn.download.update";//自己的唯一业务广播 点击通知栏触发这个广播来出来业务逻辑
    /**
     * Static and replaced by each constructor call; a task's fileName is its id as a decimal
     * string, and every lookup here matches ids that way.
     */
    static List<DownloadTask> tasks;

    public NotificationDownloader(Context context) {
        this.context = context;
        tasks = new ArrayList<>();
    }

    /**
     * An unknown id builds a new task, which may start at once. A known id that is not DOWNLOADING
     * goes back to QUEUING and starts only if nothing else is downloading; a DOWNLOADING id is
     * left as it is.
     */
    public void enqueue(int id, String title, String url) {
        if (!isTaskQueued(id)) {  //判断是否重复提交下载
            DownloadTask task = buildTaskNotification(context, id, title, url);
            tasks.add(task);
        } else {
            // Tasks are added only for unknown ids, so at most one task in the list matches.
            for (DownloadTask task : tasks) {
                if (task.getFileName().equals(id + "") && task.getState() != DownloadTask.DownloadState.DOWNLOADING) {
                    task.setState(DownloadTask.DownloadState.QUEUING);
                    if (!hasDownloading()) {
                        startDownload(task);
                        task.setState(DownloadTask.DownloadState.DOWNLOADING);
                    }
                }
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    private DownloadTask buildTaskNotification(Context context, int id, String title, String url) {
        //发送通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download");
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.fh_icon1);//设置通知小ICON
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_down);
        contentView.setProgressBar(R.id.pb, 100, 0, false);
        // These labels depend on whether another task is already DOWNLOADING; this task is not in
        // the list yet, so it never counts itself.
        contentView.setTextViewText(R.id.tv_message, hasDownloading() ? "排队中" : "下载中");
        contentView.setTextViewText(R.id.tv_name, title);
        contentView.setTextViewText(R.id.bt, hasDownloading() ? "取消" : "暂停");
        contentView.setImageViewResource(R.id.iv, R.drawable.fh_icon1);


        Intent buttonIntent = new Intent(updateAction);
        buttonIntent.putExtra("item", id);
        // Using the id as the request code keeps each notification's PendingIntent separate, since
        // intents that differ only in extras would otherwise share one.
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(context, id, buttonIntent, PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.bt, buttonPendingIntent);

        builder.setContent(contentView);
        builder.setTicker("开始下载...");
        final Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification must name a channel; low importance keeps progress updates silent.
            notificationManager.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // The notification id equals the task id, so later notify calls with the parsed fileName
        // replace this same notification.
        notificationManager.notify(id, notification);
        DownloadTask task = new DownloadTask();
        task.setFileName(id + "");
        task.setNotification(notification);
        task.setRemoteViews(contentView);
        task.setTitle(title);
        task.setUrl(url);
        if (hasDownloading()) {
            task.setState(DownloadTask.DownloadState.QUEUING);
        } else {
            task.setState(DownloadTask.DownloadState.DOWNLOADING);
            startDownload(task);
        }
        return task;
    }

    /**
     * Button handler: SUCCESS or QUEUING dismisses the notification and drops the task; FAIL or
     * PAUSE restarts the download from the stored url; DOWNLOADING pauses the shared
     * DownloadManager. Unknown ids are ignored.
     */
    public void toggleTask(int id) {
        DownloadTask task = findTask(id);
        if (task == null) return;
        switch (task.getState()) {
            case SUCCESS:
            case QUEUING:
                // Once a QUEUING task is removed, onSuccess can no longer start it.
                notificationManager.cancel(Integer.parseInt(task.getFileName()));
                tasks.remove(task);
                break;
            case FAIL:
            case PAUSE:
                task.getRemoteViews().setTextViewText(R.id.bt, "暂停");
                task.getRemoteViews().setTextViewText(R.id.tv_message, "下载中...");
                // There is no hasDownloading check here, so a resumed task starts alongside any
                // download already running.
                startDownload(task);
                task.setState(DownloadTask.DownloadState.DOWNLOADING);
                notificationManager.notify(Integer.parseInt(task.getFileName()), task.getNotification()
                );
                break;
            case DOWNLOADING:
                task.getRemoteViews().setTextViewText(R.id.bt, "下载");
                task.getRemoteViews().setTextViewText(R.id.tv_message, "暂停中...");
                task.setState(DownloadTask.DownloadState.PAUSE);
                // pause() takes no id, so it acts on whatever DownloadManager is currently
                // running.
                DownloadManager.getInstance().pause();

                notificationManager.notify(Integer.parseInt(task.getFileName()),
                        task.getNotification()
                );
        }
    }

    public DownloadTask findTask(int id) {
        for (DownloadTask task : tasks) {
            if (task.getFileName().equals(id + "")) {
                return task;
            }
        }
        return null;
    }

    public Boolean isTaskQueued(int id) {
        for (DownloadTask task : tasks) {
            if (task.getFileName().equals(id + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The single-active-download gate used by enqueue and buildTaskNotification.
     */
    public Boolean hasDownloading() {
        for (DownloadTask task : tasks) {
            if (task.getState().equals(DownloadTask.DownloadState.DOWNLOADING)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For id 7 the file is saved as "7" in the folder "/" + package name + "/apk/".
     */
    public void startDownload(DownloadTask task) {
        try {
            // The file is named after the task id. An IOException is reported through onFail on the
            // main thread, after the caller has set the task state, as a failed download is.
            DownloadManager.getInstance().download(task.getUrl(), "/" + context.getPackageName() + "/apk/", task.getFileName(), this);
        } catch (IOException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> onFail(task.getFileName()));
        }
    }

    @Override
    public void onSuccess(String id, String file) {
        // The id comes back as the fileName string passed to download and is parsed back to the
        // int id.
        DownloadTask task = findTask(Integer.parseInt(id));
        task.setState(DownloadTask.DownloadState.SUCCESS);
        task.getRemoteViews().setTextViewText(R.id.bt, "完成");
        task.getRemoteViews().setTextViewText(R.id.tv_progress, "100%");
        task.getRemoteViews().setProgressBar(R.id.pb, 100, 100, false);
        task.getRemoteViews().setTextViewText(R.id.tv_message, "下载完成");
        notificationManager.notify(Integer.parseInt(id), task.getNotification());
        broadcastProgress(id, 100);


        // Only the first QUEUING task in insertion order starts; the return ends the loop so that
        // just one download begins.
        for (DownloadTask queuedTask : tasks) {
            if (queuedTask.getState().equals(DownloadTask.DownloadState.QUEUING)) {
                startDownload(queuedTask);

                queuedTask.getRemoteViews().setTextViewText(R.id.bt, "暂停");
                queuedTask.getRemoteViews().setTextViewText(R.id.tv_message, "下载中...");
                queuedTask.setState(DownloadTask.DownloadState.DOWNLOADING);
                return;
            }
        }
    }

    @Override
    public void onProgress(String id, int progress) {
        DownloadTask task = findTask(Integer.parseInt(id));
        // A repeated progress value is dropped before any work is done.
        if (task.getProgress() == progress) return;
        // An update goes through only while the task's start time is below the current second from
        // DateUtil; recordStart is called on every update that passes.
        if (task.getStartTime() < DateUtil.currentSeconds()) {
            task.recordStart();

            broadcastProgress(id, progress);

            // Progress is stored only when it is shown, so a value skipped by the time check
            // passes the check above again on its next report.
            task.setProgress(progress);
            task.getRemoteViews().setTextViewText(R.id.tv_progress, progress + "%");
            task.getRemoteViews().setProgressBar(R.id.pb, 100, progress, false);
            notificationManager.notify(Integer.parseInt(id), task.getNotification());
        }
    }

    @Override
    public void onFail(String id) {
        DownloadTask task = findTask(Integer.parseInt(id));
        task.setState(DownloadTask.DownloadState.FAIL);
        task.getRemoteViews().setTextViewText(R.id.bt, "重试");
        task.getRemoteViews().setTextViewText(R.id.tv_message, "下载失败");
        notificationManager.notify(Integer.parseInt(id), task.getNotification());
        broadcastProgress(id, -1);
    }

    /**
     * progress is 100 from onSuccess and -1 from onFail; onProgress passes on whatever value
     * DownloadManager reports.
     */
    public void broadcastProgress(String id, int progress) {
        Intent intent = new Intent("com.mcbn.audition.down.change");
        intent.putExtra("tag", id);
        intent.putExtra("progress", progress);
        context.sendBroadcast(intent);
    }
}
