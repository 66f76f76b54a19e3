/*
 * Shows a grid of LocalMedia thumbnails, with a trailing add cell while fewer than max entries are
 * present, using item_post_img or a layout id given to the second constructor. For each entry, the
 * path to show is picked from its cut, compressed and original paths. When
 * SdkVersionUtils.checkedAndroid_Q() is true, that path is resolved through
 * PictureFileUtils.getPath before GlideUtils loads it. The delete area, hidden when noDelete is
 * true, removes the entry from the held list and reports the list and index through
 * OnGetListListener; no file is deleted here. The held list starts empty and is replaced by
 * reference in setUrlList, so removals change the caller's list.
 */
package com.ralvetec.cymjoe.klez.widget.sendimg;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SendAdapter extends RecyclerView.Adapter<SendAdapter.MyViewHolder> {
    private Activity context;
    private LayoutInflater mInflater;
    private int layoutId;
    private OnItemClickListener mItemClickListener;
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * Starts empty, so the adapter shows only the add cell until setUrlList supplies entries,
     * provided max is above 0.
     */
    private List<LocalMedia> urlList = new ArrayList<>();
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private OnGetListListener onGetListListener;
    private int max;
    /**
     * When true, picture cells hide the delete area with GONE, so it takes no space.
     */
    boolean noDelete =false;

    public SendAdapter(Activity context, onAddPicClickListener mOnAddPicClickListener,boolean noDelete) {
        this.context = context;
        this.noDelete = noDelete;
        this.layoutId = R.layout.item_post_img;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }
    SendAdapter(Activity context, onAddPicClickListener mOnAddPicClickListener,boolean noDelete, int layoutId) {
        this.context = context;
        this.noDelete = noDelete;
        this.layoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    void setUrlList(List<LocalMedia> urlList) {
        this.urlList = urlList;
    }

    void setSelectMax(int selectMax) {
        this.max = selectMax;
    }

    /**
     * Requests write storage permission; when granted, deletes the picture library's image cache,
     * and when denied, shows the picture_jurisdiction toast.
     */
    public void clear() {
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage());
                        } else {
                            Toast.makeText(context, context.getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(layoutId, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        // The add cell is the index just past the list. It shows the add icon, and its delete area
        // is INVISIBLE.
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.tianjiatupian);
            viewHolder.mImg.setOnClickListener(v -> {
                if (ToolsUtil.isFastClick()) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            if (!noDelete){
                viewHolder.ll_del.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ll_del.setVisibility(View.GONE);
            }
            LocalMedia localMedia = urlList.get(position);
            String path = null;
            // A cut and compressed entry takes the compressed path. A cut but uncompressed entry
            // takes the cut path. An uncut, uncompressed entry takes the original path.
            if (localMedia.isCut() && !localMedia.isCompressed()){
                // 裁剪过
                path = localMedia.getCutPath();
            }else if (!localMedia.isCompressed()){
                // 未压缩则用原图
                path = localMedia.getPath();
            }else if (localMedia.isCompressed()){
                //压缩过,使用压缩路径
                path = localMedia.getCompressPath();
            }
            // 图片路径
            if (SdkVersionUtils.checkedAndroid_Q()) {
                // The chosen string is parsed as a Uri and replaced by the path PictureFileUtils
                // resolves from it.
                path = PictureFileUtils.getPath(context, Uri.parse(path));
            }
            /**
             * 点击删除按钮
             */
            viewHolder.ll_del.setOnClickListener(v -> {
                int adapterPosition = viewHolder.getAdapterPosition();
                // The position is read at click time and checked against both NO_POSITION and the
                // list size, so a stale click removes nothing.
                if(adapterPosition!= RecyclerView.NO_POSITION && urlList.size()>adapterPosition){
                    urlList.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // Rebinds the cells from the removed index on, so they pick up their shifted
                    // entries.
                    notifyItemRangeChanged(adapterPosition,urlList.size());
                    if (null!=onGetListListener){
                        onGetListListener.onGetList(urlList,adapterPosition);
                    }
                }
            });
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(v -> {
                    if(ToolsUtil.isFastClick()){
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
            viewHolder.mImg.setPadding(0,0,0,0);
            GlideUtils.loadImg(path, viewHolder.mImg,context );
        }
    }

    /**
     * True only for the index one past the last entry.
     */
    private boolean isShowAddItem(int position) {
        return position == urlList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public int getItemCount() {
        // With max 9, four entries give 5 items ending in the add cell, while nine entries give 9
        // items and no add cell.
        if (urlList.size()<max){
            return urlList.size() + 1;
        }else {
            return urlList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;
        MyViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.fiv);
            ll_del = (LinearLayout) itemView.findViewById(R.id.ll_del);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Called after a delete, with the already shortened list and the index that was removed.
     */
    void setOnGetListListener(OnGetListListener onGetListListener){
        this.onGetListListener = onGetListListener;
    }

    public interface OnGetListListener {
        void onGetList(List<LocalMedia> list,int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
