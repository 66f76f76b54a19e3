/*
 * Model implementation of the contract that declares no members of its own.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.AddMineActiveContract;

public class AddMineActiveModel implements AddMineActiveContract.Model{


}
