/*
 * Fetches pages of anonymous posts and anonymous topics for one anonymous home tab, passing the
 * tab's query type and anonymity flag straight to the home service.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.AnonymousHomeFragmentContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import io.reactivex.Flowable;

import java.util.List;

public class AnonymousHomeFragmentModel implements AnonymousHomeFragmentContract.Model{
    @Override
    public Flowable<ResponseEntity<List<AnonymousEntity>>> getData(int pageSize, int pageNum, String queryType, int flgAnonymity) {
        // The post request starts with an empty string and takes pageSize before pageNum.
        return HomeApi.getInstance().getService().postAnonymity("",pageSize,pageNum,flgAnonymity,queryType);
    }

    @Override
    public Flowable<ResponseEntity<List<TopicEntity>>> sbjAnonymity(int pageSize, int pageNum, String queryType, int flgAnonymity) {
        // The topic request reverses that order, taking pageNum before pageSize, so check each
        // call separately when changing signatures.
        return HomeApi.getInstance().getService().sbjAnonymity("",pageNum,pageSize,flgAnonymity,queryType);
    }
}
