/*
 * Empty model for the text-editing contract; it declares no members.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.EditTxtContract;

public class EditTxtModel implements EditTxtContract.Model {
}
