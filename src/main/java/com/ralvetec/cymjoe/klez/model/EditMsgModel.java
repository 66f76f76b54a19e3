/*
 * Gives the message-editing screen two HomeApi calls. One saves voice data against a record detail
 * id along with its type and size. The other fetches a page of articles filtered by user, keyword
 * and type. Both pass their arguments straight through and hold no state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.EditMsgContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;

import io.reactivex.Flowable;

import java.util.List;

public class EditMsgModel implements EditMsgContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> saveVoice(long recordDetailId, String voice, int type, long voiceSize) {
        return HomeApi.getInstance().getService().saveVoice(recordDetailId, voice, type, voiceSize);
    }

    @Override
    public Flowable<ResponseEntity<List<ArticlesEntity>>> articles(int pageNum, int pageSize, long userId, String keyword, String type) {

        return HomeApi.getInstance().getService().articles(pageNum, pageSize, userId, keyword, type);
    }
}
