/*
 * Serves the anonymous topic screen: it loads one topic, sends a collection request for that
 * topic, and builds two tab fragments for the topic together with their titles.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.AnonymousTopicContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.AnonymousTopicFragment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class AnonymousTopicModel implements AnonymousTopicContract.Model{


    /**
     * Fragment cache shared by every call to initFragment on this instance.
     */
    List<Fragment> fragments = new ArrayList<>();
    @Override
    public Flowable<ResponseEntity<TopicEntity>> subjectAnonymity(long dataId) {
        return HomeApi.getInstance().getService().subjectAnonymity(dataId);
    }

    @Override
    public Flowable<ResponseEntity<Boolean>> topicCollection(long dataId) {
        return HomeApi.getInstance().getService().topicCollection(dataId);

    }

    @Override
    public List<Fragment> initFragment(long dataId) {
        // The fragments are created on the first call only. A later call with a different dataId
        // still returns the fragments built for the first dataId, so a new topic needs a new model
        // instance.
        if(fragments.size()==0){
            fragments.add(AnonymousTopicFragment.newInstance(0,dataId));
            fragments.add(AnonymousTopicFragment.newInstance(1,dataId));
        }
        return fragments;
    }

    @Override
    public List<String> getFragmentTitle() {
        // Built fresh on each call; title positions 0 and 1 match fragment indexes 0 and 1.
        List<String> list = new ArrayList<>();
        list.add("热门");
        list.add("最新");
        return list;
    }
}
