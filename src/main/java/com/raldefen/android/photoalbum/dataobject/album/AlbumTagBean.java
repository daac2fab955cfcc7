/*
 * Holds one tag's columns (id, name, description, create and modify date strings, a lock flag and
 * five spare text attributes) on top of the condition fields it inherits, as a plain bean with a
 * getter and setter for each. Its only behaviour beyond storage is the getAcTId override, which
 * ties the inherited tag link to tId.
 */
package com.raldefen.android.photoalbum.dataobject.album;

/**
 * A tag joined with its condition row. The condition row links the tag through getAcTId, while
 * the tag table keeps tId: both are the same value here.
 */
public class AlbumTagBean extends AlbumConditionBean {

	private int tId;
	private String tName;
	private String tDescription;
	/**
	 * Dates are kept as plain Strings; this class parses and checks no format.
	 */
	private String tCreateDate;
	private String tModifyDate;
	private boolean tIsLock;
	private String tExtraAttribute1;
	private String tExtraAttribute2;
	private String tExtraAttribute3;
	private String tExtraAttribute4;
	private String tExtraAttribute5;

	/**
	 * Any caller that reaches this object as an AlbumConditionBean gets tId back, so settId is the
	 * only way to change the link; this override reads no tag id from the inherited condition
	 * state.
	 */
	@Override
	public int getAcTId() {
		return tId;
	}

	public int gettId() {
		return tId;
	}

	public void settId(int tId) {
		this.tId = tId;
	}

	public String gettName() {
		return tName;
	}

	public void settName(String tName) {
		this.tName = tName;
	}

	public String gettDescription() {
		return tDescription;
	}

	public void settDescription(String tDescription) {
		this.tDescription = tDescription;
	}

	public String gettCreateDate() {
		return tCreateDate;
	}

	public void settCreateDate(String tCreateDate) {
		this.tCreateDate = tCreateDate;
	}

	public String gettModifyDate() {
		return tModifyDate;
	}

	public void settModifyDate(String tModifyDate) {
		this.tModifyDate = tModifyDate;
	}

	public boolean istIsLock() {
		return tIsLock;
	}

	public void settIsLock(boolean tIsLock) {
		this.tIsLock = tIsLock;
	}

	public String gettExtraAttribute1() {
		return tExtraAttribute1;
	}

	public void settExtraAttribute1(String tExtraAttribute1) {
		this.tExtraAttribute1 = tExtraAttribute1;
	}

	public String gettExtraAttribute2() {
		return tExtraAttribute2;
	}

	public void settExtraAttribute2(String tExtraAttribute2) {
		this.tExtraAttribute2 = tExtraAttribute2;
	}

	public String gettExtraAttribute3() {
		return tExtraAttribute3;
	}

	public void settExtraAttribute3(String tExtraAttribute3) {
		this.tExtraAttribute3 = tExtraAttribute3;
	}

	public String gettExtraAttribute4() {
		return tExtraAttribute4;
	}

	public void settExtraAttribute4(String tExtraAttribute4) {
		this.tExtraAttribute4 = tExtraAttribute4;
	}

	public String gettExtraAttribute5() {
		return tExtraAttribute5;
	}

	public void settExtraAttribute5(String tExtraAttribute5) {
		this.tExtraAttribute5 = tExtraAttribute5;
	}
}
