/*
 * Shows a two-pane exercise screen, with a left RecyclerView of ExerciseLeftEntity rows and a
 * second RecyclerView plus an adapter over ExerciseBottomEntity items. initView registers the
 * fragment on the default EventBus, and onDestroy unregisters it, so the two calls pair up over
 * the fragment's life. initView also creates and attaches the presenter, gives both lists vertical
 * linear layouts, and routes the left adapter's row clicks and second-level clicks back to this
 * fragment. Tapping a left row marks that position as checked in the left adapter.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.sport;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ExerciseLeftAdapter;
import com.ralvetec.cymjoe.klez.adapter.ExerciseRightAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.ExerciseContract;
import com.ralvetec.cymjoe.klez.presenter.ExercisePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 运动
 */
public class ExerciseFragment extends BaseMvpFragment<ExercisePresenter> implements ExerciseContract.View, RVBaseAdapter.OnItemClickListener, ExerciseLeftAdapter.OnSecondClickListener {
    ExerciseLeftAdapter leftAdapter;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    ExerciseRightAdapter rightAdapter;

    /**
     * Created with the fragment so they are non-null when initView hands them to the two adapters.
     */
    List<ExerciseLeftEntity> leftEntities = new ArrayList<>();
    List<ExerciseBottomEntity> rightEntities = new ArrayList<>();

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy balances the register in initView; the default bus
        // would otherwise keep referencing this destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void getD(String en) {

    }

    @Override
    protected void initView(View view) {
        // EventBus.register requires at least one @Subscribe method on the class, and getD
        // provides it.
        EventBus.getDefault().register(this);
        mPresenter = new ExercisePresenter();
        mPresenter.attachView(this);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMsg.setLayoutManager(new LinearLayoutManager(getContext()));
        leftAdapter = new ExerciseLeftAdapter(getContext(), leftEntities);
        rightAdapter = new ExerciseRightAdapter(getContext(), rightEntities);
        rv.setAdapter(leftAdapter);
        // This fragment receives both plain row clicks and the adapter's second-level clicks.
        leftAdapter.setOnItemClickListener(this);
        leftAdapter.setOnSecondClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exercise;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showToast(String msg) {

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

    @Override
    public void onItemClickListener(View v, int position) {
        // The left adapter is given the tapped position to mark as checked.
        leftAdapter.setCheck(position);
        LogUtil.d("JDKLASD", position + "");
    }

    @Override
    public void onSecondClick(int firstPosition, int secondPosition, long id, View view) {

    }

}
