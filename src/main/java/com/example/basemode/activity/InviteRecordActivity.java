/*
 * Shows three lists of invite records from an InviteInfoBean, which arrives as JSON in the
 * "inviteInfo" intent extra, and switches between them with three image tabs. initView parses the
 * extra and closes the screen if no bean results. It then wires the tabs. Each tab marks itself
 * selected and clears the other two, then either installs a new adapter over its list or shows the
 * empty view in place of the RecyclerView. The friends list is shown first and its tab starts
 * selected.
 */
package com.example.basemode.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.b.InviteRecordAdapter;
import com.example.basemode.b.InviteRecordTipAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.InviteInfoBean;
import com.smail.androidlibrary.R;

public class InviteRecordActivity extends BaseActivity{
    /**
     * Parsed once in initView and read by every tab listener; if parsing fails the activity
     * finishes before any listener is attached, so the listeners never see it null.
     */
    private InviteInfoBean inviteInfo;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Plain ImageViews used as tabs, so the click handlers keep exactly one of them selected by
     * setting all three by hand.
     */
    private ImageView friendTab,indirectTab,waitTab;
    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_record;
    }

    @Override
    public void onResponse(Object response, boolean isSucceed, int requestCode) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Gson returns null for a null string, and a malformed payload throws; both cases reach
        // the null check below instead of crashing.
        try {
            inviteInfo = GsonUtils.fromJson(getIntent().getStringExtra("inviteInfo"), InviteInfoBean.class);
        }catch (Exception e){

        }

        if (inviteInfo == null){
            finish();
            return;
        }
        emptyView = findViewById(R.id.tv_invite_record_null);
        recyclerView = findViewById(R.id.rv_invite_record);
        // The list's size does not depend on its rows, so RecyclerView can skip full relayout when
        // the adapter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findView(R.id.iv_invtie_rule_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        friendTab = findViewById(R.id.iv_record_friend);
        friendTab.setSelected(true);
        // Unlike the other two tabs, this one has no isFastClick check, so each tap rebuilds the
        // adapter.
        friendTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indirectTab and waitTab are assigned later in initView, but taps can only arrive
                // after initView returns, so they are set by then.
                friendTab.setSelected(true);
                indirectTab.setSelected(false);
                waitTab.setSelected(false);
                // A null list and an empty list both take the empty-view branch; only a list with
                // at least one entry is shown.
                if (inviteInfo.getFriends() != null && inviteInfo.getFriends().size() > 0){
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is created on every tap and replaces the previous one.
                    InviteRecordAdapter inviteRecordAdapter = new InviteRecordAdapter(inviteInfo.getFriends());
                    recyclerView.setAdapter(inviteRecordAdapter);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Runs the same branch as the friend tab's click once, so the first screen matches the tab
        // that starts selected.
        if (inviteInfo.getFriends() != null && inviteInfo.getFriends().size() > 0){
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            InviteRecordAdapter inviteRecordAdapter = new InviteRecordAdapter(inviteInfo.getFriends());
            recyclerView.setAdapter(inviteRecordAdapter);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        indirectTab = findViewById(R.id.iv_record_indirect);
        indirectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick comes from BaseActivity; a tap it flags changes neither the tab
                // states nor the list.
                if (isFastClick()){
                    return;
                }
                indirectTab.setSelected(true);
                friendTab.setSelected(false);
                waitTab.setSelected(false);
                if (inviteInfo.getIndirectfriends() != null && inviteInfo.getIndirectfriends().size() > 0){
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    InviteRecordAdapter inviteRecordAdapter = new InviteRecordAdapter(inviteInfo.getIndirectfriends());
                    recyclerView.setAdapter(inviteRecordAdapter);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        waitTab = findViewById(R.id.iv_record_wait);
        waitTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()){
                    return;
                }
                waitTab.setSelected(true);
                indirectTab.setSelected(false);
                friendTab.setSelected(false);
                if (inviteInfo.getWaitfriends() != null && inviteInfo.getWaitfriends().size() > 0){
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Waiting entries are bound by InviteRecordTipAdapter rather than
                    // InviteRecordAdapter, so their rows come from a different adapter.
                    InviteRecordTipAdapter inviteRecordTipAdapter = new InviteRecordTipAdapter(inviteInfo.getWaitfriends());
                    recyclerView.setAdapter(inviteRecordTipAdapter);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }
}
