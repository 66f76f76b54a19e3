/*
 * Serves a profile-style page by forwarding subscribe, unsubscribe, history-save and user lookups
 * to the HomeApi and MineApi services and returning their Flowables, which the caller subscribes
 * to. It also builds the page's fragment list and its tab titles. The three fragment fields and
 * the fragments list live as long as the model. Repeated initFragment calls therefore reuse the
 * same instances and return the same list.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.HomePageContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomePageTitleNumEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ObtainUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.MineVideoFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.mine.MineClassFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.mine.MineDynamicFragment;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class HomePageModel implements HomePageContract.Model {
    MineVideoFragment mineVideoFragment;
    MineDynamicFragment mineDynamicFragment;
    MineClassFragment mineClassFragment;
    /**
     * Shared list returned by initFragment. Callers get this same object on each call, not a copy.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long id) {
        return HomeApi.getInstance().getService().subscriberAdd(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long id) {
        return HomeApi.getInstance().getService().subscriberCancel(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> save(long targetId) {
        // The viewer's id is read from the user entity held by PreferenceUtil at call time, so
        // only targetId comes from the caller.
        return MineApi.getInstance().getService().saveHistorys(PreferenceUtil.getUserEntity().getId(), targetId, "");
    }

    @Override
    public List<Fragment> initFragment(int type, boolean isMine, long userId) {
        // Only type 1 adds the class fragment. A first call with type 1 yields [class, dynamic],
        // while a first call with type 2 yields just [dynamic]. The null checks stop duplicates on
        // later calls, and userId only matters when the dynamic fragment is first created.
        if (type == 1) {
            if (mineClassFragment == null) {
                mineClassFragment = new MineClassFragment();
                fragments.add(mineClassFragment);
            }
        }
        if (mineDynamicFragment == null) {
            mineDynamicFragment = MineDynamicFragment.newInstance(userId);
            fragments.add(mineDynamicFragment);
        }
        return fragments;
    }

    @Override
    public List<String> getFragmentTitle(List<HomePageTitleNumEntity> beans) {
        List<String> list = new ArrayList<>();
        for (HomePageTitleNumEntity e : beans) {
            // A positive count is appended in brackets, so title "Video" with num 3 gives
            // "Video(3)". A zero or negative count gives the bare title, and an empty beans list
            // gives an empty result.
            if (e.getNum() > 0) {
                list.add(e.getTitle() + "(" + e.getNum() + ")");
            } else {
                list.add(e.getTitle());
            }
        }
        return list;
    }

    @Override
    public Flowable<ResponseEntity<UserEntity>> getUserInfo(long uid) {
        return MineApi.getInstance().getService().obtainUserInfo(uid);
    }

    @Override
    public Flowable<ResponseEntity<ObtainUserEntity>> getUserObtain(long uid) {
        return MineApi.getInstance().getService().obtainUser(uid);
    }
}
