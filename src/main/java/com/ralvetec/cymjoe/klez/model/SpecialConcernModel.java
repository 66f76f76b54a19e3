/*
 * Holds the two tabs of the special-concern screen and their red-point calls. initFragment keeps
 * each fragment in a field and adds it only while that field is null, so repeated calls return the
 * same two-item list without duplicates. getFragmentTitle returns two titles in the same order.
 * Three MineApi calls read, update by type, and clear the red point.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.SpecialConcernContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedPointEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.specialConcern.CareMeFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.specialConcern.ICareFragment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class SpecialConcernModel implements SpecialConcernContract.Model {
    CareMeFragment careMeFragment;
    ICareFragment iCareFragment;
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public Flowable<ResponseEntity<String>> clearSpecialConcernRedPoint() {
        return MineApi.getInstance().getService().clearSpecialConcernRedPoint();
    }

    @Override
    public Flowable<ResponseEntity<String>> updateRedPoint(int type) {
        return MineApi.getInstance().getService().secondUpdate(type);
    }

    @Override
    public Flowable<ResponseEntity<RedPointEntity>> getRedPoint() {
        return MineApi.getInstance().getService().secondNotread();
    }

    @Override
    public List<Fragment> initFragment() {
        // ICareFragment is added first, so it sits at index 0 beside the first title.
        if (iCareFragment == null) {
            iCareFragment = new ICareFragment();
            fragments.add(iCareFragment);
        }
        if (careMeFragment == null) {
            careMeFragment = new CareMeFragment();
            fragments.add(careMeFragment);
        }
        return fragments;
    }

    @Override
    public List<String> getFragmentTitle() {
        List<String> mTitles = new ArrayList<>();
        mTitles.add("我关心的");
        mTitles.add("关心我的");
        return mTitles;
    }
}
