/*
 * Loads and saves chat messages between the signed-in user and another user, taking the signed-in
 * id from PreferenceUtil on each call.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MsgTalkContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MsgTalkEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.List;

public class MsgTalkModel implements MsgTalkContract.Model {
    @Override
    public Flowable<ResponseEntity<List<MsgTalkEntity>>> getData(long otherUid, int pageSize, int pageNum) {
        // getUserEntity must return a user here, or getId throws. The id is read fresh on each
        // call rather than cached in this model.
        long id = PreferenceUtil.getUserEntity().getId();
        return HomeApi.getInstance().getService().getMessageDetail(id,otherUid,pageSize,pageNum);
    }

    @Override
    public Flowable<ResponseEntity<String>> save(long targetId, String chatContent) {
        return MineApi.getInstance().getService().saveHistorys(PreferenceUtil.getUserEntity().getId(),targetId,chatContent);
    }
}
