/*
 * Shows a list of class data entries and lets the user choose between a picture and a video type
 * with a radio group. initView reads the arguments, creates a MineClassPresenter and attaches this
 * fragment to it, and sets up the RecyclerView. initData uses that presenter, so initView must
 * have run first. initData asks the presenter for page pageNo of size pageSize. The presenter can
 * read the selected type back through classType() and delivers results to onGetClassTypeSuccess,
 * which appends them to the list backing the adapter.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ClassDataAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.MineClassContract;
import com.ralvetec.cymjoe.klez.presenter.MineClassPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的班级
 */
public class MineClassFragment extends BaseMvpFragment<MineClassPresenter> implements MineClassContract.View, RVBaseAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Bundle keys used by newInstance to store the two strings and by initView to read them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_pf)
    TextView tvPf;
    @BindView(R.id.tv_jj)
    TextView tvJj;
    @BindView(R.id.ll_bjzl)
    LinearLayout llBjzl;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rg)
    RadioGroup rg;

    private String mParam1;
    private String mParam2;
    ClassDataAdapter adapter;
    /**
     * Handed to ClassDataAdapter in initRecyclerView; onGetClassTypeSuccess appends to this same
     * list before notifying the adapter.
     */
    List<ClassDataEntity> classDataEntities = new ArrayList<>();
    /**
     * The first request sends page 0 with 10 items per page.
     */
    private int pageNo = 0;
    private int pageSize = 10;

    public static MineClassFragment newInstance(String param1, String param2) {
        MineClassFragment fragment = new MineClassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The presenter is created here rather than in initData, which calls it.
        mPresenter = new MineClassPresenter();
        mPresenter.attachView(this);
        rg.setOnCheckedChangeListener(this);
        initRecyclerView();
    }

    @Override
    protected void initData() {
        mPresenter.getData(pageNo, pageSize);
    }

    private void initRecyclerView() {
        adapter = new ClassDataAdapter(getContext(), classDataEntities);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        // Turns off the RecyclerView's own nested scrolling, so it scrolls with its parent layout.
        rv.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_class;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onError(Throwable throwable) {
        // On a failed request the loading indicator is hidden.
        hintLoading();

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick(R.id.ll_bjzl)
    public void onViewClicked() {
    }

    @Override
    public void onItemClickListener(View v, int position) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Maps the checked button to a type string: picture gives "IMAGE", video gives "VIDEO", and
     * neither checked gives null.
     */
    @Override
    public String classType() {
        if (rbPic.isChecked()) return "IMAGE";
        else if (rbVideo.isChecked()) return "VIDEO";
        else
            return null;
    }

    @Override
    public void onGetClassTypeSuccess(List<ClassDataEntity> entitys) {
        // Results are appended, never replacing earlier ones, so each call adds to what is already
        // shown.
        classDataEntities.addAll(entitys);
        adapter.notifyDataSetChanged();
    }
}
