/*
 * Limits withdrawals per index to one a day. For each index it stores a JSON record with a count
 * and a time in Prefs, under key_with_draw_index plus the index. recordWithDraw writes the record
 * and isWithDrawAvailable reads it back.
 */
package com.example.basemode.session;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.example.basemode.entity.WithDraw;
import com.mirenor.mclibrary.util.Prefs;

public class WithDrawManager {
    private static WithDrawManager instance;

    private WithDrawManager() {

    }

    public static WithDrawManager getInstance() {
        if (null == instance) {
            synchronized (WithDrawManager.class) {
                if (null == instance) {
                    instance = new WithDrawManager();
                }
            }
        }
        return instance;
    }

    //记录提现操作
    public void recordWithDraw(int index) {
        String json = Prefs.getString("key_with_draw_index" + index);
        if (TextUtils.isEmpty(json)) {
            WithDraw.Control control = new WithDraw.Control();
            control.setIndex(index);
            control.setNumber(1);
            control.setTime(System.currentTimeMillis());
            Prefs.putString("key_with_draw_index" + index, GsonUtils.toJson(control));
            return;
        }
        WithDraw.Control control = GsonUtils.fromJson(json, WithDraw.Control.class);
        // An existing record is overwritten with a count of 1, not incremented, so the limit stays
        // one a day however often this is called.
        control.setNumber(1);
        control.setIndex(index);
        control.setTime(System.currentTimeMillis());
        Prefs.putString("key_with_draw_index" + index, GsonUtils.toJson(control));
    }

    //判断提现是否可用
    public boolean isWithDrawAvailable(int index) {

        String json = Prefs.getString("key_with_draw_index" + index);
        if (TextUtils.isEmpty(json)) {
            return true;
        }

        WithDraw.Control control = GsonUtils.fromJson(json, WithDraw.Control.class);
        if (control == null) {
            return true;
        }

        //如果上次操作不是当天
        if (!TimeUtils.isToday(control.getTime())) {
            return true;
        }

        // A record from today has a stored count of 1, so this returns false: a record at 9:00
        // blocks a check at 17:00, while the next day isToday fails and the method returns true.
        return control.getNumber() < 1;


    }
}
