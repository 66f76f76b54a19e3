/*
 * Implements the contract's model with no members of its own.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.IntegralHistoryContract;

public class IntegralHistoryModel implements IntegralHistoryContract.Model {
}
