/*
 * Loads two levels of exercise listings. getIconList fetches the second-level items for the view's
 * top id, and getBottomMsg fetches the third-level items for an id passed in by the caller. Each
 * result goes to its own view callback and failures go to onError. Both requests run on the
 * io-to-main scheduler bound to the view's lifecycle, and neither shows a loading indicator.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ExerciseItemContract;
import com.ralvetec.cymjoe.klez.model.ExerciseItemModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import java.util.List;

public class ExerciseItemPresenter extends BasePresenter<ExerciseItemContract.View> implements ExerciseItemContract.Presenter {

    String bgUrl = "https://dpic.tiankong.com/9x/nu/QJ6300024788.jpg?x-oss-process=style/shows";
    ExerciseItemContract.Model model;

    public ExerciseItemPresenter() {
        this.model = new ExerciseItemModel();
    }


    /**
     * The top id is read from the view at call time, so the view must already hold it when this
     * method is called.
     */
    @Override
    public void getIconList() {
        if (!isViewAttached()) return;
        model.getSecond(mView.getTopId()).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ExerciseIconEntity>>() {
                    @Override
                    public void onSuccess(List<ExerciseIconEntity> entity) {
                        mView.onSuccessGetIconList(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    /**
     * id is taken as an argument rather than read from the view, and it is logged before the
     * request goes out.
     */
    @Override
    public void getBottomMsg(int id) {
        if (!isViewAttached()) return;
        LogUtil.d("KJDASLKD",id+"");
        model.getThird(id).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ExerciseBottomEntity>>() {
                    @Override
                    public void onSuccess(List<ExerciseBottomEntity> entity) {
                        mView.onSuccessGetBottomList(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
