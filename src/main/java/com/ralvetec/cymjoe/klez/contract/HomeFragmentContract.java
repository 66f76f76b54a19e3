/*
 * Feeds the home screen from many separate requests: tab fragments and titles, a paged post feed,
 * recommended sport, classes and plan, first-level exercise categories, banners, sign-in and a
 * sign list, topic recommendations and a red point count. Most Presenter methods map to one Model
 * call and one View callback. getHomeBtn has no Model counterpart, and its result arrives through
 * onGetHomeBtnData.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.HomeBtnBean;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FindTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface HomeFragmentContract {
    interface Model {
        List<Fragment> initFragment();

        List<String> getFragmentTitle();

        /**
         * The View supplies these three values through its pageNum, pageSize and type getters.
         */
        Flowable<ResponseEntity<List<CircleNewEntity>>> getData(int pageSize, int pageNum, int type);

        Flowable<ResponseEntity<SportRecommendEntity>> getRecommendSport();

        Flowable<ResponseEntity<List<ClassListEntity>>> getRecommendClass();

        Flowable<ResponseEntity<RecommendPlanEntity>> recommendPlan();

        Flowable<ResponseEntity<List<ExerciseLeftEntity>>> categoryFirsts();

        /**
         * Needs a placeId, but the Presenter's getBanner takes none, so the implementation
         * supplies it itself.
         */
        Flowable<ResponseEntity<List<BannerEntity>>> getBanner(String placeId);

        Flowable<ResponseEntity<String>> sign();

        Flowable<ResponseEntity<List<SignWeekEntity>>> userSignList();

        Flowable<ResponseEntity<List<FindTalkEntity>>> sbjRecommend();

        /**
         * The count is a boxed Integer, while onSuccessForGetRedPoint takes an int, so a null
         * payload cannot be forwarded as is.
         */
        Flowable<ResponseEntity<Integer>> getRedPoint();

        Flowable<ResponseEntity<String>> updateRedPoint();

    }

    interface View extends BaseView {

        int pageNum();

        int type();

        int pageSize();

        void onSuccessForGetData(List<CircleNewEntity> data);

        void onSuccessForGetRecommendSport(SportRecommendEntity data);

        void onSuccessForGetRecommendClass(List<ClassListEntity> data);

        void onSuccessForGetPlan(RecommendPlanEntity data);

        void onSuccessForCategoryFirst(List<ExerciseLeftEntity> data);

        void onSuccessForGetBanner(List<BannerEntity> data);

        void onSuccessForSignList(List<SignWeekEntity> data);

        void onSuccessForSign(String data);

        void onSuccessForFindTalk(List<FindTalkEntity> data);

        void onSuccessForGetRedPoint(int data);

        void onSuccessForUpdateRedPoint(String data);

        /**
         * The View declares its own getPlan beside the Presenter's getPlan, so the two are easy to
         * confuse when tracing calls.
         */
        void getPlan();

        void initFragment(List<Fragment> fragments);

        void onGetHomeBtnData(List<HomeBtnBean> data);
    }

    interface Presenter {
        void initFragment();

        List<String> getFragmentTitle();

        void getData();

        void getRecommendSport();

        void getRecommendClass();

        void getPlan();

        void categoryFirsts();

        void getBanner();

        void userSignList();

        void sign();

        void sbjRecommend();

        void getRedPoint();

        void updateRedPoint();

        void getHomeBtn();

    }
}
