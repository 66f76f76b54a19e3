/*
 * Shows a two-column grid of talk entries above a vertical list of circle entries, each driven by
 * its own adapter over a list field. initView creates and attaches the presenter first, then
 * builds the top grid and the bottom list. Both adapters are built over list fields that start
 * empty.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.find;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CircleItemAdapter;
import com.ralvetec.cymjoe.klez.adapter.FindTalkAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.FindCollectionContract;
import com.ralvetec.cymjoe.klez.presenter.FindCollectionPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FindTalkEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeCollectionFragment extends BaseMvpFragment<FindCollectionPresenter> implements FindCollectionContract.View {
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.rv_talk)
    RecyclerView rvTalk;
    @BindView(R.id.rv_hot_circle)
    RecyclerView rvHotCircle;
    /**
     * Initialised here so the adapter built in initRvTop gets a list, never null.
     */
    List<FindTalkEntity> findTalkEntities = new ArrayList<>();
    FindTalkAdapter findTalkAdapter;
    CircleItemAdapter circleItemAdapter;
    List<CircleEntity> circleEntities = new ArrayList<>();

    @OnClick(R.id.ll_more)
    public void onViewClicked() {
    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_collection;
    }

    /**
     * Uses rvHotCircle, so the bound views must already be set when initView calls this.
     */
    private void initRvBottom() {
        circleItemAdapter = new CircleItemAdapter(getContext(), circleEntities, false);
        rvHotCircle.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHotCircle.setAdapter(circleItemAdapter);
    }

    private void initRvTop() {
        findTalkAdapter = new FindTalkAdapter(getContext(), findTalkEntities);
        // Span count 2 lays entries out two per row; for example, 5 entries take 3 rows, and the
        // last row holds one item.
        rvTalk.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvTalk.setAdapter(findTalkAdapter);
    }

    @Override
    protected void initView(View view) {
        // mPresenter is only assigned here, so any use of it must come after initView has run.
        mPresenter = new FindCollectionPresenter();
        mPresenter.attachView(this);
        initRvTop();
        initRvBottom();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable e) {

    }


}
