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
import com.ralvetec.cymjoe.klez.contract.MessageContract;
import com.ralvetec.cymjoe.klez.presenter.MessagePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedPointEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.message.PrivateLetterFragment;

import java.util.List;

/**
 * Three message tabs with one red dot each. The presenter's type numbers 1 to 3 are the page index
 * plus 1.
 */
public class MessageActivity extends BaseMvpActivity<MessagePresenter> implements MessageContract.View, ViewPager.OnPageChangeListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    ViewPagerAdapter vpAdapter;
    List<Fragment> fragments;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_red_point1)
    ImageView imgRedPoint1;
    @BindView(R.id.img_red_point2)
    ImageView imgRedPoint2;
    @BindView(R.id.img_red_point3)
    ImageView imgRedPoint3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    boolean isShow = false;

    /**
     * Back while delete mode is on leaves delete mode instead of closing.
     */
    @Override
    public void onBackPressed() {
        if (isShow) {
            tvDelete.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new MessagePresenter();
        mPresenter.attachView(this);
        tvTitle.setText(getResources().getString(R.string.string_xxtz));
        tvDelete.setText(getResources().getString(R.string.string_delete));
    }

    @Override
    public void initData() {
        mPresenter.initFragment();
        // Marks type 1 before the fragments exist. initFragment later marks the tab actually
        // opened.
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

    @Override
    public void initFragment(List<Fragment> fragments) {
        // A limit of 3 keeps all three pages attached, so fragments.get(1) stays the live
        // private-letter page.
        viewPager.setOffscreenPageLimit(3);
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mPresenter.getFragmentTitle(), fragments);
        viewPager.setAdapter(vpAdapter);
        xTab.setupWithViewPager(viewPager);
        // INTENT_POSITION picks the opening tab, default 0, and that tab's dot is marked as read.
        int startPosition = getIntent().getIntExtra("INTENT_POSITION", 0);
        viewPager.setCurrentItem(startPosition);
        this.fragments = fragments;
        mPresenter.updateRedPointFirst(startPosition+1);
        // The listener is added after fragments is stored, so the page callbacks can read it.
        viewPager.addOnPageChangeListener(this);
        mPresenter.getRedPoint();

    }

    @Override
    public void onSuccessForRedPoint(RedPointEntity entity) {
        // A zero count hides the dot: system is tab 1, chat tab 2, comment tab 3.
        if (entity.getSystem() == 0) {
            imgRedPoint1.setVisibility(View.GONE);
        } else {
            imgRedPoint1.setVisibility(View.VISIBLE);
        }
        if (entity.getChat() == 0) {
            imgRedPoint2.setVisibility(View.GONE);
        } else {
            imgRedPoint2.setVisibility(View.VISIBLE);
        }
        if (entity.getComment() == 0) {
            imgRedPoint3.setVisibility(View.GONE);
        } else {
            imgRedPoint3.setVisibility(View.VISIBLE);
        }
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
            case 3:
                imgRedPoint3.setVisibility(View.GONE);
                break;
        }
    }


    @OnClick({R.id.img_back, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                try {
                    // Toggles delete mode. The text becomes 完成 while on and 删除 when off.
                    isShow = !isShow;
                    if (isShow) {
                        tvDelete.setText("完成");
                    } else {
                        tvDelete.setText("删除");
                    }
                    //私信页Fragment
                    PrivateLetterFragment fragment = (PrivateLetterFragment) fragments.get(1);
                    fragment.showCheck(isShow);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The delete button appears only on the private-letter page.
        if (position == 1) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        mPresenter.updateRedPoint(position+1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any scroll-state change turns delete mode off. Checkboxes are hidden once the state is
        // not SCROLL_STATE_DRAGGING.
        isShow = false;
        tvDelete.setText("删除");
        if (state != ViewPager.SCROLL_STATE_DRAGGING) {
            //私信页Fragment
            PrivateLetterFragment fragment = (PrivateLetterFragment) fragments.get(1);
            fragment.showCheck(isShow);
        }
    }
}
