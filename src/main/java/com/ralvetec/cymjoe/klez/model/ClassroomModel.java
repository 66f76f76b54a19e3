/*
 * Supplies the classroom screen with category tabs. getScreen fetches the categories from HomeApi,
 * and initFragment turns them into one ClassRoomItemFragment per category id.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.ClassroomContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.ClassRoomItemFragment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class ClassroomModel implements ClassroomContract.Model {
    /**
     * Cached fragment list; initFragment returns this same instance on every call.
     */
    List<Fragment> classFragment=new ArrayList<>();
    @Override
    public List<Fragment> initFragment(List<ExerciseTitleEntity> entities) {
        // Fragments are built only while the list is empty. Once filled, later calls ignore
        // entities and return the old tabs. An empty first list leaves the cache empty, so the
        // next call builds again.
        if(classFragment.size()==0){
            for(ExerciseTitleEntity e:entities){
                classFragment.add(ClassRoomItemFragment.newInstance(e.getId()));
            }
        }
        return classFragment;
    }

    @Override
    public Flowable<ResponseEntity<List<ExerciseTitleEntity>>> getScreen() {
        return HomeApi.getInstance().getService().classCategory();
    }
}
