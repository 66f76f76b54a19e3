/*
 * Contract for choosing a type and publishing a post. The Model returns ChooseTypeEntity items
 * while the View takes ChooseTypeBean items, so a conversion sits between them. release takes no
 * argument and sends the ReleaseDynamicBean from getBean.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.ChooseTypeBean;
import com.ralvetec.cymjoe.klez.bean.ReleaseDynamicBean;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ChooseTypeEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ChooseReleaseTypeContract {

    interface View extends BaseView{
        ReleaseDynamicBean getBean();
        void onSuccessGetType(List<ChooseTypeBean> beans);
        void onSuccessForRelease();
    }

    interface Presenter {
        void getType();
        void release();
    }

    interface Model {
        Flowable<ResponseEntity<List<ChooseTypeEntity>>> getType();
        Flowable<ResponseEntity<String>> release(ReleaseDynamicBean bean);
    }
}
