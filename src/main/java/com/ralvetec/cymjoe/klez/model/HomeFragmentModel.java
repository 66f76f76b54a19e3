/*
 * Feeds the home screen. Category, banner, class, topic, plan, sport and sign-in queries go
 * through HomeApi, and red-point status goes through MineApi. The paged feed maps a numeric query
 * type to a query string. The class also owns the three feed fragments and their tab titles, and
 * keeps the fragments on the instance so the pager receives one stable list. Apart from that list,
 * every method is a stateless call that returns the service's Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.contract.HomeFragmentContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FindTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.find.HomeCollectionFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.find.HomeNewFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.find.HomeRecommendFragment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentModel implements HomeFragmentContract.Model {
    /**
     * The fragment fields start null and are filled by initFragment; fragments holds them in
     * display order.
     */
    HomeRecommendFragment homeRecommendFragment;
    HomeCollectionFragment homeCollectionFragment;
    HomeNewFragment homeNewFragment;
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public Flowable<ResponseEntity<List<ExerciseLeftEntity>>> categoryFirsts() {
        return HomeApi.getInstance().getService().categoryFirst();
    }

    /**
     * Both red-point calls use MineApi, unlike the rest of this class.
     */
    @Override
    public Flowable<ResponseEntity<String>> updateRedPoint() {
        return MineApi.getInstance().getService().updateRedPoint();
    }

    @Override
    public Flowable<ResponseEntity<Integer>> getRedPoint() {
        return MineApi.getInstance().getService().getRedPoint();
    }

    @Override
    public Flowable<ResponseEntity<List<CircleNewEntity>>> getData(int pageSize, int pageNum, int queryType) {

        // Query types: HOT, NEW, SUBSCRIBER
        String hot;
        // 0 maps to HOT and 1 maps to NEW. Every other value, such as 2 or -1, falls through to
        // SUBSCRIBER. The trailing 0 is passed unchanged whatever the type.
        switch (queryType) {
            case 0:
                hot = "HOT";
                break;

            case 1:
                hot = "NEW";
                break;

            default:
                hot = "SUBSCRIBER";
                break;
        }

        return HomeApi.getInstance().getService().hotRecommendHome(hot, pageSize, pageNum, 0);
    }

    @Override
    public Flowable<ResponseEntity<List<SignWeekEntity>>> userSignList() {
        return HomeApi.getInstance().getService().userSignList();
    }

    @Override
    public Flowable<ResponseEntity<SportRecommendEntity>> getRecommendSport() {
        return HomeApi.getInstance().getService().getSportRecommend();
    }


    /**
     * Creates the recommend, new and collection fragments in that order, each only once. Repeated
     * calls therefore return the same three-element list, and this order must match
     * getFragmentTitle.
     */
    @Override
    public List<Fragment> initFragment() {
        if (homeRecommendFragment == null) {
            homeRecommendFragment = new HomeRecommendFragment();
            fragments.add(homeRecommendFragment);
        }

        if (homeNewFragment == null) {
            homeNewFragment = new HomeNewFragment();
            fragments.add(homeNewFragment);
        }

        if (homeCollectionFragment == null) {
            homeCollectionFragment = new HomeCollectionFragment();
            fragments.add(homeCollectionFragment);
        }

        return fragments;
    }

    @Override
    public List<String> getFragmentTitle() {
        // Builds a new list on each call with three titles, in the same order as the fragments
        // from initFragment.
        List<String> titles = new ArrayList<>();
        titles.add("热门");
        titles.add("最新");
        titles.add("关注");
        return titles;
    }

    @Override
    public Flowable<ResponseEntity<List<BannerEntity>>> getBanner(String priority) {
        return HomeApi.getInstance().getService().getBanner(priority);
    }

    @Override
    public Flowable<ResponseEntity<List<ClassListEntity>>> getRecommendClass() {
        return HomeApi.getInstance().getService().getRecommendClass();
    }

    @Override
    public Flowable<ResponseEntity<List<FindTalkEntity>>> sbjRecommend() {
        // Uses fixed arguments, so every call sends the same query: an empty first string, 1, 10,
        // 0 and the type RECOMMEND.
        return HomeApi.getInstance().getService().sbjRecommend("", 1, 10, 0, "RECOMMEND");
    }

    @Override
    public Flowable<ResponseEntity<RecommendPlanEntity>> recommendPlan() {
        return HomeApi.getInstance().getService().planList();
    }

    @Override
    public Flowable<ResponseEntity<String>> sign() {
        return HomeApi.getInstance().getService().sign();
    }


}
