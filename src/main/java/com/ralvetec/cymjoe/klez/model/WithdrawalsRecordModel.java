/*
 * Declares an empty model for the withdrawals record contract that adds no behavior.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.WithdrawalsRecordContract;

public class WithdrawalsRecordModel implements WithdrawalsRecordContract.Model {

}
