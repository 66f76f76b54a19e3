/*
 * Implements ReleaseTopicContract.Model but adds no methods or state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ReleaseTopicContract;

public class ReleaseTopicModel implements ReleaseTopicContract.Model {
}
