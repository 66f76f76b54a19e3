/*
 * Inflates fragment_show_pic_no_download as a preview page and does nothing else; unlike
 * ShowPicFragment it wires up no save action.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvetec.cymjoe.klez.R;
import com.previewlibrary.view.BasePhotoFragment;

public class ShowPicNoDownloadFragment extends BasePhotoFragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_pic_no_download, container, false);
    }
}
