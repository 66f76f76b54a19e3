/*
 * Drives a detail screen for an activity. Each public method reads its inputs from the attached
 * view, such as the active id, data id, paging values and comment fields, and sends one request
 * through the shared model. It then reports the outcome to a matching view callback, and every
 * failure goes to onError. The view is both the source of parameters and the receiver of results,
 * so it must be attached before any call. Methods that show a loading indicator hide it on both
 * success and failure, while the rest run without one.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ActiveDetailContract;
import com.ralvetec.cymjoe.klez.model.ActiveDetailModel;
import com.ralvetec.cymjoe.klez.retrofit.APIException;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class ActiveDetailPresenter extends BasePresenter<ActiveDetailContract.View> implements ActiveDetailContract.Presenter {
    /**
     * One model per presenter, created with the instance and used by every request below.
     */
    ActiveDetailContract.Model model = new ActiveDetailModel();

    @Override
    public void delTalk(long id, int position) {
        // Every method starts with this guard: with no view attached nothing is requested, and the
        // callbacks later use mView without checking again.
        if (!isViewAttached()) return;
        model.delComment(id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessForDelTalk(entity, position);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void password(String password) {
        if (!isViewAttached()) return;
        // Empty input is checked before length, so a blank entry gets the enter-a-password prompt
        // rather than the wrong-length one.
        if (ToolsUtil.isEmpty(password)) {
            mView.showToast("请输入密码");
            return;
        }
        // Anything shorter than three characters is refused before any request: "ab" stops here,
        // while "abc" goes on to the server.
        if (password.length() < 3) {
            mView.showToast("请输入正确位数的密码");
            return;
        }
        // Loading is shown only after validation passes, so the early returns above never leave an
        // indicator on screen.
        mView.showLoading();
        // The active id is narrowed to int for this call only; the other requests in this class
        // pass getActiveId() unchanged.
        model.password(password, (int) mView.getActiveId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // Both branches hide the indicator before reporting, so it is cleared
                        // whichever way the request ends.
                        mView.hintLoading();
                        mView.onSuccessForPassword(entity);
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
    public void getTalkData() {
        if (!isViewAttached()) return;
        // In this argument list page size comes before page number.
        model.getTalkData(mView.commentType(), mView.dataId(), mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listResponseEntity -> {
                    mView.onSuccessGetData(listResponseEntity.getData());
                    mView.onSuccessForNum(listResponseEntity.getTotalCount());
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void addTalk() {
        if (!isViewAttached()) return;
        String content = mView.content();
        // mView.content() must not be null, since trim is called on it. Whitespace-only input such
        // as "  " trims to empty and is refused, but when the check passes the untrimmed text is
        // what gets sent.
        if (ToolsUtil.isEmpty(content.trim())) {
            mView.showToast("请输入回复内容");
            return;
        }
        // The reply target, comment type and root comment id are all read from the view at call
        // time, so they must be set before this runs.
        model.addTalk(content, mView.dataId(), mView.replyCommentId(), mView.commentType(), mView.rootCommentId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<CommentEntity>() {
                    @Override
                    public void onSuccess(CommentEntity entity) {
                        mView.onSuccessAddCommit(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void addFavorite() {
        if (!isViewAttached()) return;
        // No loading indicator is shown; the Long returned by the server is passed to the view
        // unchanged.
        model.addFavorite(mView.dataId(), mView.type())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Long>() {
                    @Override
                    public void onSuccess(Long entity) {
                        mView.onAddFavoriteSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void delFavorite(List<Long> list) {
        if (!isViewAttached()) return;
        // All ids in the list go in one request; the server's string reply is dropped and the view
        // is only told that it succeeded.
        model.delFavorite(list)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onDelFavoriteSuccess();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getCircleData() {
        if (!isViewAttached()) return;
        model.getCircleData(mView.getActiveId(), mView.pageSize(), mView.pageNum())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listResponseEntity -> {
                    // A code of 1 counts as success. Any other code, say 0 with a message, is
                    // wrapped in an APIException carrying that code and message and sent to the
                    // same onError used for transport failures.
                    if (listResponseEntity.getCode() == 1) {
                        mView.onGetDataSuccess(listResponseEntity.getData());
                        mView.onSuccessForNum(listResponseEntity.getTotalCount());
                    } else {
                        mView.onError(new APIException(listResponseEntity.getCode(), listResponseEntity.getMsg()));
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void subscriberCircle(boolean isAdd, long id) {
        if (!isViewAttached()) return;
        // isAdd picks the request: true subscribes and false cancels. Only the add path passes the
        // server's reply on to the view.
        if (isAdd) {
            model.subscriberCircleAdd(id)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            mView.OnSubscriberCircleAdd(entity);
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        } else {
            model.subscriberCircleCancel(id)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            mView.OnSubscriberCircleCancel();
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        }
    }

    @Override
    public void thumbsUpAddCircle(long id, String type, boolean isZan, int position) {
        if (!isViewAttached()) return;
        // isZan picks between the add and cancel requests, both sent with the same id and type;
        // position travels into the callback so the view can update that row.
        if (isZan)
            model.thumbsUpAdd(id, type)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            mView.onSuccessCircleZan(position);
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        else {
            model.thumbsUpCancel(id, type)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            mView.onCancelCircleZan(position);
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        }
    }

    @Override
    public void stopSign() {
        if (!isViewAttached()) return;
        // Runs without a loading indicator; the reply string is dropped and only success is
        // signalled.
        model.stopSign(mView.getActiveId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessForStopSign();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void cancelActivity() {
        if (!isViewAttached()) return;
        // cancelActivity and cancelMyActivity share this shape but call different model methods
        // and report through different view callbacks.
        mView.showLoading();
        model.cancelActivity(mView.getActiveId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForCancelActivity(entity);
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
    public void cancelMyActivity() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.cancelMyActivity(mView.getActiveId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessForCancelMyActivity(entity);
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
    public void thumbsUpAdd(long id, String type, int position) {
        if (!isViewAttached()) return;
        // Uses the same model requests as thumbsUpAddCircle, but results go to onSuccessZan and
        // onCancelZan instead of the circle callbacks.
        model.thumbsUpAdd(id, type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onSuccessZan(position);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void thumbsUpCancel(long id, String type, int position) {
        if (!isViewAttached()) return;
        model.thumbsUpCancel(id, type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onCancelZan(position);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getData() {
        if (!isViewAttached()) return;
        // Requests page 1 with a size of 10000 and an empty string argument for this activity, so
        // up to 10000 entries come back in one reply.
        model.getUserData(1, 10000, "", mView.getActiveId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<UserSimpleInfoEntity>>() {
                    @Override
                    public void onSuccess(List<UserSimpleInfoEntity> entity) {
                        // Only entries whose isPass() is false are kept, and only their count
                        // reaches the view. Five users with two passed reports 3, and an empty
                        // reply reports 0.
                        List<UserSimpleInfoEntity> list = new ArrayList<>();
                        for (UserSimpleInfoEntity e : entity) {
                            if (!e.isPass()) list.add(e);
                        }
                        mView.onSuccessForUserApply(list.size());
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getDetailData() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getDetail(mView.getActiveId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<ActiveDetailEntity>() {
                    @Override
                    public void onSuccess(ActiveDetailEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessGetDetail(entity);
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
    public void applyActive() {
        if (!isViewAttached()) return;
        mView.showLoading();
        // applyInfo is read from the view when the request is made and is sent together with the
        // active id.
        model.applyActivity(mView.getActiveId(),mView.applyInfo())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessApply();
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
