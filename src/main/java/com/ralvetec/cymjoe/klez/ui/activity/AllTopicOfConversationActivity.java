/*
 * Shows topic categories in a left list and the topics of the checked category in a right list,
 * with both loaded through AllTopicOfConversationPresenter. initData asks for categories, and
 * onSuccessForTopicType checks one of them and requests its topics. Each tap on a category repeats
 * that request, and onSuccessForTopic refills the right list. When INTENT_CLOSE is true, tapping a
 * topic posts a ReleaseTopicTopBean and finishes; otherwise it opens TopicDetailActivity. The
 * activity is registered on EventBus from initView until onDestroy.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.TopicListAdapter;
import com.ralvetec.cymjoe.klez.adapter.TopicTypeListAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicTopBean;
import com.ralvetec.cymjoe.klez.contract.AllTopicOfConversationContract;
import com.ralvetec.cymjoe.klez.presenter.AllTopicOfConversationPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.DividerItemDecorations;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllTopicOfConversationActivity extends BaseMvpActivity<AllTopicOfConversationPresenter>
        implements AllTopicOfConversationContract.View, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.card_creating_topics)
    CardView cardCreatingTopics;
    @BindView(R.id.backView)
    BackView backView;
    TopicTypeListAdapter typeListAdapter;
    TopicListAdapter topicListAdapter;
    List<TopicTypeEntity> topicTypeEntityList = new ArrayList<>();
    List<TopicEntity> topicEntities = new ArrayList<>();
    /**
     * INTENT_TYPE extra. The value HOT makes the second category the first one checked; any other
     * value, including none, checks the first.
     */
    String type;
    /**
     * INTENT_CLOSE extra. When true the screen acts as a topic picker, and the flag is passed on
     * to the search and create screens.
     */
    private boolean close;
    /**
     * Index of the category last checked in the left list. It is set on load and on each tap and
     * picks the category for a new topic.
     */
    int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_topic_of_conversation;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        type = getIntent().getStringExtra("INTENT_TYPE");
        close = getIntent().getBooleanExtra("INTENT_CLOSE", false);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.ic_sousuo);
        // The presenter is attached here so that the requests made in initData and in the
        // callbacks have a view to report back to.
        mPresenter = new AllTopicOfConversationPresenter();
        mPresenter.attachView(this);
        rvLeft.setLayoutManager(new LinearLayoutManager(mContext));
        rvRight.setNestedScrollingEnabled(false);
        rvRight.setLayoutManager(new LinearLayoutManager(mContext));
        typeListAdapter = new TopicTypeListAdapter(mContext, topicTypeEntityList);
        rvLeft.setAdapter(typeListAdapter);
        typeListAdapter.setOnItemClickListener(this);
        tvTitle.setText("全部话题");
        topicListAdapter = new TopicListAdapter(mContext, topicEntities, false);
        rvRight.setAdapter(topicListAdapter);
        rvRight.addItemDecoration(new DividerItemDecorations(getResources().getColor(R.color.color_f4)));
        // The lambda's position is the tapped topic's index and hides the field of the same name.
        // It indexes topicEntities, not the categories.
        topicListAdapter.setOnItemClickListener((v, position) -> {
            if (close) {
                // Sends the topic's name, id and category id to whichever EventBus subscriber is
                // waiting for a picked topic, then closes this screen.
                EventBus.getDefault().post(new ReleaseTopicTopBean(topicEntities.get(position).getSbjName(), topicEntities.get(position).getId(), topicEntities.get(position).getCateId()));
                finish();
            } else {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("INTENT_ID", topicEntities.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Subscribe
    public void finishActive(FinishBean bean) {
        // Any screen can close this one by posting a FinishBean whose name is this class's full
        // name; FinishBeans with any other name are ignored.
        if (bean.getName().equals(AllTopicOfConversationActivity.class.getName())) {
            finish();
        }
    }

    @Override
    public void initData() {
        mPresenter.getTopicType();
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back, R.id.card_creating_topics, R.id.img_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                // When ToolsUtil.isLogin returns true the tap does nothing; the search screen
                // opens only when it returns false. The create-topic case below follows the same
                // rule.
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                Intent intent = new Intent(mContext, SearchTopicActivity.class);
                intent.putExtra("INTENT_CLOSE", close);
                startActivity(intent);
                break;
            case R.id.card_creating_topics:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                intent = new Intent(mContext, CreateTopicActivity.class);
                // Type 1 and the picker flag are forwarded so the create screen can behave like
                // this one.
                intent.putExtra("INTENT_TYPE", 1);
                intent.putExtra("INTENT_CLOSE", close);
                // Uses the category most recently checked in the left list.
                if (position < topicTypeEntityList.size()) {
                    // Before any categories load, the size is 0 and a position of 0 fails the
                    // check, so CreateTopicActivity gets no INTENT_ID.
                    intent.putExtra("INTENT_ID", topicTypeEntityList.get(position).getId());
                }
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onItemClickListener(View v, int position) {
        showLoading();
        // Stores the tapped index for the create-topic button, marks it checked, then loads that
        // category's topics, which onSuccessForTopic shows when they arrive.
        this.position = position;
        typeListAdapter.setCheck(position);
        mPresenter.getTopicForCateId(topicTypeEntityList.get(position).getId());
    }

    @Override
    public void onSuccessForTopicType(List<TopicTypeEntity> entities) {
        // Categories are appended, not replaced, so each call adds to the left list. An empty
        // result adds nothing and triggers no topic request.
        topicTypeEntityList.addAll(entities);
        if (entities.size() > 0) {
            // A null or empty type is replaced by an empty string so that type.equals can be
            // called below.
            if (ToolsUtil.isEmpty(type)) {
                type = "";
            }
            if (type.equals("HOT")) {
                // HOT checks index 1 and stores it in position. The other branch checks index 0
                // and leaves position unchanged, which is its default of 0 on first load.
                typeListAdapter.setCheck(1);
                position = 1;
                mPresenter.getTopicForCateId(entities.get(1).getId());
            } else {
                typeListAdapter.setCheck(0);
                mPresenter.getTopicForCateId(entities.get(0).getId());
            }
        }
    }

    @Override
    public void onSuccessForTopic(List<TopicEntity> entities) {
        // Clearing first replaces the previous category's topics instead of appending to them. The
        // list object given to the adapter at setup is refilled in place before
        // notifyDataSetChanged redraws it.
        if (topicEntities.size() > 0) {
            topicEntities.clear();
        }
        topicEntities.addAll(entities);
        topicListAdapter.notifyDataSetChanged();
        // The empty-state layout is shown exactly when the loaded category has no topics.
        if (topicEntities.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }
}
