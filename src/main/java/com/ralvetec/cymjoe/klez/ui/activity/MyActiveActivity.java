/*
 * Hosts the user's activity lists as tabbed MineActiveFragment pages with a shared delete/done
 * toggle. The presenter builds the fragments and hands them back through initFragment, which wires
 * the pager, tabs and page listener; every later handler relies on that list. The delete toggle is
 * visible only on the third tab. It switches the current page's checkbox mode, any pager
 * scroll-state change turns that mode off on every page, and back exits the mode before leaving.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.MyActiveContract;
import com.ralvetec.cymjoe.klez.presenter.MyActivePresenter;
import com.ralvetec.cymjoe.klez.ui.fragment.MineActiveFragment;

import java.util.List;

/*我的活动界面*/
public class MyActiveActivity extends BaseMvpActivity<MyActivePresenter> implements MyActiveContract.View, ViewPager.OnPageChangeListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.vp)
    ViewPager vp;
    ViewPagerAdapter vpAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_active;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new MyActivePresenter();
        mPresenter.attachView(this);
        mPresenter.initFragment();
        tvTitle.setText("我的活动");
        tvDelete.setText(getString(R.string.string_delete));
    }

    @Override
    public void initData() {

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

    @Override
    public void initFragment(List<Fragment> fragments) {
        // Keeps up to two pages on each side of the current one alive.
        vp.setOffscreenPageLimit(2);
        // Tab titles come from the presenter, in the same order as the fragments.
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mPresenter.getFragmentTitle(), fragments);
        vp.setAdapter(vpAdapter);
        xTab.setupWithViewPager(vp);
        vp.addOnPageChangeListener(this);
        this.fragments = fragments;
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Delete is offered only on the page at index 2.
        if (position == 2) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any drag, settle or idle transition ends edit mode on every page. Each fragment must be
        // a MineActiveFragment, because this cast is not guarded.
        isShow = false;
        tvDelete.setText("删除");
        for (int i = 0; i < fragments.size(); i++) {
            MineActiveFragment fragment = (MineActiveFragment) fragments.get(i);
            fragment.showCheck(isShow);
        }
    }

    List<Fragment> fragments;
    boolean isShow = false;

    @OnClick({R.id.img_back, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                try {
                    // The toggle reaches only the visible page's fragment. The try/catch turns a
                    // failed cast or index lookup into a logged stack trace.
                    isShow = !isShow;
                    if (isShow) {
                        tvDelete.setText("完成");
                    } else {
                        tvDelete.setText("删除");
                    }
                    MineActiveFragment fragment = (MineActiveFragment) fragments.get(vp.getCurrentItem());
                    fragment.showCheck(isShow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While checkboxes are showing, back only leaves edit mode, and a second press closes the
        // screen.
        if (isShow) {
            try {
                isShow = false;
                tvDelete.setText("删除");
                MineActiveFragment fragment = (MineActiveFragment) fragments.get(vp.getCurrentItem());
                fragment.showCheck(isShow);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }
}
