/*
 * Implements the unlock contract's model with no members or state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.UnLockContract;

public class UnLockModel implements UnLockContract.Model {
}
