/*
 * Carries the values for one row of the photo grid in three numbered slots, each with a name
 * string, a star number and a lock flag. Every accessor reads or writes its own field with no
 * checks.
 */
package com.raldefen.android.photoalbum.bean.album;

/**
 * One row of the photo grid: up to three photos, each with its icon path, star picture and lock.
 */
public class PhotoGridInfo {

	/**
	 * A slot that is never set keeps the Java defaults, so an empty slot reads as a null name,
	 * star 0 and unlocked.
	 */
	private String photo1Name;
	private String photo2Name;
	private String photo3Name;
	private int star1;
	private int star2;
	private int star3;
	private boolean lock1;
	private boolean lock2;
	private boolean lock3;

	public String getPhoto1Name() {
		return photo1Name;
	}

	public void setPhoto1Name(String photo1Name) {
		this.photo1Name = photo1Name;
	}

	/**
	 * The star value is passed through as stored, and no range is enforced.
	 */
	public int getStar1() {
		return star1;
	}

	public void setStar1(int star1) {
		this.star1 = star1;
	}

	public boolean isLock1() {
		return lock1;
	}

	public void setLock1(boolean lock1) {
		this.lock1 = lock1;
	}

	public String getPhoto2Name() {
		return photo2Name;
	}

	public void setPhoto2Name(String photo2Name) {
		this.photo2Name = photo2Name;
	}

	public int getStar2() {
		return star2;
	}

	public void setStar2(int star2) {
		this.star2 = star2;
	}

	public boolean isLock2() {
		return lock2;
	}

	public void setLock2(boolean lock2) {
		this.lock2 = lock2;
	}

	public String getPhoto3Name() {
		return photo3Name;
	}

	public void setPhoto3Name(String photo3Name) {
		this.photo3Name = photo3Name;
	}

	public int getStar3() {
		return star3;
	}

	public void setStar3(int star3) {
		this.star3 = star3;
	}

	public boolean isLock3() {
		return lock3;
	}

	public void setLock3(boolean lock3) {
		this.lock3 = lock3;
	}
}
