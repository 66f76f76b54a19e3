/*
 * Empty model for the edit contract; it declares no members.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.EditContract;

public class EditModel implements EditContract.Model {
}
