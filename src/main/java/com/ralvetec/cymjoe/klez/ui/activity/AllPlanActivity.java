/*
 * Shows the user's own plans and a list of recommended plans, both filled from one presenter call,
 * getPlan, whose result arrives in onSuccessForGetPlan. The own-plan list shows at most three
 * entries, and the tv_plan_all toggle switches between those three and the full list kept in
 * myPlan. Deleting a plan confirms in a dialog, calls HomeApi.removePlan and on success posts
 * RefreshPlans. That event comes back to this activity's own subscriber and reloads both lists.
 * The activity is registered on EventBus from initView until onDestroy. Only pull-to-refresh is
 * enabled.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.MinePlanAdapter;
import com.ralvetec.cymjoe.klez.adapter.RecommendPlanAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.RefreshPlan;
import com.ralvetec.cymjoe.klez.bean.RefreshPlan2;
import com.ralvetec.cymjoe.klez.contract.PlanContract;
import com.ralvetec.cymjoe.klez.presenter.PlanPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllPlanActivity extends BaseMvpActivity<PlanPresenter> implements PlanContract.View, OnRefreshLoadMoreListener {
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rv_my_plan)
    RecyclerView rvMyPlan;
    @BindView(R.id.rl_my_plan)
    RelativeLayout rlMyPlan;
    @BindView(R.id.rv_recommend_plan)
    RecyclerView rvRecommendPlan;
    @BindView(R.id.tv_plan_all)
    TextView tvPlanAll;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_my_plan)
    TextView tvMyPlan;
    @BindView(R.id.tv_msg_plan)
    TextView tvMsgPlan;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_plan;
    }

    /**
     * Both animations are stopped because the same response ends whichever gesture started it.
     * Nothing happens when refresh is null.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void initView() {
        // Registering here is paired with the unregister in onDestroy. EventBus holds registered
        // subscribers until they are removed.
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);

        mPresenter = new PlanPresenter();
        mPresenter.attachView(this);
        refresh.setOnRefreshLoadMoreListener(this);
        rvRecommendPlan.setLayoutManager(new LinearLayoutManager(mContext));
        rvRecommendPlan.setNestedScrollingEnabled(false);
        recommendPlanAdapter = new RecommendPlanAdapter(mContext, planEntities);
        rvRecommendPlan.setAdapter(recommendPlanAdapter);
        // The position is resolved against planEntities at tap time, so the id comes from the list
        // as it stands after the latest reload.
        recommendPlanAdapter.setOnItemClickListener((v, position) -> {
            Intent intent = new Intent(mContext, PlanDetailActivity.class);
            intent.putExtra("INTENT_ID", planEntities.get(position).getId());
            if (ToolsUtil.isFastClick()){
                startActivity(intent);
            }
        });
        // Only pull-to-refresh is active, and each refresh reloads both lists in full through
        // getPlan.
        refresh.setEnableLoadMore(false);
        rvMyPlan.setLayoutManager(new LinearLayoutManager(mContext));
        minePlanAdapter = new MinePlanAdapter(mContext, minePlanEntities);
        rvMyPlan.setNestedScrollingEnabled(false);

        rvMyPlan.setAdapter(minePlanAdapter);

        // The delete flow: confirming dismisses the dialog, shows the loading indicator and calls
        // removePlan with the id at the tapped position.
        minePlanAdapter.setOnDeleteClickListener((deleteView, position) -> {
            CustomDialog dialog = new CustomDialog(mContext);
            TextView tvDo = dialog.getTvDo();
            dialog.setTitle("是否删除？");
            tvDo.setText("删除");
            tvDo.setTextColor(getResources().getColor(R.color.color_gz_red));
            tvDo.setOnClickListener((confirmView -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                showLoading();
                HomeApi.getInstance().removePlan(minePlanEntities.get(position).getId(), new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String value) {
                        // A successful delete does not edit the list here. It posts RefreshPlans,
                        // which refreshPlans below receives, and getPlan then rebuilds both lists.
                        // On failure only the loading indicator is hidden.
                        EventBus.getDefault().post(new RefreshPlans());
                        hintLoading();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        hintLoading();
                    }
                });
            }));
            dialog.show();
        });
        minePlanAdapter.setOnItemClickListener((v, position) -> {
            Intent intent = new Intent(mContext, MinePlanDetailActivity.class);
            intent.putExtra("INTENT_ID", minePlanEntities.get(position).getId());
            if (ToolsUtil.isFastClick()){
                startActivity(intent);
            }
        });
        tvTitle.setText(getResources().getString(R.string.string_dljh));
    }

    @Override
    public void initData() {
        mPresenter.getPlan();
    }

    RecommendPlanAdapter recommendPlanAdapter;
    List<RecommendPlanEntity.PlanBean> planEntities = new ArrayList<>();
    List<RecommendPlanEntity.MyPlanBean> minePlanEntities = new ArrayList<>();
    MinePlanAdapter minePlanAdapter;

    /**
     * The three subscribers for RefreshPlan2, RefreshPlans and RefreshPlan all reload in the same
     * way and differ only in the event type they accept.
     */
    @Subscribe
    public void refreshPlan(RefreshPlan2 event) {
        mPresenter.getPlan();
    }

    @Subscribe
    public void refreshPlans(RefreshPlans event) {
        mPresenter.getPlan();
    }

    boolean isRefresh = false;

    @Override
    public void onSuccessForGetPlan(RecommendPlanEntity entity) {
        // Both lists are rebuilt from scratch on every response, so a reload never duplicates
        // entries.
        finishAll();
        if (planEntities.size() > 0) {
            planEntities.clear();
        }
        if (minePlanEntities.size() > 0) {
            minePlanEntities.clear();
        }
        isRefresh = false;
        // The toggle goes back to its collapsed label and icon because the own-plan list below is
        // rebuilt with at most three entries.
        Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_plan_down);
        tvPlanAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        tvPlanAll.setCompoundDrawablePadding(4);
        tvPlanAll.setText("展开全部");
        planEntities.addAll(entity.getPlan());
        recommendPlanAdapter.notifyDataSetChanged();

        // myPlan keeps the full list from the response, and the toggle in onViewClicked expands
        // from it.
        myPlan = entity.getMyPlan();
        // Only the first three plans are shown. For example, with 5 plans, indices 0 to 2 are
        // copied, and 3 or fewer plans are shown as they are.
        if (myPlan.size()>3){
            List<RecommendPlanEntity.MyPlanBean> plans = new ArrayList<>();
            for (int i = 0; i < myPlan.size(); i++) {
                if (i<3){
                    plans.add(myPlan.get(i));
                }
            }
            minePlanEntities.addAll(plans);
        }else {
            minePlanEntities.addAll(myPlan);
        }
        minePlanAdapter.notifyDataSetChanged();


        // With no plans the section is hidden. With 1 to 3 plans the toggle is hidden because
        // nothing is cut off, and with 4 or more it is shown. This matches the more-than-three
        // truncation above.
        if (entity.getMyPlan().size() == 0) {
            rlMyPlan.setVisibility(View.GONE);
        } else {
            rlMyPlan.setVisibility(View.VISIBLE);
            if (entity.getMyPlan().size() < 4) {
                tvPlanAll.setVisibility(View.GONE);
            } else {
                tvPlanAll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void refreshPlan(RefreshPlan event) {
        mPresenter.getPlan();
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }


    @Override
    public void onError(Throwable throwable) {
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * Assigned in onSuccessForGetPlan, and the tv_plan_all branch of onViewClicked reads its size.
     */
    List<RecommendPlanEntity.MyPlanBean> myPlan;

    @OnClick({R.id.img_back, R.id.tv_plan_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_plan_all:
                // The toggle acts only when more than three plans exist. A displayed size of
                // exactly 3 means collapsed, so it expands to all of myPlan. Otherwise it cuts
                // back to the first three. For example, with 5 plans a tap shows 5, and the next
                // tap shows 3.
                if (myPlan.size()>3){
                    if (minePlanEntities.size()==3){
                        minePlanEntities.clear();
                        minePlanEntities.addAll(myPlan);
                        Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_plan_up);
                        tvPlanAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                        tvPlanAll.setCompoundDrawablePadding(4);
                        tvPlanAll.setText("收起");
                    }else {
                        List<RecommendPlanEntity.MyPlanBean> plans = new ArrayList<>();
                        for (int i = 0; i < myPlan.size(); i++) {
                            if (i<3){
                                plans.add(myPlan.get(i));
                            }
                        }
                        minePlanEntities.clear();
                        minePlanEntities.addAll(plans);
                        Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_plan_down);
                        tvPlanAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                        tvPlanAll.setCompoundDrawablePadding(4);
                        tvPlanAll.setText("展开全部");
                    }
                    minePlanAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum and pageSize are exposed to the presenter through getPageNum and getPageSize,
        // while each gesture here reloads through the same getPlan.
        pageNum++;
        isRefresh = false;
        mPresenter.getPlan();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.getPlan();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
