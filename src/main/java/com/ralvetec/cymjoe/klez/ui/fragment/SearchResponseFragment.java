/*
 * Shows search results for a keyword where the presenter builds the list itself, reaching the
 * views and backing lists through this fragment's accessors. initView attaches the presenter, has
 * it set up rv, stores the keyword and runs the first search. Pull-to-refresh restarts at page 1
 * after the presenter's clear(), and load-more advances pageNum and searches again. The outcome is
 * shown by switching between the empty layout (showEmpty) and the recommendation block
 * (hintEmpty).
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.SearchResponseFragmentContract;
import com.ralvetec.cymjoe.klez.presenter.SearchResponseFragmentPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassSearchEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchResponseFragment extends BaseMvpFragment<SearchResponseFragmentPresenter> implements CustomScrollView.OnScrollChangeListener, SearchResponseFragmentContract.View, OnRefreshLoadMoreListener {


    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;


    /**
     * Argument keys written by newInstance and read back in initView.
     */
    private static final String KEYWORD = "KEYWORD";
    private static final String TYPE = "TYPE";


    /**
     * Each list is created lazily by its accessor and the same instance is returned on every later
     * call.
     */
    List<UserEntity> userEntityList;
    List<ActiveEntity> activeEntityList;
    List<SportRecommendEntity.HotRecommendListBean> recommendHotEntityList;
    List<ClassSearchEntity> classSearchList;
    int type;
    String keyword;
    int pageSize = 10;
    /**
     * Page numbers start at 1; onRefresh resets this to 1, onLoadMore raises it and onError lowers
     * it after a failed load-more.
     */
    int pageNum = 1;
    /**
     * True while a load-more request is out, so a failure can give its page back. Every search
     * result ends in showEmpty or hintEmpty, which clear it.
     */
    private boolean loadingMore;

    public static SearchResponseFragment newInstance(int type, String keyword) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(KEYWORD, keyword);
        SearchResponseFragment fragment = new SearchResponseFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        mPresenter = new SearchResponseFragmentPresenter();
        mPresenter.attachView(this);
        // Without arguments nothing is set up: no search runs and no refresh listener is attached.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            // initRv runs before keyword is read and search runs after, so keyword() already
            // returns the argument value for the first search.
            mPresenter.initRv();
            scroll.setOnScrollChangeListener(this);
            keyword = getArguments().getString(KEYWORD);
            mPresenter.search();
            refresh.setOnRefreshLoadMoreListener(this);
        }
    }


    @Override
    protected void initData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_response;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Only a pending load-more gives its page back; after a failed load-more from page 2 to 3,
        // pageNum returns to 2.
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
        }
    }

    /**
     * Shows the empty layout and hides recommendations; hintEmpty does the reverse.
     */
    @Override
    public void showEmpty() {
        loadingMore = false;
        llEmpty.setVisibility(View.VISIBLE);
        llRecommend.setVisibility(View.GONE);
    }

    @Override
    public void showError() {

    }


    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context mContext() {
        return getActivity();
    }

    @Override
    public ImageView imgEmpty() {
        return imgEmpty;
    }

    @Override
    public TextView tvEmpty() {
        return tvEmpty;
    }

    @Override
    public LinearLayout llEmpty() {
        return llEmpty;
    }


    @Override
    public RecyclerView rv() {
        return rv;
    }

    @Override
    public LinearLayout llRecommend() {
        return llRecommend;
    }

    @Override
    public List<SportRecommendEntity.HotRecommendListBean> recommendHotEntityList() {
        // Lazy creation lets the presenter ask for a list before any result arrives and still get
        // a non-null list.
        if (recommendHotEntityList == null) {
            recommendHotEntityList = new ArrayList<>();
        }
        return recommendHotEntityList;
    }

    @Override
    public List<UserEntity> userEntityList() {
        if (userEntityList == null) {
            userEntityList = new ArrayList<>();
        }
        return userEntityList;
    }

    @Override
    public List<ActiveEntity> activeEntityList() {
        if (activeEntityList == null) {
            activeEntityList = new ArrayList<>();
        }
        return activeEntityList;
    }

    @Override
    public List<ClassSearchEntity> classSearchList() {
        if (classSearchList == null) {
            classSearchList = new ArrayList<>();
        }
        return classSearchList;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public String keyword() {
        return keyword;
    }

    @Override
    public void hintEmpty() {
        loadingMore = false;
        llEmpty.setVisibility(View.GONE);
        llRecommend.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollToStart() {
    }

    @Override
    public void onScrollToEnd() {
    }

    /**
     * Stops both load-more and refresh animations; the null check covers refresh not being bound.
     */
    @Override
    public void finishAll() {
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page advances before search() so pageNum() already reports the next page.
        pageNum = pageNum + 1;
        loadingMore = true;
        mPresenter.search();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The page goes back to 1 and the presenter's clear() runs before search(); loadingMore is
        // left as it is.
        pageNum = 1;
        mPresenter.clear();
        mPresenter.search();
    }
}
