/*
 * Shows a paged list of users who match the typed keyword and lets the user follow or unfollow
 * each one from the list. A search starts over from page one on the keyboard's search key or on
 * pull-to-refresh, while load-more asks for the next page. Results are added to data, which the
 * adapter shares and draws. The current page, page size and trimmed keyword are reported through
 * the contract getters. A follow tap stores its row in positionGz, so the later status callback
 * updates that same row.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SubscribAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.SearchAllUserContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.presenter.SearchAllUserPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchAllUserActivity extends BaseMvpActivity<SearchAllUserPresenter>
        implements SearchAllUserContract.View,
        TextWatcher, OnRefreshLoadMoreListener, TextView.OnEditorActionListener, OnCollectionClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.img_deletes)
    ImageView imgDeletes;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_watch)
    LinearLayout llWatch;
    @BindView(R.id.rv_poi)
    RecyclerView rvPoi;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Read from the "INTENT_TYPE" extra and passed unchanged to the adapter.
     */
    private String types;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_all_user;
    }

    @Override
    public void initView() {
        // The presenter is created and attached before any listener below can start a search
        // through it.
        mPresenter = new SearchAllUserPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        etSearch.addTextChangedListener(this);
        etSearch.setOnEditorActionListener(this);
        types = getIntent().getStringExtra("INTENT_TYPE");
        rvPoi.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the same data list, so changes to data show once this adapter is
        // notified.
        adapter = new SubscribAdapter(mContext, data, types);
        rvPoi.setAdapter(adapter);
        rvPoi.setVisibility(View.VISIBLE);
        refresh.setOnRefreshLoadMoreListener(this);
        // Follow taps on rows come back to onCollection.
        adapter.setListener(this);

    }

    @Override
    public void initData() {
        // Resets paging and empties the list, so the screen opens blank until a search runs.
        pageNum = 1;
        if (data.size() > 0) {
            data.clear();
        }
        rvPoi.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable throwable) {
        // Only a failed load-more gives its page back. If a load-more moved pageNum to 3 and then
        // fails, pageNum returns to 2, so the next load-more asks for page 3 again. A failed first
        // page stays at 1.
        if (loadingMore && pageNum > 1) {
            pageNum -= 1;
        }
        loadingMore = false;
        hintLoading();
        // Stops both the refresh and the load-more indicators so the layout is not left waiting.
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    @OnClick({R.id.img_back, R.id.img_deletes, R.id.tv_cancel, R.id.ll_watch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_deletes:
                imgDeletes.setVisibility(View.GONE);
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                // Cancel first clears a non-blank search, and only an empty or whitespace-only
                // field closes the screen.
                if (!ToolsUtil.isEmpty(etSearch.getText().toString().trim())) {
                    etSearch.setText("");
                } else {
                    finish();
                }
                break;
            case R.id.ll_watch:
                rvPoi.setVisibility(View.VISIBLE);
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
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0); // 无切换动画
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon follows the untrimmed text. A field that holds only spaces still shows
        // the icon, while Cancel treats that same field as blank.
        if (ToolsUtil.isEmpty(s.toString())) {
            imgDeletes.setVisibility(View.GONE);
        } else {
            imgDeletes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        // positionGz is the row last passed to onCollection. The new status is written into that
        // entry, and only that row is redrawn.
        data.get(positionGz).setSubscribeStatus(subscribeStatus);
        adapter.notifyItemChanged(positionGz);
    }

    /**
     * Page size reported for every search. pageNum counts from 1.
     */
    private int pageSize = 10;
    private int pageNum = 1;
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
    public String keyWord() {
        // Trimmed, so leading or trailing spaces do not change the query.
        return etSearch.getText().toString().trim();
    }

    List<UserEntity> data = new ArrayList<>();
    SubscribAdapter adapter;

    @Override
    public void onSuccessForSearch(List<SearchUserEntity.DataBeanX.DataBean> entities) {
        loadingMore = false;
        for (int i = 0; i < entities.size(); i++) {
            UserEntity entity = new UserEntity();
            entity.setSubscribeStatus(entities.get(i).getSubscribeStatus());
            entity.setName(entities.get(i).getName());
            entity.setId(entities.get(i).getId());
            entity.setHeadImg(entities.get(i).getHeadImg());
            entity.setMotto(entities.get(i).getMotto());
            entity.setStringId(entities.get(i).getStringId());
            data.add(entity);
        }

        // A full notify is used because any number of rows may have been added at the end.
        adapter.notifyDataSetChanged();
        finishAll();
    }

    private void finishAll() {
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @Override
    public void onSuccessGetAll(int num) {
        // The count comes from the callback. The keyword is read again from the field when the
        // text is shown.
        tvMsg.setText("点击查看 " + etSearch.getText().toString().trim() + " 相关搜索约" + num + "个");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // loadingMore is set together with the page increase, so onError can undo the increase if
        // this request fails.
        pageNum += 1;
        loadingMore = true;
        mPresenter.search();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh goes back to page one and empties the list before the request, so new rows do
        // not pile onto old ones.
        pageNum = 1;
        if (data.size() > 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        mPresenter.search();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the key's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 键盘搜索键：从第一页重新搜索
            pageNum = 1;
            if (data.size() > 0) {
                data.clear();
                adapter.notifyDataSetChanged();
            }
            mPresenter.search();
        }
        return false;
    }

    /**
     * Row index of the latest follow tap. OnSubscriberAdd writes to this index.
     */
    int positionGz;

    @Override
    public void onCollection(String type, View v, int position) {
        positionGz = position;
        LogUtil.d("12das", type);
        // A row whose status is "SUBSCRIBE" or "EACH_OTHER" sends false with that user's id, and
        // any other status sends true. For example, tapping row 2 with status "EACH_OTHER" calls
        // subscriber(false, data.get(2).getId()).
        switch (type) {
            case "SUBSCRIBE":
            case "EACH_OTHER":
                mPresenter.subscriber(false, data.get(position).getId());
                break;
            default:
                mPresenter.subscriber(true, data.get(position).getId());
                break;
        }
    }


}
