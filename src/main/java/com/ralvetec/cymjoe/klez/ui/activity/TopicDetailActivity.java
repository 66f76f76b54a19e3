/*
 * Shows one topic, identified by the INTENT_ID extra, with a header from topicDetail and a paged
 * list of circle posts below it. The presenter reads the shared paging state through id(),
 * pageNum(), pageSize(), isHot() and isCollection(). Results come back through
 * onSuccessForGetDetail, onSuccessForGetData, onSuccessForColl or onError. Refresh and the hot/new
 * tabs reset to page 1 and set isRefresh, so the next result replaces the list; load-more bumps
 * the page and appends instead. Two copies of the tab bar exist, and the scroll offset decides
 * which one is visible. An EventBus subscription, registered in initView and removed in onDestroy,
 * removes posts by position.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CircleAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.FinishCircleBean;
import com.ralvetec.cymjoe.klez.contract.TopicDetailContract;
import com.ralvetec.cymjoe.klez.presenter.TopicDetailPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicDetailActivity extends BaseMvpActivity<TopicDetailPresenter> implements TopicDetailContract.View, OnRefreshLoadMoreListener, CustomScrollView.OnScrollListener, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_btn_top)
    TextView tvBtnTop;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_hot_tag)
    TextView tvHotTag;
    @BindView(R.id.tv_new_tag)
    TextView tvNewTag;
    @BindView(R.id.tv_hot_tag2)
    TextView tvHotTag2;
    @BindView(R.id.tv_new_tag2)
    TextView tvNewTag2;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_btn2)
    LinearLayout llBtn2;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.tv_bottom_talk)
    TextView tvBottomTalk;
    @BindView(R.id.tv_bottom_read)
    TextView tvBottomRead;
    @BindView(R.id.tv_add_topic)
    TextView tvAddTopic;
    @BindView(R.id.view)
    View view;
    /**
     * This is null until onSuccessForGetDetail runs, which is why the add-topic click and
     * isCollection check it first.
     */
    TopicEntity data;
    /**
     * Defaults to 0 when the extra is absent. The presenter reads it through id().
     */
    long id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void onDestroy() {
        // This pairs with the register call in initView. Without it, the bus would keep delivering
        // FinishCircleBean events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Removes the entry at the posted position and notifies the adapter of that same index, so the
     * later rows shift up. The position must refer to the current contents of circleEntities.
     */
    @Subscribe
    public void removeCircl(FinishCircleBean deleteBean){
        circleEntities.remove(deleteBean.getPosition());
        adapter.notifyItemRemoved(deleteBean.getPosition());
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        mPresenter = new TopicDetailPresenter();
        mPresenter.attachView(this);
        id = getIntent().getLongExtra("INTENT_ID",0);
        // The adapter wraps the same circleEntities list. Every clear, addAll or remove on that
        // list must therefore be followed by a notify call.
        adapter = new CircleAdapter(mContext, circleEntities);
        adapter.setOnItemClickListener((itemView, position) -> {
            Intent intent = new Intent(mContext, TopicListDetailActivity.class);
            intent.putExtra("INTENT_POSITION", position);
            List<CircleNewEntity.TransmitUserListBean> transmitUserList = circleEntities.get(position).getTransmitUserList();
            // The first transmit id is passed as INTENT_ID2 only when the item has at least one
            // transmit user; otherwise that extra is left out.
            if(transmitUserList.size()>0){
                intent.putExtra("INTENT_ID2", transmitUserList.get(0).getTransmitId());
            }
            intent.putExtra("INTENT_ID", circleEntities.get(position).getId());
            startActivity(intent);
        });
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Turned off so that the enclosing CustomScrollView does the scrolling and its offset
        // reaches onScroll.
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        refresh.setOnRefreshLoadMoreListener(this);
        scroll.setListener(this);
    }

    @Override
    public void initData() {
        // Three independent requests are made here. Their results may arrive in any order through
        // the success callbacks or onError.
        mPresenter.subjectView();
        mPresenter.topicDetail();
        mPresenter.getData();
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed load-more gives back the page that onLoadMore took. For example, pageNum goes
        // from 2 to 3 on load-more, returns to 2 on failure, and the next load-more asks for page
        // 3 again. This is the only callback that resets loadingMore besides onSuccessForGetData.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        finishAll();
        // Re-enables the tabs that a tab switch disabled, so the user can retry after a failure.
        tvHotTag.setClickable(true);
        tvNewTag.setClickable(true);
        tvHotTag2.setClickable(true);
        tvNewTag2.setClickable(true);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.ll_search, R.id.img_menu, R.id.tv_hot_tag, R.id.tv_hot_tag2, R.id.tv_add_topic,R.id.tv_new_tag2, R.id.tv_new_tag,R.id.tv_btn_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back: //返回
                finish();
                break;
            case R.id.ll_search: //搜索话题
                // When ToolsUtil.isLogin returns true, the click stops here; the same check guards
                // adding a topic and the subscribe button.
                if (ToolsUtil.isLogin(mContext)) return;
                Intent intent = new Intent(mContext, SearchTopicActivity.class);
                intent.putExtra("INTENT_TXT", tvSearch.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.tv_add_topic:
                if (ToolsUtil.isLogin(mContext)) return;
                if (data == null) return;
                Intent intent1 = new Intent(mContext, ReleaseTopicActivity.class);
                intent1.putExtra("INTENT_TYPE_ID",data.getCateId());
                intent1.putExtra("INTENT_TOPIC_NAME",data.getSbjName());
                startActivity(intent1);
                break;
            case R.id.tv_btn_top:
                if (ToolsUtil.isLogin(mContext)) return;
                // The presenter can read the current state through isCollection(); the new state
                // comes back through onSuccessForColl.
                mPresenter.topicCollectionCancel();
                break;
            // Both tab bars are recoloured together so the copies stay consistent. All four tabs
            // stay disabled until onSuccessForGetData or onError runs, so a second switch cannot
            // overlap a request that is still pending.
            case R.id.tv_hot_tag:
            case R.id.tv_hot_tag2:
                showLoading();
                isHot = true;
                tvHotTag.setTextColor(getResources().getColor(R.color.main_color));
                tvNewTag.setTextColor(getResources().getColor(R.color.color_5f));
                tvHotTag2.setTextColor(getResources().getColor(R.color.main_color));
                tvNewTag2.setTextColor(getResources().getColor(R.color.color_5f));
                pageNum = 1;
                isRefresh = true;
                tvHotTag.setClickable(false);
                tvNewTag.setClickable(false);
                tvHotTag2.setClickable(false);
                tvNewTag2.setClickable(false);
                mPresenter.getData();
                // Scrolls to the top of llBtn. At that offset onScroll sees y equal to
                // llBtn.getTop(), so the copy bar llBtn2 is shown.
                scroll.scrollTo(0,llBtn.getTop());
                break;
            case R.id.tv_new_tag:
            case R.id.tv_new_tag2:
                showLoading();
                isHot = false;
                tvNewTag.setTextColor(getResources().getColor(R.color.main_color));
                tvHotTag.setTextColor(getResources().getColor(R.color.color_5f));
                tvNewTag2.setTextColor(getResources().getColor(R.color.main_color));
                tvHotTag2.setTextColor(getResources().getColor(R.color.color_5f));
                pageNum = 1;
                isRefresh = true;
                mPresenter.getData();
                tvHotTag.setClickable(false);
                tvNewTag.setClickable(false);
                tvHotTag2.setClickable(false);
                tvNewTag2.setClickable(false);
                scroll.scrollTo(0,llBtn.getTop());
                break;
        }
    }

    @Override
    public long id() {
        return id;
    }

    /**
     * The page number is 1-based and the page size is a fixed 10. Both are handed to the presenter
     * through pageNum() and pageSize().
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True while a load-more request is out, so a failure can give its page back.
     */
    private boolean loadingMore;

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public void onSuccessForGetDetail(TopicEntity entity) {
        data = entity;

        // The button style follows the server's subscription flag. onSuccessForColl later switches
        // between the same two looks.
        if(entity.isHasSubscriberSubject()){
            tvBtnTop.setText(getString(R.string.string_ygz));
            tvBtnTop.setTextColor(getResources().getColor(R.color.color_5f));
            tvBtnTop.setBackground(getResources().getDrawable(R.drawable.rec_16_gray));
        }else{
            tvBtnTop.setText(getString(R.string.string_gzht));
            tvBtnTop.setBackground(getResources().getDrawable(R.drawable.rec_16_f8b449));
            tvBtnTop.setTextColor(getResources().getColor(R.color.white));
        }
        tvBtnTop.setVisibility(View.VISIBLE);
        String summary = entity.getSummary();
        // An empty summary hides the intro line entirely instead of showing a label with nothing
        // after it.
        if(ToolsUtil.isEmpty(summary)){
            tvTopic.setVisibility(View.GONE);
        }else{
            tvTopic.setVisibility(View.VISIBLE);
            tvTopic.setText("话题简介：" + summary);
        }
        tvTitle.setText(data.getSbjName());
        tvBottomTalk.setText(ToolsUtil.intToString(data.getTotalComments()) + "评论");
        tvBottomRead.setText(ToolsUtil.intToString(data.getTotalRead()) + "阅读");
        tvSearch.setText(data.getSbjName());
    }

    @Override
    public void onSuccessForColl(boolean subscribed) {
        // subscribed is the new subscription state. It is mirrored into data so isCollection reports
        // it for the next toggle.
        if(subscribed){
            tvBtnTop.setText(getString(R.string.string_ygz));
            tvBtnTop.setTextColor(getResources().getColor(R.color.color_5f));
            tvBtnTop.setBackground(getResources().getDrawable(R.drawable.rec_16_gray));
            data.setHasSubscriberSubject(true);
        }else{
            tvBtnTop.setText(getString(R.string.string_gzht));
            tvBtnTop.setTextColor(getResources().getColor(R.color.white));
            tvBtnTop.setBackground(getResources().getDrawable(R.drawable.rec_16_f8b449));
            data.setHasSubscriberSubject(false);
        }
    }

    CircleAdapter adapter;
    List<CircleNewEntity> circleEntities = new ArrayList<>();
    /**
     * When true, the next onSuccessForGetData clears the list before appending. Refresh and tab
     * switches set it; load-more clears it, and so does the first result that uses it.
     */
    boolean isRefresh = true;

    @Override
    public void onSuccessForGetData(List<CircleNewEntity> entities) {
        loadingMore = false;
        // Clearing happens before the append. For example, a refresh that returns 0 items over 10
        // old ones leaves the list empty and shows llEmpty, while a load-more that returns 0 items
        // keeps all 10 and hides llEmpty.
        if (isRefresh) {
            if (circleEntities.size() > 0) {
                circleEntities.clear();
            }
            isRefresh = false;
        }
        finishAll();
        circleEntities.addAll(entities);
        // A full notify is used because a refresh may have replaced every row.
        adapter.notifyDataSetChanged();
        if (circleEntities.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }

        tvHotTag.setClickable(true);
        tvNewTag.setClickable(true);
        tvHotTag2.setClickable(true);
        tvNewTag2.setClickable(true);
    }

    @Override
    public boolean isCollection() {
        if(data==null)return false;
        return data.isHasSubscriberSubject();
    }
    /**
     * Chooses the hot or new ordering that the presenter reads through isHot(). It starts as hot,
     * matching the first load in initData.
     */
    boolean isHot=true;

    @Override
    public boolean isHot() {
        return isHot;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request and marked as loadingMore, so onError can undo
        // the increment. isRefresh is set false so the results are appended.
        pageNum++;
        loadingMore = true;
        isRefresh = false;
        mPresenter.getData();
    }

    /**
     * Stops both indicators whichever one was running. The null check covers a call made after the
     * views are gone.
     */
    private void finishAll() {
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        mPresenter.getData();
    }

    @Override
    public void onScroll(int y) {
        // Once the scroll offset reaches llBtn's top, the copy bar llBtn2 takes its place. For
        // example, with a top of 600, y = 650 shows llBtn2. llBtn becomes INVISIBLE rather than
        // GONE, so it keeps its space and getTop() stays the same.
        if(y>=llBtn.getTop()){
            llBtn2.setVisibility(View.VISIBLE);
            llBtn.setVisibility(View.INVISIBLE);
        }else{
            llBtn2.setVisibility(View.INVISIBLE);
            llBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item clicks go through the lambda set on the adapter in initView; this override does
     * nothing.
     */
    @Override
    public void onItemClickListener(View view, int position) {

    }
}
