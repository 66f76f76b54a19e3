package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.UserViewInfo;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.interests.OnZanClickListener;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.ui.activity.DynamicDetailActivity;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.previewlibrary.GPreviewBuilder;

import java.util.List;
import java.util.Objects;

/**
 * Adapter for CircleEntity feed rows built from item_circle. The dialog helpers and the preview
 * cast the Context to Activity without a check, so it must be an Activity.
 */
public class CircleItemAdapter extends RVBaseAdapter<CircleEntity> {
    String type1;
    Context context;
    protected PictureLoadingDialog mLoadingDialog;
    BuildBean buildBeanLoading;
    OnZanClickListener zanClickListener;
    OnCollectionClickListener collectionClickListener;
    OnShareListener onShareListener;
    boolean type;

    /**
     * This constructor leaves type1 null, so toDetail then sends a null INTENT_TYPE extra.
     */
    public CircleItemAdapter(Context context, List<CircleEntity> datas, boolean type) {
        super(context, datas, R.layout.item_circle);
        this.context = context;
        this.type = type;
        buildBeanLoading = DialogUIUtils.showLoading(context, "加载中", true, true, true, true);
    }

    public CircleItemAdapter(Context context, List<CircleEntity> datas, String type1) {
        super(context, datas, R.layout.item_circle);
        this.context = context;
        this.type1 = type1;
        buildBeanLoading = DialogUIUtils.showLoading(context, "加载中", true, true, true, true);
    }

    /**
     * Does nothing once the activity is finishing, since a dialog cannot be attached to a window
     * that is going away. A dialog already showing is dismissed and shown again, so repeated calls
     * reuse one instance.
     */
    protected void showPleaseDialog() {
        Activity activity = (Activity) context;
        if (!Objects.requireNonNull(activity).isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new PictureLoadingDialog(activity);
            }
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog.show();
        }
    }

    /**
     * If dismiss throws, the reference is dropped so the next show builds a fresh
     * PictureLoadingDialog.
     */
    protected void dismissDialog() {
        Activity activity = (Activity) context;
        if (!Objects.requireNonNull(activity).isFinishing()) {
            try {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                mLoadingDialog = null;
                e.printStackTrace();
            }
        }
    }

    public void showLoading() {
        showPleaseDialog();
    }


    /**
     * The outer catch also covers what dismissDialog throws before its own try, such as the
     * ClassCastException when context is not an Activity.
     */
    public void hintLoading() {
        try {
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void bindData(BaseViewHolder holder, CircleEntity data, int position) {
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public void setCollectionClickListener(OnCollectionClickListener collectionClickListener) {
        this.collectionClickListener = collectionClickListener;
    }

    public void setZanClickListener(OnZanClickListener zanClickListener) {
        this.zanClickListener = zanClickListener;
    }

    /**
     * position is the one captured when the row was bound, not the current adapter position.
     */
    private void toDetail(CircleEntity data, int position) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("INTENT_DATA", data.getId());
        intent.putExtra("INTENT_POSITION", position);
        intent.putExtra("INTENT_TYPE", type1);
        context.startActivity(intent);
    }

    /**
     * The one-element arrays let the click lambda reach the manager and adapter. picData fills a
     * 3-column grid while the preview opens on big, so the two lists must match index for index.
     */
    private void initPicRecyclerView(List<UserViewInfo> picData, List<UserViewInfo> big, RecyclerView rv_grid) {
        final GridLayoutManager[] manager = new GridLayoutManager[1];
        manager[0] = new GridLayoutManager(context, 3);
        final GridPicAdapter[] adapter = new GridPicAdapter[1];
        adapter[0] = new GridPicAdapter(context, picData);
        adapter[0].setOnItemClickListener((v, position) -> {
            computeBoundsBackward(manager[0].findFirstVisibleItemPosition(), big, manager[0]);
            GPreviewBuilder.from((Activity) context)
                    .setData(big)
                    .setCurrentIndex(position)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();
        });
        rv_grid.setLayoutManager(manager[0]);
        rv_grid.setAdapter(adapter[0]);
    }

    /**
     * Stores each cell's on-screen rect in the matching preview entry. Cells that are not laid out
     * get an empty Rect. The loop is bounded by dataString's size, not the grid's item count.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos, List<UserViewInfo> dataString, LinearLayoutManager manager) {
        for (int i = firstCompletelyVisiblePos; i < dataString.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            ImageView thumbView;
            Rect bounds = new Rect();
            if (itemView != null) {
                thumbView = itemView.findViewById(R.id.img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            dataString.get(i).setBounds(bounds);
        }
    }

    public interface OnShareListener {
        void onShareShow(CircleEntity data, int position);
    }

    /**
     * Appends ss and colours only the appended range. For example, "ab" plus "xyz" gets a span
     * from 2 to 5. INCLUSIVE_EXCLUSIVE means text inserted at the span's start takes the colour
     * too.
     */
    private SpannableStringBuilder setForegroundColorSpan(SpannableStringBuilder builder, String ss) {
        builder.append(ss);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_xyys));
        builder.setSpan(colorSpan, builder.length() - ss.length(), builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
