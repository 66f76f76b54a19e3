/*
 * Backs a main screen with a shorter fragment list, since initFragment creates and caches only a
 * home fragment and a mine fragment. The other methods forward banner, version, common params,
 * help, sign list, share image and blessing requests to HomeApi. Red point reads and updates go to
 * MineApi, and each Flowable is returned unchanged. The cached fields and the fragments list
 * persist across calls, so initFragment has to run before refreshMine.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.bean.HelpEntity;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.contract.MainNewContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserCommonParamsEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.HomeFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.InformationFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.MineFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.SportNewFragment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class MainNewModel implements MainNewContract.Model {
    HomeFragment homeFragment;
    SportNewFragment sportNewFragment;
    InformationFragment informationFragment;
    MineFragment mineFragment;
    /**
     * Returned by reference from initFragment, so the same list object comes back on each call.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public Flowable<ResponseEntity<List<BannerEntity>>> getBanner(String type) {
        return HomeApi.getInstance().getService().getBanner(type);
    }

    @Override
    public List<Fragment> initFragment() {
        // Only two fragments are added, giving home at index 0 and mine at index 1. The null
        // checks keep later calls from adding them again.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            fragments.add(homeFragment);
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            fragments.add(mineFragment);
        }
        return fragments;
    }

    @Override
    public void refreshMine() {
        // Relies on initFragment having assigned mineFragment first.
        mineFragment.refresh();
    }

    @Override
    public Flowable<ResponseEntity<VersionEntity>> getVersion() {
        // Always sends the fixed value 2, as MainModel does.
        return HomeApi.getInstance().getService().getVersion(2);
    }

    @Override
    public Flowable<ResponseEntity<List<UserCommonParamsEntity>>> userCommonParams() {
        return HomeApi.getInstance().getService().userCommonParams();
    }

    @Override
    public Flowable<ResponseEntity<List<HelpEntity>>> getHelpAll(String keyword, int pageSize, int pageNum, long userId) {
        return HomeApi.getInstance().getService().getHelpAll(keyword, pageSize, pageNum, userId);
    }

    @Override
    public Flowable<ResponseEntity<List<SignWeekEntity>>> userSignList() {
        return HomeApi.getInstance().getService().userSignList();
    }

    @Override
    public Flowable<ResponseEntity<List<ShareImageEntity>>> shareImg() {
        return HomeApi.getInstance().getService().shareImg();
    }

    @Override
    public Flowable<ResponseEntity<FuCardEntity>> blessing() {
        return HomeApi.getInstance().getService().blessing();
    }

    @Override
    public Flowable<ResponseEntity<String>> updateRedPoint() {
        // Sends the red point update and returns its Flowable. getRedPoint below reads the current
        // value as an Integer.
        return MineApi.getInstance().getService().updateRedPoint();
    }

    @Override
    public Flowable<ResponseEntity<Integer>> getRedPoint() {
        return MineApi.getInstance().getService().getRedPoint();
    }
}
