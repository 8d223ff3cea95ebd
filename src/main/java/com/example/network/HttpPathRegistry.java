/*
 * Registers a fixed list of API paths with the HTTP manager that EventInit provides, as a lazily
 * built singleton with no state of its own. Paths are written without scheme or host.
 */
package com.example.network;

import com.xyz.event.EventInit;

/**
 * 接口路径注册管理类
 */
public class HttpPathRegistry {
    /**
     * Private so that getInstance is the only way to obtain the registry.
     */
    private HttpPathRegistry() { }

    private static HttpPathRegistry instance;

    /**
     * Same double-checked pattern as the page tracker: check, lock the class, check again, then
     * construct.
     */
    public static HttpPathRegistry getInstance() {
        if (instance == null) {
            synchronized (HttpPathRegistry.class) {
                if (instance == null) {
                    instance = new HttpPathRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 注册需要统计的接口路径
     */
    public void registerHttpPaths() {
        // Each line fetches the HTTP manager from EventInit again and adds one path; the method
        // keeps no list of its own, so this block is the single place this class registers paths
        // from.
        EventInit.getInstance().getHttpManager().addHttp("/play/login");
        EventInit.getInstance().getHttpManager().addHttp("/play/hb/sentimentClick");
        EventInit.getInstance().getHttpManager().addHttp("/play/update/config");
        EventInit.getInstance().getHttpManager().addHttp("/play/invitation/config");
        EventInit.getInstance().getHttpManager().addHttp("/play/invitation/getinvite");
        EventInit.getInstance().getHttpManager().addHttp("/play/invitation/invite");
        EventInit.getInstance().getHttpManager().addHttp("/play/invitation/withdrawal");
        EventInit.getInstance().getHttpManager().addHttp("/play/invitation/withdrawalconfig");
        EventInit.getInstance().getHttpManager().addHttp("/play/invitation/profitdetails");
        // Two paths outside /play, under /ad and /dic, sit between the invitation paths and the
        // message paths.
        EventInit.getInstance().getHttpManager().addHttp("/ad/adc");
        EventInit.getInstance().getHttpManager().addHttp("/dic/stad");
        EventInit.getInstance().getHttpManager().addHttp("/play/hb/msgs");
        EventInit.getInstance().getHttpManager().addHttp("/play/hb/msg");
        EventInit.getInstance().getHttpManager().addHttp("/play/hb/mFamiliyMsg");
        EventInit.getInstance().getHttpManager().addHttp("/play/userInfo");
        EventInit.getInstance().getHttpManager().addHttp("/play/withdrawal/withdrawalhis");
        EventInit.getInstance().getHttpManager().addHttp("/play/hb/sysMsgs");
        EventInit.getInstance().getHttpManager().addHttp("/play/answer/questions");
        EventInit.getInstance().getHttpManager().addHttp("/play/hb/redpackage");
        EventInit.getInstance().getHttpManager().addHttp("/play/stranking");
        EventInit.getInstance().getHttpManager().addHttp("/play/answer/config");
        EventInit.getInstance().getHttpManager().addHttp("/play/answer/listRanking");
        EventInit.getInstance().getHttpManager().addHttp("/play/answer/answer");
        EventInit.getInstance().getHttpManager().addHttp("/play/answer/rewards");
        EventInit.getInstance().getHttpManager().addHttp("/play/answer/strength");
        EventInit.getInstance().getHttpManager().addHttp("/play/piggybank/config");
        EventInit.getInstance().getHttpManager().addHttp("/play/piggybank/win");
        EventInit.getInstance().getHttpManager().addHttp("/play/rule");
    }
}
