/*
 * Shows search results for a keyword, split by category, with a category list on the left and one
 * fragment per category stacked in a container. Only categories with a count above zero appear.
 * The same filter builds both the left list in initView and nonEmptyCategories in initData, so a
 * left-list position and a fragment index name the same category. initView must run before
 * initData, which needs entity and searchLeftAdapter. The contract's initFragment and
 * switchFragment callbacks add the fragments and choose which one is visible.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SearchLeftAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.SearchNewResponseContract;
import com.ralvetec.cymjoe.klez.presenter.SearchNewResponsePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchLeftEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchNewResponseActivity extends BaseMvpActivity<SearchNewResponsePresenter>
        implements SearchNewResponseContract.View, RVBaseAdapter.OnItemClickListener {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.img_deletes)
    ImageView imgDeletes;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Parcelable passed as "INTENT_DATA". It must be present, because initView reads its category
     * list right away.
     */
    SearchRvEntity entity;
    /**
     * Categories with a count above zero, in the order received. Their indexes match
     * searchLeftEntities.
     */
    List<SearchRvEntity.CategoryVoListBean> nonEmptyCategories;
    /**
     * Type number of the selected category, updated on every selection.
     */
    int type;
    SearchLeftAdapter searchLeftAdapter;

    List<SearchLeftEntity> searchLeftEntities = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_new_response;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new SearchNewResponsePresenter();
        mPresenter.attachView(this);
        rvLeft.setLayoutManager(new LinearLayoutManager(mContext));
        entity = getIntent().getParcelableExtra("INTENT_DATA");
        for (int i = 0; i < entity.getCategoryVoList().size(); i++) {
            String categoryName = "";
            // Each type number maps to a label, and types 2 and 5 share one. A type not listed
            // keeps an empty label.
            switch (entity.getCategoryVoList().get(i).getType()) {
                case 1:
                    categoryName = "锻炼";
                    break;
                case 2:
                case 5:
                    categoryName = "课堂";
                    break;
                case 3:
                    categoryName = "活动";
                    break;
                case 4:
                    categoryName = "用户";
                    break;
                case 6:
                    categoryName = "话题";
                    break;
                case 7:
                    categoryName = "帖子";
                    break;
            }
            // Categories with a count of zero get no entry. For example, counts 3, 0 and 5 give
            // two entries, for the first and third categories.
            if (entity.getCategoryVoList().get(i).getCount() > 0) {
                searchLeftEntities.add(new SearchLeftEntity(categoryName, entity.getCategoryVoList().get(i).getType()));
            }
        }
        searchLeftAdapter = new SearchLeftAdapter(mContext, searchLeftEntities);
        rvLeft.setAdapter(searchLeftAdapter);
        searchLeftAdapter.setOnItemClickListener(this);
    }

    String keyword;

    @Override

    public void initData() {
        keyword = getIntent().getStringExtra("KEY_WORD");
        tvSearch.setText(keyword);
        // The start position indexes the filtered list. With one category filtered out, position 1
        // means the second non-empty category. The position must be less than the number of
        // non-empty categories.
        int position = getIntent().getIntExtra("INTENT_POSITION", 0);
        List<SearchRvEntity.CategoryVoListBean> list = entity.getCategoryVoList();
        nonEmptyCategories = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SearchRvEntity.CategoryVoListBean categoryVoListBean = list.get(i);
            if (categoryVoListBean.getCount() > 0) {
                nonEmptyCategories.add(categoryVoListBean);
            }
        }
        mPresenter.initFragment(nonEmptyCategories);
        type = nonEmptyCategories.get(position).getType();
        searchLeftAdapter.setCheck(position);
        mPresenter.switchFragment(position);
    }


    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    @OnClick({R.id.ll_search, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_search:
                // Tapping the search bar reopens the search input with the current keyword and
                // closes this screen, so Back does not return here.
                Intent intent = new Intent(mContext, SearchShowRvActivity.class);
                intent.putExtra("KEY_WORD", tvSearch.getText().toString().trim());
                startActivity(intent);
                overridePendingTransition(0, 0); // 无切换动画
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0); // 无切换动画
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // The highlight, the type and the visible fragment all change by the same position. This
        // depends on the left list and the fragments sharing indexes.
        searchLeftAdapter.setCheck(position);
        type = nonEmptyCategories.get(position).getType();
        mPresenter.switchFragment(position);
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // All fragments are added in one transaction and sit on top of each other in the container
        // until switchFragment hides all but one.
        for (Fragment fragment : fragments) {

            transaction.add(R.id.container, fragment);
        }
        transaction.commit();
        if (fragments.size() > 0) {
            // Shows the first fragment by default whenever at least one was added.
            mPresenter.switchFragment(0);
        }
    }

    @Override
    public void switchFragment(int position, List<Fragment> mFragments) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Each fragment is shown or hidden in a single commit, so only the one at position stays
        // visible. A position outside the list hides them all.
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commit();
    }

    @Override
    public String keyword() {
        return keyword;
    }
}
