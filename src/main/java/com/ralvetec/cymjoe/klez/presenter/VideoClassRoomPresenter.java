/*
 * Serves a video classroom screen: it adds or removes favorites over the network and builds the
 * screen's fragment list from the view's ids. Favorite calls apply RxScheduler.Flo_io_main, bind
 * to the view's auto-dispose scope and report to view callbacks, without a loading indicator. The
 * fragment methods call the model directly on the calling thread and hand the resulting list to
 * the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.VideoClassRoomContract;
import com.ralvetec.cymjoe.klez.model.VideoClassRoomModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;

import java.util.List;

public class VideoClassRoomPresenter extends BasePresenter<VideoClassRoomContract.View> implements VideoClassRoomContract.Presenter {

    VideoClassRoomContract.Model model = new VideoClassRoomModel();

    @Override
    public void getClassDetail() {
        // Only checks that a view is attached; no request is made.
        if (!isViewAttached())
            return;
    }

    @Override
    public void addFavorite() {
        if (!isViewAttached())
            return;
        // Uses the view's getIds value together with its type; the returned Long goes to
        // onAddFavoriteSuccess.
        model.addFavorite(mView.getIds(), mView.type())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Long>() {
                    @Override
                    public void onSuccess(Long entity) {
                        mView.onAddFavoriteSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void delFavorite(List<Long> collIds) {
        if (!isViewAttached())
            return;
        // Ids come from the caller and are passed on unchanged; on success the reply string is
        // dropped.
        model.delFavorite(collIds)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onDelFavoriteSuccess();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void switchFragment(int index) {
        if (!isViewAttached())
            return;
        // The fragment list is built again from the ids on every switch, then sent to the view
        // together with the requested index.
        List<Fragment> fragmentList = model.initFragment(mView.getIds());
        mView.switchFragment(index, fragmentList);
    }

    @Override
    public void initFragment() {
        if (!isViewAttached())
            return;
        // Builds the list the same way as switchFragment but hands it to the view without an
        // index.
        List<Fragment> fragmentList = model.initFragment(mView.getIds());
        mView.initFragment(fragmentList);
    }

}
