/*
 * Title-bar fragment with no content logic: it hides the back button, sets a fixed title, and
 * posts a ShowMineRb event on the default EventBus whenever its hidden state changes.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.ShowMineRb;
import com.ralvetec.cymjoe.klez.contract.GoodLifeContract;
import com.ralvetec.cymjoe.klez.presenter.GoodLifePresenter;

import org.greenrobot.eventbus.EventBus;

public class GoodLifeFragment extends BaseMvpFragment<GoodLifePresenter> implements GoodLifeContract.View {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Posts on both hide and show, so subscribers get one event per change and must check
        // visibility themselves if only one direction matters.
        super.onHiddenChanged(hidden);
        EventBus.getDefault().post(new ShowMineRb());
    }

    @Override
    protected void initView(View view) {
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("好生活");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_good_life;
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Errors only hide the loading indicator; nothing else is shown.
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }
}
