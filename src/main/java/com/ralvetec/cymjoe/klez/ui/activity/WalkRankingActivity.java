/*
 * Shows a ranking of walking steps in one of two tabs, the followed-users ranking and the city
 * ranking, with the signed-in user's own rank, step count and like count in a header row. initView
 * creates and attaches the presenter, whose callbacks fill the shared data list for the ranking
 * and the datas list for a recommended-users section shown on the followed tab. Paging uses two
 * counters, pageNum and pageNumNear: onLoadMore advances them together, onError rolls them back
 * and every tab or filter change resets them to 1. Like and follow actions go to the presenter
 * with the row position, and the success callbacks patch that row in place. The location request
 * started in initView only relabels the city tab.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SubscriberRecommendAdapter;
import com.ralvetec.cymjoe.klez.adapter.WalkRankAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.WalkRankingContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.presenter.WalkRankingPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description：排行榜
 */
public class WalkRankingActivity extends BaseMvpActivity<WalkRankingPresenter> implements WalkRankingContract.View, OnLoadMoreListener, RadioGroup.OnCheckedChangeListener, OnZanClickListener, OnCollectionClickListener, AMapLocationListener {
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rb_recommend)
    RadioButton rbRecommend;
    @BindView(R.id.rb_collection)
    RadioButton rbCollection;
    @BindView(R.id.rb_location)
    RadioButton rbLocation;
    @BindView(R.id.rb_near)
    RadioButton rbNear;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_step_num)
    TextView tvStepNum;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.img_heart)
    ImageView imgHeart;
    @BindView(R.id.ll_zan)
    LinearLayout llZan;
    @BindView(R.id.rv_rank)
    RecyclerView rvRank;
    @BindView(R.id.tv_bu)
    TextView tvBu;
    @BindView(R.id.tv_do)
    TextView tvDo;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.rgg)
    RadioGroup rgg;
    @BindView(R.id.rv_bottom)
    RecyclerView rvBottom;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    WalkRankAdapter adapter;
    /**
     * Rows of the ranking list, handed to WalkRankAdapter at construction; the code changes this
     * list in place and then calls the adapter's notify methods, so it is never reassigned.
     */
    List<RankDayEntity.DayRankUserItemListBean> data = new ArrayList<>();
    SubscriberRecommendAdapter adapters;
    /**
     * Page counter for the city ranking, and for recommendations when the nearby filter is off;
     * starts at 1.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size of each city ranking request; onSuccessGetWalkRanking uses a literal
     * 10 as its threshold, so changing one without the other shifts when load more and the
     * recommendation section turn on.
     */
    private int pageSize = 10;
    boolean isThumbsUp;
    /**
     * Cleared by onError and by the like callbacks; while it is true those callbacks only change
     * the header heart and leave the rows alone.
     */
    boolean isUser = false;
    long userId;
    RankDayEntity entity;
    /**
     * Index in datas of the last follow tap, recorded by onCollection and read by
     * OnSubscriberCancel and OnSubscriberAdd, so those callbacks must answer the most recent tap.
     */
    int positionGz;
    /**
     * Page counter for nearby recommendations and the value getPageNum reports to the presenter.
     */
    int pageNumNear = 1;
    /**
     * True from onLoadMore until the next ranking or recommendation response or error; onError
     * uses it to decide whether to roll the page counters back.
     */
    boolean isLoadMore;
    /**
     * Recommended users, shared with SubscriberRecommendAdapter in the same way data is shared
     * with the ranking adapter.
     */
    List<SubscriberRecommendEntity> datas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_walk_ranking;
    }

    @Override
    public void initView() {
        // userId is read here from the INTENT_ID extra, defaulting to 0, and initData compares it
        // with the signed-in user's id.
        setStatusBarDarkIcon(true);
        mPresenter = new WalkRankingPresenter();
        mPresenter.attachView(this);
        // Pull-down refresh stays off; only load-more paging is used, and load more is switched on
        // by onSuccessGetWalkRanking once a response has more than 10 rows.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this);
        tvTitle.setText(getResources().getString(R.string.string_walk_ranking));
        initRecyclerView();
        rg.setOnCheckedChangeListener(this);
        tvEmptyBtn.setText(getResources().getString(R.string.string_tjgz));
        userId = getIntent().getLongExtra("INTENT_ID", 0);
        rvBottom.setLayoutManager(new LinearLayoutManager(mContext));
        rvBottom.setNestedScrollingEnabled(false);
        // The adapter gets the nearby filter state at creation; after that onSuccessData sets the
        // flag on each entity instead.
        adapters = new SubscriberRecommendAdapter(mContext, datas, rbNear.isChecked());
        rvBottom.setAdapter(adapters);
        adapters.setOnCollectionClickListener(this);
        rvBottom.setFocusable(false);
        rvBottom.setFocusableInTouchMode(false);
        // The result arrives in onLocationChanged, which only sets the city tab label; getRecom
        // takes its coordinates from preferences, not from this callback.
        GDMapUtils.getInstance().signLocation(mContext, this);
    }

    private void initRecyclerView() {
        rvRank.setLayoutManager(new LinearLayoutManager(mContext));
        rvRank.setNestedScrollingEnabled(false);
        adapter = new WalkRankAdapter(mContext, data);
        rvRank.setAdapter(adapter);
        adapter.setOnZanClickListener(this);
        rvRank.setFocusable(false);
        rvRank.setFocusableInTouchMode(false);
    }

    @Override
    public void initData() {
        // Toggling the nearby filter either way restarts the recommendations at page 1.
        rbNear.setOnCheckedChangeListener((buttonView, isChecked) -> {
            reloadRecommendations(isChecked);
        });
        // The signed-in user's own id loads the followed ranking directly; any other id checks the
        // city tab, and when that changes the checked state, onCheckedChanged issues the city
        // request.
        if (userId == PreferenceUtil.getUserEntity().getId()) {
            mPresenter.getWalkRanking();
        } else {
            rbLocation.setChecked(true);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        isUser = false;
        hintLoading();
        // Undoes the advance made by onLoadMore so the next load-more retries the same page: with
        // both counters at 3 after a failed load they drop back to 2, and counters already at 1
        // stay there.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageNum > 1) {
                pageNum -= 1;
            }
            if (pageNumNear > 1) {
                pageNumNear -= 1;
            }
        }
        // The load-more spinner is stopped whether or not a load was in progress.
        refresh.finishLoadMore();
    }

    /**
     * 返回
     */
    @OnClick({R.id.img_back, R.id.ll_zan, R.id.tv_empty_btn, R.id.tv_do})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // tv_do and tv_empty_btn share one case and both open AddConcernActivity.
            case R.id.tv_do:
            case R.id.tv_empty_btn:
                //添加关注
                ToolsUtil.startActivityForClass(mContext, AddConcernActivity.class);
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public long userId() {
        return userId;
    }

    @Override
    public int getPageNum() {
        // Returns the nearby counter; every method in this class moves pageNum and pageNumNear
        // together, so the two always hold the same value.
        return pageNumNear;
    }

    @Override
    public void onSuccessGetWalkRanking(RankDayEntity entity) {
        this.entity = entity;
        RankDayEntity.MySelfBean mySelf = entity.getMySelf();
        if (mySelf != null) {
            rl.setVisibility(View.VISIBLE);
            isThumbsUp = mySelf.isIsThumbsUp();
            if (isThumbsUp) {
                imgHeart.setImageResource(R.mipmap.ic_xin_hong);
            } else {
                imgHeart.setImageResource(R.mipmap.ic_xin_huise);
            }
            tvUsername.setText(mySelf.getUserSimpleInfo().getName());
            imgUserIcon.setImgHead(mySelf.getUserSimpleInfo().getHeadImg());
            imgUserIcon.setImgHeadFrame(mySelf.getUserSimpleInfo().getAvatarBox());
            // A rank above 1000 is capped in the label: rank 1500 shows 第1000+名, while rank 7
            // shows 第7名.
            if (mySelf.getRank() > 1000) {
                tvMsg.setText("第1000+名");
            } else {
                tvMsg.setText("第" + mySelf.getRank() + "名");
            }
            tvStepNum.setText(String.valueOf(mySelf.getCountOfWalkStep()));
            tvZanNum.setText(String.valueOf(mySelf.getCountOfThumbsUp()));
        }
        List<RankDayEntity.DayRankUserItemListBean> dayRankUserItemList = entity.getDayRankUserItemList();
        // More than 10 rows turns load more on and hides the recommendations; 10 or fewer shows
        // and fetches recommendations on the followed tab and hides them on the city tab, leaving
        // load more as it was.
        if (dayRankUserItemList.size() <= 10) {
            if (rbCollection.isChecked()) {
                rgg.setVisibility(View.VISIBLE);
                rvBottom.setVisibility(View.VISIBLE);
                getRecom();
            } else {
                rgg.setVisibility(View.GONE);
                rvBottom.setVisibility(View.GONE);
            }
        } else {
            rgg.setVisibility(View.GONE);
            rvBottom.setVisibility(View.GONE);
            refresh.setEnableLoadMore(true);
        }
        // A first-page response scrolls to the top and clears the old rows, so a tab switch
        // replaces the list instead of appending to it.
        if (pageNum == 1 || pageNumNear == 1) {
            scroll.fullScroll(View.FOCUS_UP);
            LogUtil.d("PO12312312", "211111");
            if (data.size() > 0) {
                data.clear();
            }
        }
        isLoadMore = false;
        refresh.finishLoadMore();
        // The size is taken before addAll to place the insert: with 10 rows shown and 10 arriving,
        // notifyItemRangeInserted(10, 10) runs and the view scrolls down by dp_20; starting from
        // an empty list does a full refresh instead.
        int size = data.size();
        data.addAll(dayRankUserItemList);
        if (size == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(size, dayRankUserItemList.size());
            scroll.scrollBy(0, getResources().getDimensionPixelOffset(R.dimen.dp_20));
        }
        // With no rows, tvDo is hidden and the empty-state button and text switch to invite
        // wording; with more than 10 rows tvDo's visibility is left as it was.
        if (data.size() == 0) {
            tvDo.setVisibility(View.GONE);
            tvEmptyBtn.setText(getResources().getString(R.string.string_yqhy));
            tvEmpty.setText(getResources().getString(R.string.string_nhmygzddx));
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
            if (data.size() <= 10) {
                if (rbCollection.isChecked()) {
                    tvDo.setVisibility(View.VISIBLE);
                } else {
                    tvDo.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the recommendation request from the LAT, LON and CITY_CODE preferences, using fixed
     * defaults when none are stored, and sends it with the nearby flag; the answer arrives in
     * onSuccessData.
     */
    private void getRecom() {
        String lat = String.valueOf(PreferenceUtil.getFloat("LAT", 30.546427f));
        String lon = String.valueOf(PreferenceUtil.getFloat("LON", 104.045334f));
        int cityCode = PreferenceUtil.getInt("CITY_CODE", 510107);
        RankingBean bean = new RankingBean();
        bean.setAreaCode(cityCode);
        bean.setLatitude("" + lat);
        bean.setLongitude("" + lon);
        // The page number follows the filter: pageNumNear when nearby is checked, pageNum
        // otherwise.
        if (rbNear.isChecked()) {
            bean.setPageNum(pageNumNear);
        } else {
            bean.setPageNum(pageNum);
        }
        mPresenter.getData(bean, rbNear.isChecked());
    }

    @Override
    public void onSuccessZan(int zanPosition) {
        if (isUser) {
            imgHeart.setImageResource(R.mipmap.ic_xin_hong);
            isUser = false;
        } else {
            // zanPosition indexes data as it was when onZanClick sent the request; the liked row's
            // count goes up by one, e.g. 4 becomes 5.
            data.get(zanPosition).setIsThumbsUp(true);
            int countOfThumbsUp = data.get(zanPosition).getCountOfThumbsUp() + 1;
            data.get(zanPosition).setCountOfThumbsUp(countOfThumbsUp);
            adapter.notifyItemChanged(zanPosition);
            int id = data.get(zanPosition).getUserSimpleInfo().getId();
            UserEntity userEntity = PreferenceUtil.getUserEntity();
            // When the liked row is the signed-in user, the header count and heart are updated to
            // match the row.
            if (userEntity.getId() == id) {
                tvZanNum.setText(String.valueOf(countOfThumbsUp));
                imgHeart.setImageResource(R.mipmap.ic_xin_hong);
            }
        }
    }

    @Override
    public void onSuccessData(List<SubscriberRecommendEntity> entities) {
        // The old entries are cleared only on a first-page response and only when some exist, so
        // later pages append.
        if (datas.size() > 0) {
            if (pageNum == 1 || pageNumNear == 1) {
                datas.clear();
            }
        }
        if (entities.size() > 0) {
            datas.addAll(entities);
        }
        // The flag is reset on every entry, older pages included, so all rows reflect the current
        // filter state.
        for (SubscriberRecommendEntity e : datas) {
            e.setNear(rbNear.isChecked());
        }
        adapters.notifyDataSetChanged();
        isLoadMore = false;
        refresh.finishLoadMore();
        LogUtil.d("OEQWEIOQWE", GsonUtils.toJsonString(entities));
    }

    @Override
    public void OnSubscriberCancel() {
        // Relies on positionGz still pointing at the row tapped in onCollection.
        datas.get(positionGz).getUserSimpleInfo().setSubscribeStatus("");
        adapters.notifyItemChanged(positionGz);
    }

    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        datas.get(positionGz).getUserSimpleInfo().setSubscribeStatus(subscribeStatus);
        adapters.notifyItemChanged(positionGz);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onCancelZan(int zanPosition) {
        if (isUser) {
            isUser = false;
            imgHeart.setImageResource(R.mipmap.ic_xin_huise);
        } else {
            // Mirror of onSuccessZan: the row's count goes down by one, e.g. 5 becomes 4, and the
            // header follows when the row is the signed-in user.
            data.get(zanPosition).setIsThumbsUp(false);
            int countOfThumbsUp = data.get(zanPosition).getCountOfThumbsUp() - 1;
            data.get(zanPosition).setCountOfThumbsUp(countOfThumbsUp);
            adapter.notifyItemChanged(zanPosition);
            int id = data.get(zanPosition).getUserSimpleInfo().getId();
            UserEntity userEntity = PreferenceUtil.getUserEntity();
            if (userEntity.getId() == id) {
                tvZanNum.setText(String.valueOf(countOfThumbsUp));
                imgHeart.setImageResource(R.mipmap.ic_xin_huise);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both counters advance before the tab decides what to fetch: only the city tab asks for
        // another ranking page; on the followed tab the spinner stops at once.
        isLoadMore = true;
        pageNum += 1;
        pageNumNear += 1;
        if (rbLocation.isChecked()) {
            mPresenter.getWalkRankingByAddress(pageSize, pageNum);
        } else {
            refresh.finishLoadMore();
        }
        // Recommendations page forward on both tabs, including the city tab where their list is
        // hidden.
        getRecom();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any previous loading indicator is cleared first, and both cases reset the counters so
        // the first response clears the old rows.
        hintLoading();
        switch (checkedId) {
            //我的关注
            case R.id.rb_collection:
                pageNum = 1;
                pageNumNear = 1;
                if (rbCollection.isChecked()) {
                    rgg.setVisibility(View.VISIBLE);
                    rvBottom.setVisibility(View.VISIBLE);
                    mPresenter.getWalkRanking();
                }
                break;
            case R.id.rb_location:
                pageNum = 1;
                pageNumNear = 1;
                if (rbLocation.isChecked()) {
                    // Only the city tab shows a loading indicator before its request; the
                    // recommendation section is hidden there.
                    showLoading();
                    rgg.setVisibility(View.GONE);
                    rvBottom.setVisibility(View.GONE);
                    //同城榜单
                    mPresenter.getWalkRankingByAddress(pageSize, pageNum);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点赞
     */
    @Override
    public void onZanClick(boolean isThumbsUp, View v, int position) {
        // Only a row not yet liked sends a request, tagged WALK_RANK, with the row position handed
        // to the presenter; tapping an already liked row does nothing here.
        if (!isThumbsUp) {
            mPresenter.thumbsUpAdd(data.get(position).getUserSimpleInfo().getId(), "WALK_RANK", position);
        }
    }


    private void reloadRecommendations(boolean isNear) {
        //推荐
        pageNum = 1;
        pageNumNear = 1;
        getRecom();
    }

    @Override
    public void onCollection(String type, View v, int position) {
        // SUBSCRIBE and EACH_OTHER send true to the presenter and any other status sends false;
        // the position is kept for the follow callbacks.
        positionGz = position;
        switch (type) {
            case "SUBSCRIBE":
            case "EACH_OTHER":
                mPresenter.subscriber(true, datas.get(position).getUserSimpleInfo().getId());
                break;
            default:
                mPresenter.subscriber(false, datas.get(position).getUserSimpleInfo().getId());
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The city from the location fix becomes the city tab label, with a fixed city name when
        // the fix has none.
        if (ToolsUtil.isEmpty(aMapLocation.getCity())) {
            rbLocation.setText("成都市");
        } else {
            rbLocation.setText(aMapLocation.getCity());
        }
    }
}
