package com.mirenor.mclibrary.contract;

/**
 * Set-up steps of a screen: the base activity sets the layout from getLayoutId, then calls
 * initView, initListener and initData in that order.
 */
public interface LifecycleHost {
    int getLayoutId();

    void initView();

    void initListener();

    void initData();
}
