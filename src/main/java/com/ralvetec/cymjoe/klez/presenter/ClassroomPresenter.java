/*
 * Presenter for the classroom screen: getScreen fetches the filter titles from ClassroomModel and
 * passes them to the view, while initFragment and switchFragment have the model build the child
 * fragments from the view's getClassRoomScreenData. Fragment building is synchronous, and no list
 * is kept between calls.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ClassroomContract;
import com.ralvetec.cymjoe.klez.model.ClassroomModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.ClassRoomItemFragment;

import java.util.List;

public class ClassroomPresenter extends BasePresenter<ClassroomContract.View> implements ClassroomContract.Presenter {

    ClassroomContract.Model model = new ClassroomModel();

    @Override
    public void initFragment() {
        if (!isViewAttached())
            return;
        // The list is built from what getClassRoomScreenData returns at this moment; nothing is
        // cached for later switches.
        List<Fragment> fragmentList = model.initFragment(mView.getClassRoomScreenData());
        mView.initFragment(fragmentList);
    }

    @Override
    public void getScreen() {
        if (!isViewAttached())
            return;
        // No loading indicator is shown while the titles load.
        model.getScreen()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<List<ExerciseTitleEntity>>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ExerciseTitleEntity>>() {
                    @Override
                    public void onSuccess(List<ExerciseTitleEntity> exerciseTitleList) {
                        mView.onScreenSuccess(exerciseTitleList);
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
        if (!isViewAttached())
            return;
        List<Fragment> fragmentList = model.initFragment(mView.getClassRoomScreenData());
        mView.switchFragment(position, fragmentList);
        // The fragment at position is cast to ClassRoomItemFragment and refreshed after the
        // switch; a fragment of another type throws ClassCastException, and position must be a
        // valid index into the list.
        ClassRoomItemFragment fragment = (ClassRoomItemFragment) fragmentList.get(position);
        fragment.refresh();
    }
}
