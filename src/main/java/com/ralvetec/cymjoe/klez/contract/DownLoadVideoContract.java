/*
 * The Presenter downloads one media list entry using the View's download listener, storage path
 * and id, and has a separate no-argument destory call. The Model declares nothing.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.utils.DownloadListener;

public interface DownLoadVideoContract {
    interface Model {
    }

    interface View extends BaseView {
        DownloadListener getDownloadListener();

        String getSDPath();

        long getIds();
    }

    interface Presenter {
        void downLoadVideo(SportClaszEntity.MediaListBean objectBean);

        void destory();
    }
}
