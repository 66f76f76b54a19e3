/*
 * Shows one picture chosen from its arguments. A URL is loaded through GlideUtils, while an empty
 * URL means the picture is taken by position from the shared BitmapList.list. newInstance packs
 * both values, and initView reads them back when the view is built.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.BitmapList;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class ImageFragment extends BaseMvpFragment {

    @BindView(R.id.img)
    ImageView img;

    String url;

    int position;


    /**
     * position is stored as POSITION and pic as PIC; initView reads both back.
     */
    public static ImageFragment newInstance(int position, String pic){
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION",position);
        bundle.putString("PIC",pic);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public String imgUrl(){
        return url;
    }


    public ImageFragment() {
    }
    /**
     * Only set when the picture comes from BitmapList.list; stays null for URL images or an
     * out-of-range position.
     */
    Bitmap bitmap;
    public Bitmap getBitmap(){
        return bitmap;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null){
            position = getArguments().getInt("POSITION");
            url = getArguments().getString("PIC");
            List<Bitmap> list = BitmapList.list;
            // An empty URL selects the in-memory path; a position at or past the list size leaves
            // the view blank, e.g. position 3 with 3 bitmaps.
            if (ToolsUtil.isEmpty(url)){
                if (position < list.size()){
                    bitmap = list.get(position);
                    img.setImageBitmap(bitmap);
                }
            }else GlideUtils.loadImg(url,img,getContext());

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }
}
