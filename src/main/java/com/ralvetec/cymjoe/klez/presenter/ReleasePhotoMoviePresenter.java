/*
 * Binds ReleasePhotoMovieContract's view type to BasePresenter and creates a
 * ReleasePhotoMovieModel in its constructor. It declares no request methods, so nothing in this
 * class calls that model.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ReleasePhotoMovieContract;
import com.ralvetec.cymjoe.klez.model.ReleasePhotoMovieModel;

public class ReleasePhotoMoviePresenter extends BasePresenter<ReleasePhotoMovieContract.View> implements ReleasePhotoMovieContract.Presenter {

    ReleasePhotoMovieContract.Model model;

    public ReleasePhotoMoviePresenter() {
        this.model = new ReleasePhotoMovieModel();
    }

}
