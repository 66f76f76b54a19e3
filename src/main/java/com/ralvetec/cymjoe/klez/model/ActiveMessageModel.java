/*
 * Backs the activity-message list: it pages message data, clears red-dot markers, deletes selected
 * messages and reads the red-dot status for a module. Paging, marker and status calls go to
 * MineApi, while deletion goes to HomeApi.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ActiveMessageContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class ActiveMessageModel implements ActiveMessageContract.Model {
    @Override
    public Flowable<ResponseEntity<List<MessageDetailEntity>>> getData(int pageSize, int pageNum) {
        // The first argument is fixed at 1, and pageNum is passed before pageSize, the reverse of
        // this method's own parameter order.
        return MineApi.getInstance().getService().systemMessageAll(1, pageNum, pageSize);
    }

    @Override
    public Flowable<ResponseEntity<String>> removeRedPoint(long modelId, int subModelId) {
        return MineApi.getInstance().getService().removeRedPoint(modelId, subModelId);
    }

    @Override
    public Flowable<ResponseEntity<String>> delete(List<MessageDetailEntity> dataDelete) {
        // Only ids are sent: messages with ids 3 and 7 become the JSON string [3,7], passed as a
        // plain string rather than a RequestBody, and an empty selection gives [].
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < dataDelete.size(); i++) {
            idList.add(dataDelete.get(i).getId());
        }
        String json = GsonUtils.toJsonString(idList);
        LogUtil.d("KKDASDA", json);
        return HomeApi.getInstance().getService().deleteActiveMessage(json);
    }

    @Override
    public Flowable<ResponseEntity<RedEntity>> getRed(int modelId) {
        // Needs a stored user entity, since getId() is called on it to build the query.
        return MineApi.getInstance().getService().messageStatus(PreferenceUtil.getUserEntity().getId(), modelId);
    }
}
