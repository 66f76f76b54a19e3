/*
 * Model for the music-choice contract; it declares no members and holds no state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ChooseMusicContract;

public class ChooseMusicModel implements ChooseMusicContract.Model {
}
