/*
 * Backs a ranking screen with two fragment pages. It fetches recommended and nearby users, follows
 * and unfollows them, likes and unlikes, and loads day rankings either for one user or filtered by
 * location. Network methods are stateless calls on the HomeApi service, and some of them send a
 * RankingBean as a UTF-8 JSON body. The only shared state is the pair of page fragments, which
 * initFragment creates lazily and keeps in the fragments list, in the same order as the titles
 * from getFragmentTitle.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.WalkRankingContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ThumbsUpBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;
import com.ralvetec.cymjoe.klez.ui.NearFragment;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WalkRankingModel implements WalkRankingContract.Model {


    /**
     * Both pages are NearFragment instances that differ only in the boolean passed to newInstance;
     * they stay null until initFragment first runs.
     */
    NearFragment nearFragment;
    NearFragment recommendWalkUserFragment;
    /**
     * Holds the created fragments in creation order and is handed to callers directly, so later
     * calls see the same list object.
     */
    List<Fragment> fragments=new ArrayList<>();

    /**
     * Only the page number and size are taken from the bean; its location and other fields are not
     * sent by this call.
     */
    @Override
    public Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> getData(RankingBean bean) {
        return HomeApi.getInstance().getService().subscriberRecommend(bean.getPageNum(), bean.getPageSize());
    }

    /**
     * Unlike getData, this serializes the whole bean, so every field set on it goes into the JSON
     * body.
     */
    @Override
    public Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> getDataNear(RankingBean bean) {
        String json = GsonUtils.toJsonString(bean);
        LogUtil.d("KLSKDLAS", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().subscriberNearBy(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long userId) {
        return HomeApi.getInstance().getService().subscriberAdd(userId);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long userId) {
        return HomeApi.getInstance().getService().subscriberCancel(userId);
    }

    /**
     * Takes the user id as a parameter, whereas WalkModel reads it from preferences.
     */
    @Override
    public Flowable<ResponseEntity<RankDayEntity>> getWalkRanking(long userId) {
        return HomeApi.getInstance().getService().rankDay(userId);
    }

    @Override
    public Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String thumbsUpType) {
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(id);
        thumbsUpBean.setThumbasUpType(thumbsUpType);
        String json = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().thumbsUpAdd(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String thumbsUpType) {
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(id);
        thumbsUpBean.setThumbasUpType(thumbsUpType);
        String json = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().thumbsUpCancel(body);
    }

    /**
     * Coordinates are turned into text by string concatenation, so a latitude of 30.5 becomes
     * "30.5". They are packed with area code, paging and user id into one RankingBean that is
     * posted as JSON.
     */
    @Override
    public Flowable<ResponseEntity<RankDayEntity>> getWalkRankingByAddress(long userId, int pageSize, int pageNum, double latitude, double longitude, int areaCode) {
        RankingBean bean = new RankingBean();
        bean.setAreaCode(areaCode);
        bean.setLatitude("" + latitude);
        bean.setLongitude("" + longitude);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setUserId(userId);
        bean.setUserId(userId);
        String json = GsonUtils.toJsonString(bean);
        LogUtil.d("KDSADMKASD", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().getWalkRankingByAddress(body);
    }

    /**
     * Each fragment is created only while its field is null. The first call builds and appends
     * both, and later calls return the same two-element list without duplicates. Location comes
     * from the stored LAT, LON and CITY_CODE preferences, with fixed defaults passed as fallbacks.
     * These values are read only at creation, so later calls do not rebuild the fragments with new
     * ones.
     */
    @Override
    public List<Fragment> initFragment() {
        if (recommendWalkUserFragment == null) {
            // getFloat yields a float, so the text keeps only float precision, about seven
            // significant digits.
            String lat = String.valueOf(PreferenceUtil.getFloat("LAT", 30.546427f));
            String lon = String.valueOf(PreferenceUtil.getFloat("LON", 104.045334f));
            int code = PreferenceUtil.getInt("CITY_CODE", 510107);
            RankingBean rankingBean = new RankingBean();
            rankingBean.setAreaCode(code);
            rankingBean.setLatitude("" + lat);
            rankingBean.setLongitude("" + lon);
            // recommendWalkUserFragment is created with false and added first, so it sits at index
            // 0 of the list.
            recommendWalkUserFragment = NearFragment.newInstance(rankingBean, false);
            fragments.add(recommendWalkUserFragment);
        }
        if (nearFragment == null) {
            String lat = String.valueOf(PreferenceUtil.getFloat("LAT", 30.546427f));
            String lon = String.valueOf(PreferenceUtil.getFloat("LON", 104.045334f));
            int code = PreferenceUtil.getInt("CITY_CODE", 510107);
            RankingBean rankingBean = new RankingBean();
            rankingBean.setAreaCode(code);
            rankingBean.setLatitude("" + lat);
            rankingBean.setLongitude("" + lon);
            nearFragment = NearFragment.newInstance(rankingBean, true);
            fragments.add(nearFragment);
        }
        return fragments;
    }

    /**
     * Returns a new list on each call, and its two titles line up by index with initFragment's
     * list: the first for recommendWalkUserFragment and the second for nearFragment.
     */
    @Override
    public List<String> getFragmentTitle() {
        List<String> fragmentTitle = new ArrayList<>();
        fragmentTitle.add("推荐");
        fragmentTitle.add("附近");
        return fragmentTitle;
    }
}
