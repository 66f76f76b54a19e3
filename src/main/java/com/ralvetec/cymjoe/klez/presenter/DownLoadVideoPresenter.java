/*
 * Downloads a media item's video into a per-id folder under the app's private storage and hands
 * the transfer to the shared DownLoadUtils instance. The attached view supplies both the folder id
 * and the download listener that receives progress, so a view must be attached before
 * downLoadVideo is called.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.DownLoadVideoContract;
import com.ralvetec.cymjoe.klez.model.DownLoadVideoModel;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.utils.DownLoadUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.io.File;

public class DownLoadVideoPresenter extends BasePresenter<DownLoadVideoContract.View> implements DownLoadVideoContract.Presenter {

    DownLoadVideoContract.Model model;

    public DownLoadVideoPresenter() {
        this.model = new DownLoadVideoModel();
    }

    @Override
    public void downLoadVideo(SportClaszEntity.MediaListBean bean) {
        if (!isViewAttached()) return;
        // The target folder is the private path plus /klez/video/ plus the view's id, so each id
        // gets its own directory; for example, id 7 gives <private path>/klez/video/7.
        File file = new File(ToolsUtil.getPrivatePath() + "/klez/video/" + mView.getIds());
        // mkdirs also creates any missing parent folders, so the first download for an id can
        // build the whole klez/video chain.
        if (!file.exists()) file.mkdirs();
        LogUtil.d("SADASDAS",file.toString()+"\n"+bean.getUrl());
        DownLoadUtils.getInstance().downloadFile(file, bean.getUrl(), mView.getDownloadListener());
    }

    @Override
    public void destory() {
        if (!isViewAttached()) return;
    }
}
