package com.ralvetec.cymjoe.klez.citypicker.adapter;

import com.ralvetec.cymjoe.klez.citypicker.model.City;

/**
 * Listener that used to listen actions
 */
public interface InnerListener {
    /**
     * Gets the tapped position together with its City.
     */
    void dismiss(int position, City data);

    void locate();
}
