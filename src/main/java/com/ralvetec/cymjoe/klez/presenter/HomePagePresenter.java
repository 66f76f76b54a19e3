/*
 * Drives a user home page view by pairing each view request with a call on the model. Title and
 * fragment building are synchronous: their results are returned or handed to the view directly.
 * The other calls subscribe to a model stream that runs through RxScheduler.Flo_io_main and is
 * bound to the view with bindAutoDispose. Success goes to a specific view callback and any failure
 * goes to mView.onError. The user id is read from the view at call time and never stored, so
 * getUid must already answer when these methods run.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.HomePageContract;
import com.ralvetec.cymjoe.klez.model.HomePageModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomePageTitleNumEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ObtainUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class HomePagePresenter extends BasePresenter<HomePageContract.View> implements HomePageContract.Presenter {
    /**
     * The only state the presenter holds; all network and fragment construction is delegated to
     * this instance.
     */
    HomePageContract.Model model = new HomePageModel();

    @Override
    public void subscriber(boolean isAdd, long id) {
        if (!isViewAttached()) {
            return;
        }
        if (isAdd) {
            model.subscriberAdd(id)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            mView.OnSubscriberAdd(entity);
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        } else {
            model.subscriberCancel(id)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            mView.OnSubscriberCancel();
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        }
    }

    @Override
    public List<String> getFragmentTitle(int ftSize) {
        if (!isViewAttached()) {
            return null;
        }
        List<HomePageTitleNumEntity> titles = new ArrayList<>();
        titles.add(new HomePageTitleNumEntity("帖子", ftSize));
        return model.getFragmentTitle(titles);
    }

    @Override
    public void initFragment() {
        if (!isViewAttached()) {
            return;
        }
        // Type, ownership flag and uid are all read from the view at this moment, and the built
        // list is handed straight back; nothing is cached, so each call builds a new list.
        List<Fragment> fragments = model.initFragment(mView.getType(), mView.isMine(), mView.getUid());
        mView.initFragment(fragments);
    }

    @Override
    public void getUserInteractions() {
        if (!isViewAttached()) {
            return;
        }
        // Unlike getUserInfo, this request shows no loading indicator.
        model.getUserObtain(mView.getUid())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<ObtainUserEntity>() {
                    @Override
                    public void onSuccess(ObtainUserEntity entity) {
                        mView.onSuccessForObationUser(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getUserInfo() {
        if (!isViewAttached()) {
            return;
        }
        // Loading is shown before subscribing and hidden in both branches, so the indicator is
        // cleared however the request ends.
        mView.showLoading();
        model.getUserInfo(mView.getUid())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity entity) {
                        mView.onSuccessForUserInfo(entity);
                        mView.hintLoading();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void save() {
        if (!isViewAttached()) {
            return;
        }
        // Sends the view's uid and forwards the returned string to onSuccessForSx, with no loading
        // indicator.
        model.save(mView.getUid())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessForSx(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
