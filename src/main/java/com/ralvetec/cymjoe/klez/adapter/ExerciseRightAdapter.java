/*
 * Lists groups of training classes. Each row titles one third-level category and nests that
 * category's classes through ExerciseRightSecondAdapter. A tap on a nested class starts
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

public class ExerciseRightAdapter extends RVBaseAdapter<ExerciseBottomEntity> {

    public ExerciseRightAdapter(Context context, List<ExerciseBottomEntity> datas) {
        super(context, datas, R.layout.item_exercise_right);
    }

    @Override
    protected void bindData(BaseViewHolder holder, ExerciseBottomEntity data, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        RecyclerView rv = holder.getView(R.id.rv);

        // A new child adapter is created on each bind, so the nested rows come from this row's own
        // class list.
        ExerciseRightSecondAdapter adapter = new ExerciseRightSecondAdapter(context, data.getSportClaszList());
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        rv.setNestedScrollingEnabled(false);

        // getThirdCategory() must be non-null, because its name is read directly.
        tv_title.setText(data.getThirdCategory().getName());
        // classPosition indexes into this row's getSportClaszList(). The intent is built first,
        // but the activity starts only when ToolsUtil.isFastClick() returns true.
        adapter.setOnItemClickListener((v, classPosition) -> {
            Intent intent = new Intent(context, MintTrainingActivity.class);
            intent.putExtra("INTENT_RECOMMEND_ID", data.getSportClaszList().get(classPosition).getId());
            if (ToolsUtil.isFastClick()){
                context.startActivity(intent);
            }
        });

    }
}
