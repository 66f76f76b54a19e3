/*
 * Singleton facade over HomeService that turns each call's arguments into a request and delivers
 * the unwrapped result to a caller-supplied observer. Each call that reaches the service follows
 * the same chain. The service Observable is subscribed on the io scheduler and switched to the
 * Android main thread. It is then mapped through ResponseFun, which drops the envelope or raises
 * APIException, and finally subscribed with the observer. Methods that send a JSON body build a
 * request bean, serialize it with GsonUtils and wrap it as an application/json UTF-8 RequestBody.
 * Nothing is returned, so results and errors arrive only through the observer.
 */
package com.ralvetec.cymjoe.klez.retrofit.api;

import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.RetrofitClient;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.CountOfStepBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ScoreClassBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ThumbsUpBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanClassEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SignEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkIndexEntity;
import com.ralvetec.cymjoe.klez.retrofit.service.HomeService;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeApi extends APIBase{

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile HomeApi instance = null;
    /**
     * Built once per HomeApi, so the singleton shares one service object across all calls.
     */
    HomeService service = new RetrofitClient("https://api.sample-host.example/#/").create(HomeService.class);

    public static HomeApi getInstance() {

        // The unsynchronized first check skips the lock once the instance exists; the second
        // check, inside the lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (HomeApi.class) {
                if (instance == null) {
                    instance = new HomeApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same service the helper methods use, for callers that need a request not wrapped
     * here.
     */
    public HomeService getService() {
        return service;
    }
    //课程评分
    public void scoreClasses(long id,long classPartId,int statr,Observer<Double> observer){

        // The statr argument becomes the score field of the JSON body, sent with the class id and
        // part id.
        ScoreClassBean scoreClassBean = new ScoreClassBean();
        scoreClassBean.setInterestClassId(id);
        scoreClassBean.setInterestClassPartId(classPartId);
        scoreClassBean.setScore(statr);

        String json = GsonUtils.toJsonString(scoreClassBean);
        LogUtil.d("KKDASD",json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);

        // observeOn comes before map, so ResponseFun.apply and the observer both run on the main
        // thread. subscribeOn moves the network call onto the io scheduler regardless of where it
        // sits in the chain.
        service.scoreClasses(body).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<Double>())
                .subscribe(observer);

    }
    /**
     * Passes the id straight to the service; when the response data is empty, the observer
     * receives the server msg, because ResponseFun returns msg in that case.
     */
    public void joinPlan(long id,Observer<String> observer){

        service.joinPlan(id).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(observer);

    }
    //获取分类

    //使用自定义的回调，可直接返回所需的数据实体类
    public void getPlanClassList (String sportClassIds,HttpObserver<List<SportClaszEntity>> listHttpObserver) {
        // The ids string is passed unchanged. A code other than 1 reaches the HttpObserver as an
        // APIException through onError, because map forwards the exception thrown by ResponseFun.
        service.getPlanClassList(sportClassIds).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<List<SportClaszEntity>>())
                .subscribe(listHttpObserver);
    }

    public void removePlan (long sportClassId,HttpObserver<String> observer) {
        service.removePlan(sportClassId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(observer);
    }

    public void signs (HttpObserver<Integer> observer) {
        service.signs().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<Integer>())
                .subscribe(observer);
    }

    /**
     * The score goes to the service as a plain argument, not as a JSON body.
     */
    public void addLottery (int score,HttpObserver<String> observer) {
        service.addLottery(score).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(observer);
    }

    public void shareImgs (HttpObserver<List<ShareImageEntity>> listHttpObserver) {
        service.shareImgs().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<List<ShareImageEntity>>())
                .subscribe(listHttpObserver);
    }

    public void getPlanClass (HttpObserver<PlanClassEntity> observer) {
        service.getPlanClass().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<PlanClassEntity>())
                .subscribe(observer);
    }

    /**
     * Picks the endpoint from the ids. A non-zero planVideoItemId uses planVideoItemId; otherwise
     * a non-zero planId uses planVideoId. When both are zero, no request is made and the observer
     * is never called. For example, (5, 0, 7, 120) calls planVideoId(5, 7, 120).
     */
    public void updateItemId(long sportClassId, long planVideoItemId, long planId, long watchTimeAll, HttpObserver<String> stringHttpObserver) {
        LogUtil.d("KJDKLASD",planId+"   "+planVideoItemId);
        if(planVideoItemId==0){
            if(planId!=0){
                service.planVideoId(sportClassId, planId, watchTimeAll)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseFun<String>())
                        .subscribe(stringHttpObserver);
            }
        }else{
            service.planVideoItemId(sportClassId, planVideoItemId, watchTimeAll)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseFun<String>())
                    .subscribe(stringHttpObserver);
        }
    }
    /**
     * Steps below 633 have 633 added before sending, so 100 is sent as 733 and 633 stays 633. The
     * step>0 check after that only skips original values of -633 or less, and in that case the
     * observer is never called.
     */
    public void updateStep(int step, HttpObserver<String> stringHttpObserver) {
        CountOfStepBean countOfStepBean = new CountOfStepBean();
        if(step<633){
            step= step+633;
        }
        countOfStepBean.setCountOfStep(step);
        LogUtil.d("KDSADSA",step+"");
        String json = GsonUtils.toJsonString(countOfStepBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        if (step>0){
            service.uploadTotalStep(body).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseFun<String>())
                    .subscribe(stringHttpObserver);
        }

    }
    /**
     * Serializes the id and type into a ThumbsUpBean body; thumbsUpCancels builds the identical
     * body for its own endpoint.
     */
    public void thumbsUpAdds(long id, String type, HttpObserver<String> stringHttpObserver) {
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(id);
        thumbsUpBean.setThumbasUpType(type);
        String json = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        service.thumbsUpAdds(body).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(stringHttpObserver);
    }

    public void walkIndexs(HttpObserver<WalkIndexEntity> observer) {
        service.walkIndexs().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<WalkIndexEntity>())
                .subscribe(observer);
    }

    /**
     * Same body as thumbsUpAdds; only the service endpoint differs.
     */
    public void thumbsUpCancels(long id, String type, HttpObserver<String> stringHttpObserver) {
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(id);
        thumbsUpBean.setThumbasUpType(type);
        String json = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        service.thumbsUpCancels(body).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(stringHttpObserver);
    }

    /**
     * The id is sent to the service as a plain argument, not as a JSON body.
     */
    public void addTotalViews(long id, HttpObserver<String> observer) {

        service.addTotalViews(id).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(observer);

    }

    /**
     * As with every call here, a null or empty-string data field makes ResponseFun deliver msg
     * instead of a list.
     */
    public void getSignature(HttpObserver<List<SignEntity>> observer) {
        service.getSignature().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<List<SignEntity>>())
                .subscribe(observer);

    }

    /**
     * Loads one plan's detail by id; the mapped PlanDetailEntity reaches onSuccess through
     * HttpObserver.onNext on the main thread.
     */
    public void planDetail(long id, HttpObserver<PlanDetailEntity> observer) {
        service.planDetail(id).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<PlanDetailEntity>())
                .subscribe(observer);
    }
}
