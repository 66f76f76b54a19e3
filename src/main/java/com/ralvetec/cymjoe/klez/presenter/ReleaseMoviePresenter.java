/*
 * Ties ReleaseMovieContract's view type to BasePresenter and adds no fields or methods of its own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ReleaseMovieContract;

public class ReleaseMoviePresenter extends BasePresenter<ReleaseMovieContract.View> implements ReleaseMovieContract.Presenter {
}
