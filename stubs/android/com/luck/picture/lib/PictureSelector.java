package com.luck.picture.lib;

/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector): the served v2.7.3 has
 * another API than the app calls. Only what the app calls. The picker is PictureSelectorActivity,
 * previews and players are PictureExternalPreviewActivity (both stand-ins, built in code).
 */

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /**
     * 相册选择，mimeType 为 PictureMimeType.ofImage()/ofVideo()
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /**
     * 直接拍照或录像
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * 外部预览用：先定主题，再 openExternalPreview
     */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, PictureConfig.TYPE_IMAGE, false).theme(themeStyleId);
    }

    public void externalPictureVideo(String path) {
        startPlayer(path, PictureConfig.TYPE_VIDEO);
    }

    public void externalPictureAudio(String path) {
        startPlayer(path, PictureConfig.TYPE_AUDIO);
    }

    private void startPlayer(String path, int type) {
        Activity activity = getActivity();
        if (activity == null || path == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_MEDIA_PATH, path);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_MEDIA_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * 选择结果；没有结果（或 data 为 null）时是空表
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            List<LocalMedia> result = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (result != null) {
                return result;
            }
        }
        return new ArrayList<>();
    }

    Activity getActivity() {
        return mActivity.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }
}
