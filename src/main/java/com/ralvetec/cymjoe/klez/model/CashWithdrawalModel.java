/*
 * Model for the cash-withdrawal contract; it declares no members and holds no state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.CashWithdrawalContract;

public class CashWithdrawalModel  implements CashWithdrawalContract.Model {
}
