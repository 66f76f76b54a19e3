/*
 * Inflates fragment_recommend_walk_user as the fragment's view, with no further logic or state.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.R;

public class RecommendWalkUserFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_walk_user, container, false);
    }
}
