/*
 * Shows device videos in a three-column grid, lets the user check at most one and hands it back to
 * the caller. initView sets the title, hides the preview button and builds a video-only
 * LocalMediaLoader after setting videoMaxSecond. initData shows the loading indicator and starts
 * the load, and its loadComplete callback fills data from the first folder and hides the
 * indicator. Clicks renumber checked entries as in the image picker, but any order above 1 is
 * undone, and the post button returns checked entries with result code 2132.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ShowCameraAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.PositionSortBean;
import com.ralvetec.cymjoe.klez.bean.ShowCameraEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowCameraVideoActivity extends BaseMvpActivity implements LocalMediaLoader.LocalMediaLoadListener, RVBaseAdapter.OnItemClickListener {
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
    /**
     * Grid entries in load order; nothing is pre-checked from the launching intent.
     */
    List<ShowCameraEntity> data = new ArrayList<>();
    //Media

    private LocalMediaLoader mediaLoader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_camera_pic;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        tvTitle.setText("相册");
        manager = new GridLayoutManager(mContext, 3);
        rvPic.setLayoutManager(manager);
        adapter = new ShowCameraAdapter(mContext, data);
        rvPic.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        PictureSelectionConfig instance = PictureSelectionConfig.getInstance();
        instance.chooseMode = PictureMimeType.ofVideo();
        // videoMaxSecond is set before the loader is built from this config.
        instance.videoMaxSecond =300000;
        mediaLoader = new LocalMediaLoader(this, instance);
        mediaLoader.setCompleteListener(this);
        // The preview button is hidden; tv_yl and tv_delete clicks still reach onViewClicked but
        // match no case.
        tvYl.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        showLoading();
        mediaLoader.loadAllMedia();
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
                // With nothing checked no result is set; otherwise the checked entries ride on the
                // launching intent with code 2132.
                if (list.size() > 0) {
                    intent.putParcelableArrayListExtra("INTENT_DATA", (ArrayList<? extends Parcelable>) list);
                    setResult(2132, intent);
                }

                finish();
                break;

        }
    }

    //图片选择
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMediaFolder> foldersList = new ArrayList<>();
    @Override
    public void loadComplete(List<LocalMediaFolder> folders) {
        // Only the first folder is used; its media replace images unless it holds fewer items than
        // images already does. The folder list and the media list are both logged as JSON.
        if (folders.size() > 0) {
            foldersList = folders;
            LogUtil.d("KDJALS", GsonUtils.toJsonString(foldersList));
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
            LogUtil.d("LLDAS",GsonUtils.toJsonString(images));
            for (LocalMedia m : images) {
                String newPath = null;
                // On Android Q and later each path is parsed as a Uri and resolved to a file path
                // before it becomes an entity.
                if (SdkVersionUtils.checkedAndroid_Q()) {
                    newPath = PictureFileUtils.getPath(mContext, Uri.parse(m.getPath()));
                } else {
                    newPath = m.getPath();
                }
                data.add(new ShowCameraEntity(newPath));
            }

            adapter.notifyDataSetChanged();

        }
        // The loading indicator is hidden even when no folders came back or the adapter is
        // missing.
        hintLoading();
    }

    @Override
    public void loadMediaDataError() {
    }
    /**
     * Running pick count that gives a new pick its provisional order.
     */
    int selectedCount;

    @Override
    public void onItemClickListener(View v, int position) {
        if (data.get(position).isCheck()) {
            selectedCount--;
            data.get(position).setOrder(0);
        } else {
            selectedCount++;
            data.get(position).setOrder(selectedCount);
        }
        // Renumbers all nonzero orders 1..n in sorted order, so gaps left by unchecking close.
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
        LogUtil.d("KKDASDA", GsonUtils.toJsonString(selectedOrders));
        // Example: with one video checked, clicking another raises the count to 2 and gives order
        // 2, so the order is reset to 0, the count drops back to 1 and the one-video toast
        // appears; unchecking leaves order 0 and reaches setCheck.
        if (data.get(position).getOrder() > 1) {
            selectedCount--;
            data.get(position).setOrder(0);
            showToast("最多选择1个视频");
        } else {
            adapter.setCheck(position);
        }
    }
}
