/*
 * Shows a paged, searchable list of either the fans or the followed users of the user id given in
 * its arguments, and lets each row be subscribed or unsubscribed. newInstance stores both values;
 * initData reads them, watches the search box and starts an auto refresh. The fragment supplies
 * type, uid, keyword, pageNum and pageSize and gets results in onSuccess or onError. A refresh or
 * text edit restarts at page 1 and replaces the list, load more appends the next page, and a
 * failed or empty page rolls pageNum back. A row's subscribe click records its position so the add
 * or cancel result updates that row.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.concern;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.FollowFansAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.FollowFansContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.presenter.FollowFansPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MineConcernActivity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝||关注列表
 */
public class FollowFragment extends BaseMvpFragment<FollowFansPresenter> implements FollowFansContract.View, OnRefreshLoadMoreListener, OnCollectionClickListener , TextWatcher {
    /**
     * Argument keys, written only by newInstance and read only by initData.
     */
    private static final String FANS = "fans";
    private static final String UID = "UID";

    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;

    /**
     * The same list is handed to FollowFansAdapter, and every change to it here is followed by an
     * adapter notify call.
     */
    List<UserEntity> data = new ArrayList<>();
    FollowFansAdapter adapter;

    boolean fans;        //  true 粉丝    false 关注
    long uid;            //    uid  查看别人的粉丝或关注

    /**
     * Row index of the latest subscribe click; a newer click overwrites it, so only one pending
     * result is tracked.
     */
    int colPosition;

    public static FollowFragment newInstance(boolean fans, long uid) {
        // initData does nothing when arguments are absent, so create the fragment through this
        // method.
        Bundle args = new Bundle();
        args.putBoolean(FANS, fans);
        args.putLong(UID, uid);
        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mPresenter = new FollowFansPresenter();
        mPresenter.attachView(this);
        initRecyclerView();
        // The button opens AddConcernActivity; initData leaves it visible only for the current
        // user's own followed list.
        tvEmptyBtn.setText("添加关注");
        tvEmptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddConcernActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FollowFansAdapter(getContext(), data);
        rv.setAdapter(adapter);
        refresh.setOnRefreshLoadMoreListener(this);
        adapter.setOnCollectionClickListener(this);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            tvEmpty.setText("快去结交好友吧~");
            fans = getArguments().getBoolean(FANS);
            uid = getArguments().getLong(UID);
            et.addTextChangedListener(this);
            // Starts the first page-1 load through onRefresh.
            refresh.autoRefresh();
            if (fans) {
                // Hint text and button depend on fans and on whether uid is the logged-in user's
                // own id.
                if (uid == PreferenceUtil.getUserEntity().getId()) {
                    et.setHint("输入关键字查询您的粉丝");
                }else {
                    et.setHint("输入关键字查询ta的粉丝");
                }
                tvEmptyBtn.setVisibility(View.GONE);
            } else {
                if (uid == PreferenceUtil.getUserEntity().getId()) {
                    et.setHint("输入关键字查询您关注的用户");
                    tvEmptyBtn.setVisibility(View.VISIBLE);
                }else {
                    et.setHint("输入关键字查询ta关注的用户");
                    tvEmptyBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Paging state: reset to 1 by refresh or a text edit, raised by load more, and lowered again
     * after a failed or empty page.
     */
    int pageNum = 1;
    int pageSize = 10;
    @Override
    public void onError(Throwable throwable) {
        // With nothing loaded the empty state shows; otherwise the rows already loaded stay
        // visible.
        if (data.size() == 0) {
            showEmpty();
        }else {
            llSearch.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
        finishAll();
        hintLoading();
        // Undoes the increment from onLoadMore so the next load retries the same page. Example:
        // page 3 fails, pageNum becomes 2, and the next load more asks for 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
        // The host must be a MineConcernActivity; when its isConnect is false and nothing is
        // loaded, the empty view switches to the no-network look.
        MineConcernActivity activity = (MineConcernActivity) getActivity();
        if (!activity.isConnect && data.size() == 0) {
            showEmpty();
            ToolsUtil.setEmptuNoNet(tvEmpty , imgEmpty);
        }else if (data.size() > 0) {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        llSearch.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_queshengye5);
        tvEmpty.setText("快去结交好友吧~");
    }

    @Override
    public void showError() {

    }

    @OnClick(R.id.img_del)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_del:
                break;
        }
    }


    @Override
    public void OnSubscriberCancel() {
        // An empty status falls into the default case of onCollection, so the row's next click
        // subscribes again.
        data.get(colPosition).setSubscribeStatus("");
        adapter.notifyItemChanged(colPosition);
    }

    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        data.get(colPosition).setSubscribeStatus(subscribeStatus);
        adapter.notifyItemChanged(colPosition);
    }

    boolean isRefresh = true;
    @Override
    public void onSuccess(List<UserEntity> entities) {
        //刷新先清空
        if (isRefresh && data.size() > 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        // Example: load more asks for page 2 and gets nothing, so pageNum drops back to 1 and the
        // next load more requests page 2 again.
        if (entities.size() == 0) {
            //加载更多也有可能是空数据
            if (pageNum > 1) {
                pageNum--;
            }
        } else {
            data.addAll(entities);
            adapter.notifyDataSetChanged();
        }
        if (data.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
        }
        // Ends both the refresh and the load-more indicator, whichever of them is running.
        finishAll();
    }

    /**
     *   粉丝 true or 关注 false
     */
    @Override
    public boolean getType() {
        return fans;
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
    public String keyword() {
        // Trimmed text is returned, and any value ToolsUtil.isEmpty treats as empty becomes "".
        String trim = et.getText().toString().trim();
        if (ToolsUtil.isEmpty(trim)) {
            trim = "";
        }
        return trim;
    }

    @Override
    public long uid() {
        return uid;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number rises before the request; onError or an empty result undoes it.
        pageNum++;
        isRefresh = false;  //  不刷新
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;   //  从第一页开始
        isRefresh = true;  //  刷新
        mPresenter.getData();
    }

    private void finishAll() {
        // Skips both calls when the bound view is null.
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @Override
    public void onCollection(String type, View v, int position) {
        colPosition = position;
        // Rows whose status is SUBSCRIBE or EACH_OTHER send false with the row user's id; any
        // other status, including "", sends true.
        switch (type) {
            case "SUBSCRIBE":
            case "EACH_OTHER":
                //  取消订阅
                mPresenter.subscriber(false, data.get(position).getId());
                break;
            default:
                //  添加订阅
                mPresenter.subscriber(true, data.get(position).getId());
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
        // Every edit resets to page 1 and replaces the list, so each change in the box sends a new
        // request with the current keyword.
        pageNum = 1;   //  从第一页开始
        isRefresh = true;  //  刷新
        mPresenter.getData();
    }
}
