/*
 * Implements the home contract's model with one active-list method that ignores its arguments,
 * makes no request and returns null.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.HomeContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

import java.util.List;

public class HomeModel implements HomeContract.Model {


    @Override
    public Flowable<ResponseEntity<List<String>>> getActiveList(String sid, int startIndex, int pageSize) {
        return null;
    }
}
