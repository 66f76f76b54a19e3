/*
 * Loads a user's dynamic posts page by page and reports them to the view together with the total
 * count, but only when an access token is stored.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineDynamicContract;
import com.ralvetec.cymjoe.klez.model.MineDynamicModel;
import com.ralvetec.cymjoe.klez.retrofit.APIException;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class MineDynamicPresenter extends BasePresenter<MineDynamicContract.View> implements MineDynamicContract.Presenter {
    MineDynamicContract.Model model = new MineDynamicModel();

    @Override
    public void getData() {
        if (!isViewAttached()) {
            return;
        }
        // No request is made unless the ACCESS_TOKEN preference is non-empty; otherwise the method
        // returns quietly and the view gets no callback.
        if (ToolsUtil.isEmpty(PreferenceUtil.getString("ACCESS_TOKEN",""))){
            return;
        }
        model.getData(mView.getUid(),mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(dynamicMineEntity -> {
                    if (dynamicMineEntity.getCode() == 1) {
                        // Loading is hidden in all three outcomes: success, a code other than 1,
                        // and a failed stream.
                        mView.hintLoading();
                        mView.onSuccessForData(dynamicMineEntity.getData());
                        mView.onSuccessForNum(dynamicMineEntity.getTotalCount());
                    } else {
                        mView.hintLoading();
                        mView.onError(new APIException(dynamicMineEntity.getCode(),dynamicMineEntity.getMsg()));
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
