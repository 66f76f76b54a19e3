/*
 * Implements the contract's Model without adding any members or making any calls.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ShowPicContract;

public class ShowPicModel implements ShowPicContract.Model {
}
