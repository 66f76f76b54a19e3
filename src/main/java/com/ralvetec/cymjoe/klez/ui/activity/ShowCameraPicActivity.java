/*
 * Lets the user pick device images from a three-column grid, up to a limit the caller can set, and
 * hands the checked entries back to the caller. initView reads earlier picks and the limit from
 * the launching intent and builds an image-only LocalMediaLoader. initData shows the loading
 * dialog through mHandler and starts the load. Its loadComplete callback fills data and pre-checks
 * entries whose path matches an earlier pick. Item clicks keep the checked entries' orders
 * numbered 1..n with no gaps, and the bottom buttons either return the checked entries through
 * setResult or open them in a preview screen.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ShowCameraAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.PositionSortBean;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.contract.ShowCameraPicContract;
import com.ralvetec.cymjoe.klez.presenter.ShowCameraPicPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.ui.fragment.ShowPicNoDownloadFragment;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowCameraPicActivity extends BaseMvpActivity<ShowCameraPicPresenter> implements ShowCameraPicContract.View, LocalMediaLoader.LocalMediaLoadListener, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_yl)
    TextView tvYl;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    ShowCameraAdapter adapter;
    private GridLayoutManager manager;
    List<ShowCameraEntity> data = new ArrayList<>();
    /**
     * Entities the caller passed in as earlier picks; never null after initView. An entry's
     * position in this list gives the order a matching loaded image starts with.
     */
    List<ShowCameraEntity> dataOld;
    //Media

    private LocalMediaLoader mediaLoader;
    protected PictureLoadingDialog mLoadingDialog;
    protected static final int SHOW_DIALOG = 0;
    protected static final int DISMISS_DIALOG = 1;

    /**
     * Highest order a pick may take; the caller can override the default of 100 through
     * INTENT_MAX_CHOOSE.
     */
    int maxChoose= 100;


    /**
     * Dialog changes arrive as SHOW_DIALOG or DISMISS_DIALOG messages and run on the thread this
     * Handler was created on, the one constructing the activity; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_DIALOG:
                    ShowCameraPicActivity.this.showPleaseDialog();
                    break;
                case DISMISS_DIALOG:
                    ShowCameraPicActivity.this.dismissDialog();
                    break;
            }
        }
    };

    /**
     * Media of the first folder from the latest load; loadComplete replaces it only when the new
     * folder has at least as many items.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMediaFolder> foldersList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_camera_pic;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new ShowCameraPicPresenter();
        mPresenter.attachView(this);
        // If the user refuses either storage permission, or the request fails, the screen closes;
        // a grant needs no action here.
        new RxPermissions(mContext)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(new HttpObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        if (!value) {
                            showToast("需要相关权限");
                            finish();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        finish();
                    }
                });
        dataOld = getIntent().getParcelableArrayListExtra("INTENT_DATA");
        if (dataOld == null) {
            dataOld = new ArrayList<>();
        }
        maxChoose = getIntent().getIntExtra("INTENT_MAX_CHOOSE",100);
        manager = new GridLayoutManager(mContext, 3);
        rvPic.setLayoutManager(manager);
        adapter = new ShowCameraAdapter(mContext, data);
        rvPic.setAdapter(adapter);
        // The config instance is set to images only before the loader is built from it.
        PictureSelectionConfig instance = PictureSelectionConfig.getInstance();
        instance.chooseMode = PictureMimeType.ofImage();
        mediaLoader = new LocalMediaLoader(this, instance);
        mediaLoader.setCompleteListener(this);
        // The click counter resumes from the number of earlier items. With three earlier items,
        // the next click assigns 4 before renumbering.
        if (dataOld.size() >0) {
            selectedCount = dataOld.size();
        }
    }


    /**
     * Reuses one dialog: if it is already showing it is dismissed and shown again. Does nothing
     * once the activity is finishing.
     */
    protected void showPleaseDialog() {
        if (!isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new PictureLoadingDialog(mContext);
            }
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog.show();
        }
    }

    /**
     * If dismissing throws, the reference is dropped so the next showPleaseDialog builds a fresh
     * dialog.
     */
    protected void dismissDialog() {
        if (!isFinishing()) {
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

    @Override
    protected void onDestroy() {
        // Pending show or dismiss messages are removed first so none runs after destruction; a
        // showing dialog is then dismissed.
        mHandler.removeCallbacksAndMessages(null);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        // The dialog is requested before the load starts; loadComplete sends DISMISS_DIALOG once
        // the grid is filled.
        mHandler.sendEmptyMessage(SHOW_DIALOG);
        mediaLoader.loadAllMedia();
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void showError() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @OnClick({R.id.img_back, R.id.tv_post, R.id.tv_yl, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_post:
                //数据拿到后，返回源页面
                Intent intent = getIntent();
                List<ShowCameraEntity> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        list.add(data.get(i));
                    }
                }
                // With nothing checked no result is set and the screen just closes; otherwise the
                // checked entries ride on the launching intent with code 1.
                if (list.size() > 0) {
                    intent.putParcelableArrayListExtra("INTENT_DATA", (ArrayList<? extends Parcelable>) list);
                    setResult(1, intent);
                }

                finish();
                break;
            case R.id.tv_yl:
                //选中的拿出来，然后预览
                List<ShowCameraEntity> lists = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        lists.add(data.get(i));
                    }
                }
                // Bounds are stored on every entity from the first visible position onward; lists
                // holds those same objects, so checked items carry their thumbnail rectangles into
                // the preview.
                computeBoundsBackward(manager.findFirstVisibleItemPosition(), data, manager);
                // The preview always opens at the first checked item with a numeric indicator.
                GPreviewBuilder.from(mContext).
                        to(ShowPicActivity.class).
                        setUserFragment(ShowPicNoDownloadFragment.class).
                        setData(lists).
                        setCurrentIndex(0).
                        setType(GPreviewBuilder.IndicatorType.Number).
                        start();//启动
                break;
            case R.id.tv_delete:
                break;
        }
    }

    /**
     * For each position from firstVisiblePos to the end, records the on-screen rectangle of the
     * item's img view; a position with no attached view gets an empty Rect. Example: with
     * positions 6 to 14 visible in a 30-item grid, 6..14 get real rectangles and 15..29 empty
     * ones.
     */
    private void computeBoundsBackward(int firstVisiblePos, List<ShowCameraEntity> items, LinearLayoutManager manager) {
        for (int i = firstVisiblePos; i < items.size(); i++) {
            View itemView = manager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            items.get(i).setBounds(bounds);
        }
    }

    @Override
    public void loadComplete(List<LocalMediaFolder> folders) {
        // Only the first folder is used; it is marked checked and its media replace images unless
        // it holds fewer items than images already does.
        if (folders.size() > 0) {
            foldersList = folders;
            LocalMediaFolder folder = folders.get(0);
            folder.setChecked(true);
            List<LocalMedia> localImg = folder.getImages();
            if (localImg.size() >= images.size()) {
                images = localImg;
            }
        }
        if (adapter != null) {
            if (images == null) {
                images = new ArrayList<>();
            }
            for (LocalMedia m : images) {
                String newPath = null;
                // On Android Q and later the stored path is parsed as a Uri and resolved to a file
                // path; older versions use it as is.
                if (SdkVersionUtils.checkedAndroid_Q()) {
                    newPath = PictureFileUtils.getPath(mContext, Uri.parse(m.getPath()));
                } else {
                    newPath = m.getPath();
                }
                ShowCameraEntity e = new ShowCameraEntity(newPath);
                e.setImgSmallPath(newPath);
                //检测  传递回来的所有数据：
                for (int i = 0; i < dataOld.size(); i++) {
                    if (dataOld.get(i).getImgPath().equals(newPath)) {
                        e.setCheck(true);
                        e.setOrder(i + 1);
                    }
                }
                data.add(e);
            }

            // The dismiss message is sent only when the adapter exists.
            adapter.notifyDataSetChanged();
            mHandler.sendEmptyMessage(DISMISS_DIALOG);
        }
    }

    @Override
    public void loadMediaDataError() {
        hintLoading();
    }

    /**
     * Running count of picks; a new pick takes this value plus one as its provisional order.
     */
    int selectedCount;

    @Override
    public void onItemClickListener(View v, int position) {
        // Unchecking zeroes the order; checking gives the next number, which may exceed maxChoose
        // until the check below.
        if (data.get(position).isCheck()) {
            selectedCount--;
            data.get(position).setOrder(0);
        } else {
            selectedCount++;
            data.get(position).setOrder(selectedCount);
        }
        // Collects every entry with a nonzero order, sorts by order and renumbers them 1..n,
        // closing gaps. Example: with orders 1, 2 and 3, unchecking the second leaves 1 and 3,
        // which become 1 and 2.
        List<PositionSortBean> selectedOrders = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            int order = data.get(i).getOrder();
            if (order != 0)
                selectedOrders.add(new PositionSortBean(i, order));
        }
        //排序
        Collections.sort(selectedOrders, (o1, o2) -> o1.getOrder() - o2.getOrder());
        for (int i = 0; i < selectedOrders.size(); i++) {
            data.get(selectedOrders.get(i).getPosition()).setOrder(i + 1);
        }
        // An unchecked item has order 0, so deselecting always reaches adapter.setCheck. A new
        // pick beyond maxChoose is undone and shows the toast.
        if (data.get(position).getOrder() > maxChoose) {
            // Example: with maxChoose 2 and two picks, a third click raises the count to 3 and
            // gives order 3, so the order is reset to 0 and the count returns to 2.
            data.get(position).setOrder(0);
            selectedCount--;
            showToast("最多只能添加" + maxChoose + "张图片");
        } else {
            adapter.setCheck(position);
        }
    }
}
