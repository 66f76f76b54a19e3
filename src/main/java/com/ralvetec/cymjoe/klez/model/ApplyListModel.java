package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ApplyListContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 活动报名审核：报名人列表、批量同意、批量删除
 */
public class ApplyListModel implements ApplyListContract.Model {

    @Override
    public Flowable<ResponseEntity<List<UserSimpleInfoEntity>>> getUserData(int pageNum, int pageSize, String personName, long activeId) {
        // 接口要的是 activityId 在前、name 在后
        return HomeApi.getInstance().getService().applyList(pageNum, pageSize, activeId, personName);
    }

    @Override
    public Flowable<ResponseEntity<String>> agreePerson(List<Long> userIdList) {
        return HomeApi.getInstance().getService().applyAgree(toArray(userIdList));
    }

    @Override
    public Flowable<ResponseEntity<String>> deletePerson(List<Long> userIdList) {
        return HomeApi.getInstance().getService().delAgree(toArray(userIdList));
    }

    private Long[] toArray(List<Long> ids) {
        Long[] array = new Long[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            array[i] = ids.get(i);
        }
        return array;
    }
}
