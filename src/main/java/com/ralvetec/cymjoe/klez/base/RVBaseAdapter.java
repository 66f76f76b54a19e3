/*
 * Generic single-layout RecyclerView adapter. Every row is inflated from one layout id, wrapped in
 * a caching holder, and passed with its item to the subclass's bindData. The adapter keeps the
 * caller's list reference, so changes to that list appear after a notify call, and a null list
 * counts as empty. An optional listener receives clicks on whole rows.
 */
package com.ralvetec.cymjoe.klez.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 单一布局列表的通用适配器：子类只实现 bindData，点击整行回调 OnItemClickListener
 */
public abstract class RVBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    private List<T> mDatas;
    private int layoutId;
    private OnItemClickListener onItemClickListener;

    public RVBaseAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but the view is not attached to it, because
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Set on every bind. The listener is read and getAdapterPosition is taken at click time,
        // so the reported index stays correct after inserts or removals; it can be NO_POSITION
        // (-1) while a row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(v, holder.getAdapterPosition());
            }
        });
        bindData(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void bindData(BaseViewHolder holder, T data, int position);

    public interface OnItemClickListener {
        void onItemClickListener(View v, int position);
    }
}
