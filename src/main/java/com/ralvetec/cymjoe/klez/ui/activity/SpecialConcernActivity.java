package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.SpecialConcernContract;
import com.ralvetec.cymjoe.klez.presenter.SpecialConcernPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedPointEntity;

import java.util.List;

/**
 * Two-tab screen with one red dot per tab. Tab 0 pairs with type 1 and imgRedPoint1, and tab 1
 * with type 2 and imgRedPoint2.
 */
public class SpecialConcernActivity extends BaseMvpActivity<SpecialConcernPresenter> implements SpecialConcernContract.View, ViewPager.OnPageChangeListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    ViewPagerAdapter vpAdapter;
    @BindView(R.id.img_red_point1)
    ImageView imgRedPoint1;
    @BindView(R.id.img_red_point2)
    ImageView imgRedPoint2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_concern;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new SpecialConcernPresenter();
        mPresenter.attachView(this);
        tvTitle.setText(getResources().getString(R.string.string_tbgx));
    }

    @Override
    public void initData() {
        mPresenter.initFragment();
        // Type 1 is cleared at start because the first tab is the one shown on opening.
        mPresenter.updateRedPointFirst(1);
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSuccessForUpdateRedPoint(int type) {
        switch (type) {
            case 1:
                imgRedPoint1.setVisibility(View.GONE);
                break;
            case 2:
                imgRedPoint2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        // The offscreen limit equals the fragment count, so every tab stays alive when switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mPresenter.getFragmentTitle(), fragments);
        viewPager.setAdapter(vpAdapter);
        xTab.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // Dot states are fetched only after the pager and tabs exist.
        mPresenter.getRedPoint();
        mPresenter.clearSpecialConcernRedPoint();
    }

    @Override
    public void onSuccessForRedPoint(RedPointEntity entity) {
        // Any non-zero count shows the dot: invite drives dot 1, apply drives dot 2.
        if (entity.getInvite() == 0) {
            imgRedPoint1.setVisibility(View.GONE);
        } else {
            imgRedPoint1.setVisibility(View.VISIBLE);
        }
        if (entity.getApply() == 0) {
            imgRedPoint2.setVisibility(View.GONE);
        } else {
            imgRedPoint2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected tab's dot is hidden at once with INVISIBLE, which keeps its layout space.
        // The server update for position + 1 follows, and its success sets GONE. Any position
        // other than 1 hides dot 1.
        if (position == 1) {
            imgRedPoint2.setVisibility(View.INVISIBLE);
        } else {
            imgRedPoint1.setVisibility(View.INVISIBLE);
        }
        mPresenter.updateRedPoint(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
