/*
 * Implements the topic success contract's model with no members or state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.TopicSuccessContract;

public class TopicSuccessModel implements TopicSuccessContract.Model{
}
