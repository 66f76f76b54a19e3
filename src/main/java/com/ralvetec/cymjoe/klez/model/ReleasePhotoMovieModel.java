/*
 * Implements ReleasePhotoMovieContract.Model but adds no methods or state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ReleasePhotoMovieContract;

public class ReleasePhotoMovieModel implements ReleasePhotoMovieContract.Model {
}
