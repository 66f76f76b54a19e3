/*
 * Implements the upload success contract's model with no members or state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.UploadSuccessContract;

public class UploadSuccessModel implements UploadSuccessContract.Model {
}
