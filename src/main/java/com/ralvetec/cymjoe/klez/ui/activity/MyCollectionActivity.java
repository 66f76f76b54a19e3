/*
 * Hosts the user's favourites as tabbed CollectionFragment pages with a delete/done toggle that
 * applies to every page. The presenter builds the fragments from getCollectionList and its titles,
 * and passes them back through initFragment. The delete button starts hidden and appears when a
 * ShowDelEntity is posted on the default EventBus, which this activity joins in initView and
 * leaves in onDestroy. Back exits checkbox mode before closing the screen.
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
import com.ralvetec.cymjoe.klez.bean.CollectionTypeEntity;
import com.ralvetec.cymjoe.klez.bean.ShowDelEntity;
import com.ralvetec.cymjoe.klez.contract.MyCollectionContract;
import com.ralvetec.cymjoe.klez.presenter.MyCollectionPresenter;
import com.ralvetec.cymjoe.klez.ui.fragment.CollectionFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*我的收藏界面*/
public class MyCollectionActivity extends BaseMvpActivity<MyCollectionPresenter> implements MyCollectionContract.View, ViewPager.OnPageChangeListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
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
        return R.layout.activity_my_collection;
    }

    //显示删除按钮
    @Subscribe
    public void showDel(ShowDelEntity entity) {
        tvDelete.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        //解绑订阅者
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        //订阅事件
        EventBus.getDefault().register(this);
        mPresenter = new MyCollectionPresenter();
        mPresenter.attachView(this);
        mPresenter.initFragment();
        tvTitle.setText(getResources().getString(R.string.string_wdsc));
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

    List<Fragment> fragments;

    @Override
    public void initFragment(List<Fragment> fragments) {
        this.fragments = fragments;
        // An offscreen limit equal to the page count keeps every fragment alive, so showCheck
        // reaches all of them.
        vp.setOffscreenPageLimit(fragments.size());
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mPresenter.getFragmentTitle(), fragments);
        vp.setAdapter(vpAdapter);
        xTab.setupWithViewPager(vp);
        vp.addOnPageChangeListener(this);
    }

    @Override
    public List<CollectionTypeEntity> getCollectionList() {
        // Each entry pairs a type key with a tab label. The first entry has an empty key, and the
        // others use "CLASS" and "SUBJECT_POST".
        List<CollectionTypeEntity> collectionTypeEntities = new ArrayList<>();
        collectionTypeEntities.add(new CollectionTypeEntity("", "全部"));
        collectionTypeEntities.add(new CollectionTypeEntity("CLASS", "课堂"));
        collectionTypeEntities.add(new CollectionTypeEntity("SUBJECT_POST", "帖子"));
        return collectionTypeEntities;
    }

    @OnClick({R.id.img_back, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete:
                // Unlike MyActiveActivity, the toggle is applied to every page, so all tabs switch
                // mode together. Each fragment must be a CollectionFragment.
                isShow = !isShow;
                if (isShow) {
                    tvDelete.setText("完成");
                } else {
                    tvDelete.setText("删除");
                }
                for (int i = 0; i < fragments.size(); i++) {
                    CollectionFragment fragment = (CollectionFragment) fragments.get(i);
                    fragment.showCheck(isShow);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While checkboxes are showing, back resets every page and the button text instead of
        // closing the screen.
        if (isShow) {
            isShow = false;
            tvDelete.setText("删除");
            for (int i = 0; i < fragments.size(); i++) {
                CollectionFragment fragment = (CollectionFragment) fragments.get(i);
                fragment.showCheck(isShow);
            }
        } else {
            super.onBackPressed();
        }
    }

    boolean isShow = false;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (int i = 0; i < fragments.size(); i++) {
            CollectionFragment fragment = (CollectionFragment) fragments.get(i);
        }
    }
}
