/*
 * Decides whether the code runs in the app's main process by comparing the package name with the
 * name of the running process whose pid matches this one. Any failure or missing data yields an
 * empty string, which isMainProcess treats as not main.
 */
package com.example.basemode.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {
    /**
     * An exception here becomes an empty string, which later makes isMainProcess return false.
     */
    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取当前进程名字
     */
    private static String getCurrentProcessName(Context context) {
        try {
            // The running-process list is searched for this pid; if none matches, an empty name is
            // returned.
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);

            if(activityManager == null){
                return "";
            }

            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();

            if(runningAppProcessInfoList == null){
                return "";
            }

            if (runningAppProcessInfoList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * 判断是否为当前主进程
     */
    public static boolean isMainProcess(Context context){
        // A secondary process with its own name, such as one ending in :remote, differs from the
        // package name and so returns false.
        String packageName = getPackageName(context);
        String processName = getCurrentProcessName(context);
        if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(processName)){
            return false;
        }

        if(packageName.equals(processName)){
            return true;
        }
        return false;
    }
}
