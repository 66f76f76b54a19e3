/*
 * Model for the picture-choice contract; it declares no members and holds no state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ChoosePicContract;

public class ChoosePicModel implements ChoosePicContract.Model {
}
