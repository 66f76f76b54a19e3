/*
 * Shows an activity's photo album as a three-column grid where the user can add pictures, upload
 * them one at a time, save checked ones to local storage, delete them, or open a full-screen
 * preview. Photos already in the album arrive as INTENT_DATA and are kept in datasNoUpload. Newly
 * picked ones come back from ShowCameraPicActivity and are placed in front of them in datas, the
 * list the adapter is built on. Each entry's type carries its upload state (-1 pending, 1
 * uploaded, 2 failed, 3 in progress). Uploads and downloads each run as a chain in which one
 * item's callback posts a Handler message that starts the next. When every entry is settled,
 * setBtnTxt either offers a retry or asks the presenter to create or update the album, and status
 * plus the label text of tvShare and tvDelete decide what each button does.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.UploadCameraAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.PicPositionBean;
import com.ralvetec.cymjoe.klez.bean.PositionSortBean;
import com.ralvetec.cymjoe.klez.bean.RefreshActiveBean;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.bean.UpLoadBean;
import com.ralvetec.cymjoe.klez.contract.UploadCameraPicContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.UploadCameraPicPresenter;
import com.ralvetec.cymjoe.klez.ui.fragment.ShowPicFragment;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.DownLoadUtils;
import com.ralvetec.cymjoe.klez.utils.DownloadListener;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.ShareMenuDialog;
import com.previewlibrary.GPreviewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.OnCompressListener;

/**
 * Title: UploadCameraPicActivity
 * Description: 上传相册页
 */
public class UploadCameraPicActivity extends BaseMvpActivity<UploadCameraPicPresenter> implements UploadCameraPicContract.View, RVBaseAdapter.OnItemClickListener, UploadCameraAdapter.OnRemoveClickListener, ShareMenuDialog.OnShareClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv__menu_del)
    TextView tv__menu_del;
    @BindView(R.id.tv__menu_save)
    TextView tv__menu_save;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.tv_menu_cancel)
    TextView tv_menu_cancel;

    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rv_upload)
    RecyclerView rvUpload;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.ll_add_pic)
    LinearLayout llAddPic;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;


    /**
     * Kept as a field because item clicks ask it for the first visible position when storing
     * preview bounds.
     */
    private GridLayoutManager manager;
    UploadCameraAdapter adapter;
    /**
     * The adapter is built on this list, so an edit here needs an adapter notify to show. New
     * pictures sit at the front indices and stored ones follow.
     */
    List<ShowCameraEntity> datas = new ArrayList<>();
    /**
     * Upload results by position: one bean is appended per datas entry when an upload run starts,
     * and uploadPic reads and updates the bean at dataN.
     */
    List<UpLoadBean> pics = new ArrayList<>();
    int activityId;
    /**
     * Snapshot of the checked entries taken when saving starts, walked by downLoadN.
     */
    List<ShowCameraEntity> downloadData;
    ShareMenuDialog menu;
    boolean menuShow;//是否显示菜单
    boolean isCheckAll;
    /**
     * True while the batch-save selection mode is open; tv_cancel clears it.
     */
    boolean isShowTwoBtn;
    boolean showRedBtn = false;

    /**
     * Album password, shown in the share label.
     */
    String pwd;
    /**
     * Album expiry passed to DateUtils for display; 0 hides the expiry line.
     */
    long time;

    int status;//1 创建者 2 非创建者 3 管理菜单显示中
    /**
     * Highest selection number handed out so far; item clicks number checked entries 1, 2, 3 in
     * the order they were picked.
     */
    int selectOrder;
    /**
     * Cursor into downloadData for the save chain.
     */
    int downLoadN = 0;
    /**
     * Cursor into datas for the upload chain; each uploadPic outcome advances it by one before the
     * next message is sent.
     */
    int dataN = 0;

    /**
     * Drives two one-at-a-time chains. What 1 uploads datas[dataN]. Each upload callback advances
     * dataN and posts it again, until dataN plus the counts from setBtnTxt (for an existing album,
     * plus its stored photos) reach the list size.
     * What 2 advances downLoadN after each saved file and starts the next, or finishes with a
     * toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler uses the no-argument constructor while the activity is being built, so
            // it is bound to the main looper and these cases run on the UI thread, where views may
            // be changed.
            switch (msg.what) {
                case 1:
                    // Existing album: stored photos were appended after the new ones, so only the
                    // first datas.size() - datasNoUpload.size() entries are uploaded. With 3 new
                    // and 5 stored, datas holds 8 and the chain runs for dataN 0, 1 and 2, then
                    // stops at 3.
                    if (datasNoUpload != null) {
                        if (dataN + datasNoUpload.size() < datas.size()) {
                            tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));
                            // The total counts only new pictures, so that example shows (1/3),
                            // (2/3), (3/3).
                            tvShare.setText("正在上传(" + (dataN + 1) + "/" + (datas.size() - datasNoUpload.size()) + ")");
                            ShowCameraEntity showCameraEntity = datas.get(dataN);
                            // Type -1 is a freshly picked image and type 2 is an earlier failure
                            // being retried. Both go through uploadPic.
                            if (showCameraEntity.getType() == -1 || showCameraEntity.getType() == 1) {
                                uploadPic(dataN, showCameraEntity);
                            } else if (showCameraEntity.getType() == 2) {
                                // errorN and uploadedCount are the counts from the last setBtnTxt;
                                // when they show no failures and every entry uploaded, the run
                                // ends here instead of uploading.
                                if (errorN == 0 && uploadedCount == datas.size()) {
                                    hintLoading();
                                    handler.removeMessages(1);
                                    setBtnTxt();
                                    adapter.setShowRed(true);
                                } else {
                                    tvShare.setText("正在上传(" + (dataN + 1) + "/" + errorN + ")");
                                    uploadPic(dataN, showCameraEntity);
                                }
                            }
                        } else {
                            // End of run: queued messages are dropped, then setBtnTxt recounts
                            // types and either shows the retry label or asks the presenter to save
                            // the album.
                            hintLoading();
                            handler.removeMessages(1);
                            setBtnTxt();
                            adapter.setShowRed(true);
                        }
                    } else {
                        // New album: every entry of datas is walked from index 0.
                        if (dataN < datas.size()) {
                            tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));
                            // A nonzero errorN means setBtnTxt counted failures from an earlier
                            // run, so the total shown is the number being retried.
                            if (errorN == 0) {
                                tvShare.setText("正在上传(" + (dataN + 1) + "/" + datas.size() + ")");
                            } else {
                                tvShare.setText("正在上传(" + (dataN + 1) + "/" + errorN + ")");
                            }
                            ShowCameraEntity showCameraEntity = datas.get(dataN);
                            if (showCameraEntity.getType() == -1 || showCameraEntity.getType() == 1) {
                                uploadPic(dataN, showCameraEntity);
                            } else if (showCameraEntity.getType() == 2) {
                                if (errorN == 0 && uploadedCount == datas.size()) {
                                    hintLoading();
                                    handler.removeMessages(1);
                                    setBtnTxt();
                                    adapter.setShowRed(true);
                                } else {
                                    tvShare.setText("正在上传(" + (dataN + 1) + "/" + errorN + ")");
                                    uploadPic(dataN, showCameraEntity);
                                }
                            }
                        } else {
                            hintLoading();
                            handler.removeMessages(1);
                            setBtnTxt();
                            adapter.setShowRed(true);
                        }
                    }
                    break;
                case 2:
                    // Posted by updateImg's finish callback; the loading view is hidden and the
                    // toast shown only after the last file.
                    downLoadN++;
                    if (downLoadN < downloadData.size()) {
                        updateImg(downLoadN);
                    } else {
                        hintLoading();
                        showToast("下载成功");
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_camera_pic;
    }

    @Override
    public void initView() {
        // The share dialog is built first so showShareDialog can use it from any later click.
        initShare();
        // Extras read here: album id, expiry time, password and whether the viewer created the
        // album.
        activityId = getIntent().getIntExtra("INTENT_ID", 0);
        time = getIntent().getLongExtra("INTENT_TIME", 0);
        // A time of 0 means no expiry was passed, so the line is hidden.
        if (time == 0) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setText("相册有效期至：" + DateUtils.time2String(time, "yyyy年MM月dd日"));
        }
        pwd = getIntent().getStringExtra("PWD");
        isOwner = (getIntent().getBooleanExtra("INTENT_IS_OWNER", false));

        setStatusBarDarkIcon(true);
        // The presenter is created here and attached to this view; album create, update and delete
        // calls go through it.
        mPresenter = new UploadCameraPicPresenter();
        mPresenter.attachView(this);
        // Three columns; the manager is kept for findFirstVisibleItemPosition when opening a
        // preview.
        manager = new GridLayoutManager(mContext, 3);
        rvUpload.setLayoutManager(manager);
        // The adapter is given datas, the same list the activity edits.
        adapter = new UploadCameraAdapter(mContext, datas);
        rvUpload.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnRemoveClickListener(this);
        tvTitle.setText("活动相册");
    }

    List<ShowCameraEntity> datasNoUpload;

    boolean isOwner;//是否是创建者

    @Override
    public void initData() {
        // INTENT_DATA holds the photos already in the album; without it the album is treated as
        // new and tvDelete stays hidden.
        ArrayList<ShowCameraEntity> entity = getIntent().getParcelableArrayListExtra("INTENT_DATA");
        if (entity != null) {
            // Read again into its own list; each stored photo is marked type 1 so the upload chain
            // skips it.
            datasNoUpload = getIntent().getParcelableArrayListExtra("INTENT_DATA");
            for (int i = 0; i < datasNoUpload.size(); i++) {
                datasNoUpload.get(i).setType(1);
            }
            // An album holds up to 100 photos: with 30 stored the hint offers 70 more.
            tv_add.setText("您还可以上传" + (100 - datasNoUpload.size()) + "张图片");

            // Owners get a 管理 button and a share label with the password, others get a share
            // button and batch save; status records which.
            if (isOwner) {
                tvDelete.setText("管理");
                tvDelete.setVisibility(View.VISIBLE);
                tvShare.setText("分享相册（相册密码：" + pwd + "）");
                status = 1;
            } else {
                status = 2;
                tvDelete.setVisibility(View.VISIBLE);
                tvDelete.setText("分享");
                tvShare.setText("批量保存照片");
            }
            tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));
            // Stored photos go into datas and are shown at once.
            datas.addAll(datasNoUpload);
            adapter.notifyDataSetChanged();
            showHintEmpty();
            LogUtil.d("JKDALS", GsonUtils.toJsonString(datas));
        } else {
            tvDelete.setVisibility(View.GONE);
        }
    }

    int uploadedCount = 0;
    int errorN = 0;

    @Override
    public void onError(Throwable throwable) {
        // Re-enabled so the button can be pressed again after a failed request.
        tvShare.setClickable(true);
        showToast(throwable.getLocalizedMessage());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one ll_add_pic uses to open the picker.
        if (requestCode == 1 && data != null) {
            ArrayList<ShowCameraEntity> parcelableArrayListExtra = data.getParcelableArrayListExtra("INTENT_DATA");
            int storedCount = 0;
            if (datasNoUpload != null) {
                storedCount = datasNoUpload.size();
            }
            if (parcelableArrayListExtra != null) {
                // 如果原来有照片 清空 如果无 正常添加
                if (storedCount < 100) {
                    // Below 100 stored, datas is replaced by the returned list, capped at the room
                    // left: with 95 stored and 10 returned, only the first 5 are kept. At 100 or
                    // more stored, datas keeps its entries.
                    if (datas.size() > 0) {
                        datas.clear();
                    }
                    if (parcelableArrayListExtra.size() > 100 - storedCount) {
                        datas.addAll(parcelableArrayListExtra.subList(0, 100 - storedCount));
                    } else {
                        datas.addAll(parcelableArrayListExtra);
                    }
                }
                // Sorted by the order field, lowest first.
                Collections.sort(datas, (o1, o2) -> o1.getOrder() - o2.getOrder());
                LogUtil.d("KJKKKKASD", GsonUtils.toJsonString(datas));
                // Type 0 entries become -1, pending upload; entries with any other type keep it.
                for (ShowCameraEntity e : datas) {
                    if (e.getType() == 0) {
                        e.setType(-1);
                    }
                }

                showHintEmpty();
                // Runs before stored photos are appended, so it counts only the returned pictures.
                // With 4 pending it shows 开始上传 for a new album or 更新相册 for an existing one.
                setBtnTxt();
                // Closes any selection or manage mode and brings back the single action button.
                llTwo.setVisibility(View.GONE);
                tvShare.setVisibility(View.VISIBLE);
                llMenu.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                adapter.showChoose(false);
                // Stored photos go after the new ones, the order the what-1 handler relies on;
                // item clicks are ignored while the adapter reports white.
                if (datasNoUpload != null) {
                    datas.addAll(datasNoUpload);
                    adapter.setWhite(true);
                }
                // With 97 entries the hint offers 3 more; at 100 the add button is hidden.
                int size = datas.size();
                if (100 - size > 0) {
                    llAddPic.setVisibility(View.VISIBLE);
                    tv_add.setText("您还可以上传" + (100 - size) + "张图片");
                } else {
                    llAddPic.setVisibility(View.GONE);
                }


            }
        }
    }

    private void showHintEmpty() {
        // Shows the empty placeholder instead of the grid when datas has no entries.
        if (datas.size() > 0) {
            llEmpty.setVisibility(View.GONE);
            rvUpload.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            rvUpload.setVisibility(View.GONE);
        }
    }

    private void updateImg(int num) {
        // Files go in a folder per album id under the storage root from ToolsUtil.
        String galleryPath = ToolsUtil.getSDPath() + "/klez/album/" + activityId + "/";
        File appDir = new File(galleryPath);
        // Created when missing or when the path is not a directory.
        if (!appDir.exists() || !appDir.isDirectory()) {
            appDir.mkdirs();
        }
        // Downloads one file; the next one starts only after this file's callback posts message 2.
        DownLoadUtils.getInstance().downloadFilePic(appDir, downloadData.get(num).getImgPath(), new DownloadListener() {
            @Override
            public void onStarts() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(String filePath) {
                // The name keeps its leading slash, and File(parent, child) still places it inside
                // appDir.
                int index = filePath.lastIndexOf('/');
                String name = filePath.substring(index);
                Uri uri;
                try {
                    File file = new File(appDir, name);
                    uri = Uri.fromFile(file);
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Message 2 moves the handler on to the next file.
                handler.sendEmptyMessageDelayed(2, 1L);
            }

            @Override
            public void onFailure(String error) {
                // A failure ends the chain: no message 2 is sent, so later files are not fetched.
                hintLoading();
                // The download listener runs on the writer thread, and a toast needs the UI thread.
                runOnUiThread(() -> showToast("下载失败：" + error));
            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_share, R.id.tv_menu_cancel, R.id.tv_delete, R.id.tv_save, R.id.tv_cancel, R.id.tv__menu_save
            , R.id.ll_add_pic, R.id.tv__menu_del, R.id.reverse})
    public void onViewClicked(View view) {
        // What several buttons do depends on status and on the current label text of tvShare and
        // tvDelete, so changing those texts elsewhere changes the behaviour here.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv__menu_save:
            case R.id.tv_save:
                // Collects checked entries in list order; downLoadN restarts at 0 and message 2
                // carries the chain on.
                downloadData = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isCheck()) {
                        downloadData.add(datas.get(i));
                    }
                }
                downLoadN = 0;
                if (downloadData.size() > 0) {
                    showLoading();
                    updateImg(downLoadN);
                } else {
                    showToast("请选择要下载的图片");
                }
                break;
            case R.id.ll_add_pic:
                // Opens the picker with the current list; the result comes back to
                // onActivityResult under request code 1.
                Intent intent = new Intent(mContext, ShowCameraPicActivity.class);
                intent.putParcelableArrayListExtra("INTENT_DATA", (ArrayList<? extends Parcelable>) datas);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv__menu_del: {

                // Checked entries are counted first, so an empty selection only shows a toast.
                int checkedCount = 0;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isCheck()) {
                        checkedCount++;
                    }
                }
                if (checkedCount == 0) {
                    showToast("请选择要删除的图片");
                    return;
                }
                CustomDialog dialog = new CustomDialog(mContext);
                TextView tvDo = dialog.getTvDo();
                tvDo.setText("确定");
                dialog.setTitle("是否确定删除？");
                tvDo.setOnClickListener(v -> {
                    dialog.dismiss();
                    // Each checked entry is removed through the adapter and from datasNoUpload at
                    // the same index, and i steps back so the entry that moves into slot i is
                    // checked too.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isCheck()) {
                            adapter.removeList(i);
                            datasNoUpload.remove(i);
                            i--;
                        }
                    }
                    // The presenter is asked to delete after the lists are trimmed.
                    mPresenter.deletePhotoAlbum();

                    if (datasNoUpload != null) {
                        int size = datasNoUpload.size();
                        if (100 - size > 0) {
                            llAddPic.setVisibility(View.VISIBLE);
                            tv_add.setText("您还可以上传" + (100 - size) + "张图片");
                        } else {
                            llAddPic.setVisibility(View.GONE);
                        }
                        tvShare.setText("更新相册");
                        tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));
                    }


                    // Types are recounted in locals that shadow the fields, to pick the label: any
                    // failure shows a red retry count, otherwise the share label with the
                    // password.
                    int uploadedN = 0;
                    int errorN = 0;
                    for (ShowCameraEntity e : datas) {
                        if (e.getType() == 1) {
                            uploadedN++;
                        } else if (e.getType() == 2) {
                            errorN++;
                        }
                    }
                    tvShare.setClickable(true);
                    if (errorN > 0) {
                        tvShare.setBackgroundColor(Color.parseColor("#FF605B"));
                        tvShare.setText("重新上传（" + errorN + "）");
                    } else {
                        tvShare.setText("分享相册（相册密码：" + pwd + "）");
                        tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));
                    }
                    LogUtil.d("PPPP1", GsonUtils.toJsonString(datas));
                    showHintEmpty();
                });
                dialog.show();
                break;
            }
            case R.id.tv_cancel:
                // Leaves batch-save mode: selection boxes off and the single action button back.
                isShowTwoBtn = false;
                tvShare.setVisibility(View.VISIBLE);
                tvDelete.setText("分享");
                tvDelete.setVisibility(View.GONE);
                llTwo.setVisibility(View.GONE);
                adapter.showChoose(false);
                break;
            case R.id.tv_menu_cancel:
                // Closes the manage menu; showMenu sets status back to 1.
                menuShow = false;
                status = 1;
                showMenu();
                break;
            case R.id.tv_delete:
                // status 1: the owner toggles the manage menu. status 2: a viewer either opens
                // sharing or, in batch-save mode, toggles select-all. status 3: the manage menu is
                // open and select-all is toggled.
                if (status == 1) {
                    menuShow = !menuShow;
                    showMenu();
                } else if (status == 2) {
                    if (tvDelete.getText().toString().trim().equals("分享")) {
                        showShareDialog();
                    } else {
                        isCheckAll = !isCheckAll;
                        adapter.checkAll(isCheckAll);
                        tvDelete.setVisibility(View.VISIBLE);
                        if (isCheckAll) {
                            tvDelete.setText("取消");
                        } else {
                            // Clearing all also resets the selection numbers, so the next pick
                            // starts again at 1.
                            selectOrder = 0;
                            for (int i = 0; i < datas.size(); i++) {
                                datas.get(i).setOrder(0);
                            }
                            tvDelete.setText("全部");
                        }
                    }
                } else {
                    isCheckAll = !isCheckAll;
                    adapter.checkAll(isCheckAll);
                }
                break;
            case R.id.tv_share:
                // With no entries there is nothing to share, save or upload.
                if (datas.size() == 0) {
                    showToast("请上传图片");
                    return;
                }
                // The label picks the action: a share label opens sharing, 批量保存照片 opens selection,
                // and any other label starts uploading.
                String label = tvShare.getText().toString().trim();
                if (label.contains("分享相册")) {
                    showShareDialog();
                } else {
                    if (label.equals("批量保存照片")) {
                        isShowTwoBtn = true;
                        tvShare.setVisibility(View.GONE);
                        llTwo.setVisibility(View.VISIBLE);
                        tvDelete.setText("全选");
                        tvDelete.setVisibility(View.VISIBLE);
                        adapter.showChoose(true);
                    } else {
                        // A new album gets a confirm dialog about keeping photos 15 days before
                        // uploading; an existing album starts at once in the branch below.
                        CustomDialog dialog = new CustomDialog(mContext);
                        TextView tvDo = dialog.getTvDo();
                        tvDo.setText("确定");
                        dialog.setTitle("活动相册只保存15天");
                        tvDo.setOnClickListener(v -> {
                            dialog.dismiss();
                            tvShare.setClickable(false);
                            // all ends up as the entry count, equal to datas.size().
                            int all = 0;
                            for (ShowCameraEntity showCameraEntity : datas) {
                                all++;
                            }
                            // One empty result bean is appended per entry; uploadPic looks up the
                            // bean at dataN.
                            for (int i = 0; i < all; i++) {
                                pics.add(new UpLoadBean(i, ""));
                            }
                            if (all > 0) {
                                // Adding pictures is blocked during the run so datas does not
                                // change under the cursor.
                                llAddPic.setClickable(false);
                            }
                            dataN = 0;
                            ShowCameraEntity showCameraEntity = datas.get(dataN);

                            tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));
                            if (errorN == 0) {
                                tvShare.setText("正在上传(" + (dataN + 1) + "/" + datas.size() + ")");

                            } else {
                                tvShare.setText("正在上传(" + (dataN + 1) + "/" + errorN + ")");
                            }
                            showLoading();
                            // Only the first upload starts here; each callback posts message 1 for
                            // the next one.
                            uploadPic(dataN, showCameraEntity);
                        });
                        if (datasNoUpload == null) {
                            dialog.show();
                        } else {
                            tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));

                            tvShare.setClickable(false);
                            int all = 0;
                            for (ShowCameraEntity showCameraEntity : datas) {
                                all++;
                            }
                            for (int i = 0; i < all; i++) {
                                pics.add(new UpLoadBean(i, ""));
                            }
                            if (all > 0) {
                                llAddPic.setClickable(false);
                            }
                            dataN = 0;
                            if (datas.size() == 0) {
                                tvShare.setClickable(true);
                                showToast("请选择图片");
                                return;
                            }
                            ShowCameraEntity showCameraEntity = datas.get(dataN);
                            if (datasNoUpload == null) {
                                if (errorN == 0) {
                                    tvShare.setText("正在上传(" + (dataN + 1) + "/" + datas.size() + ")");

                                } else {
                                    tvShare.setText("正在上传(" + (dataN + 1) + "/" + errorN + ")");
                                }
                            } else {
                                if (errorN == 0) {
                                    // For an existing album the total counts only new pictures.
                                    tvShare.setText("正在上传(" + (dataN + 1) + "/" + (datas.size() - datasNoUpload.size()) + ")");

                                } else {
                                    tvShare.setText("正在上传(" + (dataN + 1) + "/" + errorN + ")");
                                }
                            }
                            uploadPic(dataN, showCameraEntity);
                        }
                    }
                }
                break;
        }
    }

    private void showMenu() {
        // Selection boxes follow the menu: open means status 3 with 全选 on tvDelete, closed means
        // status 1 with 管理.
        adapter.showChoose(menuShow);
        if (menuShow) {
            tvDelete.setText("全选");
            status = 3;
            llMenu.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
        } else {
            status = 1;
            tvDelete.setText("管理");
            tvShare.setVisibility(View.VISIBLE);
            llMenu.setVisibility(View.GONE);
        }


    }


    private void showShareDialog() {
        // The dialog is not shown a second time if it is already open.
        if (!menu.isShowing()) {
            menu.show();
        }
    }

    private void initShare() {
        // Built once; share clicks come back to onShareClick.
        menu = new ShareMenuDialog(mContext);
        menu.setOnShareClickListener(this);
    }

    /**
     * Type 1 or 3 entries are not uploaded
     * again; dataN advances and the chain continues, and the handler pushes the album update at
     * the end. Any other type is marked 3 (in progress), then compressed and uploaded. The
     * callbacks index pics by dataN, not by i, so dataN must still point at this entry when they
     * fire. This holds because the handler starts only one upload at a time.
     */
    private void uploadPic(int i, ShowCameraEntity showCameraEntity) {
        if (showCameraEntity.getType() == 1 || showCameraEntity.getType() == 3) {
            LogUtil.d("PDASDAS", GsonUtils.toJsonString(datas));
            dataN++;
            handler.sendEmptyMessage(1);
        } else {
            // Marked in progress before any async work, so another call for this entry goes
            // through the skip branch above.
            showCameraEntity.setType(3);
            int finalI = i;
            UpLoadBean upLoadBean = pics.get(dataN);
            // A bean already marked successful means the picture went up earlier, so only the
            // cursor moves.
            if (upLoadBean.isSuccess()) {
                //上传过了不能再上传
                dataN++;
                handler.sendEmptyMessage(1);
            } else {
                // 先压缩 再上传
                showCameraEntity.setProgress(1);
                runOnUiThread(() -> adapter.notifyItemChanged(finalI));
                // Luban compresses the picture first, and TencentUtils uploads the compressed file
                // under interest/activity/photoAlbum.
                ToolsUtil.LUBAN_Compress(mContext, showCameraEntity.getImgPath(), new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        TencentUtils.upload("interest/activity/photoAlbum", file.getPath(), mContext, new TencentUploadListener() {
                            @Override
                            public void onProgress(float progress) {
                                // Progress is truncated to int for the entity and the cell is
                                // redrawn on the UI thread.
                                showCameraEntity.setProgress((int) progress);
                                runOnUiThread(() -> adapter.notifyItemChanged(finalI));

                            }

                            @Override
                            public void onSuccess(String path) {
                                // On success the entity's image path becomes the returned path, so
                                // pics() later joins the uploaded paths rather than local ones.
                                showCameraEntity.setType(1);
                                UpLoadBean upLoadBean = pics.get(dataN);
                                upLoadBean.setSuccess(true);
                                upLoadBean.setPath(path);
                                showCameraEntity.setImgPath(path);
                                pics.set(dataN, upLoadBean);
                                dataN++;
                                // The next message and the redraw are posted from the UI thread.
                                runOnUiThread(() -> {
                                    handler.sendEmptyMessage(1);
                                    adapter.notifyItemChanged(finalI);
                                });
                            }

                            @Override
                            public void onFail(String errMsg) {
                                // A failure marks type 2, which setBtnTxt counts for the retry
                                // label; the chain still moves on.
                                showCameraEntity.setType(2);
                                UpLoadBean upLoadBean = pics.get(dataN);
                                upLoadBean.setSuccess(false);
                                pics.set(dataN, upLoadBean);
                                dataN++;
                                runOnUiThread(() -> {
                                    handler.sendEmptyMessage(1);
                                    adapter.notifyItemChanged(finalI);
                                });
                            }

                            @Override
                            public void onStateChanged(String state) {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure is handled like an upload failure: type 2, a
                        // toast, and the chain moves on.
                        LogUtil.d("KDJASD", e.getLocalizedMessage());
                        hintLoading();
                        showToast("压缩失败");
                        showCameraEntity.setType(2);
                        dataN++;
                        runOnUiThread(() -> {
                            handler.sendEmptyMessage(1);
                            adapter.notifyItemChanged(finalI);
                        });
                    }
                });
            }
        }
    }

    /**
     * Recounts outcomes over all of datas and sets tvShare; type 1 counts as uploaded, type 2 as
     * failed, and any other type as neither.
     */
    private void setBtnTxt() {
        LogUtil.d("SDAS", GsonUtils.toJsonString(datas));
        int uploadedN = 0;
        int errorN = 0;
        for (ShowCameraEntity e : datas) {
            if (e.getType() == 1) {
                uploadedN++;
            } else if (e.getType() == 2) {
                errorN++;
            }
        }
        // Stored in the fields so the what-1 handler can tell a retry run from a first run.
        this.errorN = errorN;
        uploadedCount = uploadedN;
        // Every entry settled. For example, 5 entries with 3 uploaded and 2 failed give 3 + 2 = 5
        // and the red 重新上传（2） label.
        if (errorN + uploadedN == datas.size()) {
            if (errorN > 0) {
                tvShare.setText("重新上传（" + errorN + "）");
                tvShare.setClickable(true);
                tvShare.setBackgroundColor(Color.parseColor("#FF605B"));
            } else {
                // No failures: the presenter creates a new album, or updates the existing one.
                tvShare.setText("成功");
                tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));
                if (datasNoUpload == null) {
                    mPresenter.createPhotoAlbum();
                } else {
                    mPresenter.updatePhotoAlbum();
                }
                tvShare.setClickable(true);
            }
        } else {
            tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));
            // Not all settled: 4 uploaded of 6 shows 4/6, and none uploaded shows the start or
            // update label.
            if (uploadedN > 0) {
                tvShare.setText(uploadedN + "/" + datas.size());
            } else {
                if (datasNoUpload == null) {
                    tvShare.setText("开始上传");

                } else {
                    tvShare.setText("更新相册");
                }
            }
        }

    }


    /**
     * 从第一个可见项开始，计算每项缩略图在屏幕上的边界，不可见项的边界为空。
     */
    private void computeBoundsBackward(int firstVisiblePos, List<ShowCameraEntity> items, LinearLayoutManager manager) {
        // A GridLayoutManager is passed in, which works because it extends LinearLayoutManager.
        // Items before firstVisiblePos are left alone and keep any earlier bounds.
        for (int i = firstVisiblePos; i < items.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView.findViewById(R.id.img);
                // Screen rectangle of the thumbnail, stored on the entity before datas goes to the
                // preview.
                thumbView.getGlobalVisibleRect(bounds);
            }
            items.get(i).setBounds(bounds);
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        boolean showChoose = datas.get(position).isShowChoose();
        // Clicks do nothing while the adapter reports white, which onActivityResult turns on after
        // appending stored photos.
        if (!adapter.isWhite()) {
            if (showChoose) {
                //直接选择操作
                if (datas.get(position).isCheck()) {
                    selectOrder--;
                    datas.get(position).setOrder(0);
                } else {
                    selectOrder++;
                    datas.get(position).setOrder(selectOrder);
                }
                //确保正确排序
                List<PositionSortBean> selectedOrders = new ArrayList<>();
                // Checked entries are renumbered 1..k by their old numbers. With 1, 2 and 3 taken
                // and 2 unchecked, the rest (1 and 3) become 1 and 2.
                for (int i = 0; i < datas.size(); i++) {
                    int order = datas.get(i).getOrder();
                    if (order != 0) {
                        selectedOrders.add(new PositionSortBean(i, order));
                    }
                }
                Collections.sort(selectedOrders, (o1, o2) -> o1.getOrder() - o2.getOrder());
                for (int i = 0; i < selectedOrders.size(); i++) {
                    datas.get(selectedOrders.get(i).getPosition()).setOrder(i + 1);
                }
                LogUtil.d("KKDASDA", GsonUtils.toJsonString(selectedOrders));
                // A number above 100 only shows a toast, and the entry is not checked.
                if (datas.get(position).getOrder() > 100) {
                    showToast("最多只能添加100张图片");
                } else {
                    adapter.setCheck(position);
                }
                // When nothing is left checked, select-all and the numbering are reset.
                boolean anyChecked = false;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isCheck()) {
                        anyChecked = true;
                    }
                }
                if (!anyChecked) {
                    isCheckAll = false;
                    tvDelete.setText("全部");

                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setOrder(0);
                    }
                    selectOrder = 0;
                }
            } else {
                //预览模式
                computeBoundsBackward(manager.findFirstVisibleItemPosition(), datas, manager);
                // Preview: bounds for the visible thumbnails are stored, the position and count
                // are posted on EventBus, and the whole list opens in ShowPicActivity at the
                // clicked index with a number indicator.
                EventBus.getDefault().post(new PicPositionBean(position, datas.size()));
                GPreviewBuilder.from(mContext)
                        .to(ShowPicActivity.class)
                        .setUserFragment(ShowPicFragment.class)
                        .setData(datas)
                        .setCurrentIndex(position)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        }
    }

    @Override
    public void onRemoveClick(int position, View view) {
        // Restores labels after a remove click: an existing album asks to update, and the add hint
        // is recomputed from the current size.
        LogUtil.d("KKSDAASD", GsonUtils.toJsonString(datas));
        //重新设置当前状态
        if (datasNoUpload != null) {
            tvShare.setText("更新相册");
            tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));
        }
        int size = datas.size();
        if (100 - size > 0) {
            llAddPic.setVisibility(View.VISIBLE);
            tv_add.setText("您还可以上传" + (100 - size) + "张图片");
        } else {
            llAddPic.setVisibility(View.GONE);
        }
        showHintEmpty();

        // Same count as setBtnTxt but kept local: any failed entry gives a red retry count,
        // otherwise an update or upload label.
        int uploadedN = 0;
        int errorN = 0;
        for (ShowCameraEntity e : datas) {
            if (e.getType() == 1) {
                uploadedN++;
            } else if (e.getType() == 2) {
                errorN++;
            }
        }
        tvShare.setClickable(true);
        if (errorN > 0) {
            tvShare.setBackgroundColor(Color.parseColor("#FF605B"));
            tvShare.setText("重新上传（" + errorN + "）");
        } else {
            tvShare.setBackgroundColor(getResources().getColor(R.color.main_color));
            if (datasNoUpload != null) {
                tvShare.setText("更新相册");
            } else {
                tvShare.setText("上传相册");
            }

        }

    }

    @Override
    public int activitysId() {
        // Album id from INTENT_ID, exposed through the contract's view interface.
        return activityId;
    }

    @Override
    public String pics() {
        // Joins every entry's image path with commas and drops the last comma: paths a and b give
        // "a,b," and then "a,b". An empty list gives an empty string.
        StringBuffer buffer = new StringBuffer();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                buffer.append(datas.get(i).getImgPath() + ",");
            }
        }
        String s = buffer.toString();
        if (s.length() > 0) {
            return s.substring(0, s.length() - 1);
        }
        return "";
    }


    @Override
    public void createSuccess(String password) {
        // After creation, opens the success screen with the password and, when there is one, the
        // first picture's path, then closes this screen with a bottom-in animation.
        Intent intent = new Intent(mContext, UploadSuccessActivity.class);
        intent.putExtra("PWD", password);
        if (datas.size() > 0) {
            intent.putExtra("INTENT_PATH", datas.get(0).getImgPath());
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.dialog_bottom_in, R.anim.no);
    }

    @Override
    public void onDeleteSuccess(String entity) {
        // Posts RefreshActiveBean so subscribers can reload after a delete.
        EventBus.getDefault().post(new RefreshActiveBean());
    }

    @Override
    public void onShareClick(int position, View view) {

    }
}
