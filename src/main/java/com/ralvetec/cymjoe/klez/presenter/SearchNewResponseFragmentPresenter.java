/*
 * Loads one page of search results of a single kind, and adds or cancels a subscription on an
 * item, passing each outcome to the attached view. getData reads the kind from mView.type() and
 * picks one of six model requests. subscriber picks between an add request and a cancel request by
 * its flag. Every request goes through the same chain: the Flo_io_main transformer, then the
 * converter from mView.bindAutoDispose(), then a success consumer that calls the view method for
 * that kind and an error consumer that calls onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SearchNewResponseFragmentContract;
import com.ralvetec.cymjoe.klez.model.SearchNewResponseFragmentModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import java.util.List;

public class SearchNewResponseFragmentPresenter extends BasePresenter<SearchNewResponseFragmentContract.View> implements SearchNewResponseFragmentContract.Presenter {

    /**
     * Created once with the presenter and reused for every request. The model supplies the request
     * streams, and this class decides which one to start and which view method gets the result.
     */
    SearchNewResponseFragmentContract.Model model = new SearchNewResponseFragmentModel();

    @Override
    public void getData() {
        // Every step below reads from mView, so nothing is read or requested while no view is
        // attached, and the call returns with no callback of either kind.
        if (!isViewAttached()) return;
        // The type value selects the request and is also passed along with it. For example, a type
        // of 5 takes the same getClass branch as 2 but sends 5 to the model, and its result still
        // arrives at onSuccessForClass.
        switch (mView.type()) {
            // Any type outside 1 to 7, such as 0 or 8, starts no request, and the view gets
            // neither a success nor an error callback.
            default:
                break;
            case 1:
                // Page size, page number, type and keyword are read from the view at the moment of
                // the call, so the view must update its paging fields and keyword before calling
                // getData. The converter from bindAutoDispose decides when this subscription is
                // disposed.
                model.getSport(mView.pageSize(), mView.pageNum(), mView.type(), mView.keyword())
                        .compose(RxScheduler.Flo_io_main())
                        .as(mView.bindAutoDispose())
                        .subscribe(new CustomSuccessConsumer<List<ExerciseBottomEntity.SportClaszListBean>>() {
                            @Override
                            public void onSuccess(List<ExerciseBottomEntity.SportClaszListBean> entity) {
                                mView.onSuccessForSport(entity);
                            }
                        }, new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                // Failures from every branch, and from subscriber, share this one
                                // view callback, so the view cannot tell from the callback alone
                                // which request failed.
                                mView.onError(e);
                            }
                        });
                break;
            case 2:
            case 5:
                // Both class types reuse one model request and one view callback; only the type
                // argument sent to the model differs.
                model.getClass(mView.pageSize(), mView.pageNum(), mView.type(), mView.keyword())
                        .compose(RxScheduler.Flo_io_main())
                        .as(mView.bindAutoDispose())
                        .subscribe(new CustomSuccessConsumer<List<ClassDataEntity>>() {
                            @Override
                            public void onSuccess(List<ClassDataEntity> entity) {
                                mView.onSuccessForClass(entity);
                            }
                        }, new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                mView.onError(e);
                            }
                        });
                break;
            case 3:
                // Type 3 delivers ActiveEntity items to onSuccessForActive, and its paging and
                // failure handling match the type 1 branch.
                model.getActive(mView.pageSize(), mView.pageNum(), mView.type(), mView.keyword())
                        .compose(RxScheduler.Flo_io_main())
                        .as(mView.bindAutoDispose())
                        .subscribe(new CustomSuccessConsumer<List<ActiveEntity>>() {
                            @Override
                            public void onSuccess(List<ActiveEntity> entity) {
                                mView.onSuccessForActive(entity);
                            }
                        }, new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                mView.onError(e);
                            }
                        });
                break;
            case 4:
                // Type 4 delivers UserEntity items to onSuccessForUsers, with the same paging
                // arguments and error path.
                model.getUsers(mView.pageSize(), mView.pageNum(), mView.type(), mView.keyword())
                        .compose(RxScheduler.Flo_io_main())
                        .as(mView.bindAutoDispose())
                        .subscribe(new CustomSuccessConsumer<List<UserEntity>>() {
                            @Override
                            public void onSuccess(List<UserEntity> entity) {
                                mView.onSuccessForUsers(entity);
                            }
                        }, new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                mView.onError(e);
                            }
                        });
                break;
            case 6:
                model.getTopic(mView.pageSize(), mView.pageNum(), mView.type(), mView.keyword())
                        .compose(RxScheduler.Flo_io_main())
                        .as(mView.bindAutoDispose())
                        .subscribe(new CustomSuccessConsumer<List<TopicEntity>>() {
                            @Override
                            public void onSuccess(List<TopicEntity> entity) {
                                mView.onSuccessForTopic(entity);
                            }
                        }, new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                mView.onError(e);
                            }
                        });
                break;
            case 7:
                // Type 7 is the highest handled value; anything above it falls to the default
                // branch and starts no request.
                model.getCircle(mView.pageSize(), mView.pageNum(), mView.type(), mView.keyword())
                        .compose(RxScheduler.Flo_io_main())
                        .as(mView.bindAutoDispose())
                        .subscribe(new CustomSuccessConsumer<List<CircleNewEntity>>() {
                            @Override
                            public void onSuccess(List<CircleNewEntity> entity) {
                                mView.onSuccessForCircle(entity);
                            }
                        }, new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                mView.onError(e);
                            }
                        });
                break;
        }
    }

    @Override
    public void subscriber(boolean isAdd, long id) {
        if (!isViewAttached()) return;
        if (isAdd) {
            model.subscriberAdd(id)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            // The string returned by the add request is handed to the view
                            // unchanged.
                            mView.OnSubscriberAdd(entity);
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        } else {
            model.subscriberCancel(id)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            // The cancel response string is discarded, so the view learns only
                            // that the cancel succeeded.
                            mView.OnSubscriberCancel();
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        }
    }
}
