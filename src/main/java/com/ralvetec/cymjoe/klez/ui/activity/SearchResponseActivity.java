/*
 * Shows search results for a keyword as tabbed pages, with each tab a fragment in a ViewPager. The
 * keyword comes from the "KEY_WORD" extra and goes to the presenter. The fragments come back
 * through initFragment, where they are paired with tab titles from the presenter. Tapping the
 * keyword text reopens the search input with that keyword and closes this screen.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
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
import com.ralvetec.cymjoe.klez.contract.SearchResponseContract;
import com.ralvetec.cymjoe.klez.presenter.SearchResponsePresenter;

import java.util.List;

public class SearchResponseActivity extends BaseMvpActivity<SearchResponsePresenter>
        implements SearchResponseContract.View {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.img_deletes)
    ImageView imgDeletes;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.vp)
    ViewPager vp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_response;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new SearchResponsePresenter();
        mPresenter.attachView(this);
        // Assigned before initFragment is requested, so keyword is already set if the fragments
        // come back during that call.
        keyword = getIntent().getStringExtra("KEY_WORD");
        mPresenter.initFragment(keyword);
        tvSearch.setText(keyword);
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

    String keyword;

    @OnClick({R.id.tv_search, R.id.img_deletes, R.id.ll_search, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                Intent intent = new Intent(mContext, SearchShowRvActivity.class);
                intent.putExtra("KEY_WORD", tvSearch.getText().toString().trim());
                startActivity(intent);
                overridePendingTransition(0, 0); // 无切换动画
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0); // 无切换动画
    }

    ViewPagerAdapter vpAdapter;
    List<Fragment> fragments;

    @Override
    public void initFragment(List<Fragment> fragments, String keyword) {
        this.fragments = fragments;
        // The offscreen limit equals the page count, so every tab's fragment stays alive while the
        // user swipes instead of being rebuilt.
        vp.setOffscreenPageLimit(fragments.size());
        // Titles and fragments are paired by index, so the presenter's title list must follow the
        // same order as fragments.
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
                mPresenter.getFragmentTitle(), fragments);
        vp.setAdapter(vpAdapter);
        // The tabs take their labels from the adapter's page titles and stay in step with the
        // pager.
        xTab.setupWithViewPager(vp);
    }


}
