/*
 * Holds one photo row and derives the paths of its image files from the folder in pFilepath.
 * Fields are plain values with getters and setters. Only the file name helpers compute anything,
 * and they join a fixed file name to the folder.
 */
package com.raldefen.android.photoalbum.dataobject.album;

import com.raldefen.android.photoalbum.common.define.AlbumDefine;

import java.io.Serializable;

/**
 * One row of onephoto_photo. pFilepath is the photo's own folder; its image files (the modify
 * image that the editor works on, a preview, an icon and a PNG copy) lie inside it.
 */
public class AlbumPhotoBean implements Serializable {

	/**
	 * Serializable, so a photo can be passed whole; every field is a primitive or a String.
	 */
	private static final long serialVersionUID = 1L;

	private int pID;
	private String pTitle;
	/**
	 * A photo with no description reads as an empty String, not null, unless null is set.
	 */
	private String pDescription = "";
	private String pCreateDate;
	private String pModifyDate;
	/**
	 * Defaults to 0 and is kept as given, because this bean sets no range.
	 */
	private int pStar;
	/**
	 * Both coordinates start at the AlbumDefine no-location value of -180, which marks a photo
	 * without a place; 0,0 would be a real point.
	 */
	private double pLongitude = AlbumDefine.LocationCoordinate2DInValidLongitude;
	private double pLatitude = AlbumDefine.LocationCoordinate2DInValidLatitude;
	/**
	 * The folder without a trailing separator: each helper adds "/" itself, so ".../photos/12"
	 * gives ".../photos/12/icon.jpg".
	 */
	private String pFilepath;
	private boolean pIsTemp;
	private boolean pIsLock;
	private int pEId;
	private int pCId;
	private String pExtraAttribute1;
	private String pExtraAttribute2;
	private String pExtraAttribute3;
	private String pExtraAttribute4;
	private String pExtraAttribute5;

	/**
	 * Computed on each call and not stored. With pFilepath unset, the string concatenation yields
	 * "null/modify.jpg".
	 */
	public String getModifyImagePath() {
		return pFilepath + "/modify.jpg";
	}

	/**
	 * Uses the same folder as the JPEG and differs only in the file name.
	 */
	public String getModifyPNGImagePath() {
		return pFilepath + "/modify.png";
	}

	public String getPreviewImagePath() {
		return pFilepath + "/preview.jpg";
	}

	/**
	 * The edit list takes this path for each row's picture, as PhotoEditAdapter shows.
	 */
	public String getIconImagePath() {
		return pFilepath + "/icon.jpg";
	}

	public int getpID() {
		return pID;
	}

	public void setpID(int pID) {
		this.pID = pID;
	}

	public String getpTitle() {
		return pTitle;
	}

	public void setpTitle(String pTitle) {
		this.pTitle = pTitle;
	}

	public String getpDescription() {
		return pDescription;
	}

	public void setpDescription(String pDescription) {
		this.pDescription = pDescription;
	}

	public String getpCreateDate() {
		return pCreateDate;
	}

	public void setpCreateDate(String pCreateDate) {
		this.pCreateDate = pCreateDate;
	}

	public String getpModifyDate() {
		return pModifyDate;
	}

	public void setpModifyDate(String pModifyDate) {
		this.pModifyDate = pModifyDate;
	}

	public int getpStar() {
		return pStar;
	}

	public void setpStar(int pStar) {
		this.pStar = pStar;
	}

	public double getpLongitude() {
		return pLongitude;
	}

	public void setpLongitude(double pLongitude) {
		this.pLongitude = pLongitude;
	}

	public double getpLatitude() {
		return pLatitude;
	}

	public void setpLatitude(double pLatitude) {
		this.pLatitude = pLatitude;
	}

	public String getpFilepath() {
		return pFilepath;
	}

	public void setpFilepath(String pFilepath) {
		this.pFilepath = pFilepath;
	}

	public boolean ispIsTemp() {
		return pIsTemp;
	}

	public void setpIsTemp(boolean pIsTemp) {
		this.pIsTemp = pIsTemp;
	}

	public boolean ispIsLock() {
		return pIsLock;
	}

	public void setpIsLock(boolean pIsLock) {
		this.pIsLock = pIsLock;
	}

	public int getpEId() {
		return pEId;
	}

	public void setpEId(int pEId) {
		this.pEId = pEId;
	}

	public int getpCId() {
		return pCId;
	}

	public void setpCId(int pCId) {
		this.pCId = pCId;
	}

	public String getpExtraAttribute1() {
		return pExtraAttribute1;
	}

	public void setpExtraAttribute1(String pExtraAttribute1) {
		this.pExtraAttribute1 = pExtraAttribute1;
	}

	public String getpExtraAttribute2() {
		return pExtraAttribute2;
	}

	public void setpExtraAttribute2(String pExtraAttribute2) {
		this.pExtraAttribute2 = pExtraAttribute2;
	}

	public String getpExtraAttribute3() {
		return pExtraAttribute3;
	}

	public void setpExtraAttribute3(String pExtraAttribute3) {
		this.pExtraAttribute3 = pExtraAttribute3;
	}

	public String getpExtraAttribute4() {
		return pExtraAttribute4;
	}

	public void setpExtraAttribute4(String pExtraAttribute4) {
		this.pExtraAttribute4 = pExtraAttribute4;
	}

	public String getpExtraAttribute5() {
		return pExtraAttribute5;
	}

	public void setpExtraAttribute5(String pExtraAttribute5) {
		this.pExtraAttribute5 = pExtraAttribute5;
	}
}
