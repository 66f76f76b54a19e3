/*
 * Runs keyword searches for one kind of result at a time. Seven methods build the same
 * RequestSearchEntity from keyword, page number, page size and type, serialise it to JSON, log it
 * under one debug tag and post it to a different HomeApi endpoint: general results, sports,
 * classes, topics, activities, circles or users. The other two methods add or cancel a
 * subscription by id. No state is kept, so every page request is built from scratch.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SearchNewResponseFragmentContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RequestSearchEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRightEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchNewResponseFragmentModel implements SearchNewResponseFragmentContract.Model {
    /**
     * General search: the type is sent in the body, and searchDetail answers with
     * SearchRightEntity items. pageNum and pageSize are passed through without checks.
     */
    @Override
    public Flowable<ResponseEntity<List<SearchRightEntity>>> getData(int pageSize, int pageNum, int type, String content) {
        RequestSearchEntity bean = new RequestSearchEntity();
        bean.setKeyword(content);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setType(type);
        // The same string is logged and sent, so the log shows the exact request body.
        String contents = GsonUtils.toJsonString(bean);
        LogUtil.d("KKDSADAS",contents);
        // Sent as UTF-8 JSON. Across the search methods only the endpoint changes; the body fields
        // stay the same.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contents);
        return HomeApi.getInstance().getService().searchDetail(body);
    }

    /**
     * Same body as getData, posted to searchSport, whose items are the SportClaszListBean entries
     * of ExerciseBottomEntity.
     */
    @Override
    public Flowable<ResponseEntity<List<ExerciseBottomEntity.SportClaszListBean>>> getSport(int pageSize, int pageNum, int type, String content) {
        RequestSearchEntity bean = new RequestSearchEntity();
        bean.setKeyword(content);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setType(type);
        String contents = GsonUtils.toJsonString(bean);
        LogUtil.d("KKDSADAS",contents);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contents);
        return HomeApi.getInstance().getService().searchSport(body);
    }

    /**
     * Same body, posted to searchClass for ClassDataEntity items.
     */
    @Override
    public Flowable<ResponseEntity<List<ClassDataEntity>>> getClass(int pageSize, int pageNum, int type, String content) {
        RequestSearchEntity bean = new RequestSearchEntity();
        bean.setKeyword(content);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setType(type);
        String contents = GsonUtils.toJsonString(bean);
        LogUtil.d("KKDSADAS",contents);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contents);
        return HomeApi.getInstance().getService().searchClass(body);
    }

    /**
     * Same body, posted to searchTopics for TopicEntity items.
     */
    @Override
    public Flowable<ResponseEntity<List<TopicEntity>>> getTopic(int pageSize, int pageNum, int type, String content) {
        RequestSearchEntity bean = new RequestSearchEntity();
        bean.setKeyword(content);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setType(type);
        String contents = GsonUtils.toJsonString(bean);
        LogUtil.d("KKDSADAS",contents);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contents);
        return HomeApi.getInstance().getService().searchTopics(body);
    }

    /**
     * Same body, posted to searchActive for ActiveEntity items.
     */
    @Override
    public Flowable<ResponseEntity<List<ActiveEntity>>> getActive(int pageSize, int pageNum, int type, String content) {
        RequestSearchEntity bean = new RequestSearchEntity();
        bean.setKeyword(content);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setType(type);
        String contents = GsonUtils.toJsonString(bean);
        LogUtil.d("KKDSADAS",contents);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contents);
        return HomeApi.getInstance().getService().searchActive(body);
    }

    /**
     * Subscription calls pass the subscriber id straight to HomeApi and build no body.
     */
    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long subscriberId) {
        return HomeApi.getInstance().getService().subscriberAdd(subscriberId);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long subscriberId) {
        return HomeApi.getInstance().getService().subscriberCancel(subscriberId);
    }

    /**
     * Same body, posted to searchCircle for CircleNewEntity items.
     */
    @Override
    public Flowable<ResponseEntity<List<CircleNewEntity>>> getCircle(int pageSize, int pageNum, int type, String content) {
        RequestSearchEntity bean = new RequestSearchEntity();
        bean.setKeyword(content);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setType(type);
        String contents = GsonUtils.toJsonString(bean);
        LogUtil.d("KKDSADAS",contents);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contents);
        return HomeApi.getInstance().getService().searchCircle(body);
    }

    /**
     * Same body, posted to searchUsers for UserEntity items. The caller's type value is still sent
     * as given.
     */
    @Override
    public Flowable<ResponseEntity<List<UserEntity>>> getUsers(int pageSize, int pageNum, int type, String content) {
        RequestSearchEntity bean = new RequestSearchEntity();
        bean.setKeyword(content);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setType(type);
        String contents = GsonUtils.toJsonString(bean);
        LogUtil.d("KKDSADAS",contents);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contents);
        return HomeApi.getInstance().getService().searchUsers(body);
    }
}
