/*
 * Hosts the tabbed pages of anonymous topics and the button that starts a new anonymous post.
 * initView attaches AnonymousHomePresenter and asks it to build the pages. The fragment list comes
 * back through initFragment, which puts the fragments in a ViewPager with the presenter's titles
 * and links the tab bar to it.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.graphics.Color;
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
import com.ralvetec.cymjoe.klez.contract.AnonymousHomeContract;
import com.ralvetec.cymjoe.klez.presenter.AnonymousHomePresenter;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

/**
 * 匿名话题
 */
public class AnonymousHomeActivity extends BaseMvpActivity<AnonymousHomePresenter> implements AnonymousHomeContract.View {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.vp)
    ViewPager vp;
    List<Fragment> fragments;
    ViewPagerAdapter vpAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anonymous_home;
    }

    @Override
    public void initView() {
        // The presenter is created and attached before initFragment() so that it can hand the
        // pages back to this view.
        setStatusColor(Color.parseColor("#323232"));
        mPresenter = new AnonymousHomePresenter();
        mPresenter.attachView(this);
        mPresenter.initFragment();

    }

    @Override
    public void initData() {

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

    @OnClick({R.id.img_back, R.id.img_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                // The right toolbar icon opens the screen for writing a new anonymous post.
                ToolsUtil.startActivityForClass(mContext, ReleaseAnonymousActivity.class);
                break;
        }

    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        // An offscreen limit equal to the fragment count keeps every page alive while tabs switch;
        // with 3 fragments the limit is 3.
        vp.setOffscreenPageLimit(fragments.size());
        // The titles from the presenter pair with the fragments by index, and setupWithViewPager
        // then makes one tab for each adapter page.
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mPresenter.getFragmentTitle(), fragments);
        vp.setAdapter(vpAdapter);
        xTab.setupWithViewPager(vp);
        this.fragments = fragments;
    }
}
