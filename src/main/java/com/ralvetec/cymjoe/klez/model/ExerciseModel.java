/*
 * Empty model for the exercise contract; it declares no members.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ExerciseContract;

public class ExerciseModel implements ExerciseContract.Model {
}
