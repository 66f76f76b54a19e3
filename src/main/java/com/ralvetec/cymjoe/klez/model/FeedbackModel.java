/*
 * Sends a complaint or feedback entry and lists feedback types, both through HomeApi. postData
 * maps its arguments onto PostDataBean, joins the picture strings into one comma-separated value
 * and posts the bean as JSON. feedList passes the type through unchanged.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.FeedBackEntity;
import com.ralvetec.cymjoe.klez.contract.FeedbackContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.PostDataBean;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedbackModel implements FeedbackContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> postData(String msg, List<String> listPic, long feedId, long dataId, int type) {
        // feedId becomes the complaint type id, dataId becomes the complaint target id, and type
        // becomes the target type.
        PostDataBean bean = new PostDataBean();
        bean.setComplainAContent(msg);
        bean.setComplainTargetId(dataId);
        bean.setComplainTargetType(type);
        bean.setComplainTypeId(feedId);
        // Appends every picture string followed by a comma, and the check below trims the last
        // comma. For example, [a.png, b.png] becomes a.png,b.png. An empty list leaves the pic
        // field unset. So does a list holding one empty string, because that yields "," with
        // length 1.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < listPic.size(); i++) {
            stringBuilder.append(listPic.get(i));
            stringBuilder.append(",");
        }
        String picsTo = stringBuilder.toString();
        if (picsTo.length() > 1) {
            bean.setPic(picsTo.substring(0, stringBuilder.length() - 1));
        }
        String s = GsonUtils.toJsonString(bean);
        LogUtil.d("KKKKASDASDAS",s);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);

        return HomeApi.getInstance().getService().postData(body);
    }

    @Override
    public Flowable<ResponseEntity<List<FeedBackEntity>>> feedList(int type) {
        return HomeApi.getInstance().getService().feedList(type);
    }
}
