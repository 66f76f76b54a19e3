/*
 * Backs the class detail screen. It builds the screen's two pages, a detail fragment and a comment
 * fragment, and sends study time, favourites and scores. Request beans are serialized to JSON with
 * GsonUtils and posted. Favourite calls go to the mine service and the others to the home service.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.ClassDetailContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddLearnLogBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ScoreClassBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.ui.fragment.ClassDetailFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.videoclass.CommentFragment;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClassDetailModel implements ClassDetailContract.Model {

    /**
     * Holds the pages in creation order: on the first call, detail is at index 0 and comments at
     * index 1.
     */
    List<Fragment> fragments = new ArrayList<>();
    ClassDetailFragment classDetailFragment;
    CommentFragment commentFragment;

    @Override
    public List<Fragment> initFragment(long interestClassId, long interestClassPartId, long id) {
        // Each page is created once per model. Later calls ignore new ids and return the same
        // list, so different ids only take effect in a new model.
        if (null == classDetailFragment) {
            classDetailFragment = ClassDetailFragment.newInstance(interestClassId, interestClassPartId);
            fragments.add(classDetailFragment);
        }
        if (null == commentFragment) {
            // The comment page is keyed by id with the "CLASS_PARENT" tag, not by the class and
            // part ids.
            commentFragment = CommentFragment.newInstance(id, "CLASS_PARENT");
            fragments.add(commentFragment);
        }
        return fragments;
    }

    @Override
    public Flowable<ResponseEntity<String>> addStudyHistory(long classId, long classPartId, long learnSeconds) {
        AddLearnLogBean addLearnLogBean = new AddLearnLogBean();
        addLearnLogBean.setInterestClassId(classId);
        addLearnLogBean.setInterestClassPartId(classPartId);
        // learnSeconds is sent as given, together with both class ids, so 90 seconds of viewing
        // sends 90.
        addLearnLogBean.setLearnSeconds(learnSeconds);
        String content = GsonUtils.toJsonString(addLearnLogBean);
        LogUtil.d("LLDASODAS", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return HomeApi.getInstance().getService().addLearnLog(body);
    }

    @Override
    public Flowable<ResponseEntity<Long>> addFavorite(long id, String tag) {
        // tag fills the favourite type. The Long in the reply is returned unchanged.
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setDataId(id);
        favoriteBean.setType(tag);
        String content = GsonUtils.toJsonString(favoriteBean);
        LogUtil.d("PO01312", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return MineApi.getInstance().getService().addFavorite(body);
    }

    @Override
    public Flowable<ResponseEntity<Double>> scoreClass(long interestClassId, long interestClassPartId, int value) {
        // Same body, log tag and endpoint as scoreClass in ClassDetailFragmentModel.
        ScoreClassBean bean = new ScoreClassBean();
        bean.setInterestClassId(interestClassId);
        bean.setInterestClassPartId(interestClassPartId);
        bean.setScore(value);
        String content = GsonUtils.toJsonString(bean);
        LogUtil.d("KKDASD", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return HomeApi.getInstance().getService().scoreClass(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> delFavorite(List<Long> favoriteIds) {
        // Copies the list element by element into a Long array for delFavorite. An empty list
        // sends an empty array, and a null list throws NullPointerException at size().
        Long[] objects = new Long[favoriteIds.size()];
        for (int i = 0; i < favoriteIds.size(); i++) {
            objects[i] = favoriteIds.get(i);
        }
        return MineApi.getInstance().getService().delFavorite(objects);
    }
}
