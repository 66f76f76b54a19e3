/*
 * Search landing screen. On every onStart the presenter loads the history words and the hot words,
 * and each list arrives at its own callback. Each callback builds a tag adapter and a click
 * listener. Tapping a tag opens SearchShowRvActivity with that word as KEY_WORD, while the search
 * bar opens it with no keyword. Both launches turn off the transition animation.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SearchHistoryAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.SearchContract;
import com.ralvetec.cymjoe.klez.presenter.SearchPresenter;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseMvpActivity<SearchPresenter> implements SearchContract.View {
    @BindView(R.id.img_delete_history)
    ImageView imgDeleteHistory;
    @BindView(R.id.flow_history)
    TagFlowLayout flowHistory;
    @BindView(R.id.flow_hot)
    TagFlowLayout flowHot;
    @BindView(R.id.img_deletes)
    ImageView imgDeletes;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search_show)
    LinearLayout llSearchShow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        mPresenter = new SearchPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than initView refreshes both lists each time the user returns
        // from the results screen.
        mPresenter.searchHistory();
        mPresenter.searchHot();
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }


    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_delete_history, R.id.img_deletes, R.id.tv_cancel, R.id.ll_search, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_delete_history:
                // flowHistory is emptied right after the history is deleted; reloading it could
                // race the delete request and show the old words again.
                PreferenceUtil.deleteHistory();
                // Routing an empty list through the normal callback clears the displayed tags,
                // using the same path that fills them.
                onSuccessForSearchHistory(new ArrayList<>());
                break;
            case R.id.img_deletes:
                // Only hides the icon; no search state changes.
                imgDeletes.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ll_search:
            case R.id.tv_search:
                // Launched without KEY_WORD, so the results screen opens with no preset word.
                ToolsUtil.startActivityForClass(mContext, SearchShowRvActivity.class);
                // Passing 0 for both the enter and exit animations makes the switch instant.
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onSuccessForSearchHistory(List<String> entites) {
        // Each call replaces the previous adapter. The listener captures this list, so a tap
        // position always indexes the words currently shown.
        SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(mContext, entites);
        flowHistory.setAdapter(searchHistoryAdapter);
        flowHistory.setOnTagClickListener((view, position, parent) -> {
            Intent intent = new Intent(mContext, SearchShowRvActivity.class);
            intent.putExtra("KEY_WORD", entites.get(position));
            startActivity(intent);
            overridePendingTransition(0, 0);
            return true;
        });
    }

    @Override
    public void onSuccessForSearchHot(List<String> entites) {
        SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(mContext, entites);
        // Same pattern as the history list, applied to the hot words.
        flowHot.setAdapter(searchHistoryAdapter);
        flowHot.setOnTagClickListener((view, position, parent) -> {
            Intent intent = new Intent(mContext, SearchShowRvActivity.class);
            intent.putExtra("KEY_WORD", entites.get(position));
            startActivity(intent);
            overridePendingTransition(0, 0);
            return true;
        });
    }
}
