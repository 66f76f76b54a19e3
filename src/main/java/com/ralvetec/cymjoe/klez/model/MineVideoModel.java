/*
 * Fetches one page of a user's videos. videoInfoList passes pageSize, pageNum and userId to
 * HomeApi's getVideoForMine in the same order and returns the service's Flowable with no
 * processing here.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MineVideoContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 我的视频item的M
 */
public class MineVideoModel implements MineVideoContract.Model {
    @Override
    public Flowable<ResponseEntity<List<VideoEntity>>> videoInfoList(int pageSize, int pageNum, long userId) {
        return HomeApi.getInstance().getService().getVideoForMine(pageSize, pageNum, userId);
    }
}
