/*
 * Presenter with no behaviour of its own beyond what BasePresenter provides.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CalendarContract;

public class CalendarPresenter extends BasePresenter<CalendarContract.View> implements CalendarContract.Presenter {

}
