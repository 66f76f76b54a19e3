/*
 * Shows a grid of image paths taken from a list handed in by setUrlList, followed by an add cell
 * while fewer than max paths are present. Tapping the add cell calls the onAddPicClickListener
 * given to the constructor. Tapping a picture's delete area deletes its file, removes the entry
 * from that same list object and reports the shortened list and the removed index through
 * OnGetListListener. urlList has no default, so setUrlList must run before the adapter is asked
 * for its item count, and max starts at 0, which hides the add cell until setSelectMax is called.
 */
package com.ralvetec.cymjoe.klez.widget.sendimg;

import android.Manifest;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PhotoMovieAdapter extends RecyclerView.Adapter<PhotoMovieAdapter.MyViewHolder> {
    private Activity context;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * The caller's list object itself, so every removal made here is seen by the caller.
     */
    private List<String> urlList;
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private OnGetListListener onGetListListener;
    private int max;

    PhotoMovieAdapter(Activity context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;

    }

    void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    void setSelectMax(int selectMax) {
        this.max = selectMax;
    }

    /**
     * Requests write storage permission; when granted, deletes the picture library's cache for the
     * video type, and when denied, shows the picture_jurisdiction toast.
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
                            PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofVideo());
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
        View view = mInflater.inflate(R.layout.item_post_img_photo_movie, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        // The add cell sits one past the last picture and shows the add icon. Its delete area is
        // INVISIBLE, so it keeps its space in the layout.
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.tianjiatupian);
            viewHolder.mImg.setOnClickListener(v -> {
                if (ToolsUtil.isFastClick()) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(v -> {
                // The holder's current position is read at click time because earlier removals
                // shift items. NO_POSITION means the item is already gone or not yet laid out.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // The file is deleted before the entry is removed, while its path is still at
                    // this index.
                    FileUtil.deleteSingleFile(urlList.get(adapterPosition));
                    urlList.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // Rebinds every item from the removed index on so their numbers shift down.
                    // Removing index 1 of [a,b,c] makes c, now at position 1, show "2" instead of
                    // "3".
                    notifyItemRangeChanged(adapterPosition, urlList.size());
                    if (null != onGetListListener) {
                        onGetListListener.onGetList(urlList, adapterPosition);
                    }
                }
            });
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(v -> {
                    if (ToolsUtil.isFastClick()) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });

            }
            // Numbers are 1-based, so position 2 shows "3". Position 0 shows tv_0 and hides
            // tv_num.
            if (position != 0){
                viewHolder.tv_0.setVisibility(View.GONE);
                viewHolder.tv_num.setVisibility(View.VISIBLE);
                viewHolder.tv_num.setText(position+1+"");
            }else {
                viewHolder.tv_0.setVisibility(View.VISIBLE);
                viewHolder.tv_num.setVisibility(View.INVISIBLE);
            }

            viewHolder.mImg.setPadding(0,0,0,0);
            Glide.with(context).load(urlList.get(position)).into(viewHolder.mImg);
        }
    }

    /**
     * True only for the index just past the list, for example position 2 when two pictures exist.
     * When the list is full, getItemCount never reaches that index.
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
        // With max 3, two pictures give 3 items, the last being the add cell, while three pictures
        // give 3 items and no add cell.
        if (urlList.size() < max) {
            return urlList.size() + 1;
        } else {
            return urlList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;
        TextView tv_num;
        TextView tv_0;

        MyViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.fiv);
            ll_del = (LinearLayout) itemView.findViewById(R.id.ll_del);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_0 = (TextView) itemView.findViewById(R.id.tv_0);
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
    void setOnGetListListener(OnGetListListener onGetListListener) {
        this.onGetListListener = onGetListListener;
    }

    public interface OnGetListListener {
        void onGetList(List<String> list, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
