/*
 * Lets the user replace their avatar image and choose an avatar frame, then saves both to the
 * server and refreshes the locally stored profile. On start it shows the head image and frame from
 * the stored user entity, and the presenter loads the frame list into a three-column grid. Picking
 * an image only previews it. The release button either resends the current head URL or compresses
 * and uploads the new picture first. Both routes call updateProperty with the selected frame id,
 * and its success callback reloads the user data and broadcasts it over EventBus.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.HeadAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.MineHeadImgContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.MineHeadImgPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HeadEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.HeadView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.OnCompressListener;

public class MineHeadImgActivity extends BaseMvpActivity<MineHeadImgPresenter> implements MineHeadImgContract.View, RVBaseAdapter.OnItemClickListener {

    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.headView)
    HeadView headView;//头像

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_head_img;
    }

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Backs the grid adapter. Index 0 is always a local "none" entry and the server's frames
     * follow it, so frame positions are shifted by one.
     */
    List<HeadEntity> data = new ArrayList<>();
    HeadAdapter adapter;

    /**
     * Frame URL taken from the stored profile. It is matched against each entry's image URL to
     * preselect a grid cell.
     */
    private String avatarBox;//当前头像框链接

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new MineHeadImgPresenter();
        mPresenter.attachView(this);
        // The stored head URL is shown until a new picture is picked, and it is what gets resent
        // when none is.
        headView.setImgHead(PreferenceUtil.getUserEntity().getHeadImg());
        avatarBox = PreferenceUtil.getUserEntity().getAvatarBox();
        headView.setImgHeadFrame(avatarBox);
        adapter = new HeadAdapter(mContext, data);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getData();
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

    @OnClick({R.id.img_back, R.id.rl_img, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回键
                finish();
                break;
            case R.id.rl_img://选择图片
                ToolsUtil.openUserIconSDImg(mContext, 0);
                break;
            case R.id.tv_release://发布
                // An empty path means nothing was picked since the screen opened, so only the
                // frame changes and the stored head URL is sent back unchanged.
                if (ToolsUtil.isEmpty(path)) {
                    mPresenter.updateProperty(avatarBoxId, PreferenceUtil.getUserEntity().getHeadImg());
                } else {
                    // The loading indicator shown in onStart stays up across compression and
                    // upload, and each later outcome hides it.
                    ToolsUtil.LUBAN_Compress(mContext, path, new OnCompressListener() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The compressed file is uploaded under the "user/icon" folder. Each
                            // callback that touches views or the presenter is wrapped in
                            // runOnUiThread.
                            TencentUtils.upload("user/icon", file.getPath(), mContext, new TencentUploadListener() {
                                @Override
                                public void onProgress(float v) {

                                }

                                @Override
                                public void onSuccess(String headImgUrl) {
                                    runOnUiThread(() -> {
                                        // The compressed copy is deleted only after a successful
                                        // upload. An image of 100 KB or less comes back as the
                                        // picked file itself, which is kept.
                                        if (!file.getPath().equals(path)) {
                                            FileUtil.deleteSingleFile(file.getPath());
                                        }
                                        // The uploaded image's URL is saved together with the
                                        // frame id selected at the moment the upload finishes.
                                        mPresenter.updateProperty(avatarBoxId, headImgUrl);
                                        hintLoading();
                                    });
                                }

                                @Override
                                public void onFail(String s) {
                                    // Only the indicator is hidden and path is kept, so pressing
                                    // release again repeats the whole compress-and-upload
                                    // sequence.
                                    runOnUiThread(() -> {
                                        hintLoading();
                                    });
                                }

                                @Override
                                public void onStateChanged(String s) {

                                }
                            });
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Compression failed, so nothing was uploaded and the error's message
                            // is shown.
                            hintLoading();
                            showToast(throwable.getLocalizedMessage());
                        }
                    });
                }
                break;
        }
    }

    /**
     * Local path of the picked image. It stays empty until the picker returns, and its emptiness
     * is what the release button tests.
     */
    String path = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one passed to openUserIconSDImg.
        if (requestCode == 0) {
            // 图片选择
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LogUtil.d("KKDSADA", GsonUtils.toJsonString(selectList));
            // The break means only the first result is used. A compressed path wins over a cropped
            // one, and both win over the original; a cropped but uncompressed pick yields
            // getCutPath().
            for (LocalMedia localMedia : selectList) {
                if (localMedia.isCompressed()) {
                    path = localMedia.getCompressPath();
                } else if (localMedia.isCut()) {
                    path = localMedia.getCutPath();
                } else {
                    path = localMedia.getPath();
                }
                break;
            }
            //先显示选择的图片
            headView.setImgHead(path);
        }
    }

    //修改属性成功回调
    @Override
    public void onSuccessUpdateProperty(String s) {
        // The profile is refetched only when an access token is stored. Without one, there is no
        // refresh and no toast.
        if (!ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN", ""))) {
            MineApi.getInstance().getUserData(new HttpObserver<UserEntity>() {
                @Override
                public void onSuccess(UserEntity data) {
                    // The fresh profile is stored before it is posted, so subscribers reading
                    // PreferenceUtil see the new head image and frame.
                    PreferenceUtil.putUserEntity(data);
                    EventBus.getDefault().post(data);
                    hintLoading();
                    showToast("保存成功");
                }

                @Override
                public void onFail(Throwable error) {
                    hintLoading();
                }
            });
        }
    }

    //获取头像框列表回调
    @Override
    public void onSuccessForGetData(List<HeadEntity> entities) {
        // Clearing first keeps repeated loads from stacking duplicate entries behind the
        // placeholder.
        if (data.size() > 0) {
            data.clear();
        }
        // Re-read from storage rather than reused from initView, so a profile saved since then
        // decides the preselection.
        avatarBox = PreferenceUtil.getUserEntity().getAvatarBox();
        HeadEntity headEntity = new HeadEntity();
        headEntity.setPic(R.mipmap.ic_jinzhi);
        headEntity.setTitle("无");
        data.add(headEntity);
        data.addAll(entities);
        adapter.notifyDataSetChanged();
        // Defaults to the "none" cell, and the loop overrides it on the first URL match. A saved
        // frame equal to the second server entry selects position 2.
        adapter.setCheck(0);
        headView.setImgHeadFrame(data.get(0).getImgUrl());
        avatarBoxId = data.get(0).getId();
        for (int i = 0; i < data.size(); i++) {
            if (avatarBox.equals(data.get(i).getImgUrl())) {
                avatarBoxId = data.get(i).getId();
                headView.setImgHeadFrame(data.get(i).getImgUrl());
                adapter.setCheck(i);
                break;
            }
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // The choice stays local until release sends avatarBoxId.
        adapter.setCheck(position);
        avatarBoxId = data.get(position).getId();
        headView.setImgHeadFrame(data.get(position).getImgUrl());
    }

    /**
     * Frame id passed to every updateProperty call. It is set by the list load and by each grid
     * tap.
     */
    long avatarBoxId;//要保存的头像框id
}
