/*
 * Shows one category of search results for a keyword as a paged list, with the adapter, item type
 * and click target chosen by the type passed to newInstance. initView builds one adapter around
 * the raw data list it keeps, so each onSuccessFor callback only appends to that list and
 * notifies. The presenter's getData runs from initData and again from onLoadMore, which advances
 * pageNum first; onError gives the page back. For user results, follow toggles go through
 * onCollection, which saves the row in colPosition for the OnSubscriberCancel and OnSubscriberAdd
 * callbacks to update.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ActiveSearchAdapter;
import com.ralvetec.cymjoe.klez.adapter.CircleSearchAdapter;
import com.ralvetec.cymjoe.klez.adapter.ClassRightAdapter;
import com.ralvetec.cymjoe.klez.adapter.ExerciseRightSecondAdapter;
import com.ralvetec.cymjoe.klez.adapter.SubscribAdapter;
import com.ralvetec.cymjoe.klez.adapter.TopicListAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.SearchNewResponseFragmentContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.presenter.SearchNewResponseFragmentPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.DividerItemDecorations;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchNewResponseFragment extends BaseMvpFragment<SearchNewResponseFragmentPresenter> implements SearchNewResponseFragmentContract.View, OnLoadMoreListener, OnCollectionClickListener {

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
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    private static final String KEYWORD = "keyword";
    private static final String TYPE = "TYPE";
    private static final String NUM = "NUM";
    /**
     * Created once in initView for the result type and bound to rv; the success callbacks notify
     * it after appending.
     */
    RecyclerView.Adapter adapter;
    /**
     * Raw list shared with the adapter; the switch in initView fixes its element type, and the
     * click listeners and follow callbacks cast elements back to that type.
     */
    List data;
    /**
     * Chosen adapter by value: 1 ExerciseRightSecondAdapter, 2 and 5 ClassRightAdapter, 3
     * ActiveSearchAdapter, 4 SubscribAdapter, 6 TopicListAdapter, 7 CircleSearchAdapter; type()
     * rewrites 5 to 2.
     */
    int type;
    int pageSize = 10;
    /**
     * Page numbers start at 1; onLoadMore raises this before the request and onError lowers it
     * again after a failed load-more.
     */
    int pageNum = 1;
    /**
     * Set by onLoadMore and cleared by finishAll, so onError can tell a failed next page from a
     * failed first load.
     */
    boolean loadingMore;
    /**
     * Row of the last follow toggle, set in onCollection and read by the subscriber callbacks;
     * only one row is held at a time.
     */
    int colPosition;
    String keyword;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Total result count from the arguments, used only in the title text.
     */
    int count;

    /**
     * Packs type, count and keyword into the argument bundle, which the system keeps when it
     * recreates the fragment; initView reads them back with the same keys.
     */
    public static SearchNewResponseFragment newInstance(int type, String keyword, int count) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(NUM, count);
        args.putString(KEYWORD, keyword);
        SearchNewResponseFragment fragment = new SearchNewResponseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Attaching gives the presenter this fragment as its View, through which it reports
        // results and reads the query accessors.
        mPresenter = new SearchNewResponseFragmentPresenter();
        mPresenter.attachView(this);
        // Only load-more is enabled, so no path here resets pageNum or clears data.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            count = getArguments().getInt(NUM);
            keyword = getArguments().getString(KEYWORD);
            LogUtil.d("LLDASKDSA", "" + type);
            rv.addItemDecoration(new DividerItemDecorations(getResources().getColor(R.color.color_f4)));
            // Each case makes a fresh data list and hands that same instance to its adapter, so
            // appending to data and notifying is enough to show new rows.
            switch (type) {
                case 1:
                    tvTitle.setText("锻炼约" + count + "个结果");
                    data = new ArrayList<>();
                    adapter = new ExerciseRightSecondAdapter(getContext(), (List<ExerciseBottomEntity.SportClaszListBean>) data);
                    ((ExerciseRightSecondAdapter) adapter).setOnItemClickListener((v, position) -> {
                        Intent intent = new Intent(getContext(), MintTrainingActivity.class);
                        ExerciseBottomEntity.SportClaszListBean sportClass = (ExerciseBottomEntity.SportClaszListBean) data.get(position);
                        intent.putExtra("INTENT_RECOMMEND_ID", sportClass.getId());
                        // The activity starts only when ToolsUtil.isFastClick() returns true; the
                        // other item handlers that open an activity check the same call.
                        if (ToolsUtil.isFastClick()) {
                            startActivity(intent);
                        }

                    });
                    break;
                // Cases 2 and 5 share the course adapter and click handling.
                case 2:
                case 5:
                    tvTitle.setText("课程约" + count + "个结果");
                    data = new ArrayList<>();
                    adapter = new ClassRightAdapter(getContext(), (List<ClassDataEntity>) data);
                    ((ClassRightAdapter) adapter).setOnItemClickListener((v, position) -> {
                        ClassDataEntity classData = (ClassDataEntity) data.get(position);
                        // A classId of 0 opens VideoClassRoomActivity with only the item id; any
                        // other classId opens ClassDetailActivity with the media type, item id and
                        // class id.
                        if (classData.getClassId() == 0) {
                            Intent intent = new Intent(getContext(), VideoClassRoomActivity.class);
                            intent.putExtra("INTENT_ID", classData.getId());
                            if (ToolsUtil.isFastClick()) {
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getContext(), ClassDetailActivity.class);
                            intent.putExtra("INTENT_TYPE", classData.getMediaType());
                            intent.putExtra("INTENT_ID", classData.getId());
                            intent.putExtra("INTENT_CLASS_ID", classData.getClassId());
                            if (ToolsUtil.isFastClick()) {
                                startActivity(intent);
                            }
                        }
                    });
                    break;
                case 3:
                    tvTitle.setText("活动约" + count + "个结果");
                    data = new ArrayList<>();
                    adapter = new ActiveSearchAdapter(getContext(), (List<ActiveEntity>) data);
                    ((ActiveSearchAdapter) adapter).setOnItemClickListener((v, position) -> {
                        Intent intent = new Intent(getContext(), ActiveDetailActivity.class);
                        ActiveEntity active = (ActiveEntity) data.get(position);
                        intent.putExtra("INTENT_ID", active.getId());
                        if (ToolsUtil.isFastClick()) {
                            startActivity(intent);
                        }
                    });
                    break;
                case 4:
                    tvTitle.setText("用户约" + count + "个结果");
                    data = new ArrayList<>();
                    // The fragment is the adapter's collection listener, so follow buttons on user
                    // rows end in onCollection.
                    adapter = new SubscribAdapter(getContext(), (List<UserEntity>) data, getResources().getString(R.string.string_gz));
                    ((SubscribAdapter) adapter).setListener(this);
                    ((SubscribAdapter) adapter).setOnItemClickListener((v, position) -> {
                        UserEntity user = (UserEntity) data.get(position);
                        ToolsUtil.startToHomePage(user.getId(), getActivity());
                    });
                    break;
                case 6:
                    tvTitle.setText("话题约" + count + "个结果");
                    data = new ArrayList<>();
                    adapter = new TopicListAdapter(getContext(), (List<TopicEntity>) data, false);
                    ((TopicListAdapter) adapter).setOnItemClickListener((v, position) -> {
                        Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                        TopicEntity topic = (TopicEntity) data.get(position);
                        intent.putExtra("INTENT_ID", topic.getId());
                        if (ToolsUtil.isFastClick()) {
                            startActivity(intent);
                        }
                    });
                    break;
                case 7:
                    tvTitle.setText("帖子约" + count + "个结果");
                    data = new ArrayList<>();
                    adapter = new CircleSearchAdapter(getContext(), (List<CircleNewEntity>) data);
                    ((CircleSearchAdapter) adapter).setOnItemClickListener((v, position) -> {
                        Intent intent = new Intent(getContext(), TopicListDetailActivity.class);
                        CircleNewEntity circle = (CircleNewEntity) data.get(position);
                        intent.putExtra("INTENT_ID", circle.getId());
                        List<CircleNewEntity.TransmitUserListBean> transmitUserList = circle.getTransmitUserList();
                        // The first forwarded user's transmit id goes along as INTENT_ID2 only
                        // when that list has entries; the row position is passed as
                        // INTENT_POSITION either way.
                        if (transmitUserList.size() > 0) {
                            intent.putExtra("INTENT_ID2", transmitUserList.get(0).getTransmitId());
                        }
                        intent.putExtra("INTENT_POSITION", position);
                        if (ToolsUtil.isFastClick()) {
                            startActivity(intent);
                        }
                    });
                    break;
            }
            // Runs only when arguments exist; otherwise rv is left without an adapter.
            rv.setAdapter(adapter);
        }

        ToolsUtil.closeDefaultAnimator(rv);
    }


    @Override
    protected void initData() {
        // Requests the first page while pageNum is still 1.
        mPresenter.getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_new_response;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Only a failed load-more rolls back: onLoadMore moves pageNum from 2 to 3, the request
        // fails, pageNum returns to 2 and the next load-more asks for page 3 again. The pageNum >
        // 1 check keeps it from going below 1.
        if (loadingMore && pageNum > 1) {
            pageNum = pageNum - 1;
        }
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page advances before the request so pageNum() already reports the next page when
        // getData runs.
        pageNum = pageNum + 1;
        loadingMore = true;
        mPresenter.getData();
    }

    @Override
    public String keyword() {
        return keyword;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int type() {
        // Type 5 is reported as 2 and the field itself is overwritten, so after the first call
        // both course cases hold 2. The adapter was already picked in initView, so the list shown
        // does not change.
        if (type == 5) {
            type = 2;
        }
        return type;
    }

    @Override
    public void onSuccessForClass(List<ClassDataEntity> entities) {
        // Appends rather than replaces, so each page extends the list; addAll on the raw list
        // relies on the entities matching the adapter picked for type.
        data.addAll(entities);
        adapter.notifyDataSetChanged();
        finishAll();
    }

    /**
     * Common end of every success and error: clears loadingMore, stops both refresh animations,
     * and shows the empty layout when no rows have arrived, such as a first page with zero
     * results. The null check covers refresh not being bound.
     */
    private void finishAll() {
        loadingMore = false;
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
        if (data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessForTopic(List<TopicEntity> entities) {
        // Same append, notify and finish steps as the other success callbacks, here for topic
        // results.
        data.addAll(entities);
        adapter.notifyDataSetChanged();
        finishAll();
    }

    @Override
    public void onSuccessForActive(List<ActiveEntity> entities) {
        data.addAll(entities);
        adapter.notifyDataSetChanged();
        finishAll();
    }

    @Override
    public void onSuccessForSport(List<ExerciseBottomEntity.SportClaszListBean> entities) {
        data.addAll(entities);
        adapter.notifyDataSetChanged();
        finishAll();
    }

    @Override
    public void onSuccessForCircle(List<CircleNewEntity> entities) {
        data.addAll(entities);
        adapter.notifyDataSetChanged();
        finishAll();
    }

    @Override
    public void onSuccessForUsers(List<UserEntity> entities) {
        // Appends user rows; their follow buttons later report through onCollection.
        data.addAll(entities);
        adapter.notifyDataSetChanged();
        finishAll();
    }

    /**
     * Cancelling clears the saved row's status to an empty string, then redraws only that row.
     */
    @Override
    public void OnSubscriberCancel() {
        ((UserEntity) data.get(colPosition)).setSubscribeStatus("");
        adapter.notifyItemChanged(colPosition);
    }

    /**
     * Stores the status string handed back on the row saved in colPosition and redraws that row.
     */
    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        ((UserEntity) data.get(colPosition)).setSubscribeStatus(subscribeStatus);
        adapter.notifyItemChanged(colPosition);
    }

    @Override
    public void onCollection(String status, View v, int position) {
        // Saved before the request because the result callbacks carry no position of their own.
        colPosition = position;
        UserEntity user = (UserEntity) data.get(position);
        // "SUBSCRIBE" and "EACH_OTHER" make the call with false; any other status, including the
        // empty one left by OnSubscriberCancel, makes it with true.
        switch (status) {
            case "SUBSCRIBE":
            case "EACH_OTHER":
                mPresenter.subscriber(false, user.getId());
                break;
            default:
                mPresenter.subscriber(true, user.getId());
        }
    }
}
