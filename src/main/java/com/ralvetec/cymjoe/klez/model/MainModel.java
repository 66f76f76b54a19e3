/*
 * Backs a main screen: it creates and caches five top-level fragments and forwards refresh to the
 * mine fragment. It also passes banner, version, help, sign list, share image and blessing
 * requests to the HomeApi service. The fragment fields and the fragments list live as long as the
 * model, so initFragment must run before refreshMine. Repeated initFragment calls return the same
 * list without adding duplicates, and the network methods keep no state.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.bean.HelpEntity;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.contract.MainContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.FindFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.GoodLifeFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.InterestFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.MineFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.SportFragment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class MainModel implements MainContract.Model {
    SportFragment sportFragment;
    InterestFragment interestFragment;
    FindFragment findFragment;
    GoodLifeFragment goodLifeFragment;
    MineFragment mineFragment;
    /**
     * Filled only by initFragment. The order in which fragments are added fixes their index in the
     * returned list.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public Flowable<ResponseEntity<List<BannerEntity>>> getBanner(String type) {
        return HomeApi.getInstance().getService().getBanner(type);
    }

    @Override
    public List<Fragment> initFragment() {
        // Creation order puts sport at 0, interest at 1, find at 2, good life at 3 and mine at 4.
        // Each null check skips a fragment already made, so a second call returns the same five
        // entries.
        if (sportFragment == null) {
            sportFragment = new SportFragment();
            fragments.add(sportFragment);
        }
        if (interestFragment == null) {
            interestFragment = new InterestFragment();
            fragments.add(interestFragment);
        }
        if (findFragment == null) {
            findFragment = new FindFragment();
            fragments.add(findFragment);
        }
        if (goodLifeFragment == null) {
            goodLifeFragment = new GoodLifeFragment();
            fragments.add(goodLifeFragment);
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            fragments.add(mineFragment);
        }
        return fragments;
    }

    @Override
    public void refreshMine() {
        // mineFragment is assigned only in initFragment, so that call has to come first.
        mineFragment.refresh();
    }

    @Override
    public Flowable<ResponseEntity<VersionEntity>> getVersion() {
        // The fixed argument 2 is always passed; the caller cannot choose another.
        return HomeApi.getInstance().getService().getVersion(2);
    }

    @Override
    public Flowable<ResponseEntity<List<HelpEntity>>> getHelpAll(String keyword, int pageSize, int pageNum, long userId) {
        // Keyword, paging values and userId are forwarded unchanged in this order.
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


}
