/*
 * Gives each WithdrawalsEntity a row inflated from item_with_drawals through RVBaseAdapter;
 * bindData sets nothing on the row's views.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WithdrawalsEntity;

import java.util.List;

public class WithdrawalsAdapter extends RVBaseAdapter<WithdrawalsEntity> {
    public WithdrawalsAdapter(Context context, List<WithdrawalsEntity> datas) {
        super(context, datas, R.layout.item_with_drawals);
    }

    @Override
    protected void bindData(BaseViewHolder holder, WithdrawalsEntity data, int position) {

    }
}
