/*
 * Builds the list adapters and the network calls behind one search result page. The four adapter
 * factories wrap the given context and list in a new adapter. The four search methods share one
 * recipe. Each fills a SearchPostBean with the keyword, the stored location, the paging values,
 * the user id and the type code. It then serializes the bean to JSON, logs it, and posts it as the
 * body of a SearchApi call; only the endpoint and the result type differ. Follow and unfollow go
 * through HomeApi by user id instead.
 */
package com.ralvetec.cymjoe.klez.model;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.adapter.ActiveAdapter;
import com.ralvetec.cymjoe.klez.adapter.ClassesAdapter;
import com.ralvetec.cymjoe.klez.adapter.RecommendHotAdapter;
import com.ralvetec.cymjoe.klez.adapter.SubscriberSearchAdapter;
import com.ralvetec.cymjoe.klez.bean.SearchPostBean;
import com.ralvetec.cymjoe.klez.contract.SearchResponseFragmentContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.SearchApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassSearchEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchResponseFragmentModel implements SearchResponseFragmentContract.Model {
    /**
     * Each factory returns a new adapter on every call, so a caller that keeps one adapter per
     * list should call the factory once and reuse the result.
     */
    @Override
    public RecommendHotAdapter recommendAdapter(Context context, List<SportRecommendEntity.HotRecommendListBean> recommendHotEntityList) {
        return new RecommendHotAdapter(context, recommendHotEntityList);
    }

    @Override
    public SubscriberSearchAdapter subscriberAdapter(Context context, List<UserEntity>userEntities) {
        return new SubscriberSearchAdapter(context, userEntities);
    }

    @Override
    public ClassesAdapter classAdapter(Context context, List<ClassSearchEntity> classSearchList) {
        return new ClassesAdapter(context, classSearchList);
    }

    @Override
    public ActiveAdapter activeAdapter(Context context, List<ActiveEntity> activeEntityList) {
        return new ActiveAdapter(context, activeEntityList);
    }

    /**
     * Posts the exercise search. pageNum, pageSize and type are copied into the bean unchanged,
     * with no range checks here.
     */
    @Override
    public Flowable<ResponseEntity<List<SportRecommendEntity.HotRecommendListBean>>> getHotRecommendList(String keyword,int type, int pageSize, int pageNum) {
        SearchPostBean searchPostBean = new SearchPostBean();
        searchPostBean.setKeyword(keyword);
        // When nothing was saved under the LAT and LON keys, these fixed fallback coordinates are
        // used, so a search request always carries a location.
        float lat = PreferenceUtil.getFloat("LAT", 30.546427f);
        float lon = PreferenceUtil.getFloat("LON", 104.045334f);
        searchPostBean.setLat(lat);
        searchPostBean.setLon(lon);
        searchPostBean.setPageNum(pageNum);
        searchPostBean.setPageSize(pageSize);
        // The user id is read from the user entity held in preferences, so every search request is
        // sent with the current stored user.
        searchPostBean.setUserId(PreferenceUtil.getUserEntity().getId());
        searchPostBean.setType(type);

        // Gson serializes the bean; the JSON string becomes an application/json UTF-8 request
        // body, and the log line prints the exact payload under a tag unique to this method.
        String requestStr = GsonUtils.toJsonString(searchPostBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        LogUtil.d("KLASDKLSAD_getHotRecommendList",requestStr);

        return SearchApi.getInstance().getService().searchExercises(requestBody);
    }

    /**
     * Same request as the exercise search, posted to the user search endpoint; only the result
     * type changes to a list of UserEntity.
     */
    @Override
    public Flowable<ResponseEntity<List<UserEntity>>> getUserList(String keyword, int type, int pageSize, int pageNum) {
        SearchPostBean searchPostBean = new SearchPostBean();
        searchPostBean.setKeyword(keyword);
        float lat = PreferenceUtil.getFloat("LAT", 30.546427f);
        float lon = PreferenceUtil.getFloat("LON", 104.045334f);
        searchPostBean.setLat(lat);
        searchPostBean.setLon(lon);
        searchPostBean.setPageNum(pageNum);
        searchPostBean.setPageSize(pageSize);
        searchPostBean.setUserId(PreferenceUtil.getUserEntity().getId());
        searchPostBean.setType(type);

        String requestStr = GsonUtils.toJsonString(searchPostBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        LogUtil.d("KLASDKLSAD_getUserList",requestStr);

        return SearchApi.getInstance().getService().searchUsers(requestBody);
    }

    /**
     * Same request again, posted to the class search endpoint and returning ClassSearchEntity
     * items.
     */
    @Override
    public Flowable<ResponseEntity<List<ClassSearchEntity>>> getClassSearchList(String keyword, int type, int pageSize, int pageNum) {
        SearchPostBean searchPostBean = new SearchPostBean();
        searchPostBean.setKeyword(keyword);
        float lat = PreferenceUtil.getFloat("LAT", 30.546427f);
        float lon = PreferenceUtil.getFloat("LON", 104.045334f);
        searchPostBean.setLat(lat);
        searchPostBean.setLon(lon);
        searchPostBean.setPageNum(pageNum);
        searchPostBean.setPageSize(pageSize);
        searchPostBean.setUserId(PreferenceUtil.getUserEntity().getId());
        searchPostBean.setType(type);

        String requestStr = GsonUtils.toJsonString(searchPostBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        LogUtil.d("KLASDKLSAD_getClassSearchList",requestStr);

        return SearchApi.getInstance().getService().searchClass(requestBody);
    }

    /**
     * Same request again, posted to the activity search endpoint and returning ActiveEntity items.
     */
    @Override
    public Flowable<ResponseEntity<List<ActiveEntity>>> getActiveList(String keyword, int type, int pageSize, int pageNum) {
        SearchPostBean searchPostBean = new SearchPostBean();
        searchPostBean.setKeyword(keyword);
        float lat = PreferenceUtil.getFloat("LAT", 30.546427f);
        float lon = PreferenceUtil.getFloat("LON", 104.045334f);
        searchPostBean.setLat(lat);
        searchPostBean.setLon(lon);
        searchPostBean.setPageNum(pageNum);
        searchPostBean.setPageSize(pageSize);
        searchPostBean.setUserId(PreferenceUtil.getUserEntity().getId());
        searchPostBean.setType(type);

        String requestStr = GsonUtils.toJsonString(searchPostBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        LogUtil.d("KLASDKLSAD_getActiveList",requestStr);

        return SearchApi.getInstance().getService().searchActiveList(requestBody);
    }

    /**
     * Logs a marker line and then refreshes the whole adapter.
     */
    @Override
    public void notifyData(RecyclerView.Adapter adapter) {
        LogUtil.d("LKDSAD", "aaa");
        // notifyDataSetChanged rebinds every visible row rather than only the changed ones, and
        // RecyclerView expects it on the main thread.
        adapter.notifyDataSetChanged();
    }

    /**
     * Follows the user with this id through HomeApi rather than SearchApi; no body is built, and
     * the response carries a string.
     */
    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long id) {
        return HomeApi.getInstance().getService().subscriberAdd(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long id) {
        // Reverses subscriberAdd for the same id through the same HomeApi service.
        return HomeApi.getInstance().getService().subscriberCancel(id);
    }
}
