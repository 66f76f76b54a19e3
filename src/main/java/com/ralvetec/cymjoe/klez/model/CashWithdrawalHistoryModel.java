/*
 * Model for the cash-withdrawal history contract, offering a paged getData that takes a current
 * page and a page size and holds no state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.CashWithdrawalHistoryContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CashWithDrawalHistoryEntity;

import io.reactivex.Flowable;

import java.util.List;

public class CashWithdrawalHistoryModel implements CashWithdrawalHistoryContract.Model{
    @Override
    public Flowable<ResponseEntity<List<CashWithDrawalHistoryEntity>>> getData(int currentPage, int size) {
        return null;
    }
}
