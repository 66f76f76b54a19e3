/*
 * Sets up the tabbed circle screen. It fetches the screen's tab titles, builds the fragment list
 * from the view's screen data through the model, and switches between those fragments.
 * switchFragment rebuilds the list from the view's current data on each call. It then hands the
 * list and the position to the view and refreshes the fragment at that position.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CircleContract;
import com.ralvetec.cymjoe.klez.model.CircleModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleItemFragment;

import java.util.List;

public class CirclePresenter extends BasePresenter<CircleContract.View> implements CircleContract.Presenter {

    CircleContract.Model model = new CircleModel();

    @Override
    public void initFragment() {
        if (!isViewAttached()) return;
        // The model builds the fragments from whatever screen data the view holds at the time of
        // the call.
        List<Fragment> fragmentList = model.initFragment(mView.getClassRoomScreenData());
        mView.initFragment(fragmentList);
    }

    @Override
    public void getScreen() {
        if (!isViewAttached()) return;
        model.getScreen()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ExerciseTitleEntity>>() {
                    @Override
                    public void onSuccess(List<ExerciseTitleEntity> entity) {
                        mView.onScreenSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void switchFragment(int position) {
        if (!isViewAttached()) return;
        List<Fragment> fragmentList = model.initFragment(mView.getClassRoomScreenData());
        mView.switchFragment(position, fragmentList);
        // The position must lie within the list, and the entry there must be a CircleItemFragment,
        // or the get or the cast throws. refresh runs only after the view has switched.
        CircleItemFragment fragment = (CircleItemFragment) fragmentList.get(position);
        fragment.refresh();
    }
}
