/*
 * Saves a special-care message for a user, either recorded audio or text, and loads the user's
 * SPECIAL_CARE article list. The view supplies every input. Both requests show a loading
 * indicator, run on the io-to-main scheduler bound to the view's lifecycle, and hide the indicator
 * on success or failure.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.EditMsgContract;
import com.ralvetec.cymjoe.klez.model.EditMsgModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class EditMsgPresenter extends BasePresenter<EditMsgContract.View> implements EditMsgContract.Presenter {

    EditMsgContract.Model model;

    public EditMsgPresenter() {
        this.model = new EditMsgModel();
    }

    @Override
    public void saveVoice() {
        if (!isViewAttached()) return;
        String audioUrl = mView.audioUrl();
        String msg = mView.msg();
        // When both text and audio are empty, the call ends with a toast before any loading
        // indicator appears or any request is sent.
        if (ToolsUtil.isEmpty(msg) && ToolsUtil.isEmpty(audioUrl)) {
            mView.showToast("请输入文案或录入音频");
            return;
        }
        int type;
        String content;
        // Audio takes priority when both are present. A non-empty audioUrl sends type 1 with the
        // URL as content; otherwise type 2 sends the text.
        if (!ToolsUtil.isEmpty(audioUrl)) {
            type = 1;
            content = audioUrl;
        } else {
            type = 2;
            content = msg;
        }
        mView.showLoading();
        // times() is divided by 1000 and truncated toward zero, so 2500 becomes 2 and anything
        // under 1000 becomes 0. The value is sent for text messages as well.
        int times = (int) (mView.times() / 1000f);
        model.saveVoice(mView.userId(), content, type, times).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForSendMusic(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getArticles() {
        if (!isViewAttached()) return;
        mView.showLoading();
        // Uses the id from the stored user entity rather than the view's userId, an empty string
        // for the fourth argument, and the fixed category SPECIAL_CARE.
        model.articles(mView.pageNum(), mView.pageSize(), PreferenceUtil.getUserEntity().getId(),
                "", "SPECIAL_CARE").compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ArticlesEntity>>() {
                    @Override
                    public void onSuccess(List<ArticlesEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessForGetArticlesList(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }
}
