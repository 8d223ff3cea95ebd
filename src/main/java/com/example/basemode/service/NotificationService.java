/*
 * Runs a service that, on each start command, posts a foreground notification with a custom
 * RemoteViews layout whose tap opens the game activity, then queues a delayed message on a
 * main-thread Handler. showForegroundNotification picks the title and text from its arguments and
 * builds the notification in one of three ways by API level. On Android 8 and up it first creates
 * a low-importance, silent channel. It then passes the notification to startForeground, and any
 * exception along the way is caught and printed, leaving the service running without a foreground
 * notification.
 */
package com.example.basemode.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.example.basemode.activity.logout.LoginActivity;
import com.smail.androidlibrary.R;

public class NotificationService extends Service {


    /**
     * Bound to the main looper; handleMessage only passes each message on to the default Handler
     * handling.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The second argument is non-empty, so it becomes the title, and the content text is it
        // plus the empty third argument; title and text end up the same.
        showForegroundNotification(this, "包名", "应用名", "");
        // Message 1 reaches the handler 15 seconds later on the main thread, where handleMessage
        // takes no further action.
        handler.sendEmptyMessageDelayed(1, 15000);
        // Returns the default start mode of Service, which the system uses to decide whether to
        // restart the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("NewApi")
    private void showForegroundNotification(Context context, String title, String title2, String text) {
        try {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Service.NOTIFICATION_SERVICE);
            // With title2 empty, the title stays and the text is title plus text: ("A", "", "x")
            // gives title "A" and text "Ax". Otherwise title2 replaces the title and leads the
            // text.
            String contentText = title2 + "" + text;
            if (TextUtils.isEmpty(title2)) {
                contentText = title + text;
            } else {
                title = title2;
            }
            // 创建自定义RemoteView的Notification
            Class activityClass = null;
            android.app.PendingIntent contentIntent = null;
            // If this class can't be loaded, forName throws, so control jumps to the catch and no
            // notification is posted.
            activityClass = Class.forName("org.cocos2dx.javascript.AppActivity");
            if (activityClass != null) {
                contentIntent = android.app.PendingIntent.getActivity(context, 0,
                        new android.content.Intent(context, activityClass), android.app.PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = android.app.PendingIntent.getActivity(context, 0,
                        new android.content.Intent(context, LoginActivity.class), android.app.PendingIntent.FLAG_IMMUTABLE);
            }
            // The custom layout comes from the library's resources and is shown in place of the
            // standard content view.
            RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notion_layout);
            android.app.Notification notification = null;
            // Branches by API level: 22 to 25 use the compat builder without a channel, 16 to 21
            // use it too (its custom view call works there, the framework builder's doesn't), and
            // 26 and up need a channel. The lint suppression covers calls newer than the minimum
            // level.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                notification = new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(contentText)
                        .setOnlyAlertOnce(true)// 指定该通知仅第一次出现的时候打断一下用户(比如手机震动一下/发出声音), 后续出现的时候就不能再打断用户了.
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentIntent(contentIntent)
                        .setCustomContentView(rv)
                        .build();
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                notification = new NotificationCompat.Builder(context)
                        .setAutoCancel(false)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setWhen(System.currentTimeMillis())
                        .setContentText(contentText)
                        .setOnlyAlertOnce(true)// 指定该通知仅第一次出现的时候打断一下用户(比如手机震动一下/发出声音), 后续出现的时候就不能再打断用户了.
                        .setContentTitle(title)
                        .setContentIntent(contentIntent)
                        .setCustomContentView(rv)
                        .build();
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists doesn't add a second one, so every
                // start command reuses this channel.
                String CHANNEL_ONE_NAME = "my_channel";
                String CHANNEL_ONE_ID = "my_channel_01";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
                // Low importance and a null sound keep the channel's notifications quiet.
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
                notification = new NotificationCompat.Builder(context, CHANNEL_ONE_ID)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentText(contentText).setContentIntent(contentIntent).setCustomContentView(rv)
                        .setContentTitle(title).build();
            }
            // The fixed id 110 means each call replaces the same notification rather than adding
            // another.
            startForeground(110, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
