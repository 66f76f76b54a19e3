/*
 * Publishes topics and builds the preview request for a topic draft. preview reads the draft list
 * as a header at index 0 (category or model type, and title) followed by content blocks. It turns
 * each block into an IMAGE, TEXT or VIDEO detail and posts the whole request as JSON to HomeApi's
 * preview endpoint. release sends only a subject id and gets an Integer back.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.ReleaseTopicBean;
import com.ralvetec.cymjoe.klez.contract.ShowAllTopicContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ReleaseTopicRequestBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PreviewEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShowAllTopicModel implements ShowAllTopicContract.Model {

    @Override
    public Flowable<ResponseEntity<Integer>> release(int sbjId) {
        return HomeApi.getInstance().getService().releaseTopic(sbjId);
    }

    @Override
    public Flowable<ResponseEntity<PreviewEntity>> preview(List<ReleaseTopicBean> releaseTopicBeans, double Lat, double Lon, String areaCode, String areaName) {
        ReleaseTopicRequestBean requestBean = new ReleaseTopicRequestBean();
        // Location is attached only when an area name is present. Otherwise the latitude,
        // longitude and area fields keep the bean's defaults, even if Lat and Lon were passed in.
        if (!ToolsUtil.isEmpty(areaName)) {
            requestBean.setLatitude(Lat);
            requestBean.setLongitude(Lon);
            requestBean.setAreaCode(areaCode);
            requestBean.setAreaName(areaName);
        }
        // The list must have at least one element, or this get throws. A header with no model type
        // is sent by category id instead, so exactly one of cateId and modelType is set.
        String modelType = releaseTopicBeans.get(0).getModelType();
        if (ToolsUtil.isEmpty(modelType)) {
            // The header's id is narrowed to int for cateId.
            requestBean.setCateId((int) releaseTopicBeans.get(0).getId());
        } else {
            requestBean.setModelType(modelType);
        }
        String title = releaseTopicBeans.get(0).getName();
        if (!ToolsUtil.isEmpty(title)) {
            // Drops the first and last characters, so a five-character title keeps its middle
            // three; a one-character title makes substring throw.
            requestBean.setSbjName(title.substring(1, title.length() - 1));
        }
        List<ReleaseTopicRequestBean.PostDetailsListBean> list = new ArrayList<>();
        // Starts at 1 to skip the header. Each block yields at most one detail, by priority image,
        // then text, then video; a block with none of the three is left out.
        for (int i = 1; i < releaseTopicBeans.size(); i++) {
            ReleaseTopicBean bean = releaseTopicBeans.get(i);
            String imgPath = bean.getImgPath();
            // The image test looks at imgPath, but the content sent is getUrl(), so getUrl must
            // already hold the value to send.
            if (!ToolsUtil.isEmpty(imgPath)) {
                ReleaseTopicRequestBean.PostDetailsListBean postDetail = new ReleaseTopicRequestBean.PostDetailsListBean();
                postDetail.setContent(bean.getUrl());
                postDetail.setContentType("IMAGE");
                list.add(postDetail);
            } else {
                String txt = bean.getTxt();
                if (!ToolsUtil.isEmpty(txt)) {
                    ReleaseTopicRequestBean.PostDetailsListBean postDetail = new ReleaseTopicRequestBean.PostDetailsListBean();
                    postDetail.setContentType("TEXT");
                    postDetail.setContent(bean.getTxt());
                    list.add(postDetail);
                } else {
                    String videoPath = bean.getVideoUrl();
                    if (!ToolsUtil.isEmpty(videoPath)) {
                        ReleaseTopicRequestBean.PostDetailsListBean postDetail = new ReleaseTopicRequestBean.PostDetailsListBean();
                        postDetail.setContentType("VIDEO");
                        postDetail.setContent(bean.getVideoUrl());
                        list.add(postDetail);
                    }
                }
            }
        }
        // The list can be empty if no block qualified, and it is still sent.
        requestBean.setPostDetailsList(list);
        String json = GsonUtils.toJsonString(requestBean);
        LogUtil.d("KKDSADAS", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().preview(requestBody);
    }
}
