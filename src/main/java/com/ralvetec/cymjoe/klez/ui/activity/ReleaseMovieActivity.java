/*
 * Shows the activity_release_move layout and does nothing else.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvetec.cymjoe.klez.R;

public class ReleaseMovieActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_move);
    }
}
