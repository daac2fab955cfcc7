/*
 * Maps album beans to rows of the photo-album SQLite database and back: events, tags, photos,
 * photo-tag links, upload records and the album-condition rows that give events and tags their
 * display settings and order. Each query and statement method opens the database through the base
 * class before running a parameterized statement, and on IOException logs and rethrows. The main
 * insert and update methods stamp create and modify dates on the passed bean itself, so callers
 * see the new values after the call. Reads rely on fixed SELECT * column positions and turn stored
 * ordinals back into enum constants. List queries return null, not an empty list, when nothing
 * matches, except the two that return a bean's own photo collection.
 */
package com.raldefen.android.photoalbum.service.album;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.raldefen.android.common.addition.DateAddition;
import com.raldefen.android.common.service.BaseDBService;
import com.raldefen.android.common.service.BaseFileService;
import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.common.define.AlbumSQLConst;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;
import com.raldefen.android.photoalbum.dataobject.album.AlbumConditionBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumTagBean;
import com.raldefen.android.photoalbum.service.pub.PubFileService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseDBService, which supplies open, execNonSQL, rawQuery and the ctx used here; this
 * class holds no fields of its own and only adds the database location and the album-specific SQL.
 */
public class AlbumDBService extends BaseDBService {

	/**
	 * Any IOException from the base constructor propagates; with no state of its own, one instance
	 * can serve every method below.
	 */
	public AlbumDBService(Context _ctx) throws IOException {
		super(_ctx);
	}

	/**
	 * Get DB file path
	 * 
	 */
	@Override
	public String getDBFilePath() throws IOException {
		// The location is the app folder name joined by a slash to the database file path, and the
		// existence check and the copy below both use this same string, so they agree on where the
		// file lives.
		String dbFilepathInSDCard = AppDefineConst.SDCARD_APP_FOLDER_NAME
				+ "/" + AppDefineConst.SDCARD_DATABASE_FILEPATH;
		// On first use the file is missing, so the bundled asset database is copied to that path;
		// later calls find it and skip the copy, so an existing database is not overwritten here.
		if (!PubFileService.isItemExisted(dbFilepathInSDCard)) {
			PubFileService fileService = new PubFileService(ctx);
			fileService.copyAssetFileToPath(
					AppDefineConst.ASSETS_DATABASE_FILEPATH,
					dbFilepathInSDCard);
		}

		// Returns the same path whether or not a copy just happened.
		return dbFilepathInSDCard;
	}

	/**
	 * Convert boolean to database boolean
	 * 
	 * @param b
	 * @return
	 **/
	private String convertBoolToString(Boolean b) {
		// Lock and temp flags are stored as the text "1" or "0"; convertIntToBoolean reads them
		// back, and the fixed p_is_temp = 0 and p_is_temp = 1 filters below match these values.
		return b ? "1" : "0";
	}

	/**
	 * Convert int to boolean
	 * 
	 * @param value
	 * @return
	 **/
	private boolean convertIntToBoolean(int value) {
		// Any nonzero stored value counts as true, so 1 and, say, 2 both read as true; only 0
		// reads as false.
		return (value == 0 ? false : true);
	}

	/**
	 * Convert boolean to int
	 * 
	 * @param t
	 * @return
	 **/
	private int convertBooleanToInt(boolean t) {
		// Used only in getAllPhotosOfTag, to turn the ascending flag into an index into
		// AlbumSortTypeAD.
		return (t ? 1 : 0);
	}

	/**
	 * Execute non-sql with open DB
	 * 
	 * @param _sql
	 * @param _args
	 * @throws IOException
	 */
	private void execNonSQLWithOpenDB(String _sql, Object[] _args)
			throws IOException {
		// Pairs open with execNonSQL as the other methods do inline; the catch adds nothing, so
		// any IOException reaches the caller unchanged.
		try {
			open();
			execNonSQL(_sql, _args);
		} catch (IOException ioe) {
			throw ioe;
		}
	}

	/**
	 * Execute raw query with open DB
	 * 
	 * @param _sql
	 * @param _args
	 * @throws IOException
	 */
	private Cursor rawQueryWithOpenDB(String _sql, String[] _args)
			throws IOException {
		// Returns the cursor from rawQuery as it is, so the caller reads it and is responsible for
		// closing it.
		Cursor c = null;
		try {
			open();
			c = rawQuery(_sql, _args);
		} catch (IOException ioe) {
			throw ioe;
		}

		return c;
	}

	/**
	 * Insert event record to database
	 * 
	 * @param _event
	 * @throws IOException
	 */
	public void insertEvent(AlbumEventBean _event) throws IOException {
		// A null event is skipped silently: no row is inserted and nothing is thrown.
		if (_event == null)
			return;

		// set dates
		_event.seteCreateDate((new DateAddition()).toFormattedDateTime());
		// Copies the create date just set instead of taking a second timestamp, so a new event
		// starts with identical create and modify strings; both are written back into the caller's
		// bean.
		_event.seteModifyDate(_event.geteCreateDate());

		// e_id is not in the column list, so its value comes from the database, not from the bean;
		// the ten placeholders bind in column order to the ten args below.
		String sql = "INSERT INTO onephoto_event (e_name, e_description, e_create_date, e_modify_date, e_is_lock, e_extra_attribute_1, e_extra_attribute_2, e_extra_attribute_3, e_extra_attribute_4, e_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?)";
		// Adding a column means adding both a placeholder and an arg at the same position, since
		// binding is purely by order.
		String[] args = { _event.geteName(), _event.geteDescription(),
				_event.geteCreateDate(), _event.geteModifyDate(),
				convertBoolToString(_event.iseIsLock()),
				_event.geteExtraAttribute1(), _event.geteExtraAttribute2(),
				_event.geteExtraAttribute3(), _event.geteExtraAttribute4(),
				_event.geteExtraAttribute5() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			// Logs at debug level under the class name and rethrows the same exception, so the
			// failure is not swallowed; every method below follows this pattern.
			Log.d("AlbumDBService", "insert event error!");
			throw ioe;
		}
	}

	/**
	 * Insert album condition event record to database
	 * 
	 * @param _eventACRecord
	 * @throws IOException
	 */
	public void insertAlbumConditionEvent(AlbumEventBean _eventACRecord)
			throws IOException {
		// Null input is skipped; otherwise the type is forced to the event type before insertion,
		// replacing whatever type the bean carried.
		if (_eventACRecord == null)
			return;

		// set dates
		_eventACRecord
				.setAcType(AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent);
		// Create and modify dates share one timestamp, as in insertEvent.
		_eventACRecord.setAcCreateDate((new DateAddition())
				.toFormattedDateTime());
		_eventACRecord.setAcModifyDate(_eventACRecord.getAcCreateDate());

		// ac_e_id comes from getAcEId, not geteId, so the caller must set it to the event's id
		// first; deleteAlbumConditionEvent and the event queries match ac_e_id against e_id.
		String sql = "INSERT INTO onephoto_album_condition (ac_type, ac_create_date, ac_modify_date, ac_view_type, ac_sort_type, ac_color_style, ac_is_lock, ac_sort_number, ac_e_id, ac_extra_attribute_1, ac_extra_attribute_2, ac_extra_attribute_3, ac_extra_attribute_4, ac_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Enum fields are stored as ordinals, e.g. a constant declared third is written as "2";
		// the read methods index values() with the same number, so reordering or inserting
		// constants in these AlbumDefine enums changes the meaning of stored rows.
		String[] args = { (new Integer(_eventACRecord.getAcType().ordinal()))
				.toString(), _eventACRecord.getAcCreateDate(),
				_eventACRecord.getAcModifyDate(),
				(new Integer(_eventACRecord.getAcViewStyle().ordinal()))
						.toString(),
				(new Integer(_eventACRecord.getAcSortType().ordinal()))
						.toString(), _eventACRecord.getAcColorStyle(),
				convertBoolToString(_eventACRecord.isAcIsLock()),
				(new Integer(_eventACRecord.getAcSortNumber())).toString(),
				(new Integer(_eventACRecord.getAcEId())).toString(),
				_eventACRecord.getAcExtraAttribute1(),
				_eventACRecord.getAcExtraAttribute2(),
				_eventACRecord.getAcExtraAttribute3(),
				_eventACRecord.getAcExtraAttribute4(),
				_eventACRecord.getAcExtraAttribute5() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "insert album condition event error!");
			throw ioe;
		}
	}

	/**
	 * Insert custom album condition record to database
	 * 
	 * @param _album
	 * @throws IOException
	 */
	public void insertAlbumConditionCustomUnsaved(AlbumConditionBean _album)
			throws IOException {
		// set dates
		_album.setAcType(AlbumDefine.AlbumConditionType.AlbumConditionTypeCustomUnSaved);
		// The type was forced to the custom unsaved type just above, and both dates then share one
		// timestamp.
		_album.setAcCreateDate((new DateAddition()).toFormattedDateTime());
		_album.setAcModifyDate(_album.getAcCreateDate());

		// set default date if dates are null
		if (_album.getAcStartDate() == null) {
			// A null start date becomes an empty string in the bean and in the row; the end date
			// gets the same treatment next.
			_album.setAcStartDate("");
		}
		if (_album.getAcEndDate() == null) {
			_album.setAcEndDate("");
		}

		// Unlike the event and tag inserts, this one writes start and end dates and both ac_e_id
		// and ac_t_id, but no sort number or extra attributes; eleven placeholders match the
		// eleven args.
		String sql = "INSERT INTO onephoto_album_condition(ac_type, ac_create_date,"
				+ "ac_modify_date,ac_start_date,ac_end_date,ac_view_type,ac_sort_type,"
				+ "ac_color_style,ac_is_lock,ac_e_id,ac_t_id) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
		String[] args = { (new Integer(_album.getAcType().ordinal()))
				.toString(), _album.getAcCreateDate(),
				_album.getAcModifyDate(), _album.getAcStartDate(),
				_album.getAcEndDate(),
				(new Integer(_album.getAcViewStyle().ordinal())).toString(),
				(new Integer(_album.getAcSortType().ordinal())).toString(),
				_album.getAcColorStyle(),
				convertBoolToString(_album.isAcIsLock()),
				(new Integer(_album.getAcEId())).toString(),
				(new Integer(_album.getAcTId())).toString() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService",
					"insert album condition Custom Unsaved error!");
			throw ioe;
		}
	}

	/**
	 * Insert album condition tag record to database
	 * 
	 * @param _tagACRecord
	 * @throws IOException
	 */
	public void insertAlbumConditionTag(AlbumTagBean _tagACRecord)
			throws IOException {
		// Null skips silently; the type is then forced to the tag type, replacing whatever the
		// bean held.
		if (_tagACRecord == null)
			return;

		// set dates
		_tagACRecord
				.setAcType(AlbumDefine.AlbumConditionType.AlbumConditionTypeTag);
		// Create and modify dates share one timestamp.
		_tagACRecord.setAcCreateDate((new DateAddition()).toFormattedDateTime());
		_tagACRecord.setAcModifyDate(_tagACRecord.getAcCreateDate());

		// set default values for extra attributes
		if (_tagACRecord.getAcExtraAttribute1() == null) {
			// Each null extra attribute is replaced by an empty string in the bean itself, so
			// after the call none of the five is null.
			_tagACRecord.setAcExtraAttribute1("");
		}
		if (_tagACRecord.getAcExtraAttribute2() == null) {
			_tagACRecord.setAcExtraAttribute2("");
		}
		if (_tagACRecord.getAcExtraAttribute3() == null) {
			_tagACRecord.setAcExtraAttribute3("");
		}
		if (_tagACRecord.getAcExtraAttribute4() == null) {
			_tagACRecord.setAcExtraAttribute4("");
		}
		if (_tagACRecord.getAcExtraAttribute5() == null) {
			_tagACRecord.setAcExtraAttribute5("");
		}

		// ac_t_id comes from getAcTId, while deleteAlbumConditionTag matches ac_t_id against
		// gettId and the tag queries join on ac_t_id = t_id, so the caller must give both the same
		// value.
		String sql = "INSERT INTO onephoto_album_condition (ac_type, ac_create_date, ac_modify_date, ac_view_type, ac_sort_type, ac_color_style, ac_is_lock, ac_sort_number, ac_t_id, ac_extra_attribute_1, ac_extra_attribute_2, ac_extra_attribute_3, ac_extra_attribute_4, ac_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		String[] args = { (new Integer(_tagACRecord.getAcType().ordinal()))
				.toString(), _tagACRecord.getAcCreateDate(),
				_tagACRecord.getAcModifyDate(),
				(new Integer(_tagACRecord.getAcViewStyle().ordinal()))
						.toString(),
				(new Integer(_tagACRecord.getAcSortType().ordinal()))
						.toString(), _tagACRecord.getAcColorStyle(),
				convertBoolToString(_tagACRecord.isAcIsLock()),
				(new Integer(_tagACRecord.getAcSortNumber())).toString(),
				(new Integer(_tagACRecord.getAcTId())).toString(),
				_tagACRecord.getAcExtraAttribute1(),
				_tagACRecord.getAcExtraAttribute2(),
				_tagACRecord.getAcExtraAttribute3(),
				_tagACRecord.getAcExtraAttribute4(),
				_tagACRecord.getAcExtraAttribute5() };

		try {
			// Runs through the shared open-and-execute helper; the outer catch only adds a log
			// line before rethrowing.
			execNonSQLWithOpenDB(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "insert album condition tag error!");
			throw ioe;
		}
	}

	/**
	 * Insert photo to database
	 * 
	 * @param _photo
	 * @throws IOException
	 */
	public void insertPhoto(AlbumPhotoBean _photo) throws IOException {
		// make photo's default title
		if (_photo.getpTitle() == null || _photo.getpTitle().length() < 1) {
			// An empty or missing title becomes P plus the id zero-padded to eight digits, e.g. id
			// 42 gives P00000042. p_id is not in the column list below, so the title uses whatever
			// id the bean holds at this point.
			_photo.setpTitle(String.format("P%08d", _photo.getpID()));
		}

		// set dates
		_photo.setpCreateDate((new DateAddition()).toFormattedDateTime());
		// Modify date copies the create date, so a new photo starts with both equal.
		_photo.setpModifyDate(_photo.getpCreateDate());

		// Seventeen columns and seventeen placeholders, matched one to one by the args below; p_id
		// is left to the database.
		String sql = "INSERT INTO onephoto_photo (p_title, p_description, p_create_date, p_modify_date, p_star, "
				+ "p_longitude, p_latitude, p_filepath, p_is_temp, p_is_lock, p_e_id, p_c_id, p_extra_attribute_1, p_extra_attribute_2, p_extra_attribute_3, p_extra_attribute_4, p_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Numbers are bound as text from Integer and Double toString, e.g. a latitude of 35.5 is
		// sent as "35.5".
		String[] args = { _photo.getpTitle(), _photo.getpDescription(),
				_photo.getpCreateDate(), _photo.getpModifyDate(),
				(new Integer(_photo.getpStar())).toString(),
				(new Double(_photo.getpLongitude())).toString(),
				(new Double(_photo.getpLatitude())).toString(),
				_photo.getpFilepath(),
				convertBoolToString(_photo.ispIsTemp()),
				convertBoolToString(_photo.ispIsLock()),
				(new Integer(_photo.getpEId())).toString(),
				(new Integer(_photo.getpCId())).toString(),
				_photo.getpExtraAttribute1(), _photo.getpExtraAttribute2(),
				_photo.getpExtraAttribute3(), _photo.getpExtraAttribute4(),
				_photo.getpExtraAttribute5() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "insert photo error!");
			throw ioe;
		}
	}

	/**
	 * Insert tag to database
	 * 
	 * @param _tag
	 * @throws IOException
	 */
	public void insertTag(AlbumTagBean _tag) throws IOException {
		// Null skips silently; name and description default to empty strings in the bean before
		// the row is built.
		if (_tag == null)
			return;

		// set default values for attributes
		if (_tag.gettName() == null) {
			_tag.settName("");
		}
		if (_tag.gettDescription() == null) {
			_tag.settDescription("");
		}

		// set dates
		_tag.settCreateDate((new DateAddition()).toFormattedDateTime());
		// Modify date copies the create date just set, so both match.
		_tag.settModifyDate(_tag.gettCreateDate());

		// set default values for extra attributes
		if (_tag.gettExtraAttribute1() == null) {
			_tag.settExtraAttribute1("");
		}
		if (_tag.gettExtraAttribute2() == null) {
			_tag.settExtraAttribute2("");
		}
		if (_tag.gettExtraAttribute3() == null) {
			_tag.settExtraAttribute3("");
		}
		if (_tag.gettExtraAttribute4() == null) {
			_tag.settExtraAttribute4("");
		}
		if (_tag.gettExtraAttribute5() == null) {
			_tag.settExtraAttribute5("");
		}

		// t_id is not listed, so its value comes from the database rather than the bean.
		String sql = "INSERT INTO onephoto_tag (t_name, t_description, t_create_date, t_modify_date, t_is_lock, t_extra_attribute_1, t_extra_attribute_2, t_extra_attribute_3, t_extra_attribute_4, t_extra_attribute_5) VALUES(?,?,?,?,?,?,?,?,?,?)";
		String[] args = { _tag.gettName(), _tag.gettDescription(),
				_tag.gettCreateDate(), _tag.gettModifyDate(),
				convertBoolToString(_tag.istIsLock()),
				_tag.gettExtraAttribute1(), _tag.gettExtraAttribute2(),
				_tag.gettExtraAttribute3(), _tag.gettExtraAttribute4(),
				_tag.gettExtraAttribute5() };

		try {
			execNonSQLWithOpenDB(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "insert tag error!");
			throw ioe;
		}
	}

	/**
	 * Insert tag of photo to database
	 * 
	 * @param _tag
	 * @param _photo
	 * @throws IOException
	 */
	public void insertTagOfPhoto(AlbumTagBean _tag, AlbumPhotoBean _photo)
			throws IOException {
		// Either argument null skips the insert; no check for an existing link is made here, which
		// hasTagOfPhoto can do first.
		if (_tag == null || _photo == null)
			return;

		String sql = "INSERT INTO onephoto_tags_of_photo (tp_t_id, tp_p_id) VALUES(?,?)";
		// Ids come from gettId and getpID, so both beans must already carry their database ids.
		String[] args = { (new Integer(_tag.gettId())).toString(),
				(new Integer(_photo.getpID())).toString() };

		try {
			execNonSQLWithOpenDB(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "insert tag of photo error!");
			throw ioe;
		}
	}

	/**
	 * Delete event from database
	 * 
	 * @param _event
	 * @throws IOException
	 */
	public void deleteEvent(AlbumEventBean _event) throws IOException {

		// This statement touches only onephoto_event; the matching album-condition row is removed
		// by deleteAlbumConditionEvent, and photos can be reassigned with
		// movePhotosFromEventToEvent.
		String sql = "DELETE FROM onephoto_event WHERE e_id = ?";
		String[] args = { (new Integer(_event.geteId())).toString() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "delete event error!");
			throw ioe;
		}
	}

	/**
	 * Delete album condition event record from database
	 * 
	 * @param _eventACRecord
	 * @throws IOException
	 */
	public void deleteAlbumConditionEvent(AlbumEventBean _eventACRecord)
			throws IOException {
		// Matching on both type and ac_e_id leaves non-event rows alone even if their ac_e_id
		// holds the same number; the id comes from geteId, which must equal the ac_e_id written at
		// insert.
		String sql = "DELETE FROM onephoto_album_condition WHERE ac_type = ? AND ac_e_id = ?";
		String[] args = {
				(new Integer(
						AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent
								.ordinal())).toString(),
				(new Integer(_eventACRecord.geteId())).toString() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "delete album condition event error!");
			throw ioe;
		}
	}

	/**
	 * Delete album condition tag record from database
	 * 
	 * @param _tagACRecord
	 * @throws IOException
	 */
	public void deleteAlbumConditionTag(AlbumTagBean _tagACRecord)
			throws IOException {
		if (_tagACRecord == null)
			return;

		// Same pattern for tags: tag type plus ac_t_id, with the id taken from gettId.
		String sql = "DELETE FROM onephoto_album_condition WHERE ac_type = ? AND ac_t_id = ?";
		String[] args = {
				(new Integer(
						AlbumDefine.AlbumConditionType.AlbumConditionTypeTag
								.ordinal())).toString(),
				(new Integer(_tagACRecord.gettId())).toString() };

		try {
			open();
			execNonSQLWithOpenDB(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "delete album condition tag error!");
			throw ioe;
		}
	}

	/**
	 * Delete photo from database
	 * 
	 * @param _photo
	 * @throws IOException
	 */
	public void deletePhoto(AlbumPhotoBean _photo) throws IOException {

		if (_photo == null)
			return;

		// Only the onephoto_photo row is deleted here; tag links go through deleteTagsOfPhoto and
		// upload records through deleteUploadRecordOfPhoto.
		String sql = "DELETE FROM onephoto_photo WHERE p_id = ?";
		String[] args = { (new Integer(_photo.getpID())).toString() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "delete Photo error!");
			throw ioe;
		}
	}

	/**
	 * Delete tag from database
	 * 
	 * @param _tag
	 * @throws IOException
	 */
	public void deleteTag(AlbumTagBean _tag) throws IOException {
		if (_tag == null)
			return;

		// Only the onephoto_tag row; its links are removed by deleteTagOfPhotos and its
		// album-condition row by deleteAlbumConditionTag.
		String sql = "DELETE FROM onephoto_tag WHERE t_id = ?";
		String[] args = { (new Integer(_tag.gettId())).toString() };

		try {
			execNonSQLWithOpenDB(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "delete tag error!");
			throw ioe;
		}
	}

	/**
	 * Delete tag of photo from database
	 * 
	 * @param _photo
	 * @throws IOException
	 */
	public void deleteTagsOfPhoto(AlbumPhotoBean _photo) throws IOException {
		if (_photo == null)
			return;

		// Removes every tag link of this photo, whatever the tag.
		String sql = "DELETE FROM onephoto_tags_of_photo WHERE tp_p_id = ?";
		String[] args = { (new Integer(_photo.getpID())).toString() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "delete tags of Photo error!");
			throw ioe;
		}
	}

	/**
	 * Delete tag from photo from database
	 * 
	 * @param _tag
	 * @param _photo
	 * @throws IOException
	 */
	public void deleteTagOnPhoto(AlbumTagBean _tag, AlbumPhotoBean _photo)
			throws IOException {
		if (_tag == null || _photo == null)
			return;

		// Removes the single link between this tag and this photo; the photo's other tags stay.
		String sql = "DELETE FROM onephoto_tags_of_photo WHERE tp_t_id = ? AND tp_p_id = ?";
		String[] args = { (new Integer(_tag.gettId())).toString(),
				(new Integer(_photo.getpID())).toString() };

		try {
			execNonSQLWithOpenDB(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "delete tag on Photo error!");
			throw ioe;
		}
	}

	/**
	 * Delete photo from tags from database
	 * 
	 * @param _tag
	 * @throws IOException
	 */
	public void deleteTagOfPhotos(AlbumTagBean _tag) throws IOException {
		if (_tag == null)
			return;

		// Removes every link to this tag across all photos.
		String sql = "DELETE FROM onephoto_tags_of_photo WHERE tp_t_id = ?";
		String[] args = { (new Integer(_tag.gettId())).toString() };

		try {
			execNonSQLWithOpenDB(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "delete tag on Photo error!");
			throw ioe;
		}
	}

	/**
	 * Delete upload record of photo from database
	 * 
	 * @param _photo
	 * @throws IOException
	 */
	public void deleteUploadRecordOfPhoto(AlbumPhotoBean _photo)
			throws IOException {
		if (_photo == null)
			return;

		// Deletes all upload records that reference this photo's id.
		String sql = "DELETE FROM onephoto_upload_record WHERE ur_p_id = ?";
		String[] args = { (new Integer(_photo.getpID())).toString() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "delete tags of Photo error!");
			throw ioe;
		}
	}

	/**
	 * Update event to database
	 * 
	 * @param _event
	 * @throws IOException
	 */
	public void updateEvent(AlbumEventBean _event) throws IOException {
		// Null skips silently; name, description and the five extra attributes default to empty
		// strings in the bean before the update.
		if (_event == null)
			return;

		// set default values for attributes
		if (_event.geteName() == null) {
			_event.seteName("");
		}
		if (_event.geteDescription() == null) {
			_event.seteDescription("");
		}

		// set default values for extra attributes
		if (_event.geteExtraAttribute1() == null) {
			_event.seteExtraAttribute1("");
		}
		if (_event.geteExtraAttribute2() == null) {
			_event.seteExtraAttribute2("");
		}
		if (_event.geteExtraAttribute3() == null) {
			_event.seteExtraAttribute3("");
		}
		if (_event.geteExtraAttribute4() == null) {
			_event.seteExtraAttribute4("");
		}
		if (_event.geteExtraAttribute5() == null) {
			_event.seteExtraAttribute5("");
		}

		// set dates
		_event.seteModifyDate((new DateAddition()).toFormattedDateTime());

		// e_create_date is not in the SET list, so the original creation date is kept and only the
		// modify date is refreshed; e_id is bound last to match the final placeholder.
		String sql = "UPDATE onephoto_event SET e_name = ?, e_description = ?, e_modify_date = ?, e_is_lock = ?, e_extra_attribute_1 = ?, e_extra_attribute_2 = ?, e_extra_attribute_3 = ?, e_extra_attribute_4 = ?, e_extra_attribute_5 = ? WHERE e_id = ?";
		String[] args = { _event.geteName(), _event.geteDescription(),
				_event.geteModifyDate(),
				convertBoolToString(_event.iseIsLock()),
				_event.geteExtraAttribute1(), _event.geteExtraAttribute2(),
				_event.geteExtraAttribute3(), _event.geteExtraAttribute4(),
				_event.geteExtraAttribute5(),
				(new Integer(_event.geteId())).toString() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "update event error!");
			throw ioe;
		}
	}

	/**
	 * Update album condition record
	 * 
	 */
	public void updateAlbumCondition(AlbumConditionBean _albumCondition)
			throws IOException {
		// Only the modify date is stamped; start and end dates and other strings are written as
		// the bean holds them, without the empty-string defaults the inserts apply.
		_albumCondition.setAcModifyDate((new DateAddition())
				.toFormattedDateTime());
		// ac_type and ac_create_date are not set, so a row keeps its type and creation date while
		// every listed column is overwritten from the bean; twenty-four placeholders, with ac_id
		// last.
		String sql = "UPDATE onephoto_album_condition SET "
				+ "ac_modify_date = ?, ac_start_date = ?, ac_end_date = ?, "
				+ "ac_longitude = ?, ac_latitude = ?, ac_llength = ?, ac_name = ?, "
				+ "ac_description = ?, ac_icon_id = ?, ac_view_type = ?, "
				+ "ac_sort_type = ?, ac_color_style = ?, ac_is_lock = ?, "
				+ "ac_sort_number = ?, ac_e_id=?, ac_c_id=?, ac_t_id=?, ac_us_id=?,"
				+ "ac_extra_attribute_1=?, ac_extra_attribute_2=?, ac_extra_attribute_3=?, "
				+ "ac_extra_attribute_4=?, ac_extra_attribute_5=? WHERE ac_id = ?";
		String[] args = new String[] {
				_albumCondition.getAcModifyDate(),
				_albumCondition.getAcStartDate(),
				_albumCondition.getAcEndDate(),
				(new Double(_albumCondition.getAcLongitude())).toString(),
				(new Double(_albumCondition.getAcLatitude())).toString(),
				(new Integer(_albumCondition.getAcLlength())).toString(),
				_albumCondition.getAcName(),
				_albumCondition.getAcDescription(),
				(new Integer(_albumCondition.getAcIconId())).toString(),
				(new Integer(_albumCondition.getAcViewStyle().ordinal()))
						.toString(),
				(new Integer(_albumCondition.getAcSortType().ordinal()))
						.toString(),
				_albumCondition.getAcColorStyle(),
				convertBoolToString(_albumCondition.isAcIsLock()),
				(new Integer(_albumCondition.getAcSortNumber())).toString(),
				(new Integer(_albumCondition.getAcEId())).toString(),
				(new Integer(_albumCondition.getAcCId())).toString(),
				(new Integer(_albumCondition.getAcTId())).toString(),
				(new Integer(_albumCondition.getAcUsId())).toString(),
				_albumCondition.getAcExtraAttribute1(),
				_albumCondition.getAcExtraAttribute2(),
				_albumCondition.getAcExtraAttribute3(),
				_albumCondition.getAcExtraAttribute4(),
				_albumCondition.getAcExtraAttribute5(),
				(new Integer(_albumCondition.getAcId())).toString() };
		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "updateAlbumCondition error!");
			throw ioe;
		}
	}

	/**
	 * Move all photos from from event into to event
	 * 
	 * @param _fromEvent
	 * @param _intoEvent
	 * @throws IOException
	 */
	public void movePhotosFromEventToEvent(AlbumEventBean _fromEvent,
			AlbumEventBean _intoEvent) throws IOException {
		if (_fromEvent == null || _intoEvent == null)
			return;

		// Reassigns every photo of the from event in one statement, temp or not; the in-memory
		// beans of those photos keep their old p_e_id.
		String sql = "UPDATE onephoto_photo SET p_e_id = ? WHERE p_e_id = ?";
		String[] args = { (new Integer(_intoEvent.geteId())).toString(),
				(new Integer(_fromEvent.geteId())).toString() };
		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "movePhotosFromEventToEvent error!");
			throw ioe;
		}
	}

	/**
	 * Move photo into event
	 * 
	 * @param _photo
	 * @param _event
	 * @throws IOException
	 */
	public void movePhotoIntoEvent(AlbumPhotoBean _photo, AlbumEventBean _event)
			throws IOException {
		if (_photo == null || _event == null)
			return;

		// The "0" written for p_is_temp matches convertBoolToString(false) and the bean change
		// below. Queries that filter on p_is_temp = 0 list the photo afterwards.
		String sql = "UPDATE onephoto_photo SET p_e_id = ?, p_is_temp = ? WHERE p_id = ?";
		String[] args = { (new Integer(_event.geteId())).toString(), "0",
				(new Integer(_photo.getpID())).toString() };

		try {
			open();
			execNonSQL(sql, args);
			// Reached only if the update did not throw, so the bean's temp flag and the row change
			// together; the bean's p_e_id is not updated here.
			_photo.setpIsTemp(false);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "movePhotoIntoEvent error!");
			throw ioe;
		}
	}

	/**
	 * Update photo
	 * 
	 * @param _photo
	 * @throws IOException
	 */
	public void updatePhoto(AlbumPhotoBean _photo) throws IOException {

		// Null skips; otherwise only the modify date is refreshed in the bean before every column
		// is written.
		if (_photo == null)
			return;

		// set dates
		_photo.setpModifyDate((new DateAddition()).toFormattedDateTime());

		// p_create_date is left out of the SET list, so creation time is kept; every other photo
		// column is overwritten, and p_id is bound last.
		String sql = "update onephoto_photo set p_title=?, p_description=?, p_modify_date=?, p_star=?, "
				+ "p_longitude=?, p_latitude=?, p_filepath=?, p_is_temp=?, p_is_lock=?, "
				+ "p_e_id=?, p_c_id=?, p_extra_attribute_1=?, p_extra_attribute_2=?, p_extra_attribute_3=?, "
				+ "p_extra_attribute_4=?, p_extra_attribute_5=? where p_id = ?";
		String[] args = { _photo.getpTitle(), _photo.getpDescription(),
				_photo.getpModifyDate(),
				(new Integer(_photo.getpStar())).toString(),
				(new Double(_photo.getpLongitude())).toString(),
				(new Double(_photo.getpLatitude())).toString(),
				_photo.getpFilepath(),
				convertBoolToString(_photo.ispIsTemp()),
				convertBoolToString(_photo.ispIsLock()),
				(new Integer(_photo.getpEId())).toString(),
				(new Integer(_photo.getpCId())).toString(),
				_photo.getpExtraAttribute1(), _photo.getpExtraAttribute2(),
				_photo.getpExtraAttribute3(), _photo.getpExtraAttribute4(),
				_photo.getpExtraAttribute5(),
				(new Integer(_photo.getpID())).toString() };

		try {
			open();
			execNonSQL(sql, args);
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "updatePhoto error!");
			throw ioe;
		}
	}

	/**
	 * Get Max Event ID
	 * 
	 * @return
	 * @throws IOException
	 */
	public int getMaxEventID() throws IOException {
		// Stays 0 when the cursor is null or has no rows; otherwise the aggregate's single value
		// is read from column 0.
		int result = 0;
		String sql = "SELECT MAX(e_id) FROM onephoto_event";
		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				result = c.getInt(0);
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getMaxEventID error!");
			throw ioe;
		}

		return result;
	}

	/**
	 * Get Max Sort ID of Album Condition Event
	 * 
	 * @return
	 * @throws IOException
	 */
	public int getMaxAlbumConditionEventSortNumber() throws IOException {
		int result = 0;
		// Restricting to event-type rows keeps a separate sort sequence for events, apart from the
		// tag sequence in getMaxAlbumConditionTagSortNumber.
		String sql = "SELECT MAX(ac_sort_number) FROM onephoto_album_condition WHERE ac_type = ?";
		String[] args = { (new Integer(
				AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent
						.ordinal())).toString() };
		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, args);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				result = c.getInt(0);
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getMaxAlbumConditionEventSortNumber error!");
			throw ioe;
		}

		return result;
	}

	/**
	 * Get Max Sort ID of Album Condition Tag
	 * 
	 * @return
	 * @throws IOException
	 */
	public int getMaxAlbumConditionTagSortNumber() throws IOException {
		int result = 0;
		// Same query with the tag type ordinal, so tag sort numbers are counted apart from events.
		String sql = "SELECT MAX(ac_sort_number) FROM onephoto_album_condition WHERE ac_type = ?";
		String[] args = { (new Integer(
				AlbumDefine.AlbumConditionType.AlbumConditionTypeTag.ordinal()))
				.toString() };
		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, args);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				result = c.getInt(0);
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getMaxAlbumConditionTagSortNumber error!");
			throw ioe;
		}

		return result;
	}

	/**
	 * Get all events
	 * 
	 * @return
	 * @throws IOException
	 */
	public List<AlbumEventBean> getAllEvents() throws IOException {
		List<AlbumEventBean> result = null;
		// Joins each event-type album-condition row to its event, ordered by ac_sort_number; an
		// event without such a row is not listed.
		String sql = "SELECT * FROM onephoto_album_condition as a,  "
				+ "onephoto_event as b WHERE a.ac_e_id = b.e_id AND a.ac_type = ? "
				+ "ORDER BY a.ac_sort_number";
		String[] args = { (new Integer(
				AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent
						.ordinal())).toString() };
		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, args);
			// No rows leaves result null rather than an empty list, so callers must check for
			// null.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				result = new ArrayList<AlbumEventBean>();
				do {
					AlbumEventBean p = new AlbumEventBean();

					// album condition
					p.setAcId(c.getInt(0));
					// Stored ordinals index values() directly; a number outside the enum's range
					// throws ArrayIndexOutOfBoundsException.
					p.setAcType(AlbumDefine.AlbumConditionType.values()[c
							.getInt(1)]);
					// Only album-condition columns 0, 1, 11 to 14 and 16 are copied into the bean;
					// the rest are left at the bean's defaults.
					p.setAcIconId(c.getInt(11));
					p.setAcViewStyle(AlbumDefine.AlbumViewStyle.values()[c
							.getInt(12)]);
					p.setAcSortType(AlbumDefine.AlbumSortType.values()[c
							.getInt(13)]);
					p.setAcColorStyle(c.getString(14));
					p.setAcSortNumber(c.getInt(16));

					// event
					p.seteId(c.getInt(26));
					// Event columns start at index 26, which assumes the album-condition table
					// contributes exactly 26 columns before them in SELECT *; adding a column to
					// that table shifts every event index.
					p.seteName(c.getString(27));
					p.seteDescription(c.getString(28));
					p.seteCreateDate(c.getString(29));
					p.seteModifyDate(c.getString(30));
					// e_is_lock was written as "1" or "0"; any nonzero value reads as true.
					p.seteIsLock(convertIntToBoolean(c.getInt(31)));
					p.seteExtraAttribute1(c.getString(32));
					p.seteExtraAttribute2(c.getString(33));
					p.seteExtraAttribute3(c.getString(34));
					p.seteExtraAttribute4(c.getString(35));
					p.seteExtraAttribute5(c.getString(36));

					result.add(p);

				} while (c.moveToNext());
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getAllEvents error!");
			throw ioe;
		}
		return result;
	}

	/**
	 * Get event info by event id
	 * 
	 * @param _id
	 * @return
	 * @throws IOException
	 */
	public AlbumEventBean getEventById(int _id) throws IOException {
		AlbumEventBean result = null;
		// Filters by e_id and the event type; if several condition rows matched, only the first in
		// cursor order is used.
		String sql = "SELECT * FROM onephoto_album_condition as a,  onephoto_event as b "
				+ "WHERE a.ac_e_id = b.e_id AND b.e_id = ? AND a.ac_type = ?";
		String[] args = {
				(new Integer(_id)).toString(),
				(new Integer(
						AlbumDefine.AlbumConditionType.AlbumConditionTypeEvent
								.ordinal())).toString() };
		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, args);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				AlbumEventBean p = new AlbumEventBean();

				// album condition
				p.setAcId(c.getInt(0));
				p.setAcType(AlbumDefine.AlbumConditionType.values()[c.getInt(1)]);
				p.setAcIconId(c.getInt(11));
				p.setAcViewStyle(AlbumDefine.AlbumViewStyle.values()[c
						.getInt(12)]);
				p.setAcSortType(AlbumDefine.AlbumSortType.values()[c.getInt(13)]);
				p.setAcColorStyle(c.getString(14));
				p.setAcSortNumber(c.getInt(16));
				// event
				p.seteId(c.getInt(26));
				p.seteName(c.getString(27));
				p.seteDescription(c.getString(28));
				p.seteCreateDate(c.getString(29));
				p.seteModifyDate(c.getString(30));
				p.seteIsLock(convertIntToBoolean(c.getInt(31)));
				p.seteExtraAttribute1(c.getString(32));
				p.seteExtraAttribute2(c.getString(33));
				p.seteExtraAttribute3(c.getString(34));
				p.seteExtraAttribute4(c.getString(35));
				p.seteExtraAttribute5(c.getString(36));

				// result stays null when no row matches, which callers must handle.
				result = p;
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getEventById error!");
			throw ioe;
		}
		return result;
	}

	/**
	 * Get All Photos of Event
	 * 
	 * @param _event
	 * @return
	 * @throws IOException
	 */
	public List<AlbumPhotoBean> getAllPhotosOfEvent(AlbumEventBean _event,
			boolean _isASC) throws IOException {
		// A null event skips the query entirely.
		if (_event != null) {
			StringBuffer sql = new StringBuffer();
			// p_is_temp = 0 keeps temporary photos out; the ORDER BY column and direction are
			// appended as text from AlbumSQLConst, since SQL placeholders cannot stand for column
			// names or sort keywords.
			sql.append("SELECT * FROM onephoto_photo WHERE p_is_temp = 0 AND p_e_id = ? ORDER BY ");
			// The sort type's ordinal picks the column name, e.g. ordinal 2 takes
			// AlbumSortTypeDBAttributes[2], so that array must follow the enum's declaration
			// order.
			int sortTypeIndex = _event.getAcSortType().ordinal();
			// sort direction follows the sort type; _isASC is not used
			int sortOrderIndex = 1;
			if (_event.getAcSortType() == AlbumDefine.AlbumSortType.AlbumSortTypeTitle) {
				// Title sort takes index 0 of AlbumSortTypeAD, the index getAllPhotosOfTag uses
				// when ascending is requested; every other sort type takes index 1.
				sortOrderIndex = 0;
			}
			sql.append(AlbumSQLConst.AlbumSortTypeDBAttributes[sortTypeIndex]);
			sql.append(" ");
			sql.append(AlbumSQLConst.AlbumSortTypeAD[sortOrderIndex]);

			// The event is matched by its e_id against each photo's p_e_id.
			String[] args = { (new Integer(_event.geteId())).toString() };
			Cursor c = null;
			try {
				open();
				c = rawQuery(sql.toString(), args);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					do {
						AlbumPhotoBean p = new AlbumPhotoBean();
						p.setpID(c.getInt(0));
						p.setpTitle(c.getString(1));
						p.setpDescription(c.getString(2));
						p.setpCreateDate(c.getString(3));
						p.setpModifyDate(c.getString(4));
						p.setpStar(c.getInt(5));
						p.setpLongitude(c.getDouble(6));
						p.setpLatitude(c.getDouble(7));
						p.setpFilepath(c.getString(8));
						p.setpIsTemp(convertIntToBoolean(c.getInt(9)));
						p.setpIsLock(convertIntToBoolean(c.getInt(10)));
						p.setpEId(c.getInt(11));
						p.setpCId(c.getInt(12));
						p.setpExtraAttribute1(c.getString(13));
						p.setpExtraAttribute2(c.getString(14));
						p.setpExtraAttribute3(c.getString(15));
						p.setpExtraAttribute4(c.getString(16));
						p.setpExtraAttribute5(c.getString(17));

						// check whether photo existed (a locked photo's file is kept encoded)
						if (p.ispIsLock() || BaseFileService
								.isItemExisted(p.getModifyImagePath())) {
							// Unlocked photos whose file at getModifyImagePath is missing are left
							// out of the event's collection; their rows stay in the database.
							_event.addPhoto(p);
						}
					} while (c.moveToNext());
				}
			} catch (IOException ioe) {
				Log.d("AlbumDBService", "getAllPhotosOfEvent error!");
				throw ioe;
			}
		}

		// The return value is the bean's own photo collection after the addPhoto calls, not a list
		// built by this method; a null event gives null.
		return _event != null ? _event.getPhotos() : null;
	}

	/**
	 * Get all photos of tag
	 * 
	 * @param _tag
	 * @return
	 * @throws IOException
	 */
	public List<AlbumPhotoBean> getAllPhotosOfTag(AlbumTagBean _tag,
			boolean _isASC) throws IOException {
		// A null tag skips the query.
		if (_tag != null) {
			StringBuffer sql = new StringBuffer();
			// Joins photos to this tag's links and drops temporary photos; unlike the event
			// listing, no file-existence check is made.
			sql.append("SELECT * FROM onephoto_photo as a, onephoto_tags_of_photo as b WHERE a.p_id = b.tp_p_id AND a.p_is_temp = 0 AND tp_t_id = ? ORDER BY ");
			int sortTypeIndex = _tag.getAcSortType().ordinal();
			// _isASC true gives index 0 and false gives index 1 into AlbumSortTypeAD.
			int isASCInt = convertBooleanToInt(!_isASC);
			sql.append(AlbumSQLConst.AlbumSortTypeDBAttributes[sortTypeIndex]);
			sql.append(" ");
			sql.append(AlbumSQLConst.AlbumSortTypeAD[isASCInt]);

			String[] args = { (new Integer(_tag.gettId())).toString() };
			Cursor c = null;
			try {
				open();
				c = rawQuery(sql.toString(), args);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					do {
						AlbumPhotoBean p = new AlbumPhotoBean();
						p.setpID(c.getInt(0));
						p.setpTitle(c.getString(1));
						p.setpDescription(c.getString(2));
						p.setpCreateDate(c.getString(3));
						p.setpModifyDate(c.getString(4));
						p.setpStar(c.getInt(5));
						p.setpLongitude(c.getDouble(6));
						p.setpLatitude(c.getDouble(7));
						p.setpFilepath(c.getString(8));
						p.setpIsTemp(convertIntToBoolean(c.getInt(9)));
						p.setpIsLock(convertIntToBoolean(c.getInt(10)));
						p.setpEId(c.getInt(11));
						p.setpCId(c.getInt(12));
						p.setpExtraAttribute1(c.getString(13));
						p.setpExtraAttribute2(c.getString(14));
						p.setpExtraAttribute3(c.getString(15));
						p.setpExtraAttribute4(c.getString(16));
						p.setpExtraAttribute5(c.getString(17));

						// Each row goes to the tag's addPhoto, and the method returns the tag's
						// photo collection rather than a list built here.
						_tag.addPhoto(p);
					} while (c.moveToNext());
				}
			} catch (IOException ioe) {
				Log.d("AlbumDBService", "getAllPhotosOfTag error!");
				throw ioe;
			}
		}

		return _tag.getPhotos();
	}

	/**
	 * Get Max Photo ID
	 * 
	 * @return
	 * @throws IOException
	 */
	public int getMaxPhotoID() throws IOException {
		int result = 0;
		// Stays 0 if no row comes back.
		String sql = "SELECT MAX(p_id) FROM onephoto_photo";
		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				result = c.getInt(0);
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getMaxPhotoID error!");
			throw ioe;
		}

		return result;
	}

	/**
	 * Get Photos that are created between start date and end date
	 * 
	 * @param _startDate
	 * @param _endDate
	 * @return
	 * @throws IOException
	 */
	public List<AlbumPhotoBean> getPhotosBetweenDate(DateAddition _startDate,
			DateAddition _endDate) throws IOException {
		List<AlbumPhotoBean> result = null;
		// Start is inclusive and end exclusive; dates compare as text, so the range is right only
		// as far as toFormattedDateTime text sorts in time order, the same formatter that stamps
		// p_create_date on insert.
		String sql = "SELECT * FROM onephoto_photo WHERE p_is_temp = 0 AND p_create_date >= ? AND p_create_date < ?";
		String[] args = { _startDate.toFormattedDateTime(),
				_endDate.toFormattedDateTime() };
		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, args);
			// No matching rows leaves result null.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				result = new ArrayList<AlbumPhotoBean>();
				do {
					AlbumPhotoBean p = new AlbumPhotoBean();

					// photo
					p.setpID(c.getInt(0));
					p.setpTitle(c.getString(1));
					p.setpDescription(c.getString(2));
					p.setpCreateDate(c.getString(3));
					p.setpModifyDate(c.getString(4));
					p.setpStar(c.getInt(5));
					p.setpLongitude(c.getDouble(6));
					p.setpLatitude(c.getDouble(7));
					p.setpFilepath(c.getString(8));
					p.setpIsTemp(convertIntToBoolean(c.getInt(9)));
					p.setpIsLock(convertIntToBoolean(c.getInt(10)));
					p.setpEId(c.getInt(11));
					p.setpCId(c.getInt(12));
					p.setpExtraAttribute1(c.getString(13));
					p.setpExtraAttribute2(c.getString(14));
					p.setpExtraAttribute3(c.getString(15));
					p.setpExtraAttribute4(c.getString(16));
					p.setpExtraAttribute5(c.getString(17));

					result.add(p);

				} while (c.moveToNext());
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getPhotosBetweenDate error!");
			throw ioe;
		}
		return result;
	}

	/**
	 * Get all photos has gps
	 * 
	 * @return
	 * @throws IOException
	 */
	public List<AlbumPhotoBean> getAllPhotosHasGPS() throws IOException {
		List<AlbumPhotoBean> result = null;
		// Excludes temporary photos and rows whose latitude or longitude equals the invalid
		// markers from AlbumDefine or is an empty string; both coordinates must pass.
		String sql = "SELECT * FROM onephoto_photo "
				+ "WHERE p_is_temp = 0 AND p_latitude <> ? AND p_latitude <> '' "
				+ "AND p_longitude <> ? AND p_longitude <> ''";
		// The invalid markers are bound as Double.toString text, the same form insertPhoto and
		// updatePhoto use for coordinates.
		String[] args = {
				(new Double(AlbumDefine.LocationCoordinate2DInValidLatitude))
						.toString(),
				(new Double(AlbumDefine.LocationCoordinate2DInValidLongitude))
						.toString() };
		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, args);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				result = new ArrayList<AlbumPhotoBean>();
				do {
					AlbumPhotoBean p = new AlbumPhotoBean();

					// photo
					p.setpID(c.getInt(0));
					p.setpTitle(c.getString(1));
					p.setpDescription(c.getString(2));
					p.setpCreateDate(c.getString(3));
					p.setpModifyDate(c.getString(4));
					p.setpStar(c.getInt(5));
					p.setpLongitude(c.getDouble(6));
					p.setpLatitude(c.getDouble(7));
					p.setpFilepath(c.getString(8));
					p.setpIsTemp(convertIntToBoolean(c.getInt(9)));
					p.setpIsLock(convertIntToBoolean(c.getInt(10)));
					p.setpEId(c.getInt(11));
					p.setpCId(c.getInt(12));
					p.setpExtraAttribute1(c.getString(13));
					p.setpExtraAttribute2(c.getString(14));
					p.setpExtraAttribute3(c.getString(15));
					p.setpExtraAttribute4(c.getString(16));
					p.setpExtraAttribute5(c.getString(17));

					result.add(p);

				} while (c.moveToNext());
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getAllPhotosHasGPS error!");
			throw ioe;
		}
		return result;
	}

	/**
	 * Get photo list by conditions
	 * 
	 * @param _event
	 * @param _tag
	 * @param _startDate
	 * @param _endDate
	 * @return
	 * @throws IOException
	 */
	public List<AlbumPhotoBean> conditionSearchPhotos(AlbumEventBean _event,
			AlbumTagBean _tag, DateAddition _startDate, DateAddition _endDate)
			throws IOException {
		List<AlbumPhotoBean> result = null;
		// Unlike the other photo queries, no p_is_temp filter is added, so temporary photos can
		// appear in the result.
		StringBuilder sql = new StringBuilder("SELECT * FROM onephoto_photo WHERE");

		List<String> argsArray = new ArrayList<String>();

		if (_tag != null) {
			// With a tag the base query is replaced, so the join clause comes first and later
			// filters append after it.
			sql = new StringBuilder(
					"SELECT * FROM onephoto_photo as a, onephoto_tags_of_photo as b WHERE a.p_id = b.tp_p_id ");
			sql.append(" AND tp_t_id = ?");
			argsArray.add((new Integer(_tag.gettId())).toString());
		}
		if (_event != null) {
			// argsArray.size() serves as the flag for whether a clause already exists, so "and"
			// goes only between clauses; e.g. event plus end date yields WHERE p_e_id = ? and
			// p_create_date <= ? with two args.
			if (argsArray.size() > 0) {
				sql.append(" and");
			}
			sql.append(" p_e_id = ?");
			argsArray.add((new Integer(_event.geteId())).toString());
		}
		if (_startDate != null) {
			if (argsArray.size() > 0) {
				sql.append(" and");
			}
			sql.append(" p_create_date >= ?");
			argsArray.add(_startDate.toFormattedDateTime());
		}
		if (_endDate != null) {
			if (argsArray.size() > 0) {
				sql.append(" and");
			}
			// The end date is inclusive here, unlike the exclusive end in getPhotosBetweenDate.
			sql.append(" p_create_date <= ?");
			argsArray.add(_endDate.toFormattedDateTime());
		}

		Cursor c = null;
		try {
			open();
			// Args were added in the same order as their clauses, so they line up with the
			// placeholders left to right.
			c = rawQuery(sql.toString(), argsArray.toArray(new String[0]));
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				result = new ArrayList<AlbumPhotoBean>();
				do {
					AlbumPhotoBean p = new AlbumPhotoBean();

					// photo
					p.setpID(c.getInt(0));
					p.setpTitle(c.getString(1));
					p.setpDescription(c.getString(2));
					p.setpCreateDate(c.getString(3));
					p.setpModifyDate(c.getString(4));
					p.setpStar(c.getInt(5));
					p.setpLongitude(c.getDouble(6));
					p.setpLatitude(c.getDouble(7));
					p.setpFilepath(c.getString(8));
					p.setpIsTemp(convertIntToBoolean(c.getInt(9)));
					p.setpIsLock(convertIntToBoolean(c.getInt(10)));
					p.setpEId(c.getInt(11));
					p.setpCId(c.getInt(12));
					p.setpExtraAttribute1(c.getString(13));
					p.setpExtraAttribute2(c.getString(14));
					p.setpExtraAttribute3(c.getString(15));
					p.setpExtraAttribute4(c.getString(16));
					p.setpExtraAttribute5(c.getString(17));

					result.add(p);

				} while (c.moveToNext());
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "conditionSearchPhotos error!");
			throw ioe;
		}
		return result;
	}

	/**
	 * Get tag by name
	 * 
	 * @param _tagName
	 * @return
	 * @throws IOException
	 */
	public AlbumTagBean getTagByName(String _tagName) throws IOException {
		AlbumTagBean result = null;
		// A null name returns null without querying.
		if (_tagName != null) {
			// Exact match on t_name among tag-type rows; when names repeat, the one with the
			// lowest ac_sort_number wins because only the first row is read.
			String sql = "SELECT * FROM onephoto_album_condition as a, onephoto_tag as b "
					+ "WHERE a.ac_t_id = b.t_id AND a.ac_type = ? AND b.t_name = ? ORDER BY a.ac_sort_number";
			String[] args = {
					(new Integer(
							AlbumDefine.AlbumConditionType.AlbumConditionTypeTag
									.ordinal())).toString(), _tagName };
			Cursor c = null;
			try {
				open();
				c = rawQuery(sql, args);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					AlbumTagBean p = new AlbumTagBean();

					// album condition record
					p.setAcId(c.getInt(0));
					p.setAcType(AlbumDefine.AlbumConditionType.values()[c
							.getInt(1)]);
					p.setAcIconId(c.getInt(11));
					p.setAcViewStyle(AlbumDefine.AlbumViewStyle.values()[c
							.getInt(12)]);
					p.setAcSortType(AlbumDefine.AlbumSortType.values()[c
							.getInt(13)]);
					p.setAcColorStyle(c.getString(14));
					p.setAcSortNumber(c.getInt(16));
					// tag
					p.settId(c.getInt(26));
					// Tag columns start at index 26, the same offset as the event queries, so both
					// depend on the album-condition table's column count.
					p.settName(c.getString(27));
					p.settDescription(c.getString(28));
					p.settCreateDate(c.getString(29));
					p.settModifyDate(c.getString(30));
					p.settIsLock(convertIntToBoolean(c.getInt(31)));
					p.settExtraAttribute1(c.getString(32));
					p.settExtraAttribute2(c.getString(33));
					p.settExtraAttribute3(c.getString(34));
					p.settExtraAttribute4(c.getString(35));
					p.settExtraAttribute5(c.getString(36));
					result = p;
				}
			} catch (IOException ioe) {
				Log.d("AlbumDBService", "getTagByName error!");
				throw ioe;
			}
		}
		return result;
	}

	/**
	 * Get Max Tag ID
	 * 
	 * @return
	 * @throws IOException
	 */
	public int getMaxTagID() throws IOException {
		int result = 0;
		String sql = "SELECT MAX(t_id) FROM onephoto_tag";
		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				result = c.getInt(0);
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getMaxTagID error!");
			throw ioe;
		}

		return result;
	}

	/**
	 * Check whether tag has photo
	 * 
	 * @param _tag
	 * @param _photo
	 * @return
	 * @throws IOException
	 */
	public boolean hasTagOfPhoto(AlbumTagBean _tag, AlbumPhotoBean _photo)
			throws IOException {
		boolean result = false;
		// Either argument null returns false without querying.
		if (_tag != null && _photo != null) {
			// Only presence matters: any row for the pair makes the result true, and duplicate
			// links still give true.
			String sql = "SELECT * FROM onephoto_tags_of_photo WHERE tp_t_id = ? AND tp_p_id = ?";
			String[] args = { (new Integer(_tag.gettId())).toString(),
					(new Integer(_photo.getpID())).toString() };
			Cursor c = null;
			try {
				open();
				c = rawQuery(sql, args);
				if (c != null && c.getCount() > 0) {
					result = true;
				}
			} catch (IOException ioe) {
				Log.d("AlbumDBService", "hasTagOfPhoto error!");
				throw ioe;
			}
		}
		return result;
	}

	/**
	 * Get all tags
	 * 
	 * @return
	 * @throws IOException
	 */
	public List<AlbumTagBean> getAllTags() throws IOException {
		List<AlbumTagBean> result = null;
		// Same join and order as getTagByName without the name filter; tags lacking a tag-type
		// condition row are not listed.
		String sql = "SELECT * FROM onephoto_album_condition as a, onephoto_tag as b "
				+ "WHERE a.ac_t_id = b.t_id AND a.ac_type = ? ORDER BY a.ac_sort_number";
		String[] args = { (new Integer(
				AlbumDefine.AlbumConditionType.AlbumConditionTypeTag.ordinal()))
				.toString() };
		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, args);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				result = new ArrayList<AlbumTagBean>();
				do {
					AlbumTagBean p = new AlbumTagBean();

					// album condition record
					p.setAcId(c.getInt(0));
					p.setAcType(AlbumDefine.AlbumConditionType.values()[c
							.getInt(1)]);
					p.setAcIconId(c.getInt(11));
					p.setAcViewStyle(AlbumDefine.AlbumViewStyle.values()[c
							.getInt(12)]);
					p.setAcSortType(AlbumDefine.AlbumSortType.values()[c
							.getInt(13)]);
					p.setAcColorStyle(c.getString(14));
					p.setAcSortNumber(c.getInt(16));

					// tag
					p.settId(c.getInt(26));
					p.settName(c.getString(27));
					p.settDescription(c.getString(28));
					p.settCreateDate(c.getString(29));
					p.settModifyDate(c.getString(30));
					p.settIsLock(convertIntToBoolean(c.getInt(31)));
					p.settExtraAttribute1(c.getString(32));
					p.settExtraAttribute2(c.getString(33));
					p.settExtraAttribute3(c.getString(34));
					p.settExtraAttribute4(c.getString(35));
					p.settExtraAttribute5(c.getString(36));

					result.add(p);

				} while (c.moveToNext());
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getAllTags error!");
			throw ioe;
		}
		return result;
	}

	/**
	 * Get All Photos of Temp Event
	 * 
	 * @return
	 * @throws IOException
	 */
	public List<AlbumPhotoBean> getAllTempPhotos() throws IOException {
		List<AlbumPhotoBean> result = null;
		// p_is_temp = 1 matches the "1" written by convertBoolToString(true); movePhotoIntoEvent
		// clears the flag and so takes a photo off this list.
		String sql = "SELECT * FROM onephoto_photo WHERE p_is_temp = 1";

		Cursor c = null;
		try {
			open();
			c = rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				// The list is created before moveToFirst here, but as in the other queries it
				// stays null when there are no rows.
				result = new ArrayList<AlbumPhotoBean>();
				c.moveToFirst();
				do {
					AlbumPhotoBean p = new AlbumPhotoBean();
					p.setpID(c.getInt(0));
					p.setpTitle(c.getString(1));
					p.setpDescription(c.getString(2));
					p.setpCreateDate(c.getString(3));
					p.setpModifyDate(c.getString(4));
					p.setpStar(c.getInt(5));
					p.setpLongitude(c.getDouble(6));
					p.setpLatitude(c.getDouble(7));
					p.setpFilepath(c.getString(8));
					p.setpIsTemp(convertIntToBoolean(c.getInt(9)));
					p.setpIsLock(convertIntToBoolean(c.getInt(10)));
					p.setpEId(c.getInt(11));
					p.setpCId(c.getInt(12));
					p.setpExtraAttribute1(c.getString(13));
					p.setpExtraAttribute2(c.getString(14));
					p.setpExtraAttribute3(c.getString(15));
					p.setpExtraAttribute4(c.getString(16));
					p.setpExtraAttribute5(c.getString(17));

					result.add(p);
				} while (c.moveToNext());
			}
		} catch (IOException ioe) {
			Log.d("AlbumDBService", "getAllPhotosOfEvent error!");
			throw ioe;
		}
		return result;
	}
}
