/*
 * Hosts a tab strip over a three-page sport pager and connects it to SportPresenter and the
 * default EventBus. initView registers for events and attaches a new presenter. initData then
 * calls the presenter's initFragment and sends every stored walk log to it. initFragment receives
 * the page list, installs the adapter and tabs, and pushes the location. A successful log upload
 * removes that log from preferences and posts its steps. The fragments list set in initFragment is
 * indexed by refreshRank, refresh and onHiddenChanged, so those need it to have run first.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ViewPagerAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.AddStepBean;
import com.ralvetec.cymjoe.klez.bean.ShowMineRb;
import com.ralvetec.cymjoe.klez.bean.ShowWalkBean;
import com.ralvetec.cymjoe.klez.bean.SwitchSportBean;
import com.ralvetec.cymjoe.klez.bean.WalkLogBean;
import com.ralvetec.cymjoe.klez.contract.SportContract;
import com.ralvetec.cymjoe.klez.presenter.SportPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.ui.activity.AddConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousHomeActivity;
import com.ralvetec.cymjoe.klez.ui.activity.AnonymousSplashActivity;
import com.ralvetec.cymjoe.klez.ui.fragment.sport.ExerciseFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.sport.PlanFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.sport.WalkFragment;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SportFragment extends BaseMvpFragment<SportPresenter> implements SportContract.View {

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.xTab)
    XTabLayout xTab;
    @BindView(R.id.vp_sport)
    ViewPager vpSport;
    ViewPagerAdapter vpAdapter;

    /**
     * Null until initFragment stores it; later code reads fixed indexes 0 and 1 from it.
     */
    List<Fragment> fragments;

    @Override
    protected void initView(View view) {
        // Pairs with the unregister in onDestroy; SwitchSport and showWalk receive events only
        // between the two calls.
        EventBus.getDefault().register(this);
        // initData and the location callback call mPresenter, so it has to be created and attached
        // here first.
        mPresenter = new SportPresenter();
        mPresenter.attachView(this);
    }

    @Subscribe
    public void SwitchSport(SwitchSportBean switchSportBean) {
        // Jumps the pager to the event's position, the same move that showPosition makes on direct
        // calls.
        vpSport.setCurrentItem(switchSportBean.getPosition());
    }

    @Subscribe
    public void showWalk(ShowWalkBean bean) {
    }


    public void refreshJp() {
    }

    @Override
    protected void initData() {
        mPresenter.initFragment();
        // In this class a stored log is removed only in onSportWorkLogSuccess, by id, so a log
        // whose upload never succeeds stays stored and is sent again on the next initData.
        List<WalkLogBean> walkLogList = PreferenceUtil.getWalkLogList();
        for (WalkLogBean bean : walkLogList) {
            mPresenter.sportWorkLog(bean.getPic(), bean.getCalorie(), bean.getMetres(),
                    bean.getStep(), bean.getTimeOfSecond(), bean.getId());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void onError(Throwable throwable) {
        // Only hides the loading indicator; no message or empty state is shown.
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
    }

    @Override
    public void onSportWorkLogSuccess(Integer entities, long id) {
        // Rereads the stored list rather than trusting memory, posts each matching entry's step
        // count as AddStepBean, removes those entries, then clears storage and writes the
        // survivors back in order. Example: stored ids [5, 7, 5] and id 5 succeeds gives two
        // AddStepBean posts and a stored list of just [7].
        List<WalkLogBean> walkLogList = PreferenceUtil.getWalkLogList();
        for (int i = 0; i < walkLogList.size(); i++) {
            if (id == walkLogList.get(i).getId()) {
                EventBus.getDefault().post(new AddStepBean(walkLogList.get(i).getStep()));
                walkLogList.remove(i);
                // Remove shifts later items left, so stepping back rechecks slot i; without it the
                // second of two adjacent matches would be skipped.
                i--;
            }
        }
        // Storage is wiped first so the rewrite below leaves only the kept entries, with no
        // duplicates of them.
        PreferenceUtil.removeWalkLog();
        for (int i = 0; i < walkLogList.size(); i++) {
            PreferenceUtil.putWalkLog(walkLogList.get(i).getPic(),
                    walkLogList.get(i).getCalorie(), walkLogList.get(i).getMetres(),
                    walkLogList.get(i).getStep(), walkLogList.get(i).getTimeOfSecond(),
                    walkLogList.get(i).getId());
        }
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        this.fragments = fragments;
        // A limit of 3 on each side is enough to keep all three pages retained when they scroll
        // off screen.
        vpSport.setOffscreenPageLimit(3);
        // Titles from the presenter and the fragments list are paired by index, so both lists must
        // share one order and length.
        vpAdapter = new ViewPagerAdapter(getChildFragmentManager(), mPresenter.getFragmentTitle(), fragments);
        vpSport.setAdapter(vpAdapter);
        xTab.setupWithViewPager(vpSport);
        vpSport.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The model's pages: 0 plan, 1 walk, 2 exercise (its titles' order).
                if (position == 1) {
                    // The flag is keyed by page class name, so walk and exercise pages keep
                    // separate flags, checked on every selection of that page.
                    boolean showByYD = PreferenceUtil.isShowByYD(WalkFragment.class.getName());
                    if (!showByYD) {
                        WalkFragment walkFragment = (WalkFragment) fragments.get(1);
                    }
                } else if (position == 2) {
                    boolean showByYD = PreferenceUtil.isShowByYD(ExerciseFragment.class.getName());
                    if (!showByYD) {
                        ExerciseFragment exerciseFragment = (ExerciseFragment) fragments.get(2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The first location push happens once the pages are installed.
        updateLatlng();
    }

    @Override
    public void onSuccessForCategoryFirst(List<ExerciseLeftEntity> exerciseLeftEntities) {

    }

    @Override
    public void onSuccessForCategorySecond(List<ExerciseLeftEntity> exerciseLeftEntities) {

    }

    @Override
    public void onSuccessForCategoryThird(List<ExerciseBottomEntity> exerciseLeftEntities) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posted on both hide and show, before the visibility check.
        EventBus.getDefault().post(new ShowMineRb());
        if (!hidden) {
            // Runs only when becoming visible: the walk page's rank is refreshed and the location
            // is sent again.
            refreshJp();
            refreshRank();
            updateLatlng();
            try {
                PlanFragment planFragment = (PlanFragment) fragments.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 更新经纬度
     */
    private void updateLatlng() {
        // Location is requested only when a non-empty token is stored under ACCESS_TOKEN. The
        // callback forwards latitude, longitude, ad code as a string and again parsed to an int,
        // then city, description, district and province.
        String accessToken = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (!ToolsUtil.isEmpty(accessToken)) {
            GDMapUtils.getInstance().signLocation(getContext(),
                    aMapLocation -> mPresenter.updateLatlng(aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                            aMapLocation.getAdCode(), aMapLocation.getCity(), Integer.parseInt(aMapLocation.getAdCode()),
                            aMapLocation.getDescription(), aMapLocation.getDistrict(), aMapLocation.getProvince()));
        }
    }


    public void refreshRank() {
        // Index 1 must hold the WalkFragment, matching the page order the adapter was built with.
        WalkFragment walkFragment = (WalkFragment) fragments.get(1);
        walkFragment.refreshRank();
    }

    public void refresh() {
        PlanFragment planFragment = (PlanFragment) fragments.get(0);
    }

    public void showPosition(int position) {
        vpSport.setCurrentItem(position);
    }

    @OnClick({R.id.img_left, R.id.img_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                // When isLogin returns true the click ends here; only a false result opens
                // AddConcernActivity.
                if (ToolsUtil.isLogin(getActivity()))
                    return;
                ToolsUtil.startActivityForClass(getActivity(), AddConcernActivity.class);
                break;
            case R.id.img_search:
                toAnonymous();
                break;
        }
    }

    private void toAnonymous() {
        // The indicator shown here is hidden on both success and failure of the request below.
        showLoading();
        MineApi.getInstance().judgeHeader(new HttpObserver<Boolean>(){
            @Override
            public void onSuccess(Boolean b) {
                // A true result opens AnonymousHomeActivity, false opens AnonymousSplashActivity;
                // on failure neither opens.
                hintLoading();
                //判断是否去创建头像界面
                if (b)
                    ToolsUtil.startActivityForClass(getActivity(), AnonymousHomeActivity.class);
                else
                    ToolsUtil.startActivityForClass(getActivity(), AnonymousSplashActivity.class);
            }

            @Override
            public void onFail(Throwable e) {
                hintLoading();
            }
        });
    }
}
