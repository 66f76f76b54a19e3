/*
 * Manages the user's favorites through MineApi. getCollections pages the list by type, and
 * delFavorite removes several entries in one call.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.CollectionContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CollectionsEntity;

import io.reactivex.Flowable;

import java.util.List;

public class CollectionModel implements CollectionContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> delFavorite(List<Long> dataId) {
        // The ids are copied into a Long array for the service. An empty list gives an empty array
        // and still sends the request, and null elements are copied as null.
        Long[] objects=new Long[dataId.size()];
        for(int i=0;i<dataId.size();i++){
            objects[i]=dataId.get(i);
        }
        return MineApi.getInstance().getService().delFavorite(objects);
    }

    @Override
    public Flowable<ResponseEntity<List<CollectionsEntity>>> getCollections(int pageSize, int pageNum, String type) {
        return MineApi.getInstance().getService().myFavoriteQuery(pageSize, pageNum, type);
    }
}
