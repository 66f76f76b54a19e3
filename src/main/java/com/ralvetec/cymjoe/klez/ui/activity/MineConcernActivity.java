/*
 * Shows a user's follow and fan lists as pager pages behind a tab bar, with the title and
 * add-follow button chosen from the intent extras. initView reads INTENT_ID, INTENT_NAME and
 * INTENT_TYPE, and an empty name stands for the current user's own lists. initData asks the
 * presenter to build the pages, which return through initFragment, while the presenter reads the
 * user id through uid(). onPageSelected rewrites the title for page 0 (follows) and page 1 (fans).
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.view.WindowManager;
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
import com.ralvetec.cymjoe.klez.contract.MineConcernContract;
import com.ralvetec.cymjoe.klez.presenter.MineConcernPresenter;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class MineConcernActivity extends BaseMvpActivity<MineConcernPresenter> implements MineConcernContract.View, ViewPager.OnPageChangeListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.vp)
    ViewPager vp;
    ViewPagerAdapter vpAdapter;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_concern;
    }

    /**
     * Taken from INTENT_ID, and 0 when the extra is absent.
     */
    long uid;
    String name;


    @Override
    public void initView() {
        // Keeps the soft keyboard hidden when the screen opens and pans the window instead of
        // resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mPresenter = new MineConcernPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        uid = getIntent().getLongExtra("INTENT_ID", 0);
        name = getIntent().getStringExtra("INTENT_NAME");

        // The add-follow button is shown by default and hidden below when a name is given, that
        // is, when someone else's lists are being viewed.
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.ic_jiaguanzhu);

        // isFans is also read later in initFragment to open on the fans page, so it must be set
        // here first.
        isFans = getIntent().getBooleanExtra("INTENT_TYPE", false);
        if (isFans) {
            if (ToolsUtil.isEmpty(name)) {
                tvTitle.setText("我的粉丝");
            } else {
                imgRight.setVisibility(View.GONE);
                tvTitle.setText("ta" + "的粉丝");
            }
        } else {
            if (ToolsUtil.isEmpty(name)) {
                tvTitle.setText("我的关注");
            } else {
                imgRight.setVisibility(View.GONE);
                tvTitle.setText("ta" + "的关注");
            }
        }
    }

    @Override
    public void initData() {
        mPresenter.initFragment();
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

    @OnClick({R.id.img_back, R.id.img_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                ToolsUtil.startActivityForClass(mContext,AddConcernActivity.class);
                break;
        }
    }

    boolean isFans = false;

    @Override
    public void initFragment(List<Fragment> fragments) {
        // Keeps up to three neighbouring pages alive so they are not recreated while swiping.
        vp.setOffscreenPageLimit(3);
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mPresenter.getFragmentTitle(), fragments);
        vp.setAdapter(vpAdapter);
        vp.addOnPageChangeListener(this);

        xTab.setupWithViewPager(vp);
        // The listener is added before this call, so moving to page 1 also runs onPageSelected(1),
        // which replaces the title chosen in initView.
        if (isFans)
            vp.setCurrentItem(1);
    }

    @Override
    public long uid() {
        return uid;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // With a name such as "A", the title becomes "A的关注"; without one, it is the fixed
                // own-list title.
                if (ToolsUtil.isEmpty(name)) {
                    tvTitle.setText("我的关注");
                } else {
                    tvTitle.setText(name + "的关注");
                }
                break;
            case 1:
                if (ToolsUtil.isEmpty(name)) {
                    tvTitle.setText("我的粉丝");
                } else {
                    tvTitle.setText(name + "的粉丝");
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
