/*
 * Wraps the endpoints of one Retrofit service behind a lazily created singleton, so screens call a
 * plain method with an RxJava Observer instead of building requests themselves. Each method either
 * passes its arguments straight to the service or first fills a request bean, turns it into JSON
 * with GsonUtils and wraps that as an application/json RequestBody. Every chain is subscribed on
 * the io scheduler, switched to the Android main thread, mapped through a ResponseFun of the
 * observer's type and handed to the caller's Observer. Two calls read the signed-in user's id from
 * PreferenceUtil, and two skip the request when no ACCESS_TOKEN is stored.
 */
package com.ralvetec.cymjoe.klez.retrofit.api;

import com.ralvetec.cymjoe.klez.retrofit.RetrofitClient;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkNoReplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.BodyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.CareApplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.UpdatePropertyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.OtherUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserHealthEntity;
import com.ralvetec.cymjoe.klez.retrofit.service.MineService;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MineApi extends APIBase {

    /**
     * Volatile so a thread that skips the synchronized block in getInstance still sees a fully
     * built instance.
     */
    private static volatile MineApi instance = null;
    /**
     * Each instance builds its own service proxy from a RetrofitClient; callers that go through
     * getInstance all share this one proxy.
     */
    MineService  service = new RetrofitClient("https://api.service.example/#/").create(MineService.class);

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the inner test stops two threads that both saw null from building two instances.
     */
    public static MineApi getInstance() {
        if (instance == null) {
            synchronized (MineApi.class) {
                if (instance == null) {
                    instance = new MineApi();
                }
            }
        }
        return instance;
    }

    /**
     * Exposes the raw service for endpoints not wrapped here; calls made through it get none of
     * the scheduler or ResponseFun steps the methods below add.
     */
    public MineService getService() {
        return service;
    }

    /**
     * Puts the card id and the status flag into a CareApplyBean, with status going into its pass
     * field unchanged, and sends the bean as one JSON body.
     */
    public void verifyCareQpplyApi(long SpecialCardId,boolean status,Observer<String> subscriber){
        CareApplyBean bean = new CareApplyBean();
        bean.setPass(status);
        bean.setId(SpecialCardId);
        String content = GsonUtils.toJsonString(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content);
        // subscribeOn places the network call on the io scheduler wherever it sits in the chain,
        // while the earlier observeOn moves emissions to the main thread, so the map step and the
        // observer callbacks both run there; the same chain repeats in every method below.
        service.verifyCareQpplyApi(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }

    /**
     * 添加历史（添加朋友到最近联系人的接口）
     *
     * @param toUid      朋友ID
     */
    public void saveHistory(long toUid, String content, Observer<String> subscriber) {
        // Logs before sending; the sender id is read from the stored user entity here and read
        // again for the call below.
        LogUtil.d("AKSDKLAS", toUid + "   " + PreferenceUtil.getUserEntity().getId() + "  " + content);
        // The sender is always the current user from PreferenceUtil; only the recipient toUid and
        // the content come from the caller.
        service.saveHistory(PreferenceUtil.getUserEntity().getId(), toUid, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }
    /**
     * Passes type, uid and buttonStatus to the service unchanged, with no request bean.
     */
    public void subscriberClick(int type,long uid,int buttonStatus,Observer<String> subscriber){
        service.subscriberClick(type,uid,buttonStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }


    public void getOtherUserHealth(long uid, Observer<OtherUserEntity> subscriber) {
        service.getOtherUserHealth(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<OtherUserEntity>())
                .subscribe(subscriber);
    }

    /**
     * 更新身高体重
     */
    public void updateBmi(int height,int weight, Observer<String> subscriber) {
        // Height and weight go into a BodyBean as given, with no range check, and are sent as one
        // JSON body.
        BodyBean bean = new BodyBean();
        bean.setBodyHeight(height);
        bean.setBodyWeight(weight);
        String content = GsonUtils.toJsonString(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content);
        service.updateBmi(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }

    /**
     * userProperty names the property and value is always text, e.g. userProperty "userGender" with value
     * "1".
     */
    public void updateProperty2(String userProperty,String value,Observer<String> subscriber){
        // One generic call covers any user property: the name and value pair is serialized as
        // JSON, so the sample in the bean gives a body with userProperty userGender and value 1.
        UpdatePropertyBean bean = new UpdatePropertyBean();
        bean.setUserProperty(userProperty);
        bean.setValue(value);
        String content = GsonUtils.toJsonString(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content);
        service.updateProperty2(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }

    /**
     * 判断是否有权限继续使用当前账号
     */
    public void judgeHeader(Observer<Boolean> subscriber) {
        service.judgeHeader()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<Boolean>())
                .subscribe(subscriber);
    }

    /**
     * 获取用户信息
     */
    public void getUserData(Observer<UserEntity> subscriber) {
        // The user id is not a parameter; it is read from PreferenceUtil at call time, so the
        // stored user entity must already be set.
        service.getUserData(PreferenceUtil.getUserEntity().getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<UserEntity>())
                .subscribe(subscriber);
    }

    public void getUsersHealth(Observer<UserHealthEntity> subscriber){
        // Without a stored ACCESS_TOKEN the method returns before subscribing, so the observer
        // gets no callback at all, not even onError; callers must not wait on it in that case.
        if (ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN",""))){
            return;
        }
        service.getUsersHealth()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<UserHealthEntity>())
                .subscribe(subscriber);
    }
    public void getOtherUsersHealth(long uid,Observer<UserHealthEntity> subscriber){
        // Same token guard as getUsersHealth: an empty token means no request and no callback.
        if (ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN",""))){
            return;
        }
        service.getOtherUsersHealth(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<UserHealthEntity>())
                .subscribe(subscriber);
    }

    public void compressFile(String url,Observer<String> subscriber){
        service.compressFile(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }

    public void cancelTeBie(long specialCardId,Observer<String> subscriber){
        service.cancelTeBie(specialCardId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }

    /**
     * The response is mapped as an Integer, unlike most calls here that yield a String.
     */
    public void scoreBind(int type,Observer<Integer> subscriber){
        service.scoreBind(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<Integer>())
                .subscribe(subscriber);
    }
    public void careCancelSubscriberOther(long specialCardId,Observer<String> subscriber){
        service.careCancelSubscriberOther(specialCardId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }

    public void updateRedPoints(Observer<String> subscriber){
        service.updateRedPoints()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }

    public void updateRedMessagePoint(Observer<String> subscriber){
        service.updateRedMessagePoint()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }

    /**
     * Sends the data id and type text as a JSON FavoriteBean, and the observer receives a Long
     * from the mapped response.
     */
    public void addFavorites(long dataId,String type,Observer<Long> subscriber){
        FavoriteBean bean = new FavoriteBean();
        bean.setDataId(dataId);
        bean.setType(type);
        String content = GsonUtils.toJsonString(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content);
        service.addFavorites(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<Long>())
                .subscribe(subscriber);

    }
    public void delFavorites(List<Long> dataIds,Observer<String> subscriber){
        // Copies the list into a Long array of the same size and order for the service call; an
        // empty list gives a zero-length array and null elements are copied as null.
        Long[] longs = new Long[dataIds.size()];
        for (int i = 0;i<dataIds.size();i++){
            longs[i] = dataIds.get(i);
        }
        service.delFavorites(longs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<String>())
                .subscribe(subscriber);
    }

    public void addComment(long replyCommentId,long rootCommentId,long dataId,String content,String type, Observer<CommentEntity> subscriber){
        RequestBody requestBody;
        // A non-zero rootCommentId selects AddTalkBean; zero selects AddTalkNoReplyBean, which
        // carries no comment ids, so replyCommentId is dropped even when non-zero. Example: root
        // 42 with reply 0 gives an AddTalkBean with root 42 and no reply id set; root 0 with reply
        // 7 gives a body with only content, dataId and type.
        if (rootCommentId != 0) {
            AddTalkBean talkBean = new AddTalkBean();
            talkBean.setContent(content);
            talkBean.setDataId(dataId);
            talkBean.setType(type);
            // Zero means no specific comment is answered, so the setter is skipped and the field
            // keeps whatever the bean starts with.
            if (replyCommentId != 0){
                talkBean.setReplyCommentId(replyCommentId);
            }
            talkBean.setRootCommentId(rootCommentId);
            String jsonString = GsonUtils.toJsonString(talkBean);
            LogUtil.d("POOWEQWE1", jsonString);
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        } else {
            AddTalkNoReplyBean addTalkNoReplyBean = new AddTalkNoReplyBean();
            addTalkNoReplyBean.setContent(content);
            addTalkNoReplyBean.setDataId(dataId);
            addTalkNoReplyBean.setType(type);
            String jsonString = GsonUtils.toJsonString(addTalkNoReplyBean);
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
            LogUtil.d("POOWEQWE2", jsonString);
        }

        // Both branches assign requestBody, so this single call covers either body shape.
        service.addComment(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new ResponseFun<CommentEntity>())
                .subscribe(subscriber);
    }
}
