/*
 * Declares the View, Model and Presenter roles for a user home page. The View supplies getUid,
 * getType and isMine, which match the arguments of Model.initFragment, and it receives results
 * through its onSuccess callbacks. Each network call on the Model returns a Flowable wrapping a
 * ResponseEntity whose payload type matches a View callback, such as UserEntity for
 * onSuccessForUserInfo and ObtainUserEntity for onSuccessForObationUser.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomePageTitleNumEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ObtainUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface HomePageContract {
    interface View extends BaseView{
        long getUid();
        int getType();

        boolean isMine();

        void initFragment(List<Fragment> mFragments);

        void onSuccessForUserInfo(UserEntity response);

        void onSuccessForObationUser(ObtainUserEntity response);

        void OnSubscriberAdd(String subscribeStatus);

        void onSuccessForSx(String response);

        void OnSubscriberCancel();
    }

    interface Model{
        /**
         * Builds the page's fragment list from the three values the View exposes, and returns it
         * directly instead of through a Flowable.
         */
        List<Fragment> initFragment(int type,boolean mine, long uid);

        //    我的
        Flowable<ResponseEntity<UserEntity>> getUserInfo(long uid);
        Flowable<ResponseEntity<ObtainUserEntity>> getUserObtain(long uid);
        Flowable<ResponseEntity<String>> subscriberAdd(long publishId);

        Flowable<ResponseEntity<String>> subscriberCancel(long publishId);

        Flowable<ResponseEntity<String>> save(long uid);

        List<String> getFragmentTitle(List<HomePageTitleNumEntity> entityList);
    }

    interface Presenter{
        void initFragment();

        void getUserInfo();

        void getUserInteractions();

        /**
         * The boolean is the only input that separates the Model's subscriberAdd from
         * subscriberCancel, and both of those take the same long id.
         */
        void subscriber(boolean isSubscriber,long id);

        void save();

        /**
         * Takes only a count of fragments, while the Model's getFragmentTitle works from
         * HomePageTitleNumEntity items.
         */
        List<String> getFragmentTitle(int ftSize);
    }
}
