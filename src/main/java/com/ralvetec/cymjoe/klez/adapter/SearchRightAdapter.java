/*
 * Binds rows from a layout id chosen by the caller; bindData sets nothing, so each row shows only
 * what its inflated layout contains.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;

import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRightEntity;

import java.util.List;

public class SearchRightAdapter extends RVBaseAdapter<SearchRightEntity> {
    public SearchRightAdapter(Context context, List<SearchRightEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Left empty, so recycled rows keep their layout's default content.
     */
    @Override
    protected void bindData(BaseViewHolder holder, SearchRightEntity data, int position) {

    }
}
