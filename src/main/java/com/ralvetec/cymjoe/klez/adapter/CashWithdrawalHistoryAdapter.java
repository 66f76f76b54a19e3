/*
 * Adapter for cash withdrawal history that inflates the row layout for each item but binds nothing
 * from the entity, so every row shows exactly what its layout resource defines.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CashWithDrawalHistoryEntity;

import java.util.List;

public class CashWithdrawalHistoryAdapter extends RVBaseAdapter<CashWithDrawalHistoryEntity> {

    public CashWithdrawalHistoryAdapter(Context context, List<CashWithDrawalHistoryEntity> datas) {
        super(context, datas, R.layout.item_cash_withdrawal_history);
    }

    @Override
    protected void bindData(BaseViewHolder holder, CashWithDrawalHistoryEntity data, int position) {

    }
}
