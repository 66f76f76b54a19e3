/*
 * Loads pages of message details for the view and sends the removeRedPoint request for a single
 * message. Both methods return early when no view is attached, and neither shows a loading
 * indicator.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ApplyActiveMessageContract;
import com.ralvetec.cymjoe.klez.model.ApplyActiveMessageModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;

import java.util.List;

public class ApplyActiveMessagePresenter extends BasePresenter<ApplyActiveMessageContract.View> implements ApplyActiveMessageContract.Presenter {
    ApplyActiveMessageContract.Model model = new ApplyActiveMessageModel();
    @Override
    public void getData() {
        if(!isViewAttached()){
            return;
        }
      // Only page size and page number are sent, and the resulting list goes to
      // onSuccessForGetData.
      model.getData(mView.pageSize(), mView.pageNum())
            .compose(RxScheduler.Flo_io_main())
            .as(mView.bindAutoDispose())
            .subscribe(new CustomSuccessConsumer<List<MessageDetailEntity>>() {
                @Override
                public void onSuccess(List<MessageDetailEntity> list) {
                    mView.onSuccessForGetData(list);
                }
            }, new CustomErrorConsumer() {
                @Override
                public void onFail(Throwable e) {
                    mView.onError(e);
                }
            });
    }

    @Override
    public void removeRedPoint(long messageId, int type) {
        if(!isViewAttached()){
            return;
        }
     // messageId and type are forwarded as given. The success reply is consumed without any view
     // callback, so only a failure reaches the view, through onError.
     model.removeRedPoint(messageId,type)
             .compose(RxScheduler.Flo_io_main())
             .as(mView.bindAutoDispose())
             .subscribe(new CustomSuccessConsumer<String>() {
                 @Override
                 public void onSuccess(String s) {

                 }
             }, new CustomErrorConsumer() {
                 @Override
                 public void onFail(Throwable e) {
                      mView.onError(e);
                 }
             });
    }
}
