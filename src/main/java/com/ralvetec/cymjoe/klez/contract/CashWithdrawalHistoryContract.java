/*
 * Contract for a paged withdrawal history. The argument-free Presenter.getData takes page number
 * and size from the View, the Model fetches that page, and the list returns through
 * onSuccessForGetData.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CashWithDrawalHistoryEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface CashWithdrawalHistoryContract {

    interface View extends BaseView{
        int pageNum();
        int pageSize();
        void onSuccessForGetData(List<CashWithDrawalHistoryEntity> beans);
    }

    interface Presenter {
        void getData();
    }

    interface Model {
        Flowable<ResponseEntity<List<CashWithDrawalHistoryEntity>>> getData(int pageNum, int pageSize);
    }
}
