/*
 * Runs a live search as the user types and shows the results as one list: a summary row for each
 * category that has hits, then the individual hits. Each text change calls the presenter's
 * search(). The presenter reads the query back through keyword() and returns the result to
 * onSuccessForGetSearch, which rebuilds the shared data list and keeps the whole result in entity.
 * A tap on a summary row, or on the "has data" bar, passes entity on to SearchNewResponseActivity
 * and closes this page. A tap on a single hit opens the detail screen for its type. An empty field
 * closes the page.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.ralvetec.cymjoe.klez.adapter.SearchRvAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.SearchShowRvContract;
import com.ralvetec.cymjoe.klez.presenter.SearchShowRvPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.DividerItemDecorations;

import java.util.ArrayList;
import java.util.List;

public class SearchShowRvActivity extends BaseMvpActivity<SearchShowRvPresenter> implements SearchShowRvContract.View, TextView.OnEditorActionListener, TextWatcher, RVBaseAdapter.OnItemClickListener {


    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.ll_et_has_data)
    LinearLayout llEtHasData;
    @BindView(R.id.img_deletes)
    ImageView imgDeletes;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_btn)
    TextView tvEmptyBtn;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place on each result, so
     * the adapter and this list must stay the same instance.
     */
    List<SearchRvEntity.DetailsListBean> data = new ArrayList<>();
    SearchRvAdapter adapter;
    int pageSize = 20;
    int pageNum = 1;
    /**
     * Last search result, null until the first response arrives. It is sent whole as INTENT_DATA.
     */
    SearchRvEntity entity;


    @Override
    public int getLayoutId() {
        return R.layout.activity_search_show_rv;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new SearchShowRvPresenter();
        mPresenter.attachView(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);
        adapter = new SearchRvAdapter(mContext, data);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(adapter);
        rvSearch.addItemDecoration(new DividerItemDecorations(getResources().getColor(R.color.color_f4)));
        adapter.setOnItemClickListener(this);


        String key = getIntent().getStringExtra("KEY_WORD");
        if (!ToolsUtil.isEmpty(key)) {
            // setText fires afterTextChanged, so a keyword passed in starts the first search at
            // once. The cursor is then moved to the end.
            etSearch.setText(key);
            if (key.length() > 0) {
                etSearch.setSelection(key.length());
            }
        }
        // Opens the soft keyboard 300 ms after setup, posted through a Handler rather than called
        // right away.
        new Handler().postDelayed(() -> ToolsUtil.showInput(etSearch, mContext), 300);
    }

    @Override
    public void initData() {
        tvEmpty.setText("暂无搜索结果");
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

    @OnClick({R.id.tv_cancel, R.id.ll_et_has_data, R.id.img_deletes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_deletes:
                imgDeletes.setVisibility(View.GONE);
                // Setting empty text fires afterTextChanged, whose empty branch also calls
                // finish().
                etSearch.setText("");
                finish();
                break;
            case R.id.ll_et_has_data:
                Intent intent = new Intent(mContext, SearchNewResponseActivity.class);
                intent.putExtra("KEY_WORD", keyword());
                // Guards against a tap before any result has arrived (entity null) or a result
                // with no categories. The page stays open and only shows a toast.
                if (entity == null || entity.getCategoryVoList().size() == 0) {
                    showToast("暂无搜索结果");
                    return;
                }
                intent.putExtra("INTENT_DATA", entity);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_cancel:
                if (ToolsUtil.isEmpty(keyword())) {
                    finish();
                } else {
                    // Clearing the field reaches afterTextChanged with empty text, which finishes
                    // the page. Both branches of cancel therefore end up closing it.
                    etSearch.setText("");
                }
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Turns off the transition animation for every way this page closes, because every path
        // out goes through finish().
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the IME action to the EditText's default handling.
        return false;
    }

    @Override
    public String keyword() {
        return etSearch.getText().toString().trim();
    }

    @Override
    public void onSuccessForGetSearch(SearchRvEntity result) {
        if (data.size() > 0) {
            data.clear();
        }
        entity = result;
        //count不为0的分类先作为汇总行，后接详情列表
        List<SearchRvEntity.CategoryVoListBean> categoryVoListBeans = entity.getCategoryVoList();
        List<SearchRvEntity.DetailsListBean> detailsListBeans = entity.getDetailsList();
        List<SearchRvEntity.DetailsListBean> rows = new ArrayList<>();
        for (int i = 0; i < categoryVoListBeans.size(); i++) {
            if (categoryVoListBeans.get(i).getCount() != 0) {
                SearchRvEntity.DetailsListBean detailsListBean = new SearchRvEntity.DetailsListBean();
                detailsListBean.setCount(categoryVoListBeans.get(i).getCount());
                detailsListBean.setType(categoryVoListBeans.get(i).getType());
                // The summary row's title is the current query, so a click on it forwards that
                // query as KEY_WORD.
                detailsListBean.setTitle(keyword());
                rows.add(detailsListBean);
            }
        }
        rows.addAll(detailsListBeans);
        data.addAll(rows);


        // The adapter gets the query that produced these rows.
        adapter.setKeyWord(etSearch.getText().toString().trim());
        if (data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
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
        String key = s.toString();
        tvSearch.setText(key);
        if (ToolsUtil.isEmpty(key)) {
            llEtHasData.setVisibility(View.INVISIBLE);
            imgDeletes.setVisibility(View.GONE);
            finish();
        } else {
            llEtHasData.setVisibility(View.VISIBLE);
            mPresenter.search();
            imgDeletes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClickListener(View view, int position) {
        SearchRvEntity.DetailsListBean bean = data.get(position);
        // A count of 0 marks a detail row, because summary rows are only made for nonzero counts.
        // Types 1, 2, 3, 4 and 6 each map to their own screen. Type 5 and any unknown type fall to
        // the default.
        if (bean.getCount() == 0) {
            Intent intent;
            switch (bean.getType()) {
                case 1:
                    intent = new Intent(mContext, MintTrainingActivity.class);
                    intent.putExtra("INTENT_RECOMMEND_ID", bean.getDataId());
                    break;
                case 2:
                    // Type 2 with classId 0 opens VideoClassRoomActivity. Any other classId opens
                    // ClassDetailActivity and also passes the class id.
                    if (bean.getClassId() == 0) {
                        intent = new Intent(mContext, VideoClassRoomActivity.class);
                        intent.putExtra("INTENT_ID", bean.getDataId());
                    } else {
                        intent = new Intent(mContext, ClassDetailActivity.class);
                        intent.putExtra("INTENT_ID", bean.getDataId());
                        intent.putExtra("INTENT_CLASS_ID", bean.getClassId());
                    }
                    break;
                case 3:
                    intent = new Intent(mContext, ActiveDetailActivity.class);
                    intent.putExtra("INTENT_ID", bean.getDataId());
                    break;
                case 4:
                    intent = new Intent(mContext, HomePageActivity.class);
                    intent.putExtra("INTENT_ID", bean.getDataId());
                    break;
                case 6:
                    intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("INTENT_ID", bean.getDataId());
                    break;
                default:
                    intent = new Intent(mContext, TopicListDetailActivity.class);
                    intent.putExtra("INTENT_ID", bean.getDataId());
                    break;
            }
            // The detail screen starts only when ToolsUtil.isFastClick() returns true. Either way
            // the method returns here and never reaches the summary-row path.
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
            return;
        }
        Intent intent = new Intent(mContext, SearchNewResponseActivity.class);
        intent.putExtra("KEY_WORD", data.get(position).getTitle());
        LogUtil.d("DASDSAD", GsonUtils.toJsonString(entity));
        // Summary rows come first, so this position is also the row's index among summary rows.
        // With counts [3, 0, 5], the two summaries sit at positions 0 and 1.
        intent.putExtra("INTENT_POSITION", position);
        // entity is non-null here because rows exist only after a result has set it.
        if (entity.getCategoryVoList().size() == 0) {
            showToast("暂无搜索结果");
            return;
        }
        intent.putExtra("INTENT_DATA", entity);
        startActivity(intent);
        finish();
    }
}
