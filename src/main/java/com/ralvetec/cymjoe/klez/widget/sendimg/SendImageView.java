/*
 * Shows picked images, videos or audio in a three-column grid and keeps the file paths of that
 * selection. The add tile or performClicks checks storage permissions and opens PictureSelector,
 * seeded with the current selectList, for CHOOSE_REQUEST. The host activity must pass that result
 * to onImageActivityResult, which replaces selectList and rebuilds urlList and realPath. setData
 * appends media, drags reorder selectList and urlList together, and lists handed back by the
 * adapter through onGetList rebuild both path lists. A listener set with setOnGetData gets the
 * whole LocalMedia list after a picker result or an adapter callback.
 */
package com.ralvetec.cymjoe.klez.widget.sendimg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PermissionUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.GlideEngine;
import com.dou361.dialogui.DialogUIUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 添加图片
 */

public class SendImageView extends LinearLayout {
    RecyclerView rv;
    SendAdapter adapter;
    /**
     * Upper bound for the picker's selection counts and for urlList; the adapter also gets it
     * through setSelectMax.
     */
    int max;
    Activity activity;
    ItemTouchHelper itemTouchHelper;
    /**
     * Scratch values written on each getMovementFlags call; only the flags returned there take
     * effect.
     */
    int dragFlags, swipeFlags;
    OnPointClick onPointClick;
    OnGetData onGetData;
    /**
     * Passed to openGallery in both launchers to choose which media kinds the picker shows.
     */
    int type;
    private String pic;
    /**
     * The LocalMedia selection the grid shows and previews. Picker results and adapter callbacks
     * replace this object rather than editing it, so a reference taken earlier can go stale.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Gives the adapter a new one-item list holding just this path; selectList, urlList and
     * realPath stay unchanged, so getUrlList won't include it.
     */
    public void setImgData(String url) {
        List<LocalMedia> list = new ArrayList<>();
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(url);
        list.add(localMedia);
        adapter.setUrlList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends to selectList, then walks the whole selectList, not just the new items; realPath
     * makes items from earlier calls count as duplicates. Example with max 3 and two paths in
     * urlList: a new path A is added, and a further new path B is recorded in realPath but refused
     * with a toast. selectList keeps every appended item even when urlList is full, and onGetData
     * isn't called here.
     */
    public void setData(List<LocalMedia> data) {
        if (data != null && data.size()>0) {
            selectList.addAll(data);
            File f = new File(getSDPath() + "/klez/KLEZIMG/copy/");
            if (!f.exists()) {
                f.mkdirs();
            }
            for (LocalMedia media : selectList) {
                // Here a non-empty compress path wins, then a non-empty cut path;
                // onImageActivityResult and onGetList choose by the isCut and isCompressed flags
                // instead.
                if (!ToolsUtil.isEmpty(media.getCompressPath())) {
                    path = media.getCompressPath();
                } else if (!ToolsUtil.isEmpty(media.getCutPath())) {
                    path = media.getCutPath();
                } else {
                    path = media.getPath();
                }
                boolean isHas = false;
                for (int i = 0; i < realPath.size(); i++) {
                    if (realPath.get(i).equals(path)) {
                        isHas = true;
                    }
                }
                if (!isHas) {
                    realPath.add(path);
                    long start = System.currentTimeMillis();
                    if (urlList.size() < max) {
                        if (!ToolsUtil.isEmpty(path)) {
                            urlList.add(path);
                        }
                    } else {
                        DialogUIUtils.showToast("最多只能选择" + max + "张");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnPointClick(OnPointClick onPointClick) {
        this.onPointClick = onPointClick;
    }

    /**
     * Copied into the adapter when it is created; later changes go through setNoDelete.
     */
    boolean noDelete;
    /**
     * Scratch value shared by the loops in setData and onImageActivityResult; it keeps the last
     * path chosen.
     */
    String path;

    /**
     * @param context
     * @param max                 最大图片选择数
     * @param type                类型（可选择图片，视频，音频）
     */
    public SendImageView(Activity context, int max, String pic, int type) {
        super(context);
        this.activity = context;
        this.max = max;
        this.pic = pic;
        this.type = type;
        // Default item layout when the caller passes none.
        layoutId = R.layout.item_post_img;
        // initView must come last, because it builds the adapter from max, noDelete and layoutId.
        // Field initializers such as onAddPicClickListener have already run after super(), so the
        // adapter gets a non-null listener.
        initView(context);
    }

    /**
     * Item layout handed to the adapter when initView creates it.
     */
    private int layoutId;

    /**
     * @param context
     * @param max                 最大图片选择数
     * @param type                类型（可选择图片，视频，音频）
     * @param layoutId            条目布局
     */
    public SendImageView(Activity context, int max, String pic, int type, int layoutId) {
        super(context);
        this.activity = context;
        this.max = max;
        this.pic = pic;
        this.type = type;
        this.layoutId = layoutId;
        initView(context);
    }

    /**
     * 可设置是否禁止删除
     * */
    public SendImageView(Activity context, int max, String pic, int type, boolean noDelete) {
        super(context);
        this.activity = context;
        this.max = max;
        this.pic = pic;
        this.type = type;
        // Set before initView, since the adapter copies noDelete when it is created.
        this.noDelete = noDelete;
        layoutId = R.layout.item_post_img;
        initView(context);
    }

    /**
     * Stores the flag, hands it to the adapter and redraws the items.
     */
    public void setNoDelete(boolean noDelete) {
        this.noDelete = noDelete;
        adapter.noDelete = noDelete;
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the picker without a tap on the add tile. Unlike onAddPicClick it uses single
     * selection when max is 1, sets cutOutQuality to 90 and allows 300-second recordings. The
     * result arrives in the host activity under CHOOSE_REQUEST and must be forwarded to
     * onImageActivityResult.
     */
    public void performClicks() {
        // Creates the folder with any missing parents; onImageActivityResult later creates copy
        // inside it with a single mkdir.
        File f = new File(getSDPath() + "/klez/KLEZIMG");
        if (!f.exists()) {
            f.mkdirs();
        }
        // The picker opens only when both storage permissions pass; otherwise a toast asks for
        // them.
        PermissionUtils.getInstance().chekPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                // selectionMedia(selectList) preselects the current items, so the result is the
                // whole new selection, which is why onImageActivityResult replaces instead of
                // appending. enableCrop and circleDimmedLayer follow isCircle.
                PictureSelector.create(activity)
                        .openGallery(type)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(themeId)
                        .isWeChatStyle(true)
                        .isWithVideoImage(false)
                        .maxSelectNum(max)
                        .maxVideoSelectNum(max)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .isReturnEmpty(false)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .isOriginalImageControl(true)
                        .selectionMode(max == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                        .isSingleDirectReturn(true)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(isCircle)// 是否裁剪
                        .compress(false)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(isCircle)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(false)
                        .selectionMedia(selectList)
                        .cutOutQuality(90)
                        .isAndroidQTransform(false)
                        .minimumCompressSize(100)
                        .videoMaxSecond(300)
                        .recordVideoSecond(300)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void forbitPermissons() {
                DialogUIUtils.showToast("请允许相应的权限");
            }
        });
    }

    /**
     * Drives cropping and the circular dimmed layer in both picker launches; false leaves cropping
     * off.
     */
    boolean isCircle = false;
    /**
     * Picker theme for both launches; the image preview in initView names picture_default_style
     * directly.
     */
    int themeId = R.style.picture_default_style;

    /**
     * Callback taking one url string, stored by setOnPointClick.
     */
    public interface OnPointClick {
        void onPointClick(String url);
    }

    /**
     * Receives the whole LocalMedia list after a picker result is accepted or the adapter hands
     * back a list.
     */
    public interface OnGetData {
        void onGetData(List<LocalMedia> data);
    }

    /**
     * Inflates the layout, sets a three-column grid and attaches drag handling before creating the
     * adapter and wiring its callbacks.
     */
    private void initView(Activity context) {
        inflate(context, R.layout.layout_send_image, this);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The layout manager set above is a GridLayoutManager, so the four-direction
                // branch applies; swipe flags of 0 turn off swiping, which is why onSwiped is
                // empty.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = 0;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = 0;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            // Swaps both lists one step at a time, so selectList and urlList keep the same index
            // order as the adapter. Moving item 0 to 2 swaps (0,1) and then (1,2), which leaves
            // the middle item at index 0. A move from or onto the add tile is refused.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (Math.max(fromPosition, toPosition) >= selectList.size()) {
                    return false;
                }
                if (fromPosition < toPosition) {   // 分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(selectList, i, i + 1);
                        // urlList can be shorter than selectList, for empty paths or items past
                        // max, so its swaps are bounds-checked. realPath isn't reordered because
                        // it is only searched.
                        if (i + 1 < urlList.size()) {
                            Collections.swap(urlList, i, i + 1);
                        }
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(selectList, i, i - 1);
                        if (i < urlList.size()) {
                            Collections.swap(urlList, i, i - 1);
                        }
                    }
                }
                // Only the move is announced, so the grid is not redrawn in full.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {

                    // Grey marks the item while it is dragged; clearView sets it back to white
                    // after release.
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }

                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
            }
        });
        itemTouchHelper.attachToRecyclerView(rv);
        adapter = new SendAdapter(context, onAddPicClickListener, noDelete, layoutId);
        // The adapter holds this same list object; after onImageActivityResult replaces selectList
        // it calls setUrlList again.
        adapter.setUrlList(selectList);
        adapter.setSelectMax(max);
        adapter.setOnGetListListener(new SendAdapter.OnGetListListener() {
            @Override
            public void onGetList(List<LocalMedia> list, int pos) {
                // The path lists are rebuilt only when realPath has more entries than pos, yet
                // onGetData gets the list either way. The rebuild adopts the adapter's list as
                // selectList and refills realPath and urlList in its order, without the max cap or
                // duplicate check that setData and onImageActivityResult apply.
                if (realPath.size() > pos) {
                    selectList = list;
                    if (realPath.size() > 0) {
                        realPath.clear();
                    }
                    if (urlList.size() > 0) {
                        urlList.clear();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        LocalMedia media = list.get(i);
                        String path;
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            path = media.getCompressPath();
                        } else {
                            // 原图
                            path = media.getPath();
                        }
                        // When checkedAndroid_Q holds, the chosen path string is parsed as a Uri
                        // and resolved through PictureFileUtils.getPath, so both lists store that
                        // resolved form.
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            path = PictureFileUtils.getPath(context, Uri.parse(path));
                        }
                        realPath.add(path);
                        urlList.add(path);
                    }
                }
                if (onGetData != null) {
                    onGetData.onGetData(list);
                }
            }
        });
        rv.setAdapter(adapter);
        // The tapped item's mime type picks the viewer: video and audio open players on the item's
        // original path, and anything else opens the image preview over all of selectList,
        // starting at position.
        adapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(pictureType);
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(activity).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(activity).externalPictureAudio(media.getPath());
                        break;
                    default:

                        // 预览图片
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .isNotPreviewDownload(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }


    /**
     * Returns the field itself, not a copy; a later picker result replaces the field, so a kept
     * reference won't follow it.
     */
    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    /**
     * Handles only CHOOSE_REQUEST with non-null data. The result replaces selectList, and realPath
     * and urlList are rebuilt from scratch. The old list and copies of both path lists are saved
     * first, so an oversized file can roll everything back.
     */
    public void onImageActivityResult(int requestCode, Intent data) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (data != null) {
                List<LocalMedia> oldList = selectList;
                List<String> oldUrls = new ArrayList<>(urlList), oldReal = new ArrayList<>(realPath);
                selectList = PictureSelector.obtainMultipleResult(data);
                realPath.clear();
                urlList.clear();
                // mkdir creates only the last folder, so it depends on .../klez/KLEZIMG, which
                // both picker launchers create.
                final File file = new File(getSDPath() + "/klez/KLEZIMG/copy");
                if (!file.exists()) {
                    file.mkdir();
                }
                for (LocalMedia media : selectList) {
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    // Same Uri resolution as in onGetList, applied before the size check.
                    if (SdkVersionUtils.checkedAndroid_Q()) {
                        path = PictureFileUtils.getPath(activity, Uri.parse(path));
                    }
                    LogUtil.d("KKKDASD", path);
                    try {
                        long length = FileUtil.getFileSize(new File(path));
                        // The limit is 250,000,000 bytes. An oversized file stops the whole loop
                        // and restores the earlier selection and paths. A failed size lookup is
                        // only printed, and the item is still added.
                        if (length > 250000000) {
                            DialogUIUtils.showToast("请选择小于250M的视频");
                            selectList = oldList;
                            urlList.clear();
                            urlList.addAll(oldUrls);
                            realPath.clear();
                            realPath.addAll(oldReal);
                            // Returning here also skips onGetData and the adapter update below, so
                            // neither sees the rejected result.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean isHas = false;
                    for (int i = 0; i < realPath.size(); i++) {
                        if (realPath.get(i).equals(path)) {
                            isHas = true;
                        }
                    }
                    if (!isHas) {
                        // The path goes into realPath even when urlList is already full. A path
                        // refused because of the max limit is then treated as a duplicate within
                        // this result.
                        realPath.add(path);
                        if (urlList.size() < max) {
                            if (!ToolsUtil.isEmpty(path)) {
                                urlList.add(path);
                            }
                        } else {
                            DialogUIUtils.showToast("最多只能选择" + max + "张");
                        }
                    }
                }
                // The listener gets every item of the result, including any refused by the max
                // cap.
                if (onGetData != null) {
                    onGetData.onGetData(selectList);
                }
                // Rebinds the adapter, since selectList now points to the new result list.
                adapter.setUrlList(selectList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * realPath records the paths of the current selection, for de-duplication. urlList holds the
     * accepted, non-empty paths, capped at max.
     */
    private List<String> urlList = new ArrayList<>(), realPath = new ArrayList<>();

    /**
     * Returns the live list, not a copy; it is only cleared and refilled in place, so a kept
     * reference follows later changes.
     */
    public List<String> getUrlList() {
        return urlList;
    }

    /**
     * Run from the add tile. It matches performClicks except that selection is always MULTIPLE,
     * cutOutQuality isn't set and recordings are limited to 180 seconds.
     */
    private SendAdapter.onAddPicClickListener onAddPicClickListener = new SendAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            File f = new File(getSDPath() + "/klez/KLEZIMG");
            if (!f.exists()) {
                f.mkdirs();
            }
            PermissionUtils.getInstance().chekPermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    PictureSelector.create(activity)
                            .openGallery(type)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .theme(themeId)
                            .isWeChatStyle(true)
                            .isWithVideoImage(false)
                            .maxSelectNum(max)
                            .minSelectNum(1)
                            .maxVideoSelectNum(max)
                            .imageSpanCount(4)
                            .isReturnEmpty(false)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isOriginalImageControl(true)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .isSingleDirectReturn(true)
                            .previewImage(true)
                            .previewVideo(true)
                            .enablePreviewAudio(true)
                            .isCamera(true)
                            .isZoomAnim(true)
                            .enableCrop(isCircle)// 是否裁剪
                            .compress(false)
                            .hideBottomControls(true)
                            .isGif(false)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(isCircle)
                            .showCropFrame(false)
                            .showCropGrid(false)
                            .openClickSound(false)
                            .selectionMedia(selectList)
                            .isAndroidQTransform(false)
                            .minimumCompressSize(100)
                            .videoMaxSecond(300)
                            .recordVideoSecond(180)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }

                @Override
                public void forbitPermissons() {
                    DialogUIUtils.showToast("请允许相应的权限");
                }
            });

        }
    };

    // 获取SDcar路径
    public String getSDPath() {
        File sdDir = null;
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount also takes the fallback.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // Without mounted external storage, the app's internal files folder is used.
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir == null ? activity.getFilesDir().toString() : sdDir.toString();
    }

    /**
     * Deletes only the picker's image cache folder once write permission is granted; selectList,
     * urlList and realPath are left as they are. A denial shows a toast, and errors from the
     * request are ignored.
     */
    public void clear() {
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    PictureFileUtils.deleteCacheDirFile(activity, PictureMimeType.ofImage());
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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

    /**
     * Holds one listener; a later call replaces it, and null stops the callbacks because both call
     * sites check for null.
     */
    public void setOnGetData(OnGetData onGetData) {
        this.onGetData = onGetData;
    }

}
