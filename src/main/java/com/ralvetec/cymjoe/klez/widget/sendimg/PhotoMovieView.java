/*
 * A LinearLayout that lets the user pick media with PictureSelector, copies each picked file into
 * the KLEZIMG/copy folder and shows the copies in a three-column grid through PhotoMovieAdapter.
 * Three lists are changed by the same index: selectList holds the picker's LocalMedia entries,
 * realPath holds the source path chosen for each, and urlList holds the copy paths and is the very
 * list object the adapter displays and deletes from. The add cell checks storage permissions and
 * opens the picker with forResult, so the hosting Activity has to pass the result on to
 * onImageActivityResult, which rebuilds all three lists, while setData adds to them. Dragging a
 * cell swaps the same indices in all three lists. A delete in the adapter removes the matching
 * index from selectList and realPath before OnGetData receives the remaining copy paths.
 */
package com.ralvetec.cymjoe.klez.widget.sendimg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.dou361.dialogui.DialogUIUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoMovieView extends LinearLayout {
    RecyclerView rv;
    PhotoMovieAdapter adapter;
    /**
     * Also handed to the picker as preselected media, so a reopened picker shows the current
     * selection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    OnGetData onGetData;
    int max;
    /**
     * Scratch field that holds the source path chosen for the entry being processed.
     */
    String path;
    Activity activity;
    int imgRequestCode;
    String path1 = "";
    ItemTouchHelper itemTouchHelper;
    int dragFlags;
    int swipeFlags;
    OnPointClick onPointClick;
    /**
     * Media type passed to openGallery.
     */
    int type;
    /**
     * Passed to circleDimmedLayer.
     */
    boolean isCircle = false;
    private PhotoMovieAdapter.onAddPicClickListener onAddPicClickListener = new PhotoMovieAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Creates the KLEZIMG folder before asking for permission. The picker's
            // compressSavePath and the copy folder used later both sit under it.
            File files = new File(getSDPath() + "/klez/" + "KLEZIMG");
            if (!files.exists()) {
                files.mkdirs();
            }
            // The picker opens only after both storage permissions are granted; otherwise a toast
            // asks for them.
            PermissionUtils.getInstance().chekPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtils.IPermissionsResult() {
                // maxSelectNum is max and selectList is preselected, so the picker returns the
                // whole new selection. forResult sends it to the Activity under imgRequestCode.
                @Override
                public void passPermissons() {
                    //启动相册并拍照
                    PictureSelector.create(activity).openGallery(type)
                            .maxSelectNum(max)// 最大图片选择数量
                            .minSelectNum(1)// 最小选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)// 是否可预览图片
                            .previewVideo(true)//是否可预览视频
                            .enablePreviewAudio(true) // 是否可播放音频
                            .isCamera(true)
                            .isZoomAnim(true)
                            .imageFormat(".png")
                            .enableCrop(false)// 是否裁剪
                            .compress(true)
                            .synOrAsy(false)//同步true或异步false 压缩
                            .compressSavePath(getSDPath() + "/klez/" + "KLEZIMG/compress")//压缩图片保存地址
                            .glideOverride(160, 160)// glide 加载宽高
                            .withAspectRatio(1, 1)// 裁剪比例
                            .hideBottomControls(true)//隐藏底部uCrop工具栏
                            .isGif(false)
                            .freeStyleCropEnabled(false)
                            .circleDimmedLayer(isCircle)//圆形头像
                            .showCropFrame(false)
                            .showCropGrid(false)
                            .openClickSound(false)// 是否开启点击声音
                            .selectionMedia(selectList)// 传入已选图片
                            .cropCompressQuality(50)// 裁剪压缩质量 int
                            .minimumCompressSize(1000)// 小于1000kb的图片不压缩 int
                            .videoMaxSecond(20)//显示多少秒以内的视频 int
                            .forResult(imgRequestCode);
                }

                @Override
                public void forbitPermissons() {
                    DialogUIUtils.showToast("请允许相应的权限");
                }
            });
        }
    };

    /**
     * Adds the given media to selectList and copies each entry whose chosen source is not yet in
     * realPath. A null or empty list returns at once with nothing changed. The whole of selectList
     * is walked, so earlier entries are skipped by the realPath check instead of being copied
     * again.
     */
    public void setData(List<LocalMedia> dataList) {
        if (dataList != null && dataList.size()>0) {
            selectList.addAll(dataList);
        } else {
            return;
        }
        // mkdirs also creates any missing parent folders.
        File files = new File(getSDPath() + "/klez/" + "KLEZIMG/copy/");
        if (!files.exists()) {
            files.mkdirs();
        }
        for (LocalMedia localMedia : selectList) {
            // Prefers a non-empty compressed path, then a non-empty cut path, then the original
            // path.
            if (!ToolsUtil.isEmpty(localMedia.getCompressPath())) {
                path = localMedia.getCompressPath();
            } else if (!ToolsUtil.isEmpty(localMedia.getCutPath())) {
                path = localMedia.getCutPath();
            } else {
                path = localMedia.getPath();
            }
            // Matches on the source path, so a file that is already in realPath gets no second
            // copy.
            boolean alreadyAdded = false;
            for (int i = 0; i < realPath.size(); i++) {
                if (realPath.get(i).equals(path)) {
                    //已经有了
                    alreadyAdded = true;
                }
            }
            //不相等
            if (!alreadyAdded) {
                realPath.add(path);
                long stamp = System.currentTimeMillis();
                // Raises the stamp until no copy with that name exists, so two copies made in the
                // same millisecond get different names.
                while (new File(files, pic + stamp + ".png").exists()) {
                    stamp++;
                }
                String time = stamp + "";
                // The copy is named pic + current millis (raised past any existing copy) + ".png".
                // For pic "a" at 12345 ms this gives ".../klez/KLEZIMG/copy/a12345.png".
                String sdPath = getSDPath() + "/klez/" + "KLEZIMG/copy/" + pic + time + ".png";
                LogUtil.d("POSDASA", path);
                FileUtil.copyFile(path, sdPath);
                // Only urlList is limited to max; once it is full, a toast naming max is shown.
                if (urlList.size() < max) {
                    urlList.add(sdPath);
                } else {
                    DialogUIUtils.showToast("最多只能选择" + max + "张");
                }
            }
        }
        // A full refresh, since any number of items may have been added.
        adapter.notifyDataSetChanged();
    }

    public void setOnPointClick(OnPointClick onPointClick) {
        this.onPointClick = onPointClick;
    }

    private String pic;

    /**
     * Field initializers such as urlList and realPath run before this body, so initView can hand
     * urlList to the adapter even though those fields are declared further down.
     */
    public PhotoMovieView(Activity activity, int max, int imgRequestCode, String pic, int type) {
        super(activity);
        this.activity = activity;
        this.max = max;
        this.pic = pic;
        this.imgRequestCode = imgRequestCode;
        this.type = type;
        initView(activity);
    }

    private void initView(Activity activity) {
        inflate(activity, R.layout.layout_send_image, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // With the grid set in initView, items drag in all four directions. Swiping is off
                // in both branches.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    //flag如果值是0，相当于这个功能被关闭
                    swipeFlags = 0;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    //flag如果值是0，相当于这个功能被关闭
                    swipeFlags = 0;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition(); //得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                // A move with a position outside any of the lists is refused before anything is
                // swapped.
                if (Math.min(fromPosition, toPosition) < 0
                        || Math.max(fromPosition, toPosition) >= Math.min(urlList.size(), Math.min(selectList.size(), realPath.size()))) {
                    return false;
                }
                try {
                    // Adjacent swaps move the item while keeping the others in order. Dragging
                    // from 0 to 2 turns [A,B,C] into [B,A,C], then [B,C,A]. selectList, urlList
                    // and realPath are swapped together so all keep the same order.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(selectList, i, i + 1);
                            Collections.swap(urlList, i, i + 1);
                            Collections.swap(realPath, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(selectList, i, i - 1);
                            Collections.swap(urlList, i, i - 1);
                            Collections.swap(realPath, i, i - 1);
                        }
                    }
                    // Moves only the dragged view. The other cells' numbers are refreshed when the
                    // drag ends in clearView.
                    adapter.notifyItemMoved(fromPosition, toPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            //长按选中Item的时候开始调用
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Gives the picked-up cell a light gray background while it is dragged.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            //手指松开的时候还原
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Resets the background, then rebinds every cell so the numbers, which come from
                // positions, match the new order after the drag.
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
                adapter.notifyDataSetChanged();
            }
        });
        itemTouchHelper.attachToRecyclerView(rv);
        adapter = new PhotoMovieAdapter(activity, onAddPicClickListener);
        // Hands over the same urlList object, so deletes in the adapter change this view's list
        // directly.
        adapter.setUrlList(urlList);
        adapter.setSelectMax(max);
        adapter.setOnGetListListener(new PhotoMovieAdapter.OnGetListListener() {
            @Override
            public void onGetList(List<String> list, final int position) {
                // The adapter has already removed the entry from urlList, the list passed in here.
                // The same index is then removed from selectList and realPath, but only when
                // realPath holds that index.
                if (realPath.size() > position) {
                    selectList.remove(position);
                    realPath.remove(position);
                }
                // OnGetData receives urlList itself, not a copy.
                if (onGetData != null) onGetData.onGetData(list);
            }
        });
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                media.getPictureType();
            }
        });
    }

    /**
     * Copy paths shown in the grid; the adapter holds the same object.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * The source path each copy was made from, used to skip sources that were already copied.
     */
    private List<String> realPath = new ArrayList<>();

    /**
     * Ignores other request codes and a null intent. The picker result replaces selectList instead
     * of adding to it, and realPath and urlList are rebuilt from it, so a picture deselected in the
     * picker leaves all three.
     */
    public void onImageActivityResult(int requestCode, Intent data) {
        if (requestCode == imgRequestCode && data != null) {
            selectList = PictureSelector.obtainMultipleResult(data);
            realPath.clear();
            urlList.clear();
            // mkdir creates only the last folder; its KLEZIMG parent is made by the add cell
            // before the picker opens.
            File files = new File(getSDPath() + "/klez/" + "KLEZIMG/copy");
            if (!files.exists()) {
                files.mkdir();
            }
            LogUtil.d("selectListselectList", selectList.toString());
            for (LocalMedia localMedia : selectList) {
                // Unlike setData, the choice here follows the isCompressed and isCut flags rather
                // than whether the paths are empty.
                if (localMedia.isCompressed()) {
                    path = localMedia.getCompressPath();
                } else if (localMedia.isCut()) {
                    path = localMedia.getCutPath();
                } else {
                    path = localMedia.getPath();
                }
                boolean alreadyAdded = false;
                for (int i = 0; i < realPath.size(); i++) {
                    if (realPath.get(i).equals(path)) {
                        //已经有了
                        alreadyAdded = true;
                    }
                }
                //不相等
                if (!alreadyAdded) {
                    realPath.add(path);
                    // If a12345.png already exists for pic "a", the next copy becomes a12346.png.
                    long stamp = System.currentTimeMillis();
                    while (new File(files, pic + stamp + ".png").exists()) {
                        stamp++;
                    }
                    String time = stamp + "";
                    String sdPath = getSDPath() + "/klez/" + "KLEZIMG/copy/" + pic + time + ".png";
                    FileUtil.copyFile(path, sdPath);
                    if (urlList.size() < max) {
                        urlList.add(sdPath);
                    } else {
                        DialogUIUtils.showToast("最多只能选择" + max + "张");
                    }
                }
            }
            // Listeners get the new copy paths before the grid is refreshed.
            if (onGetData != null) onGetData.onGetData(urlList);
            // urlList was cleared and refilled in place, so the adapter already held this object.
            adapter.setUrlList(urlList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list the adapter displays, so changes to it affect the grid.
     */
    public List<String> getUrlList() {
        return urlList;
    }

    /**
     * Returns the external storage root when that storage is mounted, otherwise the app's
     * internal files folder.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir == null ? activity.getFilesDir().toString() : sdDir.toString();
    }

    /**
     * Requests write storage permission; when granted, deletes the picture library's image cache,
     * and when denied, shows the picture_jurisdiction toast.
     */
    public void clear() {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            PictureFileUtils.deleteCacheDirFile(activity, PictureMimeType.ofImage());
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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

    public void setOnGetData(OnGetData onGetData) {
        this.onGetData = onGetData;
    }

    public interface OnGetData {
        void onGetData(List<String> urllist);
    }

    public interface OnPointClick {
        void onPointClick(String path);
    }
}
