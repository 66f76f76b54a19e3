/*
 * Empty model for the find-collection contract; it declares no members.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.FindCollectionContract;

public class FindCollectionModel implements FindCollectionContract.Model {
}
