/*
 * Declares the contract for a search-result page where the Model both queries the server and
 * builds the RecyclerView adapters. The View exposes its keyword, paging, type, four result lists,
 * RecyclerView, Context and empty-state widgets. The Model has four queries (users, activities,
 * classes, hot recommendations), and each has a matching adapter factory, while notifyData
 * refreshes whatever adapter it is given. Presenter.initRv returns the adapter for the page, and
 * subscription changes carry a list position so that a single row can be updated.
 */
package com.ralvetec.cymjoe.klez.contract;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.adapter.ActiveAdapter;
import com.ralvetec.cymjoe.klez.adapter.ClassesAdapter;
import com.ralvetec.cymjoe.klez.adapter.RecommendHotAdapter;
import com.ralvetec.cymjoe.klez.adapter.SubscriberSearchAdapter;
import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassSearchEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SearchResponseFragmentContract {
    interface View extends BaseView{
        String keyword();

        int pageNum();

        int pageSize();

        int type();

        /**
         * These getters return the lists that the Model's adapter factories take as arguments.
         */
        List<ActiveEntity> activeEntityList();

        List<SportRecommendEntity.HotRecommendListBean> recommendHotEntityList();

        List<ClassSearchEntity> classSearchList();

        List<UserEntity> userEntityList();

        void finishAll();

        RecyclerView rv();

        Context mContext();

        LinearLayout llEmpty();

        LinearLayout llRecommend();

        ImageView imgEmpty();

        TextView tvEmpty();

        void hintEmpty();
    }


    interface Model{

        /**
         * The parameter order here is keyword, type, pageSize, pageNum. Three adjacent ints can be
         * swapped without a compile error.
         */
        Flowable<ResponseEntity<List<UserEntity>>> getUserList(String keyword,int type,int pageSize,int pageNum);

        Flowable<ResponseEntity<List<ActiveEntity>>> getActiveList(String keyword,int type,int pageSize,int pageNum);

        Flowable<ResponseEntity<List<ClassSearchEntity>>> getClassSearchList(String keyword,int type,int pageSize,int pageNum);

        Flowable<ResponseEntity<List<SportRecommendEntity.HotRecommendListBean>>> getHotRecommendList(String keyword, int type, int pageSize, int pageNum);

        Flowable<ResponseEntity<String>> subscriberAdd(long userId);

        Flowable<ResponseEntity<String>> subscriberCancel(long userId);

        SubscriberSearchAdapter subscriberAdapter(Context mContext, List<UserEntity> userList);

        ActiveAdapter activeAdapter(Context mContext, List<ActiveEntity> activeEntityList);

        /**
         * Takes the base RecyclerView.Adapter type, so one method can refresh any of the four
         * adapter types.
         */
        void notifyData(RecyclerView.Adapter adapter);

        RecommendHotAdapter recommendAdapter(Context mContext, List<SportRecommendEntity.HotRecommendListBean> recommendHotEntityList);

        ClassesAdapter classAdapter(Context mContext, List<ClassSearchEntity> classSearchList);
    }

    interface Presenter{


        void OnSubscriberCancel(int position);

        void clear();

        void search();

        /**
         * Unlike the other search contracts, the flag here is named isSubscribed and a position is
         * passed. OnSubscriberAdd and OnSubscriberCancel take that position too, so the presenter
         * can point the update at that row.
         */
        void subscriber(boolean isSubscribed, long userId, int position);

        void OnSubscriberAdd(String subscribeStatus, int position);

        /**
         * Returns the base adapter type, so the caller does not depend on which factory built it.
         */
        RecyclerView.Adapter initRv();
    }
}
