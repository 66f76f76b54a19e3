/*
 * Shows membership products in a three-column grid, keeps the id of the selected one, and starts a
 * WeChat app payment for it. initView attaches the presenter, the adapter and the EventBus, and
 * initData asks the presenter for the product list; the first product is preselected when the list
 * arrives. The pay button calls the presenter, which reads the selection through id(), and its
 * response goes to PayUtils. The payment result comes back as an EventBus event, and the
 * subscription made in initView is removed in onDestroy.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.BecomeMemberAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.PayResponseEntity;
import com.ralvetec.cymjoe.klez.contract.BecomeMemberContract;
import com.ralvetec.cymjoe.klez.presenter.BecomeMemberPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PayVipWxEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VipInfoEntity;
import com.ralvetec.cymjoe.klez.utils.PayUtils;
import com.ralvetec.cymjoe.klez.widget.BackView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BecomeMemberActivity extends BaseMvpActivity<BecomeMemberPresenter> implements BecomeMemberContract.View, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Order id from the latest WeChat pay response.
     */
    long orderId;
    @Override
    public int getLayoutId() {
        return R.layout.activity_become_member;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        mPresenter = new BecomeMemberPresenter();
        mPresenter.attachView(this);
        tvTitle.setText("康乐会员");
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The adapter is built on the same data list that onSuccessForVipInfo fills later.
        adapter = new BecomeMemberAdapter(mContext, data);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getVipInfo();
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    BecomeMemberAdapter adapter;
    List<VipInfoEntity.ProductListBean> data = new ArrayList<>();
    /**
     * Id of the selected product; 0 means nothing is selected, and the pay click is then ignored.
     */
    long id;

    @OnClick({R.id.img_back, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_pay:
                if(id == 0){
                    return;
                }
                mPresenter.payVipWxAppPay();
                break;
        }
    }

    @Subscribe
    public void payResponse(PayResponseEntity entity){
        // Only status 1 with type 1 gives a toast; any other combination is ignored.
        if (entity.getStatus() == 1) {
            if (entity.getType() == 1) {
                showToast("微信支付成功");
            }
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        adapter.setCheck(position);
        // The adapter position indexes the data list directly, so both must stay in the same
        // order.
        id = data.get(position).getId();
    }

    @Override
    public void onSuccessForVipInfo(VipInfoEntity entity) {
        // Products are added to the list the adapter already holds; if the list is not empty, the
        // first item is checked and its id becomes the selection.
        data.addAll(entity.getProductList());
        if(data.size()>0){
            adapter.setCheck(0);
            id = data.get(0).getId();
        }
    }

    @Override
    public void onSuccessForPayOrderStatus(String entity) {

    }

    @Override
    public void onSuccessForPayVipWxAppPay(PayVipWxEntity entity) {
        orderId = entity.getOrderId();
        PayUtils.payForWX(mContext, entity);
    }

    /**
     * Returns the selected product id to the presenter through the contract, for use in the pay
     * request.
     */
    @Override
    public long id() {
        return id;
    }
}
