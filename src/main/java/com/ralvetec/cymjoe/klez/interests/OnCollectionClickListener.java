/*
 * Callback for a collect toggle, passing the collected state as a String.
 */
package com.ralvetec.cymjoe.klez.interests;

import android.view.View;

public interface OnCollectionClickListener {
    void onCollection(String isCollection, View view, int type);
}
