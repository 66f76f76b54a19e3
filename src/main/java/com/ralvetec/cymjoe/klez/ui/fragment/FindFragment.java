/*
 * Hosts a tabbed pager whose pages and titles come from FindPresenter, plus a button that opens
 * ReleaseTopicActivity. initView creates and attaches the presenter, then calls its initFragment.
 * The pages arrive in initFragment(List), which builds the adapter with the presenter's titles and
 * links the tabs to the pager.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.FindContract;
import com.ralvetec.cymjoe.klez.presenter.FindPresenter;
import com.ralvetec.cymjoe.klez.ui.activity.ReleaseTopicActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class FindFragment extends BaseMvpFragment<FindPresenter> implements FindContract.View {

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.img_add_active)
    ImageView imgAddActive;
    @BindView(R.id.vp_find)
    ViewPager vpFind;

    ViewPagerAdapter vpFindAdapter;
    List<Fragment> fragments;

    @Override
    protected void initView(View view) {
        // The view is attached before initFragment so the pages can come back through it.
        mPresenter = new FindPresenter();
        mPresenter.attachView(this);
        mPresenter.initFragment();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void lazyLoad() {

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

    /**
     * Both ids are bound, but only img_add_active has an action; a tap on img_left is ignored.
     */
    @OnClick({R.id.img_add_active, R.id.img_left})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_add_active){
            ToolsUtil.startActivityForClass(getActivity(),ReleaseTopicActivity.class);
        }
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        this.fragments = fragments;
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate them.
        vpFind.setOffscreenPageLimit(3);
        vpFindAdapter = new ViewPagerAdapter(getChildFragmentManager(),
                mPresenter.getFragmentTitle(), fragments);
        vpFind.setAdapter(vpFindAdapter);
        xTab.setupWithViewPager(vpFind);
    }
}
