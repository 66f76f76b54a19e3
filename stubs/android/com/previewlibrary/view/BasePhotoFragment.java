/*
 * Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: only what the
 * app calls.
 */
package com.previewlibrary.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 预览页中的一页：显示一张图(用 Glide 加载 getUrl())，点图片退出预览。
 * 子类可换自己的布局：图片显示在 id 名为 photoView 的 ImageView 中，没有时用布局里的第一个 ImageView。
 */
public class BasePhotoFragment extends Fragment {

    private static final String KEY_ITEM = "key_item";
    private static final String KEY_CURRENT = "is_trans_photo";
    private static final String KEY_SINGLE_FLING = "isSingleFling";
    private static final String KEY_DRAG = "isDrag";
    private static final String KEY_SENSITIVITY = "sensitivity";

    /**
     * 建一页。currentIndex 表示是否是起始页；isSingleFling、isDrag、sensitivity 是原库的手势参数，
     * 这里只保存在参数里。
     */
    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> fragmentClass, IThumbViewInfo item,
                                                boolean currentIndex, boolean isSingleFling, boolean isDrag, float sensitivity) {
        BasePhotoFragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + fragmentClass, e);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ITEM, item);
        bundle.putBoolean(KEY_CURRENT, currentIndex);
        bundle.putBoolean(KEY_SINGLE_FLING, isSingleFling);
        bundle.putBoolean(KEY_DRAG, isDrag);
        bundle.putFloat(KEY_SENSITIVITY, sensitivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 本页的图片信息 */
    public IThumbViewInfo getBeanViewInfo() {
        Bundle args = getArguments();
        return args == null ? null : (IThumbViewInfo) args.getParcelable(KEY_ITEM);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The page is a plain ImageView built in code, so it cannot be pinch-zoomed or dragged
        // down to close as the library's zoomable photo view can; a tap is the only way out.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        ImageView photo = new ImageView(inflater.getContext());
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView photo = findPhotoView(view);
        IThumbViewInfo info = getBeanViewInfo();
        if (photo == null || info == null) {
            return;
        }
        Glide.with(this).load(info.getUrl()).into(photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof GPreviewActivity) {
                    ((GPreviewActivity) getActivity()).transformOut();
                }
            }
        });
    }

    private ImageView findPhotoView(View root) {
        int id = root.getResources().getIdentifier("photoView", "id", root.getContext().getPackageName());
        if (id != 0) {
            View v = root.findViewById(id);
            if (v instanceof ImageView) {
                return (ImageView) v;
            }
        }
        return firstImageView(root);
    }

    private static ImageView firstImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = firstImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
