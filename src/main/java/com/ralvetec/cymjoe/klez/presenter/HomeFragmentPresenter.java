package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.HomeBtnBean;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.contract.HomeFragmentContract;
import com.ralvetec.cymjoe.klez.model.HomeFragmentModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FindTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPresenter extends BasePresenter<HomeFragmentContract.View> implements HomeFragmentContract.Presenter {

    /**
     * The presenter has only this model as a field, so its calls share nothing beyond the model
     * and the view.
     */
    HomeFragmentContract.Model model = new HomeFragmentModel();

    @Override
    public void categoryFirsts() {
        if (!isViewAttached()) return;
        model.categoryFirsts()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ExerciseLeftEntity>>() {
                    @Override
                    public void onSuccess(List<ExerciseLeftEntity> entity) {
                        mView.onSuccessForCategoryFirst(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // Most failure paths here also hide the view's loading state, but of the
                        // success paths only getData's does. Nothing in this class hides loading
                        // after the other parts succeed.
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getRedPoint() {
        if (!isViewAttached()) return;
        // If the ACCESS_TOKEN preference is empty or missing (the default is ""), the request is
        // skipped silently, and the view receives neither a success nor an error callback.
        String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (ToolsUtil.isEmpty(token)) return;
        model.getRedPoint()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        mView.onSuccessForGetRedPoint(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // Red-point errors go only to onError; unlike most loaders here, they do
                        // not call hintLoading.
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void updateRedPoint() {
        if (!isViewAttached()) return;
        // Uses the same token guard as getRedPoint, so this update is also skipped without a
        // token.
        String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (ToolsUtil.isEmpty(token)) return;
        model.updateRedPoint()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessForUpdateRedPoint(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getData() {
        if (!isViewAttached()) return;
        // The page size, page number and type are read from the view on each call, so paging
        // depends entirely on the view's current values.
        model.getData(mView.pageSize(), mView.pageNum(), mView.type())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CircleNewEntity>>() {
                    @Override
                    public void onSuccess(List<CircleNewEntity> entity) {
                        // The data is delivered before loading is hidden, while the failure path
                        // hides loading first.
                        mView.onSuccessForGetData(entity);
                        mView.hintLoading();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void userSignList() {
        if (!isViewAttached()) return;
        // userSignList only reads the week's list, and sign only sends a sign-in. Neither method
        // calls the other, so after signing the view must request this list again to see the
        // change.
        model.userSignList()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<SignWeekEntity>>() {
                    @Override
                    public void onSuccess(List<SignWeekEntity> entity) {
                        mView.onSuccessForSignList(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public List<String> getFragmentTitle() {
        // Unlike the void methods, this returns null rather than a list when no view is attached,
        // so callers must handle a null title list.
        if (!isViewAttached()) return null;
        return model.getFragmentTitle();
    }

    @Override
    public void initFragment() {
        if (!isViewAttached()) return;
        // The fragments come straight from the model and are passed on unchanged, with no
        // scheduler or lifecycle binding involved.
        List<Fragment> fragmentList = model.initFragment();
        mView.initFragment(fragmentList);
    }

    @Override
    public void getHomeBtn() {
        if (!isViewAttached()) return;
        // The five shortcut buttons are built locally in a fixed order, each pairing an icon
        // resource with its label. Adding or reordering entries here directly changes what
        // onGetHomeBtnData receives.
        List<HomeBtnBean> btnEntity = new ArrayList<>();
        btnEntity.add(new HomeBtnBean(R.mipmap.ic_home_yundong, "运动锻炼"));
        btnEntity.add(new HomeBtnBean(R.mipmap.ic_home_xingzou, "行走"));
        btnEntity.add(new HomeBtnBean(R.mipmap.ic_home_chenmai_bg, "测量晨脉"));
        btnEntity.add(new HomeBtnBean(R.mipmap.ic_home_huati, "热门话题"));
        btnEntity.add(new HomeBtnBean(R.mipmap.ic_home_shipin, "兴趣课堂"));
        mView.onGetHomeBtnData(btnEntity);
    }

    @Override
    public void getBanner() {
        if (!isViewAttached()) return;
        // INDEX_TOP is the fixed position key passed to the model for this screen's banners.
        model.getBanner("INDEX_TOP")
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<BannerEntity>>() {
                    @Override
                    public void onSuccess(List<BannerEntity> entity) {
                        mView.onSuccessForGetBanner(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        // Here onError runs before hintLoading, the reverse of the order in
                        // categoryFirsts and getData. The banner, topic, class, sport and plan
                        // failures all follow this order.
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }

    @Override
    public void sbjRecommend() {
        if (!isViewAttached()) return;
        model.sbjRecommend()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<FindTalkEntity>>() {
                    @Override
                    public void onSuccess(List<FindTalkEntity> entity) {
                        mView.onSuccessForFindTalk(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }

    @Override
    public void getRecommendClass() {
        if (!isViewAttached()) return;
        // Recommended classes follow the same pattern as the banner: the list goes to the view,
        // and a failure goes to onError and then hintLoading.
        model.getRecommendClass()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ClassListEntity>>() {
                    @Override
                    public void onSuccess(List<ClassListEntity> entity) {
                        mView.onSuccessForGetRecommendClass(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }

    @Override
    public void getRecommendSport() {
        if (!isViewAttached()) return;
        // The sport and plan recommendations each arrive as a single entity rather than a list.
        model.getRecommendSport()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<SportRecommendEntity>() {
                    @Override
                    public void onSuccess(SportRecommendEntity entity) {
                        mView.onSuccessForGetRecommendSport(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }

    @Override
    public void getPlan() {
        if (!isViewAttached()) return;
        // The model method is recommendPlan, although the presenter's entry point is getPlan.
        model.recommendPlan()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<RecommendPlanEntity>() {
                    @Override
                    public void onSuccess(RecommendPlanEntity entity) {
                        mView.onSuccessForGetPlan(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                        mView.hintLoading();
                    }
                });
    }

    @Override
    public void sign() {
        if (!isViewAttached()) return;
        // Unlike the red-point calls, sign-in has no token guard, so it is sent whenever a view is
        // attached. The server's string reply goes to onSuccessForSign.
        model.sign()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessForSign(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });

    }
}
