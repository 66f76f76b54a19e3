/*
 * Declares the roles for a paged list of ICareEntity items plus pending ApplyEntity invitations.
 * The View supplies pageNum and pageSize for Model.getICare, while the Presenter methods take no
 * paging arguments.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ApplyEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ICareEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ICareContract {
    interface View extends BaseView {
        int pageNum();

        int pageSize();
        void onIcareSuccess(List<ICareEntity> iCareList);

        void onSuccessForInvite(List<ApplyEntity> invite);

        void onSuccessForAgree();

        void toAddCare();
    }

    interface Model {
        Flowable<ResponseEntity<List<ICareEntity>>> getICare(int pageNum, int pageSize);

        Flowable<ResponseEntity<List<ApplyEntity>>> getInviteData();

        /**
         * isAgree picks accept or decline for the invitation with that id, and the reply carries
         * only a String.
         */
        Flowable<ResponseEntity<String>> getAgree(long id,boolean isAgree);
    }

    interface Presenter {
        void iCare();

        void getInviteData();

        void agree(long id,boolean isAgree);

        void addCare();
    }
}
