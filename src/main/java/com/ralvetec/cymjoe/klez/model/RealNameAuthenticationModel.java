/*
 * Implements its contract's model with no members of its own, so it adds no calls.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.RealNameAuthenticationContract;

public class RealNameAuthenticationModel implements RealNameAuthenticationContract.Model {
}
