/*
 * Binds exercise category sections. Each row shows a category's name and description above a
 * nested vertical list of its classes, drawn by ExerciseBottomHotAdapter. Tapping a class opens
 * MintTrainingActivity with that class's id.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class ExerciseBottomAdapter extends RVBaseAdapter<ExerciseBottomEntity> {

    Context context;

    public ExerciseBottomAdapter(Context context, List<ExerciseBottomEntity> datas) {
        super(context, datas, R.layout.item_bottom_exercise);
        this.context = context;
    }


    @Override
    protected void bindData(BaseViewHolder holder, ExerciseBottomEntity data, int position) {
        RecyclerView rv = (RecyclerView) holder.getView(R.id.rv);
        TextView tvMsg = (TextView) holder.getView(R.id.tv_msg);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);


        // A new nested adapter is made on each bind. Nested scrolling is off, so the inner list
        // moves with the outer scroll instead of scrolling on its own.
        ExerciseBottomHotAdapter adapter = new ExerciseBottomHotAdapter(context, data.getSportClaszList());
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);


        adapter.setOnItemClickListener((v, classPosition) -> {
            Intent intent = new Intent(context, MintTrainingActivity.class);

            // The id comes from the same list the nested adapter shows, indexed by the nested
            // position. The activity starts only when ToolsUtil.isFastClick returns true.
            intent.putExtra("INTENT_RECOMMEND_ID", data.getSportClaszList().get(classPosition).getId());
            if (ToolsUtil.isFastClick()) {
                context.startActivity(intent);
            }
        });
        tvMsg.setText(data.getThirdCategory().getDescription());
        tvTitle.setText(data.getThirdCategory().getName());
        tvTitle.getPaint().setFakeBoldText(true);

    }
}
