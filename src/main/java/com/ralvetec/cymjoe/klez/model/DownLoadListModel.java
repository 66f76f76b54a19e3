/*
 * Model for the download-list contract; it declares no members at all.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.DownLoadListContract;

public class DownLoadListModel implements DownLoadListContract.Model {
}
