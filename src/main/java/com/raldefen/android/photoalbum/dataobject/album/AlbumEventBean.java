/*
 * Adds the event table's own fields to an album setting row, so that one object carries both. The
 * name and the event id are read through the inherited accessors but stored in eName and eId. This
 * keeps the two views of each value equal without copying.
 */
package com.raldefen.android.photoalbum.dataobject.album;

/**
 * An album ("event") joined with its condition row. The screens name an album through
 * setAcName/getAcName and the condition row links the event through getAcEId, while the event
 * table keeps eName and eId: both are the same values here.
 */
public class AlbumEventBean extends AlbumConditionBean {

	private int eId;
	private String eName;
	private String eDescription;
	private String eCreateDate;
	private String eModifyDate;
	/**
	 * A lock flag of the event row, kept apart from the inherited acIsLock; neither is derived
	 * from the other here.
	 */
	private boolean eIsLock;
	private String eExtraAttribute1;
	private String eExtraAttribute2;
	private String eExtraAttribute3;
	private String eExtraAttribute4;
	private String eExtraAttribute5;

	/**
	 * Reads eName, so after setAcName("Trip") or seteName("Trip") both getAcName and geteName
	 * return "Trip"; the inherited acName field is not used.
	 */
	@Override
	public String getAcName() {
		return eName;
	}

	@Override
	public void setAcName(String acName) {
		eName = acName;
	}

	/**
	 * Returns eId and ignores the inherited acEId, so setAcEId has no effect on this getter and
	 * seteId is the way to change it.
	 */
	@Override
	public int getAcEId() {
		return eId;
	}

	public int geteId() {
		return eId;
	}

	public void seteId(int eId) {
		this.eId = eId;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public String geteDescription() {
		return eDescription;
	}

	public void seteDescription(String eDescription) {
		this.eDescription = eDescription;
	}

	public String geteCreateDate() {
		return eCreateDate;
	}

	public void seteCreateDate(String eCreateDate) {
		this.eCreateDate = eCreateDate;
	}

	public String geteModifyDate() {
		return eModifyDate;
	}

	public void seteModifyDate(String eModifyDate) {
		this.eModifyDate = eModifyDate;
	}

	public boolean iseIsLock() {
		return eIsLock;
	}

	public void seteIsLock(boolean eIsLock) {
		this.eIsLock = eIsLock;
	}

	public String geteExtraAttribute1() {
		return eExtraAttribute1;
	}

	public void seteExtraAttribute1(String eExtraAttribute1) {
		this.eExtraAttribute1 = eExtraAttribute1;
	}

	public String geteExtraAttribute2() {
		return eExtraAttribute2;
	}

	public void seteExtraAttribute2(String eExtraAttribute2) {
		this.eExtraAttribute2 = eExtraAttribute2;
	}

	public String geteExtraAttribute3() {
		return eExtraAttribute3;
	}

	public void seteExtraAttribute3(String eExtraAttribute3) {
		this.eExtraAttribute3 = eExtraAttribute3;
	}

	public String geteExtraAttribute4() {
		return eExtraAttribute4;
	}

	public void seteExtraAttribute4(String eExtraAttribute4) {
		this.eExtraAttribute4 = eExtraAttribute4;
	}

	public String geteExtraAttribute5() {
		return eExtraAttribute5;
	}

	public void seteExtraAttribute5(String eExtraAttribute5) {
		this.eExtraAttribute5 = eExtraAttribute5;
	}
}
