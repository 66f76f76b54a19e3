package com.ralvetec.cymjoe.klez.citypicker.adapter;

import com.ralvetec.cymjoe.klez.citypicker.model.City;

/**
 * Listener that used to listen actions
 */
public interface OnPickListener {
    /**
     * On city picked
     *
     * @param position The clicked position
     * @param data     The data of clicked city
     */
    void onPick(int position, City data);

    /**
     * Cancel pick
     */
    void onCancel();

    /**
     * Locate clicked
     */
    void onLocate();
}
