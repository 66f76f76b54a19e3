/*
 * Declares the contract for previewing and releasing a templated topic. preview sends the View's
 * dialog data, coordinates and area to the Model to get a PreviewEntity, and release sends the
 * View's templateId to get an Integer back.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.ReleaseTopicBean;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PreviewEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ShowAllTopicContract {

    public interface View extends BaseView{

        void onSuccessForPreview(PreviewEntity data);

        double lng();

        double lat();

        String address();

        String areaCode();

        void onSuccessForRelease(Integer data);
        /**
         * 发布时的模版ID
         */
        int templateId();

        /**
         * 对话框里的data
         */
        List<ReleaseTopicBean> data();
    }

    public interface Model{
        /**
         * Takes lat before lng, which is the reverse of the View's getter order, and both are
         * doubles, so a swap compiles.
         */
        Flowable<ResponseEntity<PreviewEntity>> preview(List<ReleaseTopicBean> data, double lat, double lng, String areaCode, String areaName);

        Flowable<ResponseEntity<Integer>> release(int templateId);
    }

    public interface Presenter{
        void preview();

        void release();
    }
}
