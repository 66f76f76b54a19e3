/*
 * Sends a video record to HomeApi's saveVideo endpoint. The path is sent as videoUrl, along with
 * cosPath and title. The JSON is logged before it is posted, and the response wraps a Long.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ReleaseVideoContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.SaveVideoBean;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReleaseVideoModel implements ReleaseVideoContract.Model {
    @Override
    public Flowable<ResponseEntity<Long>> save(String path, String cosPath, String title) {
        SaveVideoBean bean = new SaveVideoBean();
        bean.setCosPath(cosPath);
        bean.setTitle(title);
        bean.setVideoUrl(path);

        String content = GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        LogUtil.d("PPDASDAS",content);
        return HomeApi.getInstance().getService().saveVideo(body);
    }
}
