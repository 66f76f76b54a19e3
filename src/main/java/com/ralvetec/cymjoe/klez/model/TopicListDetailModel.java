/*
 * Reads, deletes and favorites a single topic post. Post calls go to HomeApi's service and
 * favorite calls to MineApi's; a favorite is added as a JSON body and removed by an id array.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.TopicListDetailContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TopicListDetailModel implements TopicListDetailContract.Model {
    @Override
    public Flowable<ResponseEntity<CircleNewEntity>> getSbjPost(long id) {
        return HomeApi.getInstance().getService().getSbjPost(id);
    }

    @Override
    public Flowable<ResponseEntity<Long>> addFavorite(long dataId, String type) {
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setDataId(dataId);
        favoriteBean.setType(type);
        String json = GsonUtils.toJsonString(favoriteBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return MineApi.getInstance().getService().addFavorite(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> delFavorite(List<Long> dataId) {
        Long[] arry = new Long[dataId.size()];
        for (int i = 0; i < dataId.size(); i++){
            arry[i] = dataId.get(i);
        }
        return MineApi.getInstance().getService().delFavorite(arry);
    }

    @Override
    public Flowable<ResponseEntity<String>> delSbjPost(long id) {
        return HomeApi.getInstance().getService().delSbjPost(id);
    }
}
