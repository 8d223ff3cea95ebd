/*
 * Holds one shared UserManager that caches the current user in memory and stores it as JSON in
 * Prefs under key_user_info. getUserInfo loads the stored copy on first use, and the money, code
 * URL and update methods go through it, so they work after a restart as long as a user was saved.
 * loadInviteInfo requests the invitation config and copies the returned balance into the stored
 * user.
 */
package com.example.basemode.session;

import io.reactivex.Observable;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.api.ApiClient;
import com.example.basemode.api.RequestParams;
import com.example.basemode.entity.InviteInfoBean;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.model.BaseModel;
import org.cocos2dx.lib.security.DecryptManager;
import com.example.network.ResponseCallback;
import com.mirenor.mclibrary.util.Prefs;
import com.xyz.event.EventInit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

public class UserManager {


    /**
     * Null until loaded from Prefs or set by saveUserInfo; it stays null when nothing is stored.
     */
    private UserInfo userInfo;

    private UserManager(){}

    /**
     * Creates the instance at most once, checking again inside the lock in case another thread
     * created it meanwhile.
     */
    public static UserManager getInstance(){
        if(null==instance){
            synchronized (UserManager.class){
                if(null==instance){
                    instance=new UserManager();
                }
            }
        }
        return instance;
    }

    public UserInfo getUserInfo() {
        if(null==userInfo){
            loadUserInfo();
        }
        return userInfo;
    }

    private static UserManager instance;

    public void persistUserInfo(){
        if(null==userInfo){
            return;
        }
        // Writes the cached user back so in-memory changes survive a restart.
        Prefs.putString("key_user_info", GsonUtils.toJson(userInfo));
    }


    /**
     * Stores the user and makes it the cached userInfo, so getUserInfo returns it from now on.
     */
    public void saveUserInfo(UserInfo user){
        if(null==user){
            return;
        }
        userInfo=user;
        Prefs.putString("key_user_info", GsonUtils.toJson(user));
    }

    public String getFormattedMoney() {
        if(null==userInfo){
            getUserInfo();
        }
        if(null==userInfo){
            return null;
        }
        double money = userInfo.getMoney();

        // Money is stored in hundredths: 12345 gives "123.45", and locales with a decimal comma
        // give "123,45".
        return String.format(Locale.getDefault(), "%1$.2f", money / 100);
    }


    public String getCodeUrl(){
        if(null==userInfo){
            getUserInfo();
        }
        if(null==userInfo){
            return null;
        }
        return userInfo.getCodeURL();
    }

    public void updateMoney(double newMoney) {
        // Negative amounts are ignored, as is any update when no user is stored.
        if (newMoney < 0) {
            return;
        }
        if(null==userInfo){
            getUserInfo();
        }
        if(null==userInfo){
            return;
        }
        userInfo.setMoney(newMoney);
        persistUserInfo();

    }

    public void loadInviteInfo(ResponseCallback callback) {
        // Whether the request goes out depends on the check of /play/userInfo, not the invitation
        // path; when the check fails the callback is never called.
        if(!EventInit.getInstance().getHttpCar().checkHttpAction("/play/userInfo")){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Without a stored user the request is sent with no openid or usersecret.
        UserInfo info = UserManager.getInstance().getUserInfo();
        if (info != null) {
            params.put("openid", info.getOpenid());
            params.put("usersecret", info.getUsersecret());
        }
        Map<String, Object> realParams = RequestParams.mergeParams("/play/invitation/config", params);
        DecryptManager request = RequestParams.toRequest(realParams);
        RequestBody body=RequestParams.toBody(realParams);

        Observable<BaseModel<InviteInfoBean>> observable = ApiClient.getApi(request).inviteConfig(body);
        ApiClient.getInstance().subscribe(observable, new ResponseCallback<BaseModel<InviteInfoBean>>() {
            @Override
            public void onResponse(BaseModel<InviteInfoBean> data, boolean isSucceed, int requestCode) {
                // The callback runs only for a response with code 200; other responses and a null
                // body are dropped silently.
                if(data!=null&&data.code==200){
                    UserInfo info = getUserInfo();
                    // The balance from the response replaces the stored money of a stored user.
                    if(data.data!=null && info!=null){
                        info.setMoney(data.data.getBalanceNum());
                        getInstance().saveUserInfo(info);
                    }
                    if(callback!=null){
                        callback.onResponse(data,isSucceed,requestCode);
                    }
                }
            }
        },1);
    }

    public void loadUserInfo() {
        String json = Prefs.getString("key_user_info");
        // An empty store leaves userInfo as it was, so getUserInfo can still return null.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        userInfo=GsonUtils.fromJson(json, UserInfo.class);
    }
}
