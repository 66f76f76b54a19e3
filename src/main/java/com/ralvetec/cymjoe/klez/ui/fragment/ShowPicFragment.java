/*
 * Shows one image as a page of the preview library and adds a save button that downloads the image
 * into an album folder under the storage path. updateImg creates the folder, shows a loading
 * dialog and hands the download to DownLoadUtils. The listener callbacks hide the dialog, ask the
 * media scanner to index the saved file and report the outcome in a toast on the UI thread.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.utils.DownLoadUtils;
import com.ralvetec.cymjoe.klez.utils.DownloadListener;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.previewlibrary.view.BasePhotoFragment;

import java.io.File;
import java.util.Objects;

public class ShowPicFragment extends BasePhotoFragment {


    /**
     * Item bound to this page, read from getBeanViewInfo in onViewCreated.
     */
    ShowCameraEntity entity;

    /**
     * Created lazily by showPleaseDialog and reused; set back to null if dismissing it throws, so
     * the next show builds a new one.
     */
    protected PictureLoadingDialog mLoadingDialog;

    /**
     * 显示进度框
     */
    protected void showPleaseDialog() {
        // requireNonNull throws when the fragment has no activity; a finishing activity gets no
        // dialog.
        if (!Objects.requireNonNull(getActivity()).isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new PictureLoadingDialog(getContext());
            }
            // A dialog already on screen is dismissed and shown again, so repeated calls leave a
            // single dialog.
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog.show();
        }
    }

    /**
     * 隐藏进度框
     */
    protected void dismissDialog() {
        if (!Objects.requireNonNull(getActivity()).isFinishing()) {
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
     * 隐藏加载进度框
     */
    public void hintLoading() {
        // Swallows exceptions from dismissDialog, including the NullPointerException
        // requireNonNull throws once the fragment has lost its activity.
        try {
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_pic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        entity = ((ShowCameraEntity) getBeanViewInfo());
        TextView tv_save_pic = view.findViewById(R.id.tv_save_pic);
        // The image path is read from entity at the moment the button is tapped.
        tv_save_pic.setOnClickListener(v -> updateImg(entity.getImgPath()));
    }

    private void updateImg(String path) {
        String galleryPath = ToolsUtil.getSDPath() + "/klez/album/";
        File appDir = new File(galleryPath);
        // mkdirs runs when the folder is missing or when the name exists but is not a directory.
        if (!appDir.exists() || !appDir.isDirectory()) {
            appDir.mkdirs();
        }
        showLoading();
        DownLoadUtils.getInstance().downloadFilePic(appDir, path, new DownloadListener() {
            @Override
            public void onStarts() {
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(String path) {
                // The name keeps its leading slash, so "/a/b/p.jpg" gives "/p.jpg", which
                // File(appDir, ...) resolves to p.jpg inside appDir.
                String fileName = path.substring(path.lastIndexOf('/'));
                hintLoading();
                // A failed scan broadcast, such as one with no attached activity, is caught so the
                // success toast still runs.
                try {
                    File file = new File(appDir, fileName);
                    Uri uri = Uri.fromFile(file);
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Activity activity = getActivity();
                // getActivity() is null once the fragment is detached, and then no toast is shown.
                if (activity != null) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void onFailure(String error) {
                hintLoading();
                // The download listener runs on the writer thread, and a toast needs the UI thread.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_SHORT).show());
                }
            }
        });
    }
}
