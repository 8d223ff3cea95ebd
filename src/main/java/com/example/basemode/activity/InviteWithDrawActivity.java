/*
 * Lets the user pick one of several withdrawal options and submit a withdrawal. initView fetches
 * the option list (request code 1) and shows the balance. onResponse drops status-3 options,
 * checks the first status-1 option and flags those that WithDrawManager reports available. It
 * enables submit only when the chosen amount does not exceed the user's money. checkAndWithdraw
 * can block the request until a lower-id available option is withdrawn first, then sends request
 * code 2. On success it records the submitted id, posts a LabelNumber event, reloads invite info
 * and the balance, and fetches the options again.
 */
package com.example.basemode.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.basemode.b.WithDrawAdapter;
import com.example.basemode.api.ApiClient;
import com.example.basemode.api.RequestParams;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.entity.WithDraw;
import com.example.basemode.entity.WithDrawSubmmit;
import com.example.basemode.values.LabelNumber;
import com.example.basemode.session.UserManager;
import com.example.basemode.session.WithDrawManager;
import com.example.basemode.model.BaseModel;
import com.example.network.ResponseCallback;
import org.cocos2dx.lib.security.DecryptManager;
import com.mirenor.mclibrary.util.Logger;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

public class InviteWithDrawActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton,submitButton;
    private TextView cashText;
    private RecyclerView recyclerView;
    private WithDrawAdapter adapter;
    /**
     * Handed to the adapter in initView and refilled in place on each config response, so the same
     * adapter always sees the current options.
     */
    private List<WithDraw.WithDrawal>withDrawList = new ArrayList<>();
    /**
     * Position in withDrawList of the chosen option; a value equal to the list size means nothing
     * is chosen, and callers check it against the size before indexing.
     */
    private int selectedIndex = 0;
    /** Id of the option in the withdrawal request last sent; its success records this id. */
    private int submittedId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_darw;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_withdraw_back);
        submitButton = findViewById(R.id.ll_withdraw_submmit);
        cashText = findViewById(R.id.tv_withdraw_cash);
        recyclerView = findViewById(R.id.recycler_content_list);

        recyclerView.setHasFixedSize(true);
        // Options are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        adapter = new WithDrawAdapter(withDrawList);
        // After this the cast switches off change animations on RecyclerView's default item
        // animator, which is a SimpleItemAnimator, so re-binding checked states does not
        // cross-fade.
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The list starts empty and is filled only when the request-code-1 response arrives.
        requestWithdrawConfig();
        refreshCashText();
    }

    @Override
        public void onResponse(Object response, boolean isSucceed, int requestCode) {
        // Runs for both request codes, though only the config request calls showLoading.
        hideLoading();
        // Code 1 is the option list from requestWithdrawConfig; any other code is handled as the
        // withdrawal result from requestWithdraw, which uses 2.
        if (requestCode == 1){
            BaseModel<WithDraw> result = (BaseModel<WithDraw>)response;
            // A failed or non-200 response leaves the current list and selection as they were.
            if (result == null || result.code != 200){
                return;
            }

            if (result.data == null){
                return;
            }
            Logger.logError("WithDrawActivity","result.data:"+GsonUtils.toJson(result.data));
            if (withDrawList.size() > 0){
                withDrawList.clear();
            }
            // Removes in place from the response list and steps i back, so an element shifted into
            // slot i is still tested; statuses [1,3,3,1] become [1,1].
            for(int i=0;i<result.data.getInvitationWithdrawals().size();i++){
                //滤掉状态为3的条目
                if (result.data.getInvitationWithdrawals().get(i).getStatus() == 3){
                    result.data.getInvitationWithdrawals().remove(i);
                    i--;
                }
            }
            withDrawList.addAll(result.data.getInvitationWithdrawals());
            // If no item has status 1, selectedIndex is the list size, so nothing is selected; it is
            // range-checked next.
            selectFirstAvailable();
            if (selectedIndex < withDrawList.size()){
                updateSubmitState(withDrawList.get(selectedIndex).getMoney());
            }
            // Runs after the selection is made, and one notifyDataSetChanged then redraws both the
            // checked and the withdrawable flags.
            markWithdrawable();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }else {
            BaseModel<WithDrawSubmmit> result = (BaseModel<WithDrawSubmmit>)response;
            if (result == null || result.code != 200){
                // Failure toast; selection and list are left unchanged.
                showToast("提现失败,稍后再试");
                return;
            }

            showToast("提现成功");
            // Records the id that was submitted, whatever is selected when the response arrives.
            WithDrawManager.getInstance().recordWithDraw(submittedId);
            // Posts a LabelNumber built from an empty string and 1 on the default EventBus for
            // whatever subscribes to it.
            EventBus.getDefault().post(new LabelNumber("",1));
            // The balance text is refreshed in this callback, after loadInviteInfo answers,
            // whether or not it succeeded.
            UserManager.getInstance().loadInviteInfo(new ResponseCallback() {
                @Override
                public void onResponse(Object response, boolean isSucceed, int requestCode) {
                    refreshCashText();
                }
            });
            // Refetching replaces the list and re-selects the first status-1 option, so the
            // earlier choice is not kept.
            requestWithdrawConfig();
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Only status-1 options can be chosen; tapping any other leaves the current
                // selection as it is.
                if (((WithDraw.WithDrawal)quickAdapter.getItem(position)).getStatus() != 1){
                    return;
                }
                //点之前清下全部
                clearChecked();
                if (position >= withDrawList.size()){
                    return;
                }
                withDrawList.get(position).setChecked(true);
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                // The selection is stored after the redraw, and the submit button is then
                // re-evaluated for the new amount.
                selectedIndex = position;
                updateSubmitState(withDrawList.get(selectedIndex).getMoney());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Also limits the back button, so a rapid second tap on either button does nothing.
        if (isFastClick()){
            return;
        }
        int viewId = view.getId();
        if(viewId == R.id.iv_withdraw_back){
            finish();
        }else if(viewId == R.id.ll_withdraw_submmit){
            // Submitting goes through checkAndWithdraw, which checks the selection before any
            // request is sent.
            checkAndWithdraw();
        }
    }

    /**
     * Enables submit when the amount is at most the user's money, so an equal amount is allowed;
     * the enabled state and the image always change together.
     */
    private void updateSubmitState(int money) {
        if(money > UserManager.getInstance().getUserInfo().getMoney()){
            submitButton.setEnabled(false);
            submitButton.setImageResource(R.drawable.ic_withdraw_bt_un);
        }else {
            submitButton.setEnabled(true);
            submitButton.setImageResource(R.drawable.ic_withdraw_bt);
        }
    }

    /**
     * Checks run in order: logged in, an option chosen, amount within balance, lower-id rule; only
     * if all pass is the request sent. An amount over the balance returns with no toast.
     */
    private void checkAndWithdraw() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null){
            showToast("提现异常,未登录");
            return;
        }
        if (selectedIndex >= withDrawList.size()){
            showToast("提现异常,未找到");
            return;
        }

        double currentMoney = userInfo.getMoney();
        //提现的钱比所拥有的钱多不能提
        if (withDrawList.get(selectedIndex).getMoney() > currentMoney) {
            return;
        }

        // Example: options with ids 1, 2 and 3, all status 1, with id 1 reported available;
        // choosing id 3 gives true, the lookup below returns 1, and the toast asks for id 1's
        // amount first.
        boolean minWithDraw = hasSmallerWithdrawable();
        Logger.logError("WithDrawActivity","minWithDraw:"+minWithDraw);
        if (minWithDraw){
            //检查第一条是否可以提现
            int minWithDrawIndex = getMinWithDrawIndex();
            Logger.logError("WithDrawActivity","minWithDrawIndex:"+minWithDrawIndex);
            boolean withDrawLocal = WithDrawManager.getInstance().isWithDrawAvailable(minWithDrawIndex);
            Logger.logError("WithDrawActivity","withDrawLocal:"+withDrawLocal);
            if (withDrawLocal){
                showToast("请先提现"+getMinWithDrawText()+"元");
                return;
            }
        }

        requestWithdraw();
    }

    /**
     * Finds the first status-1 option in list order that WithDrawManager reports available and
     * shows its money divided by 100, e.g. 30 gives "0.3" and 500 gives "5.0"; with no match a
     * fixed fallback text is used.
     */
    private String getMinWithDrawText() {
        for(int i=0;i<withDrawList.size();i++){
            if (withDrawList.get(i) == null || withDrawList.get(i).getStatus() != 1){
                continue;
            }
            if (WithDrawManager.getInstance().isWithDrawAvailable(withDrawList.get(i).getId())){
                return String.valueOf(withDrawList.get(i).getMoney()/100.0f);
            }
        }
        return "最小";
    }

    /**
     * Same scan as getMinWithDrawText, but returns the option's id, or 1 when no option matches.
     */
    private int getMinWithDrawIndex() {
        for(int i=0;i<withDrawList.size();i++){
            if (withDrawList.get(i) == null || withDrawList.get(i).getStatus() != 1){
                continue;
            }
            if (WithDrawManager.getInstance().isWithDrawAvailable(withDrawList.get(i).getId())){
                return withDrawList.get(i).getId();
            }
        }
        return 1;
    }

    /**
     * True when a status-1 option with a smaller id than the chosen one is reported available; the
     * caller must already have range-checked selectedIndex.
     */
    private boolean hasSmallerWithdrawable() {
        int selectId = withDrawList.get(selectedIndex).getId();
        for(WithDraw.WithDrawal item : withDrawList)
        {
            if (item == null){
                continue;
            }
            if (selectId > item.getId() && item.getStatus() == 1 && WithDrawManager.getInstance().isWithDrawAvailable(item.getId())){
                return true;
            }
        }
        return false;
    }

    private void requestWithdraw(){
        // If the checkHttpAction gate on EventInit refuses the path, nothing is sent and the user
        // sees no toast, only a log line.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/invitation/withdrawal")) {
            Logger.logError("BaseActivity", "提现被服务器限制了？"+ "/play/invitation/withdrawal");
            return;
        }
        // Credentials are added only when a user is logged in; mergeParams then receives the
        // endpoint path along with this body.
        Map<String,Object> bodyMap = new HashMap<>();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null){
            bodyMap.put("code",userInfo.getCode());
            bodyMap.put("openid",userInfo.getOpenid());
            bodyMap.put("usersecret",userInfo.getUsersecret());
        }
        // With no option chosen, no withdrawalId is sent and submittedId keeps its earlier value.
        if (selectedIndex < withDrawList.size()){
            bodyMap.put("withdrawalId",withDrawList.get(selectedIndex).getId());
            // Captured at send time, so the success handler records the id that was sent even if
            // another option is tapped while waiting.
            submittedId = withDrawList.get(selectedIndex).getId();
        }
        bodyMap = RequestParams.mergeParams("/play/invitation/withdrawal",bodyMap);
        DecryptManager request = RequestParams.toRequest(bodyMap);
        RequestBody body = RequestParams.toBody(bodyMap);
        Observable<BaseModel<WithDrawSubmmit>> observable = ApiClient.getApi(request).withdrawal(body);
        // Request code 2 routes the answer to the withdrawal branch of onResponse.
        ApiClient.getInstance().subscribe(observable, this, 2);
    }

    private void requestWithdrawConfig() {
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/invitation/withdrawalconfig")) {
            Logger.logError("BaseActivity", "提现列表被服务器限制了？"+ "/play/invitation/withdrawalconfig");
            return;
        }
        // The spinner starts only after the gate passes, so a blocked request never leaves it
        // showing.
        showLoading();
        Map<String,Object> bodyMap = new HashMap<>();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null){
            bodyMap.put("code",userInfo.getCode());
            bodyMap.put("openid",userInfo.getOpenid());
            bodyMap.put("usersecret",userInfo.getUsersecret());
        }
        bodyMap = RequestParams.mergeParams("/play/invitation/withdrawalconfig",bodyMap);
        DecryptManager request = RequestParams.toRequest(bodyMap);
        RequestBody body = RequestParams.toBody(bodyMap);
        Observable<BaseModel<WithDraw>> observable = ApiClient.getApi(request).withdrawalConfig(body);
        // Request code 1 routes the answer to the list branch of onResponse.
        ApiClient.getInstance().subscribe(observable, this, 1);
    }

    /**
     * Does nothing when no user is logged in; an empty formatted amount leaves the previous text.
     * Otherwise the amount is shown with a unit suffix, formatted in the default locale.
     */
    private void refreshCashText(){
        if (UserManager.getInstance().getUserInfo() == null){
            return;
        }
        if(!TextUtils.isEmpty(UserManager.getInstance().getFormattedMoney())){
            cashText.setText(String.format(Locale.getDefault(), "%s元", UserManager.getInstance().getFormattedMoney()));
        }
    }

    /**
     * 选取第一条可用的
     */
    private void selectFirstAvailable() {
        // Checks the first status-1 item and selects its position, or selects nothing (the list
        // size) when there is none. Other items' checked flags are left as they are.
        selectedIndex = withDrawList.size();
        for(int i=0;i<withDrawList.size();i++){
            WithDraw.WithDrawal withDrawal = withDrawList.get(i);
            if (withDrawal == null || withDrawal.getStatus() != 1){
                continue;
            }
            selectedIndex = i;
            withDrawal.setChecked(true);
            break;
        }
    }

    /**
     * 标记可提现
     */
    private void markWithdrawable() {
        // Sets canWithDraw to true on each option WithDrawManager reports available, whatever its
        // status; it never sets the flag to false.
        for (int i=0;i<withDrawList.size();i++){
            WithDraw.WithDrawal item = withDrawList.get(i);
            if (item == null){
                continue;
            }
            if (WithDrawManager.getInstance().isWithDrawAvailable(item.getId())){
                item.setCanWithDraw(true);
            }
        }
    }

    private void clearChecked() {
        // Unchecks every option, so after the tap handler checks one, at most one is checked.
        for(int i=0;i<withDrawList.size();i++){
            withDrawList.get(i).setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
