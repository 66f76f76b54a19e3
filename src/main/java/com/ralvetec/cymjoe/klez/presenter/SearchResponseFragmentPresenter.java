/*
 * Drives one tab of the search results. The view supplies a type code from 1 to 4, a keyword,
 * paging values and a list for that type. search fetches a page from the model, appends it to the
 * view's list and refreshes a single cached adapter. initRv builds that adapter on its first call
 * only, choosing the adapter, list and click handler by type, and attaches it to mView.rv(); every
 * later call returns the same instance, which is how search and the subscribe callbacks reach it.
 * clear empties the current type's list, so calling it before search loads a fresh first page
 * instead of appending; type 4 rows can also toggle a subscription.
 */
package com.ralvetec.cymjoe.klez.presenter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.adapter.ActiveAdapter;
import com.ralvetec.cymjoe.klez.adapter.ClassesAdapter;
import com.ralvetec.cymjoe.klez.adapter.RecommendHotAdapter;
import com.ralvetec.cymjoe.klez.adapter.SubscriberSearchAdapter;
import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SearchResponseFragmentContract;
import com.ralvetec.cymjoe.klez.model.SearchResponseFragmentModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassSearchEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.ClassDetailActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MintTrainingActivity;
import com.ralvetec.cymjoe.klez.ui.activity.VideoClassRoomActivity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResponseFragmentPresenter extends BasePresenter<SearchResponseFragmentContract.View> implements SearchResponseFragmentContract.Presenter {

    /**
     * Source of both the adapters and the network requests; one instance is created per presenter.
     */
    SearchResponseFragmentContract.Model model = new SearchResponseFragmentModel();
    /**
     * Cached adapter, assigned only inside initRv and never reset in this class, so the type read
     * on that first call decides the adapter for the presenter's lifetime.
     */
    RecyclerView.Adapter adapter;

    /**
     * Runs after a successful cancel: it blanks the row's subscribe status and redraws only that
     * row through the cached adapter. position indexes mView.userEntityList(), the list the
     * subscriber adapter was built from when the view returned a non-null list.
     */
    @Override
    public void OnSubscriberCancel(int position) {
        mView.userEntityList()
                .get(position)
                .setSubscribeStatus("");
        initRv().notifyItemChanged(position);
    }

    /**
     * Runs after a successful add with the string from the add response, so the row shows whatever
     * status the server reported rather than a fixed value.
     */
    @Override
    public void OnSubscriberAdd(String subscribeStatus, int position) {
        mView.userEntityList()
                .get(position)
                .setSubscribeStatus(subscribeStatus);
        initRv().notifyItemChanged(position);
    }

    @Override
    public RecyclerView.Adapter initRv() {
        // This local shadows the field; each branch assigns both, so the cast and the listener
        // setup below act on the instance just created.
        RecyclerView.Adapter adapter;
        // Without a view there is no context, list or RecyclerView to use, so the caller gets
        // null.
        if (!isViewAttached()) {
            return null;
        }
        // Returning the cached instance here also skips the RecyclerView setup at the end, so that
        // setup happens once.
        if (this.adapter != null) {
            return this.adapter;
        }
        // Type 1 is hot recommendations, 2 classes, 4 users, and 3 or any other value activities.
        switch (mView.type()) {
            case 1:
                List<SportRecommendEntity.HotRecommendListBean> entityList = mView.recommendHotEntityList();
                // A null list from the view is swapped for an empty one so the adapter can still
                // be built.
                if (entityList == null) {
                    entityList = new ArrayList<>();
                }
                adapter = model.recommendAdapter(mView.mContext(), entityList);
                this.adapter = adapter;
                ((RecommendHotAdapter) adapter).setOnItemClickListener((view, position) -> {
                    Intent intent = new Intent(mView.mContext(), MintTrainingActivity.class);
                    intent.putExtra("INTENT_RECOMMEND_ID", mView.recommendHotEntityList().get(position).getId());
                    if (ToolsUtil.isFastClick()) {
                        mView.mContext().startActivity(intent);
                    }
                });
                break;
            case 2:
                List<ClassSearchEntity> classSearchEntityList = mView.classSearchList();
                if (classSearchEntityList == null) {
                    classSearchEntityList = new ArrayList<>();
                }
                adapter = model.classAdapter(mView.mContext(), classSearchEntityList);
                this.adapter = adapter;
                ((ClassesAdapter) adapter).setOnItemClick(new ClassesAdapter.OnItemClick() {
                    @Override
                    public void onItemClick(int position, View view) {
                        // An empty or missing media type opens the live classroom with only the
                        // row id; any other value opens the class detail screen with media type,
                        // id and class id. Unlike the other types, neither launch here is gated by
                        // isFastClick.
                        String type = mView.classSearchList().get(position).getMediaType();
                        if (ToolsUtil.isEmpty(type)) {
                            //直播
                            Intent intent = new Intent(mView.mContext(), VideoClassRoomActivity.class);
                            intent.putExtra("INTENT_ID", mView.classSearchList().get(position).getId());
                            mView.mContext().startActivity(intent);
                        } else {
                            //录播 & 公开课
                            Intent intent = new Intent(mView.mContext(), ClassDetailActivity.class);
                            intent.putExtra("INTENT_TYPE", mView.classSearchList().get(position).getMediaType());
                            intent.putExtra("INTENT_ID", mView.classSearchList().get(position).getId());
                            LogUtil.d("02131231DSAD", "" + position);
                            intent.putExtra("INTENT_CLASS_ID", mView.classSearchList().get(position).getClassId());
                            mView.mContext().startActivity(intent);
                        }
                    }

                    // Check events are not used for search results.
                    @Override
                    public void onItemCheck(int position, View view) {

                    }
                });
                break;
            case 4:
                List<UserEntity> userEntityList = mView.userEntityList();
                if (userEntityList == null) {
                    userEntityList = new ArrayList<>();
                }
                adapter = model.subscriberAdapter(mView.mContext(), userEntityList);
                this.adapter = adapter;
                ((SubscriberSearchAdapter) adapter).setListener((status, view, position) -> {
                    // SUBSCRIBE or EACH_OTHER count as already subscribed, so subscriber(true,
                    // ...) sends a cancel; any other value sends an add. After a cancel the row
                    // holds "", so the next tap on it takes the default branch and adds again.
                    switch (status) {
                        case "SUBSCRIBE":
                        case "EACH_OTHER":
                            subscriber(true, mView.userEntityList().get(position).getId(), position);
                            break;
                        default:
                            subscriber(false, mView.userEntityList().get(position).getId(), position);
                            break;
                    }
                });
                break;
            // Type 3 and any unknown type share the activity adapter, so an unexpected type still
            // shows a list.
            case 3:
            default:
                //活动
                List<ActiveEntity> activeEntityList = mView.activeEntityList();
                if (activeEntityList == null) {
                    activeEntityList = new ArrayList<>();
                }
                adapter = model.activeAdapter(mView.mContext(), activeEntityList);
                this.adapter = adapter;
                ((ActiveAdapter) adapter).setOnItemClickListener((view, position) -> {
                    Intent intent = new Intent(mView.mContext(), ActiveDetailActivity.class);
                    intent.putExtra("INTENT_ID", mView.activeEntityList().get(position).getId());
                    intent.putExtra("INTENT_POSITION", position);
                    if (ToolsUtil.isFastClick()) {
                        mView.mContext().startActivity(intent);
                    }
                });
                break;
        }
        // Nested scrolling is turned off and a vertical linear layout set before the adapter is
        // attached.
        mView.rv().setNestedScrollingEnabled(false);
        mView.rv().setLayoutManager(new LinearLayoutManager(mView.mContext()));
        mView.rv().setAdapter(this.adapter);
        return this.adapter;
    }

    @Override
    public void search() {
        if (!isViewAttached()) {
            return;
        }
        // Each type calls its own endpoint, passing its own type code together with keyword, page
        // size and page number; a type outside 1 to 4 sends no request and leaves the view
        // untouched.
        switch (mView.type()) {
            case 1:
                model.getHotRecommendList(mView.keyword(), 1, mView.pageSize(), mView.pageNum())
                        .compose(RxScheduler.Flo_io_main())
                        .as(mView.bindAutoDispose())
                        .subscribe(new CustomSuccessConsumer<List<SportRecommendEntity.HotRecommendListBean>>() {
                            @Override
                            public void onSuccess(List<SportRecommendEntity.HotRecommendListBean> entity) {
                                // The page is appended to the view's list, so the empty check
                                // covers everything loaded since the last clear. Page one with 0
                                // rows shows the empty state, while page two with 0 rows after 10
                                // earlier rows keeps the list shown. finishAll is reached here
                                // only on the non-empty path, but onFail always calls it.
                                List<SportRecommendEntity.HotRecommendListBean> list = mView.recommendHotEntityList();
                                list.addAll(entity);
                                if (list.size() == 0) {
                                    mView.showEmpty();
                                } else {
                                    mView.hintEmpty();
                                    mView.finishAll();
                                    // initRv returns the cached adapter, or builds it if this is
                                    // the first successful page before the fragment called it, and
                                    // model.notifyData receives it to refresh the rows.
                                    model.notifyData(initRv());
                                }
                            }
                        }, new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                // On failure nothing is appended; finishAll runs before the error
                                // is handed to the view whether or not earlier pages loaded.
                                mView.finishAll();
                                mView.onError(e);
                            }
                        });
                break;
            case 2:
                model.getClassSearchList(mView.keyword(), 2, mView.pageSize(), mView.pageNum())
                        .compose(RxScheduler.Flo_io_main())
                        .as(mView.bindAutoDispose())
                        .subscribe(new CustomSuccessConsumer<List<ClassSearchEntity>>() {
                            @Override
                            public void onSuccess(List<ClassSearchEntity> entity) {
                                // Same flow as type 1, applied to class results and the class
                                // list.
                                List<ClassSearchEntity> list = mView.classSearchList();
                                list.addAll(entity);
                                if (list.size() == 0) {
                                    mView.showEmpty();
                                } else {
                                    mView.hintEmpty();
                                    mView.finishAll();
                                    model.notifyData(initRv());
                                }
                            }
                        }, new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                mView.finishAll();
                                mView.onError(e);
                            }
                        });
                break;
            case 3:
                model.getActiveList(mView.keyword(), 3, mView.pageSize(), mView.pageNum())
                        .compose(RxScheduler.Flo_io_main())
                        .as(mView.bindAutoDispose())
                        .subscribe(new CustomSuccessConsumer<List<ActiveEntity>>() {
                            @Override
                            public void onSuccess(List<ActiveEntity> entity) {
                                // Same flow as type 1, applied to activity results and the
                                // activity list.
                                List<ActiveEntity> activeEntityList = mView.activeEntityList();
                                activeEntityList.addAll(entity);
                                if (activeEntityList.size() == 0) {
                                    mView.showEmpty();
                                } else {
                                    mView.hintEmpty();
                                    mView.finishAll();
                                    model.notifyData(initRv());
                                }
                            }
                        }, new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                mView.finishAll();
                                mView.onError(e);
                            }
                        });
                break;
            case 4:
                model.getUserList(mView.keyword(), 4, mView.pageSize(), mView.pageNum())
                        .compose(RxScheduler.Flo_io_main())
                        .as(mView.bindAutoDispose())
                        .subscribe(new CustomSuccessConsumer<List<UserEntity>>() {
                            @Override
                            public void onSuccess(List<UserEntity> entity) {
                                // Same flow as type 1, applied to user results; these rows are the
                                // ones the subscribe callbacks later update by position.
                                List<UserEntity> list = mView.userEntityList();
                                list.addAll(entity);
                                if (list.size() == 0) {
                                    mView.showEmpty();
                                } else {
                                    mView.hintEmpty();
                                    mView.finishAll();
                                    model.notifyData(initRv());
                                }
                            }
                        }, new CustomErrorConsumer() {
                            @Override
                            public void onFail(Throwable e) {
                                mView.finishAll();
                                mView.onError(e);
                            }
                        });
                break;
        }

    }

    @Override
    public void clear() {
        if (!isViewAttached()) {
            return;
        }
        // Each list is emptied in place, keeping the view's list object that search appends to. No
        // adapter notification is sent here, and a type outside 1 to 4 clears nothing.
        switch (mView.type()) {
            case 1:
                if (mView.recommendHotEntityList().size() > 0) {
                    mView.recommendHotEntityList().clear();
                }
                break;
            case 2:
                if (mView.classSearchList().size() > 0) {
                    mView.classSearchList().clear();
                }
                break;
            case 3:
                if (mView.activeEntityList().size() > 0) {
                    mView.activeEntityList().clear();
                }
                break;
            case 4:
                if (mView.userEntityList().size() > 0) {
                    mView.userEntityList().clear();
                }
                break;
        }

    }

    /**
     * isSubscribed true means the user is currently subscribed and sends a cancel request; false sends an
     * add request. The row changes only after the server answers; on failure it stays as it was
     * and the error goes to mView.onError.
     */
    @Override
    public void subscriber(boolean isSubscribed, long id, int position) {
        if (isSubscribed) {
            model.subscriberCancel(id)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            // The cancel response body is ignored; only the position captured when
                            // the request was sent is used.
                            OnSubscriberCancel(position);
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        } else {
            model.subscriberAdd(id)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            // The response string becomes the row's new subscribe status.
                            OnSubscriberAdd(entity, position);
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
