/*
 * Contract for choosing a head image: getHead lists the choices and bindingUserImg binds the
 * chosen one. The Model returns Strings while the View expects AnonymousHeadEntity objects, so
 * each String has to be wrapped before it reaches the View.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousHeadEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface AnonymousChooseHeadContract {
    interface View extends BaseView{
        void onSuccessForHead(List<AnonymousHeadEntity> list);
        void onSuccessForBind(String str);
    }

    interface Model{
        Flowable<ResponseEntity<List<String>>> getHead();
        Flowable<ResponseEntity<String>> bindingUserImg(String headPic);
    }

    interface  Presenter{
        void getHead();
        void bindingUserImg(String headPic);
    }
}
