/*
 * Retrofit interface: each method POSTs the given RequestBody to its path and returns an
 * Observable of BaseModel wrapping the type Gson parses. Because every path starts with a slash,
 * Retrofit resolves it from the root of the base URL's host and drops any path part of
 * ServerConfig.apiUrl.
 */
package com.example.basemode.api;

import io.reactivex.Observable;

import com.example.basemode.entity.InviteInfoBean;
import com.example.basemode.entity.InviteProfitBean;
import com.example.basemode.entity.UpDataApkEntity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.entity.WithDraw;
import com.example.basemode.entity.WithDrawSubmmit;
import com.example.basemode.model.BaseModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PlayApi {
    @POST("/play/login")
    Observable<BaseModel<UserInfo>> login(@Body RequestBody json);

    @POST("/play/hb/sentimentClick")
    Observable<BaseModel<String>> sentimentClick(@Body RequestBody json);

    @POST("/play/update/config")
    Observable<BaseModel<UpDataApkEntity>> updateConfig(@Body RequestBody json);

    @POST("/play/invitation/config")
    Observable<BaseModel<InviteInfoBean>> inviteConfig(@Body RequestBody json);

    /**
     * Unlike inviteConfig, this returns a single Friend rather than a whole InviteInfoBean.
     */
    @POST("/play/invitation/getinvite")
    Observable<BaseModel<InviteInfoBean.Friend>> getInvite(@Body RequestBody json);

    @POST("/play/invitation/invite")
    Observable<BaseModel<String>> invite(@Body RequestBody json);

    @POST("/play/invitation/withdrawal")
    Observable<BaseModel<WithDrawSubmmit>> withdrawal(@Body RequestBody json);

    @POST("/play/invitation/withdrawalconfig")
    Observable<BaseModel<WithDraw>> withdrawalConfig(@Body RequestBody json);

    /**
     * The rows come back inside InviteProfitBean's profitDetails list.
     */
    @POST("/play/invitation/profitdetails")
    Observable<BaseModel<InviteProfitBean>> profitDetails(@Body RequestBody json);
}
