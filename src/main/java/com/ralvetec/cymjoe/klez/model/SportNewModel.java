/*
 * Implements the new sport contract's model with no members or state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SportNewContract;

public class SportNewModel implements SportNewContract.Model {
}
