/*
 * Backs a video class screen: it caches three tab fragments built for one id and adds or removes
 * favorites through MineApi's service. The fragment fields and list persist on the instance, so
 * the tabs are built once and reused. The favorite calls share no state with them.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.VideoClassRoomContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.ui.fragment.videoclass.BriefIntroductionFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.videoclass.CommentFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.videoclass.RelevantCoursesFragment;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoClassRoomModel implements VideoClassRoomContract.Model {

    BriefIntroductionFragment briefIntroductionFragment;
    RelevantCoursesFragment relevantCoursesFragment;
    CommentFragment commentFragment;
    /**
     * Filled by initFragment; repeated calls do not add duplicates, because each fragment is
     * created only while its field is null.
     */
    List<Fragment> fragments = new ArrayList<>();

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
    public List<Fragment> initFragment(long id) {
        if (null==briefIntroductionFragment){
            briefIntroductionFragment = BriefIntroductionFragment.newInstance(id);
            fragments.add(briefIntroductionFragment);
        }
        if (null==relevantCoursesFragment){
            relevantCoursesFragment = RelevantCoursesFragment.newInstance(id);
            fragments.add(relevantCoursesFragment);
        }

        if (null==commentFragment){
            commentFragment = CommentFragment.newInstance(id, "CLASS");
            fragments.add(commentFragment);
        }
        return fragments;
    }

}
