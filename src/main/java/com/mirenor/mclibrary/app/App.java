/*
 * Application entry point that registers itself with ApplicationHolder so static code can reach a
 * context. It then creates a "hongbao" folder on mounted external storage and initializes storage
 * through MmkvHelper.
 */
package com.mirenor.mclibrary.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Environment;

import com.mirenor.mclibrary.util.MmkvHelper;

import java.io.File;

@SuppressLint("StaticFieldLeak")
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so the later steps and any code using ApplicationHolder see a non-null
        // application.
        ApplicationHolder.setApplication(this);
        initDir();
        setRefreshStyles();
        MmkvHelper.initIfNeeded(this);

    }

    private void setRefreshStyles() {
    }

    private void initDir() {
        // 创建文件路径
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            File file = new File(sdDir + "/hongbao");
            // mkdirs also creates any missing parent folders.
            if (!file.exists()){
                file.mkdirs();
            }
        }
    }
}
