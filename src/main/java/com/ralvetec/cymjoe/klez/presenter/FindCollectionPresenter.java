/*
 * Connects the collection view contract to the base presenter and defines no methods of its own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.FindCollectionContract;

public class FindCollectionPresenter extends BasePresenter<FindCollectionContract.View> implements FindCollectionContract.Presenter {
}
