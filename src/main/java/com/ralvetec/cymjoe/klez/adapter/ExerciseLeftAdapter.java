/*
 * Drives a two-level category list. Each row shows a category title and, when expanded, a nested
 * list of its sub-categories rendered by ExerciseBtnAdapter. Two flags on each entity steer the
 * rows: check marks the selected category and unDismiss marks the expanded one. setCheck(p)
 * handles a row tap, setCheck(p, subIndex) selects a category and sub-category together, and
 * bindData turns the flags into visibility and colours, then forwards sub-item taps to
 * OnSecondClickListener.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import java.util.List;

public class ExerciseLeftAdapter extends RVBaseAdapter<ExerciseLeftEntity> {
    List<ExerciseLeftEntity> datas;
    OnSecondClickListener onSecondClickListener;
    int checkedSubIndex = 0;

    public ExerciseLeftAdapter(Context context, List<ExerciseLeftEntity> datas) {
        super(context, datas, R.layout.item_exercise_left);
        this.datas = datas;
    }

    /**
     * Tapping row p checks it and flips its expanded state, while every other row is unchecked and
     * collapsed. For example, tapping the same row twice first expands it and then collapses it,
     * yet it stays checked.
     */
    public void setCheck(int p) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == p) {
                boolean unDismiss = datas.get(i).isUnDismiss();
                datas.get(i).setUnDismiss(!unDismiss);
                datas.get(i).setCheck(true);
            } else {
                datas.get(i).setUnDismiss(false);
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setCheck(p), this leaves every unDismiss flag as it is. p must be a valid index whose
     * sub-category list is non-null, because that list is read directly.
     */
    public void setCheck(int p, int subIndex) {
        for (int i = 0; i < datas.size(); i++) {
            LogUtil.d("DKLASKDA", i + "\n" + p);
            if (i == p) {
                datas.get(i).setCheck(true);
            } else {
                datas.get(i).setCheck(false);
            }
        }

        // 设置二级的选中状态
        List<ExerciseLeftEntity.SubCategoryBean> subCategory = datas.get(p).getSubCategory();
        for (int j = 0; j < subCategory.size(); j++) {
            if (j == subIndex) {
                subCategory.get(j).setCheck(true);
            } else {
                subCategory.get(j).setCheck(false);
            }
        }
        checkedSubIndex = subIndex;
        LogUtil.d("KDJASLK", GsonUtils.toJsonString(datas));
        notifyDataSetChanged();

    }


    /**
     * A new ExerciseBtnAdapter is created on every bind, so the nested list is built from this
     * row's current sub-category flags and not from a recycled row's adapter.
     */
    @Override
    protected void bindData(BaseViewHolder holder, ExerciseLeftEntity data, int position) {
        View view = holder.getView(R.id.view);
        View vi = holder.getView(R.id.vi);
        LinearLayout ll = holder.getView(R.id.ll);
        RecyclerView rv = holder.getView(R.id.rv);
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(data.getName());

        LogUtil.d("DASDSADAS", "" + datas.get(position).isCheck());
        // 设置二级的布局的widget
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setNestedScrollingEnabled(false);
        ExerciseBtnAdapter adapter = new ExerciseBtnAdapter(context, data.getSubCategory());
        rv.setAdapter(adapter);

        if (data.isCheck()) {
            // For the checked row, calling setCheck again for each flagged sub item leaves a
            // single sub-category checked. If several were flagged, the last one wins.
            if (data.getSubCategory() != null) {
                vi.setVisibility(View.GONE);
                for (int i = 0; i < data.getSubCategory().size(); i++) {
                    boolean check = data.getSubCategory().get(i).isCheck();
                    if (check) {
                        adapter.setCheck(i);
                    }
                }
            } else {
                vi.setVisibility(View.VISIBLE);
            }

            view.setVisibility(View.VISIBLE);
            ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            if (data.getSubCategory() != null && data.getSubCategory().size() > 1) {
                rv.setVisibility(View.VISIBLE);
            } else {
                rv.setVisibility(View.GONE);
            }
        } else {
            // An unchecked row has its first sub-category marked checked in the model, so that is
            // the selection it shows once it becomes checked again.
            if (data.getSubCategory() != null && data.getSubCategory().size() > 0) {
                adapter.setCheck(0);
            }
            vi.setVisibility(View.VISIBLE);
            ll.setBackgroundColor(context.getResources().getColor(R.color.color_f4));
            view.setVisibility(View.INVISIBLE);
            rv.setVisibility(View.GONE);
        }

        // The sub-list ends up visible only for an expanded row with more than one sub-category. A
        // single sub-category is never listed.
        if (data.isUnDismiss() && data.getSubCategory() != null && data.getSubCategory().size() > 1) {
            rv.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.GONE);
        }

        // position is the parent row index captured at bind time, and the id is read from the
        // tapped sub-category.
        adapter.setOnItemClickListener((v, secondPosition) -> {
            adapter.setCheck(secondPosition);
            if (onSecondClickListener != null) {
                onSecondClickListener.onSecondClick(position, secondPosition, data.getSubCategory().get(secondPosition).getId(), v);
            }
        });

    }

    public void setOnSecondClickListener(OnSecondClickListener onSecondClickListener) {
        this.onSecondClickListener = onSecondClickListener;
    }

    public interface OnSecondClickListener {
        void onSecondClick(int position, int secondPosition, long id, View v);
    }
}
