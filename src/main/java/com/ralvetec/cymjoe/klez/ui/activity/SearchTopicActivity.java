/*
 * Searches topics by name, with two modes chosen by the INTENT_CLOSE extra. In picking mode (close
 * true), choosing or creating a topic posts a ReleaseTopicTopBean and a FinishBean for
 * AllTopicOfConversationActivity over EventBus, then closes this page. Otherwise it opens
 * TopicDetailActivity or ReleaseTopicActivity. The presenter pulls its inputs through keyword(),
 * pageNum(), pageSize(), id() and name(), and calls back into the onSuccessFor methods. Categories
 * load once in initData. They feed the bottom-sheet picker and set typeId, the category used when
 * a new topic is created through TopicView.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.TopicListAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ChooseTypeBean;
import com.ralvetec.cymjoe.klez.bean.FinishBean;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicTopBean;
import com.ralvetec.cymjoe.klez.contract.SearchTopicContract;
import com.ralvetec.cymjoe.klez.presenter.SearchTopicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.DialogBottomFragment;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.DividerItemDecorations;
import com.ralvetec.cymjoe.klez.widget.TopicView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchTopicActivity extends BaseMvpActivity<SearchTopicPresenter> implements SearchTopicContract.View,
        TextWatcher, RVBaseAdapter.OnItemClickListener, TopicView.OnTopicCreateClickListener, DialogBottomFragment.OnCheckListener, TopicView.OnShowDropListener {

    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;
    @BindView(R.id.img_deletes)
    ImageView imgDeletes;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.topicView)
    TopicView topicView;
    @BindView(R.id.card_creating_topics)
    CardView cardCreatingTopics;
    /**
     * Shared with the adapter and refilled in place on each search result.
     */
    List<TopicEntity> topicEntities = new ArrayList<>();
    TopicListAdapter topicListAdapter;
    /**
     * Kept in the same order as the picker's list. onCheckClick indexes it by the picker position.
     */
    List<TopicTypeEntity> typeEntities = new ArrayList<>();
    DialogBottomFragment bottomFragment;
    /**
     * Fixed at 10 and 1. They are only handed to the presenter through pageSize() and pageNum().
     */
    int pageSize = 10, pageNum = 1;
    /**
     * Category for a new topic. It is set from the first loaded category and changed by the
     * picker.
     */
    long typeId;
    /**
     * Topic name captured in onCreateClick and read by the presenter through name().
     */
    String topicName;
    boolean close;
    String txt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_topic;
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy(), which pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        // Picks the mode. The default is false, which means navigation mode.
        close = getIntent().getBooleanExtra("INTENT_CLOSE", false);
        txt = getIntent().getStringExtra("INTENT_TXT");
        mPresenter = new SearchTopicPresenter();
        mPresenter.attachView(this);
        rvTopic.setLayoutManager(new LinearLayoutManager(mContext));
        topicListAdapter = new TopicListAdapter(mContext, topicEntities, true);
        rvTopic.setAdapter(topicListAdapter);
        topicListAdapter.setOnItemClickListener(this);
        rvTopic.addItemDecoration(new DividerItemDecorations(getResources().getColor(R.color.color_f4)));
        etSearch.addTextChangedListener(this);
        topicView.setOnTopicCreateClickListener(this);
        // Created once and reused each time onShowClick shows it.
        bottomFragment = new DialogBottomFragment();
        bottomFragment.setOnCheckListener(this);
        if (!ToolsUtil.isEmpty(txt)) {
            new Handler().postDelayed(() -> {
                // Prefilling the text fires afterTextChanged, which runs the first search with
                // that text.
                etSearch.setText(txt);
                etSearch.setSelection(txt.length());
            }, 100);
        }
        topicView.setOnShowDropListener(this);
    }

    //关闭当前页面
    @Subscribe
    public void finishActive(FinishBean bean) {
        // Many pages may receive FinishBean. Only a bean carrying this class's name closes this
        // one.
        if (bean.getName().equals(SearchTopicActivity.class.getName())) {
            finish();
        }
    }

    @Override
    public void initData() {
        // The result arrives in onSuccessForCategorys.
        mPresenter.sbjCategorys();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.tv_cancel, R.id.img_deletes, R.id.card_creating_topics})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_deletes:
                // Clearing the text also starts an empty-keyword search through afterTextChanged.
                // Unlike the cancel button, it does not close the page.
                etSearch.setText("");
                imgDeletes.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                if (ToolsUtil.isEmpty(etSearch.getText().toString().trim())) {
                    finish();
                } else {
                    // The first cancel tap clears a non-empty query. A tap on an empty field
                    // closes the page.
                    etSearch.setText("");
                }
                break;
            case R.id.card_creating_topics:
                // CreateTopicActivity starts only when ToolsUtil.isLogin(mContext) returns false.
                if(ToolsUtil.isLogin(mContext))
                    return;
                Intent intent=new Intent(mContext,CreateTopicActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (ToolsUtil.isEmpty(s.toString())) {
            imgDeletes.setVisibility(View.GONE);
        } else {
            imgDeletes.setVisibility(View.VISIBLE);
        }
        // Every change, including clearing, starts a new search. The presenter reads the current
        // text through keyword().
        mPresenter.searchTopic();
    }

    @Override
    public void onItemClickListener(View view, int position) {
        if (close) {
            // Picking mode sends the chosen topic's name, id and category id back to the listener.
            EventBus.getDefault().post(new ReleaseTopicTopBean(topicEntities.get(position).getSbjName(), topicEntities.get(position).getId(), topicEntities.get(position).getCateId()));
            //关闭全部话题页面
            EventBus.getDefault().post(new FinishBean(AllTopicOfConversationActivity.class.getName()));
            finish();
        } else {
            Intent intent = new Intent(mContext, TopicDetailActivity.class);
            intent.putExtra("INTENT_ID", topicEntities.get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public String keyword() {
        return etSearch.getText().toString().trim();
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public void onSuccessForSearch(List<TopicEntity> entities) {
        if (topicEntities.size() > 0) {
            topicEntities.clear();
        }
        topicEntities.addAll(entities);
        if (topicEntities.size() == 0) {
            topicView.setTitle(etSearch.getText().toString().trim());
            topicView.setVisibility(View.VISIBLE);
        } else {
            topicView.setVisibility(View.GONE);
        }
        topicView.setStartCreate(false);
        topicListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessForCheck(boolean exists) {
        // If the name already exists, a dialog asks for confirmation first. Both branches then do
        // the same thing: in picking mode they post the typed name with id 0 and the current
        // typeId, otherwise they open ReleaseTopicActivity.
        if (exists) {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle("话题已存在是否参与？");
            dialog.setDo("参与");
            dialog.getTvDo().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (close) {
                        EventBus.getDefault().post(new ReleaseTopicTopBean(topicView.getEt(), 0, typeId));
                        //关闭全部话题页面
                        EventBus.getDefault().post(new FinishBean(AllTopicOfConversationActivity.class.getName()));
                        finish();
                    } else {
                        Intent intent = new Intent(mContext, ReleaseTopicActivity.class);
                        intent.putExtra("INTENT_TYPE_ID", typeId);
                        intent.putExtra("INTENT_TOPIC_NAME", topicView.getEt());
                        startActivity(intent);
                    }
                }
            });
            dialog.show();
        } else {
            if (close) {
                EventBus.getDefault().post(new ReleaseTopicTopBean(topicView.getEt(), 0, typeId));
                //关闭全部话题页面
                EventBus.getDefault().post(new FinishBean(AllTopicOfConversationActivity.class.getName()));
                finish();
            } else {
                Intent intent = new Intent(mContext, ReleaseTopicActivity.class);
                intent.putExtra("INTENT_TYPE_ID", typeId);
                intent.putExtra("INTENT_TOPIC_NAME", topicView.getEt());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccessForCategorys(List<TopicTypeEntity> entities) {
        if (typeEntities.size() > 0) {
            typeEntities.clear();
        }
        typeEntities.addAll(entities);
        List<ChooseTypeBean> list = new ArrayList<>();
        for (int i = 0; i < typeEntities.size(); i++) {
            // Each category's id is stored as a string key. The first entry is pre-checked, so the
            // picker starts on it.
            ChooseTypeBean bean = new ChooseTypeBean(typeEntities.get(i).getCateName(), typeEntities.get(i).getId() + "");
            if (i == 0) {
                bean.setCheck(true);
            }
            list.add(bean);
        }
        bottomFragment.setDatas(list);

        // With no categories, the label and typeId are left as they were (typeId starts at 0).
        if (list.size() > 0) {
            topicView.tv_type.setText(list.get(0).getName());
            // Parses the string key back into the long typeId. For example, the key "12" gives
            // 12L.
            typeId=Long.parseLong(list.get(0).getKey());
        }


    }

    @Override
    public void onCreateClick(View view) {
        String txt = topicView.getEt();
        if (ToolsUtil.isEmpty(txt)) {
            showToast("请输入话题名称");
            return;
        }
        String tyName = topicView.tv_type.getText().toString().trim();
        if (ToolsUtil.isEmpty(tyName)) {
            showToast(getResources().getString(R.string.string_qxzhtfl));
            return;
        }
        topicName = txt;
        mPresenter.checkExist();
    }

    @Override
    public long id() {
        return typeId;
    }

    @Override
    public String name() {
        return topicName;
    }


    @Override
    public void onCheckClick(int position, String title) {
        topicView.tv_type.setText(title);
        // The position indexes typeEntities directly. This is valid because the picker list was
        // built with one bean per entity, in the same order.
        typeId = typeEntities.get(position).getId();
    }

    @Override
    public void onShowClick() {
        // Shows the shared category picker. Its selection returns through onCheckClick.
        bottomFragment.show(getSupportFragmentManager(), "aaa");
    }
}
