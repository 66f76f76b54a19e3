/*
 * Shows a paged punch-card ranking for one plan. The view exposes page size, page number and plan
 * id through pageSize(), pageNum() and planId() for the presenter's getRank call. onRefresh and
 * onLoadMore set pageNum and isRefresh before each request. onSuccessForRank reads both to decide
 * whether to clear the list, fill the podium or step back a page. data is shared with the adapter,
 * so it is changed in place and followed by notifyDataSetChanged.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.PushCardRankAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.PunchCardRankContract;
import com.ralvetec.cymjoe.klez.presenter.PunchCardRankPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PushCardRankEntity;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged punch-card ranking for one plan: the first three entries of the first page fill the podium
 * slots, the rest go into the list, and the user's own rank sits in a separate row.
 */
public class PunchCardRankActivity extends BaseMvpActivity<PunchCardRankPresenter> implements PunchCardRankContract.View, OnRefreshLoadMoreListener {


    @BindView(R.id.img_head_1)
    HeadView imgHead1;
    @BindView(R.id.img_head_2)
    HeadView imgHead2;
    @BindView(R.id.img_head_3)
    HeadView imgHead3;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.headView)
    HeadView headView;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rl_owner)
    RelativeLayout rlOwner;
    /**
     * Holds only list rows, never the podium entries. It grows with each page and is cleared only
     * by a refresh that returns results.
     */
    List<PushCardRankEntity> data = new ArrayList<>();
    PushCardRankAdapter adapter;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_times_1)
    TextView tvTimes1;
    @BindView(R.id.tv_times_2)
    TextView tvTimes2;
    @BindView(R.id.tv_times_3)
    TextView tvTimes3;
    @BindView(R.id.tv_username1)
    TextView tvUsername1;
    @BindView(R.id.tv_username2)
    TextView tvUsername2;
    @BindView(R.id.tv_username3)
    TextView tvUsername3;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.rl3)
    RelativeLayout rl3;


    @Override
    public int getLayoutId() {
        return R.layout.activity_punch_card_rank;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        tvTitle.setText("打卡排名");
        // The presenter is created and attached here, so it must exist before initData asks it for
        // the first page.
        mPresenter = new PunchCardRankPresenter();
        mPresenter.attachView(this);
        adapter = new PushCardRankAdapter(mContext, data);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        // Plan id from the intent, 0 when the extra is absent.
        planId = getIntent().getLongExtra("INTENT_ID", 0);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getRank();
    }

    /**
     * Errors stop the refresh and load-more indicators and give back a failed load-more page; no
     * message is shown.
     */
    @Override
    public void onError(Throwable throwable) {
        // Example: a load-more to page 3 fails, pageNum falls back to 2, and the next load-more
        // asks for page 3 again. A failed refresh leaves pageNum at 1.
        if (!isRefresh && pageNum > 1) pageNum--;
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * Several views are bound to this handler, but only img_back has an action; the rest fall to
     * the empty default.
     */
    @OnClick({R.id.img_back, R.id.tv_delete, R.id.img_right, R.id.img_head_3, R.id.img_head_1, R.id.img_head_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Ten entries are requested per page, and paging starts at 1.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    private long planId;

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public long planId() {
        return planId;
    }

    @Override
    public void onSuccessForRank(List<PushCardRankEntity> entities) {
        finishAll();
        // Clearing happens only on a refresh when rows already exist, and isRefresh is reset
        // there. The very first load, with empty data, keeps isRefresh true until a load-more sets
        // it false.
        if (isRefresh && data.size() > 0) {
            data.clear();
            isRefresh = false;
        }
        // the first three are shown on the podium, the rest go to the list
        List<PushCardRankEntity> listEntities = new ArrayList<>();
        // Indices 0 to 2 of the first page are skipped here. Example: a full first page of 10
        // entries puts 7 into the list.
        for (int i = 0; i < entities.size(); i++) {
            if (i > 2 || pageNum > 1) {
                listEntities.add(entities.get(i));
            }
        }
        // The podium slots are written only from page 1, one slot for each entry present.
        if (pageNum == 1 && entities.size() > 0) {
            PushCardRankEntity pushCardRankEntity = entities.get(0);
            tvUsername1.setText(pushCardRankEntity.getUserRegInfo().getName());
            tvTimes1.setText(pushCardRankEntity.getSignCount() + "次");
            imgHead1.setImgHead(pushCardRankEntity.getUserRegInfo().getHeadImg());
            imgHead1.setImgHeadFrame(pushCardRankEntity.getUserRegInfo().getAvatarBox());
        }
        if (pageNum == 1 && entities.size() > 1) {
            PushCardRankEntity pushCardRankEntity = entities.get(1);
            tvUsername2.setText(pushCardRankEntity.getUserRegInfo().getName());
            tvTimes2.setText(pushCardRankEntity.getSignCount() + "次");
            imgHead2.setImgHead(pushCardRankEntity.getUserRegInfo().getHeadImg());
            imgHead2.setImgHeadFrame(pushCardRankEntity.getUserRegInfo().getAvatarBox());
        }
        if (pageNum == 1 && entities.size() > 2) {
            PushCardRankEntity pushCardRankEntity = entities.get(2);
            tvUsername3.setText(pushCardRankEntity.getUserRegInfo().getName());
            tvTimes3.setText(pushCardRankEntity.getSignCount() + "次");
            imgHead3.setImgHead(pushCardRankEntity.getUserRegInfo().getHeadImg());
            imgHead3.setImgHeadFrame(pushCardRankEntity.getUserRegInfo().getAvatarBox());
        }
        // An empty first page, from the first load or a refresh, shows the toast and closes the
        // screen before the list or the own-rank row is touched; an empty later page only stops
        // paging.
        if (entities.size() == 0) {
            if (pageNum > 1) {
                pageNum--;
                return;
            }
            showToast("暂无排名");
            finish();
            return;
        } else if (pageNum == 1 && entities.size() == 1) {
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.INVISIBLE);
            rl3.setVisibility(View.INVISIBLE);
        } else if (pageNum == 1 && entities.size() == 2) {
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.INVISIBLE);
        } else if (pageNum == 1) {
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.VISIBLE);
        }

        data.addAll(listEntities);
        adapter.notifyDataSetChanged();
        // entities is known to be non-empty here. The own-rank row is taken from the first entry
        // of every page, later pages included, and a null value hides the row.
        PushCardRankEntity.MySlefBean mySlef = entities.get(0).getMySlef();
        if (mySlef == null) {
            rlOwner.setVisibility(View.GONE);
        } else {
            rlOwner.setVisibility(View.VISIBLE);
            headView.setImgHead(mySlef.getUserRegInfo().getHeadImg());
            headView.setImgHeadFrame(mySlef.getUserRegInfo().getAvatarBox());
            tvUserName.setText(mySlef.getUserRegInfo().getName() + "（我自己）");
            tvRank.setText(mySlef.getRank() + "");
            tvCount.setText(mySlef.getSignCount() + "次");
        }
        // Example: a first page of exactly 3 entries fills the podium but adds no list rows, so
        // the empty view is shown.
        if (data.size() == 0)
            llEmpty.setVisibility(View.VISIBLE);
        else
            llEmpty.setVisibility(View.GONE);
    }


    /**
     * Ends both the refresh and the load-more animation, and does nothing when refresh is not
     * bound.
     */
    public void finishAll() {
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before the request. A failure or an empty page lowers it
        // again.
        pageNum++;
        isRefresh = false;
        mPresenter.getRank();
    }

    /**
     * Starts true, so the first load follows the refresh path.
     */
    boolean isRefresh = true;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts at page 1, and its results replace the list in onSuccessForRank.
        pageNum = 1;
        isRefresh = true;
        mPresenter.getRank();
    }

}
