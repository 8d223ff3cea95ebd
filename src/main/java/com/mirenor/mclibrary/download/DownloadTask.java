/*
 * Mutable record of one download: its progress, start time, lifecycle state, file name, title and
 * URL, plus a notification and its RemoteViews. The only logic is recordStart, which stamps the
 * start time from DateUtil.currentSeconds. Every other member reads or sets one field.
 */
package com.mirenor.mclibrary.download;

import android.app.Notification;
import android.widget.RemoteViews;

import com.mirenor.mclibrary.util.common.DateUtil;

/**
 * 下载任务
 */
public class DownloadTask {
    private int progress;//进度
    private long startTime;//开始时间
    private DownloadState state;//下载状态
    private String fileName;//文件名
    private RemoteViews remoteViews;
    private Notification notification;
    private String title;//标题
    private String url; //下载地址

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Until this is called, getStartTime returns 0.
     */
    public void recordStart() {
        this.startTime = DateUtil.currentSeconds();
    }

    public long getStartTime() {
        return startTime;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public void setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    /**
     * Possible lifecycle stages of a task; state stays null until setState is first called.
     */
    public enum DownloadState {
        QUEUING, DOWNLOADING, PAUSE, FAIL, SUCCESS
    }
}
