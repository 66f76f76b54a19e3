/*
 * Shows the user's sport summary (distance, steps and minutes) and their rank for the day in the
 * walk ranking. initData reads the user id from the arguments and starts two independent presenter
 * requests. Each request fills its own views through onSuccessForSport or onSuccessGetWalkRanking.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.MineSportContract;
import com.ralvetec.cymjoe.klez.presenter.MineSportPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineHomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.widget.HeadView;

/**
 * Use the {@link MineSportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineSportFragment extends BaseMvpFragment<MineSportPresenter> implements MineSportContract.View {
    /**
     * Key under which newInstance stores the user id.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_step_num)
    TextView tvStepNum;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_time_bottom)
    TextView tvTimeBottom;
    @BindView(R.id.img_user_icon)
    HeadView imgUserIcon;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.ll)
    LinearLayout ll;
    private long userId;

    public MineSportFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userId User id.
     * @return A new instance of fragment MineSportFragment.
     */
    public static MineSportFragment newInstance(long userId) {
        MineSportFragment fragment = new MineSportFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mPresenter = new MineSportPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initData() {
        // Both requests are made only when arguments exist; getWalkRanking gets the id directly,
        // and userId() also exposes it to the presenter.
        if (getArguments() != null) {
            userId = getArguments().getLong(ARG_PARAM1);
            mPresenter.getData();
            mPresenter.getWalkRanking(userId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_sport;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Only the loading indicator is hidden on failure; the text views keep whatever they held.
     */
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

    @OnClick({R.id.img_user_icon, R.id.ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_user_icon:
                break;
        }
    }

    @Override
    public long userId() {
        return userId;
    }

    @Override
    public void onSuccessGetWalkRanking(RankDayEntity entity) {
        // With no entry for the user, the whole rank row is hidden.
        RankDayEntity.MySelfBean mySelf = entity.getMySelf();
        if (mySelf != null) {
            ll.setVisibility(View.VISIBLE);
            imgUserIcon.setImgHead(mySelf.getUserSimpleInfo().getHeadImg());
            // Ranks above 1000 get a fixed capped label, so rank 1500 shows the same text as 1001,
            // while rank 42 is shown as its number.
            if (mySelf.getRank() > 1000) {
                tvMsg.setText("今日第1000+名");
            } else {
                tvMsg.setText("今日第" + mySelf.getRank() + "名");
            }
            // The ranking title is built from the user's city name.
            tvCity.setText(mySelf.getCityName() + "排行");
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessForSport(MineHomeSportEntity entity) {
        // The three values are set as given by the entity, with no formatting here.
        tvLocation.setText(entity.getKilometer());
        tvStepNum.setText(entity.getSteps());
        tvTime.setText(entity.getMinutes());
    }
}
