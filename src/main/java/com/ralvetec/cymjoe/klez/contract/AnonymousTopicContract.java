/*
 * Contract for a topic page with a header entity, a collection toggle and tabbed fragments. The
 * View supplies the topic id; Model.initFragment takes that id, and the Boolean from
 * topicCollection is what onSuccessForColl receives.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface AnonymousTopicContract {
    interface View extends BaseView{
        long dataId();
        void onSuccessForTopic(TopicEntity entity);
        void onSuccessForColl(boolean isCollected);
        void initFragment(List<Fragment> fragments);
    }

    interface Model{
        Flowable<ResponseEntity<TopicEntity>> subjectAnonymity(long id);
        Flowable<ResponseEntity<Boolean>> topicCollection(long id);
        List<Fragment> initFragment(long id);
        List<String> getFragmentTitle();
    }

    interface  Presenter{
        void getTopData();
        void topicCollectionCancel();
        void initFragment();
        List<String> getFragmentTitle();
    }
}
