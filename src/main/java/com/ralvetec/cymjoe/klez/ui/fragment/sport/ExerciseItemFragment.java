/*
 * Shows one exercise category page, with a grid of icons at the top, a list of entries below,
 * pull-to-refresh and an empty-state panel. newInstance stores a top id in the arguments, and
 * initData reads it into id, which getTopId exposes, and then asks the presenter for the icon
 * list. onSuccessGetIconList builds the grid, copies the icons in and requests the bottom list of
 * the first icon. onSuccessGetBottomList replaces the entries, stops the spinner and toggles the
 * empty panel. Icon taps, showWalk and pull-to-refresh all pass an icon id to getBottomMsg, so the
 * list below follows the chosen icon.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.sport;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ExerciseBottomAdapter;
import com.ralvetec.cymjoe.klez.adapter.ExerciseMiddleAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.ExerciseItemContract;
import com.ralvetec.cymjoe.klez.presenter.ExerciseItemPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;
import com.ralvetec.cymjoe.klez.ui.activity.MainActivity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ExerciseItemFragment extends BaseMvpFragment<ExerciseItemPresenter> implements ExerciseItemContract.View, OnRefreshListener {

    /**
     * Bundle key for the top id, which newInstance writes and initData and onRefresh read.
     */
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.rv_middle)
    RecyclerView rvMiddle;
    @BindView(R.id.rv_bottom)
    RecyclerView rvBottom;
    /**
     * Top id taken from the arguments; it stays 0 when there are none.
     */
    private int id;

    ExerciseMiddleAdapter middleAdapter;
    ExerciseBottomAdapter bottomAdapter;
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
     * Grid positions index straight into this list, so its order must match the order of the
     * adapter rows.
     */
    List<ExerciseIconEntity> exerciseIconEntities = new ArrayList<>();
    List<ExerciseBottomEntity> exerciseBottomEntities = new ArrayList<>();

    /**
     * Passing topId through setArguments keeps it available when the system recreates the
     * fragment.
     */
    public static ExerciseItemFragment newInstance(int topId) {
        ExerciseItemFragment fragment = new ExerciseItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, topId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view) {
        mPresenter = new ExerciseItemPresenter();
        mPresenter.attachView(this);
        // Load-more is turned off, so only onRefresh is triggered by the refresh layout.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(this);
        // Only the image and the text of the empty panel are used; its button stays hidden.
        tvEmptyBtn.setVisibility(View.GONE);

    }

    /**
     * The grid shape comes from the incoming icon count, and 4 is tested first. For example, 12 or
     * 0 icons give 4 columns, while 6 or 5 give 3. Later uses still check middleAdapter for null.
     */
    private void initRecyclerView(int size) {
        if (size % 4 == 0) {
            middleAdapter = new ExerciseMiddleAdapter(getContext(), exerciseIconEntities, R.layout.item_exercise_icon);
            rvMiddle.setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            middleAdapter = new ExerciseMiddleAdapter(getContext(), exerciseIconEntities, R.layout.item_exercise_icon_small);
            rvMiddle.setLayoutManager(new GridLayoutManager(getContext(), 3));

        }
        rvMiddle.setAdapter(middleAdapter);
        if (middleAdapter != null) {
            // A tap checks the icon and loads that icon's bottom list; the size guard ignores taps
            // while the icon list is empty.
            middleAdapter.setOnItemClickListener((v, position) -> {
                if (exerciseIconEntities.size() > 0) {
                    middleAdapter.setCheck(position);
                    mPresenter.getBottomMsg(exerciseIconEntities.get(position).getId());
                }
            });
        }
        // A new bottom adapter wraps the same list on each call, and with nested scrolling off,
        // rvBottom does not take part in nested scrolling with its parent.
        bottomAdapter = new ExerciseBottomAdapter(getContext(), exerciseBottomEntities);
        rvBottom.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBottom.setNestedScrollingEnabled(false);
        rvBottom.setAdapter(bottomAdapter);

    }

    /**
     * Requires that initRecyclerView has run and that position is below the icon count; otherwise
     * middleAdapter is null or get throws.
     */
    public void showWalk(int position) {
        middleAdapter.setCheck(position);
        mPresenter.getBottomMsg(exerciseIconEntities.get(position).getId());
    }

    @Override
    protected void initData() {
        // Without arguments no request is sent and id keeps its default 0.
        if (getArguments() != null) {
            id = getArguments().getInt(ARG_PARAM1);
            LogUtil.d("KASJDLASKD", id + "");
            mPresenter.getIconList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exercise_item;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * The spinner and loading state are ended before the empty panel is decided, so a failed
     * request never leaves the refresh running.
     */
    @Override
    public void onError(Throwable throwable) {
        if (refresh != null) {
            refresh.finishRefresh();
        }
        hintLoading();
        // The empty panel appears only if no earlier entries remain to show.
        if (exerciseBottomEntities.size() == 0) {
            showEmpty();
        }
        // The host must be MainActivity or this cast throws; its isConnect flag picks the
        // no-network variant of the empty visuals.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            if (!activity.isConnect) {
                // This runs after showEmpty, so the no-network image and text replace the defaults
                // it set.
                ToolsUtil.setEmptuNoNet(tvEmpty, imgEmpty);
            }
        }
    }

    @Override
    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setImageResource(R.mipmap.img_kong_wuxiangguan);
        tvEmpty.setText("没有找到相关内容～\n\n");
    }

    @Override
    public void showError() {

    }

    @Override
    public void onSuccessGetIconList(List<ExerciseIconEntity> data) {
        // The grid is rebuilt from the incoming count before the old icons are cleared and the new
        // ones copied in.
        initRecyclerView(data.size());
        if (exerciseIconEntities.size() > 0) {
            exerciseIconEntities.clear();
        }
        exerciseIconEntities.addAll(data);
        LogUtil.d("KLDSASA", GsonUtils.toJsonString(exerciseIconEntities));
        if (middleAdapter != null) {
            middleAdapter.notifyDataSetChanged();
        }
        if (exerciseIconEntities.size() > 0) {
            // With one icon the grid is hidden and nothing gets checked; with two or more, the
            // first is checked.
            if (exerciseIconEntities.size() == 1) {
                rvMiddle.setVisibility(View.GONE);
            } else {
                rvMiddle.setVisibility(View.VISIBLE);
                if (middleAdapter != null) {
                    middleAdapter.setCheck(0);
                }
            }
            // Index 0 loads in both cases, so the list below matches the checked icon or the
            // single hidden one.
            mPresenter.getBottomMsg(exerciseIconEntities.get(0).getId());
        } else if (refresh != null) {
            refresh.finishRefresh();
        }
    }

    @Override
    public void onSuccessGetBottomList(List<ExerciseBottomEntity> data) {
        // Entries are cleared before the new ones are added, so an empty response leaves the list
        // empty and shows the empty panel.
        if (exerciseBottomEntities.size() > 0) {
            exerciseBottomEntities.clear();
        }
        if (refresh != null) {
            refresh.finishRefresh();
        }

        if (data.size() > 0) {
            exerciseBottomEntities.addAll(data);
        }
        if (exerciseBottomEntities.size() == 0) {
            showEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        // The adapter is notified in both branches so that cleared rows disappear as well.
        bottomAdapter.notifyDataSetChanged();
    }

    @Override
    public int getTopId() {
        return id;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (getArguments() != null) {
            id = getArguments().getInt(ARG_PARAM1);
            LogUtil.d("LLDSAD", "" + exerciseBottomEntities.size());
            // Reloads the bottom list for the checked icon. With zero icons the icon list is
            // reloaded; with none checked, no request is sent and the spinner stops.
            if (exerciseIconEntities.size() == 0) {
                mPresenter.getIconList();
            } else if (exerciseIconEntities.size() != 1) {
                boolean sent = false;
                for (int i = 0; i < exerciseIconEntities.size(); i++) {
                    if (exerciseIconEntities.get(i).isChecked()) {
                        mPresenter.getBottomMsg(exerciseIconEntities.get(i).getId());
                        sent = true;
                        break;
                    }
                }
                if (!sent) {
                    refresh.finishRefresh();
                }
            } else {
                // A single icon is never checked by onSuccessGetIconList, so index 0 is used
                // directly instead of looking for a checked flag.
                mPresenter.getBottomMsg(exerciseIconEntities.get(0).getId());
            }
        }
    }
}
