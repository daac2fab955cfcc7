/*
 * Holds one album setting row (the event, tag or unsaved search it describes, with its dates,
 * place, name, display style, sort order, lock and link ids) together with the photos loaded for
 * it. The bean only stores and returns values and does no checking or conversion of its own.
 * AlbumEventBean extends it and routes the name and the event id to its own fields.
 */
package com.raldefen.android.photoalbum.dataobject.album;

import com.raldefen.android.photoalbum.common.define.AlbumDefine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of onephoto_album_condition: how an album (event, tag or search) is shown, plus the
 * photos loaded for it. The photo list starts empty and stays the same list, so the screens and the
 * search that take it see every photo added.
 */
public class AlbumConditionBean implements Serializable {

	/**
	 * Instances are serialized whole, photos included: the enum fields serialize by constant name,
	 * and AlbumPhotoBean is itself Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private int acId;
	/**
	 * Null until set, because there is no default kind.
	 */
	private AlbumDefine.AlbumConditionType acType;
	/**
	 * Dates are kept as text exactly as given, and nothing here parses or orders them.
	 */
	private String acCreateDate;
	private String acModifyDate;
	private String acStartDate;
	private String acEndDate;
	/**
	 * Longitude and latitude start at 0.0 here, unlike AlbumPhotoBean, which starts at the
	 * AlbumDefine no-location value.
	 */
	private double acLongitude;
	private double acLatitude;
	private int acLlength;
	/**
	 * AlbumEventBean overrides getAcName and setAcName to use its eName, so this field stays
	 * unused for events.
	 */
	private String acName;
	private String acDescription;
	private int acIconId;
	/**
	 * A new condition shows as a grid sorted by title, with color style "0", until these are set
	 * otherwise.
	 */
	private AlbumDefine.AlbumViewStyle acViewStyle = AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid;
	/**
	 * The sort type's ordinal picks the column in AlbumSQLConst.AlbumSortTypeDBAttributes:
	 * AlbumSortTypeStar, ordinal 1, orders by p_star.
	 */
	private AlbumDefine.AlbumSortType acSortType = AlbumDefine.AlbumSortType.AlbumSortTypeTitle;
	private String acColorStyle = "0";
	private boolean acIsLock;
	private int acSortNumber;
	/**
	 * AlbumEventBean's getAcEId returns its own eId, so for events a value set here is not what
	 * getAcEId reports.
	 */
	private int acEId;
	private int acCId;
	private int acTId;
	private int acUsId;
	private String acExtraAttribute1;
	private String acExtraAttribute2;
	private String acExtraAttribute3;
	private String acExtraAttribute4;
	private String acExtraAttribute5;

	/**
	 * addPhoto appends without checks, so duplicates and nulls are kept and the order is the order
	 * of adding.
	 */
	private List<AlbumPhotoBean> photos = new ArrayList<AlbumPhotoBean>();

	public List<AlbumPhotoBean> getPhotos() {
		return photos;
	}

	public void addPhoto(AlbumPhotoBean _photo) {
		photos.add(_photo);
	}

	public int getAcId() {
		return acId;
	}

	public void setAcId(int acId) {
		this.acId = acId;
	}

	public AlbumDefine.AlbumConditionType getAcType() {
		return acType;
	}

	public void setAcType(AlbumDefine.AlbumConditionType acType) {
		this.acType = acType;
	}

	public String getAcCreateDate() {
		return acCreateDate;
	}

	public void setAcCreateDate(String acCreateDate) {
		this.acCreateDate = acCreateDate;
	}

	public String getAcModifyDate() {
		return acModifyDate;
	}

	public void setAcModifyDate(String acModifyDate) {
		this.acModifyDate = acModifyDate;
	}

	public String getAcStartDate() {
		return acStartDate;
	}

	public void setAcStartDate(String acStartDate) {
		this.acStartDate = acStartDate;
	}

	public String getAcEndDate() {
		return acEndDate;
	}

	public void setAcEndDate(String acEndDate) {
		this.acEndDate = acEndDate;
	}

	public double getAcLongitude() {
		return acLongitude;
	}

	public double getAcLatitude() {
		return acLatitude;
	}

	public int getAcLlength() {
		return acLlength;
	}

	public String getAcName() {
		return acName;
	}

	public void setAcName(String acName) {
		this.acName = acName;
	}

	public String getAcDescription() {
		return acDescription;
	}

	public int getAcIconId() {
		return acIconId;
	}

	public void setAcIconId(int acIconId) {
		this.acIconId = acIconId;
	}

	public AlbumDefine.AlbumViewStyle getAcViewStyle() {
		return acViewStyle;
	}

	public void setAcViewStyle(AlbumDefine.AlbumViewStyle acViewStyle) {
		this.acViewStyle = acViewStyle;
	}

	public AlbumDefine.AlbumSortType getAcSortType() {
		return acSortType;
	}

	public void setAcSortType(AlbumDefine.AlbumSortType acSortType) {
		this.acSortType = acSortType;
	}

	public String getAcColorStyle() {
		return acColorStyle;
	}

	public void setAcColorStyle(String acColorStyle) {
		this.acColorStyle = acColorStyle;
	}

	public boolean isAcIsLock() {
		return acIsLock;
	}

	public int getAcSortNumber() {
		return acSortNumber;
	}

	public void setAcSortNumber(int acSortNumber) {
		this.acSortNumber = acSortNumber;
	}

	public int getAcEId() {
		return acEId;
	}

	public void setAcEId(int acEId) {
		this.acEId = acEId;
	}

	public int getAcCId() {
		return acCId;
	}

	public int getAcTId() {
		return acTId;
	}

	public void setAcTId(int acTId) {
		this.acTId = acTId;
	}

	public int getAcUsId() {
		return acUsId;
	}

	public String getAcExtraAttribute1() {
		return acExtraAttribute1;
	}

	public void setAcExtraAttribute1(String acExtraAttribute1) {
		this.acExtraAttribute1 = acExtraAttribute1;
	}

	public String getAcExtraAttribute2() {
		return acExtraAttribute2;
	}

	public void setAcExtraAttribute2(String acExtraAttribute2) {
		this.acExtraAttribute2 = acExtraAttribute2;
	}

	public String getAcExtraAttribute3() {
		return acExtraAttribute3;
	}

	public void setAcExtraAttribute3(String acExtraAttribute3) {
		this.acExtraAttribute3 = acExtraAttribute3;
	}

	public String getAcExtraAttribute4() {
		return acExtraAttribute4;
	}

	public void setAcExtraAttribute4(String acExtraAttribute4) {
		this.acExtraAttribute4 = acExtraAttribute4;
	}

	public String getAcExtraAttribute5() {
		return acExtraAttribute5;
	}

	public void setAcExtraAttribute5(String acExtraAttribute5) {
		this.acExtraAttribute5 = acExtraAttribute5;
	}
}
