/*
 * Model for the calendar contract; it has no behaviour of its own and holds no state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.CalendarContract;

public class CalendarModel implements CalendarContract.Model {


    public CalendarModel() {
    }
}
