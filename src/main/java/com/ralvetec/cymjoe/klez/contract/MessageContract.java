/*
 * Declares the roles for a tabbed message screen. The Model builds the fragments and their titles,
 * fetches unread red-point state as a RedPointEntity, and updates it for a given int type.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedPointEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MessageContract {
    interface View extends BaseView{

        void initFragment(List<Fragment> fragments);


        void onSuccessForRedPoint(RedPointEntity response);

        void onSuccessForUpdateRedPoint(int response);
    }

    interface Model{

        List<Fragment> initFragment();

        List<String> getFragmentTitle();

        Flowable<ResponseEntity<RedPointEntity>> getRedPoint();

        //修改阅读情况
        Flowable<ResponseEntity<String>> updateRedPoint(int type);
    }

    interface Presenter{
        void initFragment();

        /**
         * Returns the titles directly rather than through a View callback, unlike getRedPoint.
         */
        List<String> getFragmentTitle();

        void getRedPoint();

        //未读信息点击进来
        void updateRedPoint(int type);

        //小红点触进来
        void updateRedPointFirst(int type);
    }


}
