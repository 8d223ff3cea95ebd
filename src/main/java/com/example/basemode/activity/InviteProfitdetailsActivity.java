/*
 * Lists the user's invitation profit details. initView builds a RecyclerView whose adapter is
 * given profitList, and initData wires the back button and starts the request. onResponse, under
 * index 1, refills profitList in place and switches between the list and the empty-state text. A
 * loading indicator is shown before the request and hidden in onResponse.
 */
package com.example.basemode.activity;

import io.reactivex.Observable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.cocos2dx.lib.security.DecryptManager;
import com.example.basemode.b.InviteProfitAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.api.ApiClient;
import com.example.basemode.api.RequestParams;
import com.example.basemode.entity.InviteProfitBean;
import com.example.basemode.model.BaseModel;
import com.mirenor.mclibrary.util.Logger;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class InviteProfitdetailsActivity extends BaseActivity {

    private TextView emptyView;
    private ImageView backButton;

    private RecyclerView recyclerView;
    private InviteProfitAdapter adapter;
    /**
     * This same list object is handed to the adapter in initView, so it is cleared and refilled
     * rather than replaced.
     */
    private List<InviteProfitBean.ProfitDetail> profitList = new ArrayList<>();


    @Override
    public void onResponse(Object result, boolean isSucceed, int taskIndex) {
        // Loading is hidden for every response, pairing with showLoading in requestProfitDetails.
        hideLoading();
        switch (taskIndex) {
            case 1:
                BaseModel<InviteProfitBean> profitEntity = (BaseModel<InviteProfitBean>) result;
                if (profitEntity == null || profitEntity.code != 200) {
                    return;
                }
                if (profitEntity.data == null) {
                    return;
                }

                // A non-empty result replaces the old rows and shows the list. An empty one shows
                // the empty text and hides the list, leaving the old rows in profitList.
                if (profitEntity.data.getProfitDetails().size() > 0) {
                    profitList.clear();
                    profitList.addAll(profitEntity.data.getProfitDetails());

                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A full refresh is used because the whole list content was replaced.
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_invite_profit_back);
        emptyView = findViewById(R.id.tv_invite_profit_null);
        recyclerView = findViewById(R.id.recycler_content_list);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relaying itself out on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteProfitAdapter(profitList);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestProfitDetails();
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_profit;
    }

    private void requestProfitDetails() {

        // 是否被服务器限制了
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/invitation/profitdetails")) {
            // When the path is rejected, the method returns before showLoading, so no loading
            // indicator is left open.
            Logger.logError("BaseActivity", "提现列表被服务器限制了？/play/invitation/profitdetails");
            return;
        }

        showLoading();

        Map<String, Object> param = RequestParams.mergeParams("/play/invitation/profitdetails", new HashMap<String, Object>());

        DecryptManager request = RequestParams.toRequest(param);
        RequestBody body = RequestParams.toBody(param);
        Observable<BaseModel<InviteProfitBean>> observable = ApiClient.getApi(request).profitDetails(body);
        // Index 1 routes the response to case 1 in onResponse.
        ApiClient.getInstance().subscribe(observable, this, 1);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
