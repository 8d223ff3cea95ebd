/*
 * Builds request parameter maps through RequestHelper and adds the current user's openid and
 * usersecret when UserManager holds user info. A returned map can go to toBody for a PlayApi body
 * and to toRequest for the DecryptManager that ApiClient.getApi takes.
 */
package com.example.basemode.api;

import com.example.basemode.session.UserManager;
import com.example.network.RequestHelper;
import org.cocos2dx.lib.security.DecryptManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class RequestParams {

    /**
     * Adds openid and usersecret only when UserManager holds user info; otherwise the helper gets
     * just the path.
     */
    public static Map<String,Object> buildParams(String path){
        if(UserManager.getInstance().getUserInfo()!=null){
            Map<String, Object> params = new HashMap<>();
            params.put("openid",UserManager.getInstance().getUserInfo().getOpenid());
            params.put("usersecret",UserManager.getInstance().getUserInfo().getUsersecret());
            return RequestHelper.buildRequestParams(path,params);
        }
        return RequestHelper.buildRequestParams(path);
    }


    /**
     * The caller's map is changed in place: when user info exists, openid and usersecret overwrite
     * any entries with those keys before RequestHelper builds the result.
     */
    public static Map<String,Object> mergeParams(String path,Map<String,Object> params){

        if(params!=null&&params.size()>0){
            for (Map.Entry<String, Object> entry : params.entrySet()) {
               params.put(entry.getKey(),entry.getValue());
            }
        }

        assert params != null;
        if(UserManager.getInstance().getUserInfo()!=null){
            params.put("openid",UserManager.getInstance().getUserInfo().getOpenid());
            params.put("usersecret",UserManager.getInstance().getUserInfo().getUsersecret());
        }
        return RequestHelper.buildRequestParams(path,params);

    }


    public static RequestBody toBody(Map<String, Object> bodyParams) {
        return RequestHelper.getRequestBody(bodyParams);
    }


    /**
     * The returned DecryptManager is what ApiClient.getApi binds into its auth and decrypt
     * interceptors.
     */
    public static DecryptManager toRequest(Map<String, Object> bodyParams) {
        return RequestHelper.getDecryptor(bodyParams);
    }
}
