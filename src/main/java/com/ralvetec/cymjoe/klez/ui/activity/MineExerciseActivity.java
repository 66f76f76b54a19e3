/*
 * Shows the user's exercise categories as pager pages behind a tab bar, with a delete button that
 * switches every page into check mode. initData asks the presenter for the category titles, and
 * onSuccessGetTitle stores them and asks the presenter to build the pages, which come back through
 * initFragment. The presenter reads the titles back through getFragmentTitle and
 * getFragmentTitles. An EventBus subscription opened in initView and closed in onDestroy makes the
 * delete button visible whenever a ShowDelEntity is posted. The empty view replaces the tabs and
 * pager when there are no titles, or when loading fails offline before any page exists.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.ShowDelEntity;
import com.ralvetec.cymjoe.klez.contract.MineExerciseContract;
import com.ralvetec.cymjoe.klez.presenter.MineExercisePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineExerciseTitleEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.mine.MineExerciseItemFragment;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineExerciseActivity extends BaseMvpActivity<MineExercisePresenter> implements MineExerciseContract.View, ViewPager.OnPageChangeListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.vp)
    ViewPager vp;
    ViewPagerAdapter vpAdapter;
    /**
     * Filled from the title entities in their given order; used as tab labels, and its size
     * decides whether the empty view is shown.
     */
    List<String> titles = new ArrayList<>();
    /**
     * Stays null until initFragment runs; onError treats null as "nothing loaded yet".
     */
    List<Fragment> fragments;
    /**
     * True while the pages are in check mode; shared by the delete button and the back key.
     */
    boolean isShow = false;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;

    /**
     * Any posted ShowDelEntity reaches this method, including the one MineClassActivity sends
     * after each successful load.
     */
    @Subscribe
    public void showDel(ShowDelEntity entity) {
        tvDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_exercise;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        tvTitle.setText(getString(R.string.string_wddl));
        EventBus.getDefault().register(this);
        mPresenter = new MineExercisePresenter();
        mPresenter.attachView(this);
        // The page listener is attached before the pager has an adapter; initFragment supplies the
        // adapter later.
        vp.addOnPageChangeListener(this);
        tvEmptyBtn.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        mPresenter.getFragmentTitle();
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        // The empty view with the no-network look appears only when isConnect is false and no
        // pages have been built yet; otherwise the only effect is hiding the loading indicator.
        if (!isConnect)
            if (fragments == null) {
                showEmpty();
                ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
            }
    }

    @Override
    public void showEmpty() {
        xTab.setVisibility(View.GONE);
        vp.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText("没有找到相关内容~");
    }

    /**
     * Reverses showEmpty by showing the tabs and pager again and hiding the empty view.
     */
    private void hintEmpty() {
        xTab.setVisibility(View.VISIBLE);
        vp.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                // A null fragments list (before initFragment runs) or a page of another type ends
                // in a printed stack trace instead of a crash.
                try {
                    isShow = !isShow;
                    if (isShow) {
                        tvDelete.setText("完成");
                    } else {
                        tvDelete.setText("删除");
                    }
                    // Every page gets the same mode; for example, isShow true calls
                    // showCheck(true) on each one.
                    for (int i = 0; i < fragments.size(); i++) {
                        MineExerciseItemFragment itemFragment = (MineExerciseItemFragment) fragments.get(i);
                        itemFragment.showCheck(isShow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While in check mode, back only leaves check mode on all pages; it closes the screen only
        // outside check mode.
        if (isShow) {
            try {
                isShow = false;
                tvDelete.setText("删除");
                for (int i = 0; i < fragments.size(); i++) {
                    MineExerciseItemFragment itemFragment = (MineExerciseItemFragment) fragments.get(i);
                    itemFragment.showCheck(isShow);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        this.fragments = fragments;
        // The limit equals the page count, so with 4 titles all 4 pages stay alive while swiping.
        vp.setOffscreenPageLimit(fragments.size());
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getFragmentTitle(), fragments);
        vp.setAdapter(vpAdapter);
        xTab.setupWithViewPager(vp);
    }

    List<MineExerciseTitleEntity> entities;


    @Override
    public void onSuccessGetTitle(List<MineExerciseTitleEntity> entities) {
        // The entities are stored before mPresenter.initFragment() runs, so getFragmentTitles
        // already returns them during that call.
        this.entities = entities;
        for (MineExerciseTitleEntity e : entities) {
            titles.add(e.getName());
        }

        mPresenter.initFragment();

        // An empty title list hides the tabs and pager behind the empty view; otherwise they are
        // shown.
        if (titles.size() == 0) showEmpty();
        else hintEmpty();
    }

    @Override
    public List<String> getFragmentTitle() {
        return titles;
    }

    @Override
    public List<MineExerciseTitleEntity> getFragmentTitles() {
        return entities;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Page scroll and select events are only logged.
        LogUtil.d("231ADASDSA", "onPageScrolled");
    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.d("231ADASDSA", "onPageSelected");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (int i = 0; i < titles.size(); i++) {
            MineExerciseItemFragment itemFragment = (MineExerciseItemFragment) fragments.get(i);
        }
    }
}
