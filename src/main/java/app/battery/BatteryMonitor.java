/*
 * Reads battery state from the platform's sticky battery broadcast and packs the level and percent
 * into one integer sample. It keeps a short in-memory history of these samples. recordSample calls
 * readSampleLevel, which calls getBatteryLevel and then getBatteryPercent. It appends the result
 * to the shared samples list, and getSamples later copies the newest ten entries into an array. A
 * single instance per process, built from the first Context passed to getInstance, holds that
 * list.
 */
package app.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.Keep;

import com.bytedance.JProtect;

import java.util.ArrayList;
import java.util.List;

/**
 * 电池电量监控器
 * 使用单例模式
 */
@Keep
@JProtect
public class BatteryMonitor {

    /**
     * Set once by the first getInstance call and then reused, so the Context given at that first
     * call serves every later battery read.
     */
    private static BatteryMonitor instance;
    private Context context = null;

    private BatteryMonitor(Context context) {
        this.context = context;
    }

    /**
     * Holds packed readings oldest first, never more than 20 at a time; trimming swaps in a new
     * list object rather than shrinking this one.
     */
    private List<Integer> samples = new ArrayList<>();

    /**
     * 单例获取
     */
    public static BatteryMonitor getInstance(Context context) {
        // The null check is repeated inside the lock so two threads racing on first use still
        // create only one instance; the context argument of later calls is ignored.
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(context);
                }
            }
        }
        return instance;
    }

    public void recordSample() {
        // 读取当前采样值
        Integer batteryLevel = readSampleLevel();
        // 存储采样数据
        if (batteryLevel == null) {
            return;
        }
        // The list may briefly hold 21 entries before the trim below.
        samples.add(batteryLevel);
        // 如果存储的采样数据超过一定数量，可以删除较早的数据
        try {
            int MAX_SAMPLES = 20;
            // For example, adding the 21st sample makes size 21 > 20, so entries 11 to 20 (the
            // newest ten) are copied out and become the whole list.
            if (samples.size() > MAX_SAMPLES) {
                List<Integer> subList = new ArrayList<>(
                        samples.subList(samples.size() - 10, samples.size())
                );
                samples.clear();
                samples = subList;
            }
        }catch (Throwable throwable){
            //防止闪退
        }

    }

    /**
     * 获取当前充电状态
     */
    public int getChargingState() {
        // Registering a null receiver only returns the current sticky battery Intent without
        // subscribing, so nothing has to be unregistered later.
        Intent intent = context.registerReceiver(null, new IntentFilter((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}
        )));
        if (intent == null) {
            return -1; // 无法获取电池信息
        }

        int status = intent.getIntExtra((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}
        ), -1);

        // Any other status, including -1 when the extra is absent, counts as not charging.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            return 1; // 充电中或已充满
        } else {
            return 0; // 未充电
        }
    }


    /**
     * 获取当前电池电量百分比
     */
    public int getBatteryPercent() {
        // 获取电池信息
        Intent intent = context.registerReceiver(null, new IntentFilter((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}
        )));
        if (intent == null) {
            return -1; // 无法获取电池信息
        }
        // 获取电池当前电量
        int level = intent.getIntExtra((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}
        ), -1);
        // 获取电池总电量
        int scale = intent.getIntExtra((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}
        ), -1);
        // 计算电池电量百分比
        float batteryPct = (level / (float) scale) * 100;
        // For level 57 and scale 100, batteryPct is 57.0, Math.round gives 570, and integer
        // division returns 57; a level giving 57.6 also returns 57.
        return Math.round(batteryPct * 10) / 10;
    }

    /**
     * 获取当前电池电量
     */
    public int getBatteryLevel() {
        // 获取电池信息
        Intent intent = context.registerReceiver(null, new IntentFilter((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}
        )));
        if (intent == null) {
            return -1; // 无法获取电池信息
        }
        // 获取电池当前电量
        return intent.getIntExtra((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}
        ), -1);
    }

    /**
     * Synchronized on this, the same lock readSampleLevel and getBatteryPercentText use.
     */
    public synchronized int[] getSamples() {
        int MAX_HTTP_SAMPLES = 10;
        int size = samples.size();
        if (size <= 0) {
            return new int[0];
        }
        if (size == 1) {
            return new int[]{samples.get(0)};
        }
        try {
            // With 15 samples the view starts at index 5 and yields the newest ten; with 7 the
            // start clamps to 0 and all seven are returned.
            List<Integer> subList = samples.subList(size - MAX_HTTP_SAMPLES <= 0 ? 0 : size - MAX_HTTP_SAMPLES, size);
            int[] batteryValue = new int[subList.size()];
            for (int i = 0; i < subList.size(); i++) {
                batteryValue[i] = subList.get(i);
            }
            return batteryValue;
        } catch (Throwable throwable) {
            return new int[0];
        }
    }

    /**
     * 采样值：电量 * 10000 + 百分比，异常时返回 -10001
     */
    @SuppressLint("DefaultLocale")
    public Integer readSampleLevel() {
        synchronized (this) {
            try {
                int batteryLevel = -1;
                int batteryPercent = -1;
                batteryLevel = getBatteryLevel();
                batteryPercent = getBatteryPercent();
                // A level of 85 and percent of 85 pack to 850085; if both reads return -1 the
                // result is -10001, the same value the catch block returns.
                return (batteryLevel * 10000 + batteryPercent);
            } catch (Exception e) {
                return -10001;
            }
        }
    }

    public String getBatteryPercentText() {
        synchronized (this) {
            try {
                // Yields "-1" when the battery Intent cannot be read, because getBatteryPercent
                // returns -1 then.
                return "" + getBatteryPercent();
            } catch (Exception e) {
                return "" + -1;
            }
        }
    }
}
