/*
 * Shows a paged, pull-to-refresh list of nearby users, each with a follow button. getData builds a
 * RankingBean from the stored latitude, longitude and city code plus the current pageNum, then
 * hands it to the presenter. Results arrive in onSuccessData and failures in onError. A follow tap
 * goes through onCollection, which records the row in positionGz so the presenter's
 * OnSubscriberAdd and OnSubscriberCancel callbacks know which row to update.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SubscriberRecommendAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.NearConcernContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.presenter.NearConcernPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NearConcernFragment extends BaseMvpFragment<NearConcernPresenter> implements NearConcernContract.View,
        OnCollectionClickListener, OnRefreshLoadMoreListener {

    SubscriberRecommendAdapter adapters;
    int pageNum = 1;
    /**
     * True while a load-more request is outstanding, so onError can undo its page increment.
     */
    private boolean loadingMore;
    @BindView(R.id.rv)
    RecyclerView rv;
    List<SubscriberRecommendEntity> datas = new ArrayList<>();
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @Override
    protected void initView(View view) {
        mPresenter = new NearConcernPresenter();
        mPresenter.attachView(this);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setNestedScrollingEnabled(false);
        adapters = new SubscriberRecommendAdapter(getActivity(), datas, true);
        rv.setAdapter(adapters);
        adapters.setOnCollectionClickListener(this);
        refresh.setOnRefreshLoadMoreListener(this);
        tvEmptyBtn.setVisibility(View.GONE);
        tvEmpty.setText("暂时没有人在你附近呦~");

    }

    @Override
    protected void initData() {

        getData();

    }

    private void getData() {
        // Coordinates are stored as floats and sent as strings, and the given defaults apply when
        // nothing is stored. pageNum is read at call time, so callers set it before calling.
        String lat = String.valueOf(PreferenceUtil.getFloat("LAT", 30.546427f));
        String lon = String.valueOf(PreferenceUtil.getFloat("LON", 104.045334f));
        int cityCode = PreferenceUtil.getInt("CITY_CODE", 510107);
        RankingBean bean = new RankingBean();
        bean.setAreaCode(cityCode);
        bean.setLatitude(lat + "");
        bean.setLongitude(lon + "");
        bean.setPageNum(pageNum);
        mPresenter.getData(bean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near_concern;
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // A failed load-more undoes its increment, e.g. page 2 fails and pageNum returns to 1. A
        // failed refresh leaves pageNum at 1.
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
        }
        finishAll();
        // The placeholder is handled only when the list is empty. If the host reports no
        // connection, the no-network placeholder is shown instead.
        if (datas.size() == 0) {
            showEmpty();
            AddConcernActivity activity = (AddConcernActivity) getActivity();
            if (activity != null) {
                if (!activity.isConnect) {
                    ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
                }
            }
        }

    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText("暂时没有人在你附近呦~");

    }

    @Override
    public void showError() {

    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void onSuccessData(List<SubscriberRecommendEntity> entities) {
        // Page 1 replaces the rows and later pages append. Every row, old and new, is then marked
        // as near before a single full notify.
        loadingMore = false;
        if (datas.size() > 0 && pageNum == 1) {
            datas.clear();
        }

        if (entities.size() > 0) {
            datas.addAll(entities);
        }

        if (datas.size() > 0) {
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
        for (SubscriberRecommendEntity e : datas) {
            e.setNear(true);
        }
        adapters.notifyDataSetChanged();
        finishAll();
    }

    private void finishAll() {
        if (null != refresh) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }


    /**
     * Index of the row whose follow button was tapped last; both subscription callbacks update
     * whichever row this holds when they arrive.
     */
    int positionGz;

    @Override
    public void OnSubscriberCancel() {
        // An empty status string marks the row as no longer followed before that row is redrawn.
        datas.get(positionGz).getUserSimpleInfo().setSubscribeStatus("");
        adapters.notifyItemChanged(positionGz);
    }

    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        datas.get(positionGz).getUserSimpleInfo().setSubscribeStatus(subscribeStatus);
        adapters.notifyItemChanged(positionGz);

    }


    @Override
    public void onCollection(String status, View view, int position) {
        positionGz = position;
        // "EACH_OTHER" and "SUBSCRIBE" call subscriber with true; every other status value calls
        // it with false. The row's user id is passed either way.
        switch (status) {
            default:
                mPresenter.subscriber(false, datas.get(position).getUserSimpleInfo().getId());
                break;
            case "EACH_OTHER":
            case "SUBSCRIBE":
                mPresenter.subscriber(true, datas.get(position).getUserSimpleInfo().getId());
                break;

        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ++pageNum;
        loadingMore = true;
        getData();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing loadingMore here keeps a failed refresh from stepping pageNum below 1.
        pageNum = 1;
        loadingMore = false;
        getData();
    }
}
