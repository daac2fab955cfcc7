package com.raldefen.android.photoalbum.service.album;

import android.content.Context;
import android.util.Log;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.addition.DateAddition;
import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.dataobject.album.AlbumConditionBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumTagBean;
import com.raldefen.android.photoalbum.service.pub.PubFileService;
import com.raldefen.android.photoalbum.service.pub.PubImageService;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Every method opens its own AlbumDBService and closes it in finally, so no connection outlives a
 * call.
 */
public class AlbumLogicService {

	private Context ctx = null;
	
	public AlbumLogicService(Context _ctx) {
		ctx = _ctx;
	}	
	
	private Date getStartDate(Date _sDate,AlbumDefine.AlbumCalendarDisplayType _calendarDisplayType) throws ParseException {
		String startYearString = "";
		String startMonthString = "";
		String startDayString = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			startYearString = sdf.format(_sDate);
			
			// Truncates the date to the start of its period. For example, 2014-03-15 14:20 gives
			// 2014-01-01 00:00:00 in year mode, 2014-03-01 00:00:00 in month mode and 2014-03-15
			// 00:00:00 in day mode.
			switch (_calendarDisplayType) {
			case AlbumCalendarDisplayTypeYear:
				startMonthString = "01";
				startDayString = "01";
				break;
			case AlbumCalendarDisplayTypeMonth:
				sdf = new SimpleDateFormat("MM");
				startMonthString = sdf.format(_sDate);
				startDayString = "01";
				break;
			case AlbumCalendarDisplayTypeDay:
				sdf = new SimpleDateFormat("MM");
				startMonthString = sdf.format(_sDate);
				sdf = new SimpleDateFormat("dd");
				startDayString = sdf.format(_sDate);
				break;
			default:
				break;
			}
			
			// Both bounds are parsed in the device's default time zone, so the range starts at
			// local midnight. A display type other than year, month or day leaves the month and
			// day empty, the parse fails, and a ParseException is thrown.
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				return sdf.parse(String.format("%s-%s-%s 00:00:00", startYearString,startMonthString,startDayString));
			} catch (ParseException e) {
				Log.d("AlbumLogicService", "getStartDate error!");
				throw e;
			}
	}
	
	private Date getEndDate(Date _sDate,AlbumDefine.AlbumCalendarDisplayType _calendarDisplayType) throws ParseException {
		String startYearString = "";
		String startMonthString = "";
		String startDayString = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		// get EndDate
		DateAddition calDate = new DateAddition(_sDate);
		// The end is the start of the period that holds the date getDateFromDate returns, with
		// month and day cut back as in getStartDate. For year mode the result is always 1 January
		// at 00:00:00, and for month mode it is always the 1st.
		switch (_calendarDisplayType) {
		case AlbumCalendarDisplayTypeYear:
		{
			DateAddition enDate = (DateAddition)calDate.getDateFromDate(1, 0, 0, 0, 0, 0);
			sdf.applyPattern("yyyy");
			startYearString = sdf.format(enDate);
			startMonthString = "01";
			startDayString = "01";
		}
			break;
		case AlbumCalendarDisplayTypeMonth:
		{
			DateAddition enDate = (DateAddition)calDate.getDateFromDate(0, 1, 0, 0, 0, 0);
			sdf.applyPattern("yyyy");
			startYearString = sdf.format(enDate);
			sdf.applyPattern("MM");
			startMonthString = sdf.format(enDate);		
			startDayString = "01";
		}
			break;
		case AlbumCalendarDisplayTypeDay:
		{
			DateAddition enDate = (DateAddition)calDate.getDateFromDate(0, 0, 1, 0, 0, 0);
			sdf.applyPattern("yyyy");
			startYearString = sdf.format(enDate);
			sdf.applyPattern("MM");
			startMonthString = sdf.format(enDate);
			sdf.applyPattern("dd");
			startDayString = sdf.format(enDate);		
		}
			break;
		default:
			break;
		}
		
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		try {
			return sdf.parse(String.format("%s-%s-%s 00:00:00", startYearString,startMonthString,startDayString));
		} catch (ParseException e) {
			Log.d("AlbumLogicService", "getEndDate error!");
			throw e;
		}
	}
	
	/**
	 * create a event of user camera
	 * @param _event : event bean
	 * @return true : success, false : fail
	 * @throws IOException
	 */
	public boolean createEvent(AlbumEventBean _event) throws IOException {
		boolean bResult = false;
		AlbumDBService dbService = null;
		try {

			dbService = new AlbumDBService(ctx);

			dbService.open();
			//创建action系统事件
			int maxEventID = dbService.getMaxEventID();
			maxEventID++;
			_event.seteId(maxEventID);
			
		    int maxSortNumber = dbService.getMaxAlbumConditionEventSortNumber();
			maxSortNumber++;
			_event.setAcSortNumber(maxSortNumber);		
			
			// The event row and its condition entry are written together. On an IOException both
			// are rolled back, so neither exists without the other.
			dbService.beginTransaction(); 
			dbService.insertEvent(_event);
			dbService.insertAlbumConditionEvent(_event);	
			dbService.commit();
			
			// Reached only after commit. Failures are rethrown, so this method never returns
			// false.
			bResult = true;

		} catch (IOException e) {
			Log.d("AlbumLogicService", "createEvent error!");
			if(dbService != null)
				dbService.rollback();
			throw e;
		}finally{
			if(dbService != null)
				dbService.close();
		}
		return bResult;
	}
	
	/**
	 * update a event (UI :  when click rename item of event)
	//更新一个用户相册事件
	 * @param _event : event bean
	 * @return true : success, false : fail
	 * @throws IOException
	 */
	public boolean updateEvent(AlbumEventBean _event) throws IOException {
		boolean bResult = false;
		AlbumDBService dbService = null;
		try {
			dbService = new AlbumDBService(ctx);
			dbService.open();
			dbService.beginTransaction(); 
			dbService.updateEvent(_event);			
			dbService.updateAlbumCondition(_event);
			dbService.commit();
			bResult = true;
		} catch (IOException e) {
			if(dbService != null)
				dbService.rollback();
			Log.d("AlbumLogicService", "updateEvent error!");
			throw e;
		}finally{
			if(dbService != null)
				dbService.close();
		}
		return bResult;
	}
	
	/**
	 * get all event
	 * @param _isLoadPhoto : if true, load photos of event
	 * @param _isASC : photo 的排序方式
	 * @return events
	 * @throws IOException 
	 */
	public List<AlbumEventBean> getAllEvents(boolean _isLoadPhoto,boolean _isASC) throws IOException {
				
		List<AlbumEventBean> eventList = null;
		AlbumDBService dbService = null;
		try {
			dbService = new AlbumDBService(ctx);			
			dbService.open();			
			eventList = dbService.getAllEvents();	
			//load photo of event
			if(eventList != null && _isLoadPhoto){
				for (AlbumEventBean albumEventBean : eventList) {
					// The call fills the bean's photo list in place, and its return value is not
					// needed.
					dbService.getAllPhotosOfEvent(albumEventBean, _isASC);
				}
				
				//get not named event photo
				AlbumEventBean notNamedEvent = new AlbumEventBean();
				notNamedEvent.seteName(ctx.getString(R.string.Not_Named_Event));
				notNamedEvent.seteId(0);
				dbService.getAllPhotosOfEvent(notNamedEvent, _isASC);
				if(notNamedEvent.getPhotos() != null && notNamedEvent.getPhotos().size() > 0){
					eventList.add(notNamedEvent);
				}
					
			}
		} catch (IOException e) {
			Log.d("AlbumLogicService", "getAllEvents error!");
			throw e;
		}finally{
			if(dbService != null)
				dbService.close();
		}
		return eventList;
	}

	/**
	 * get event by id
	 * @param _eid : id
	 * @return  albumEventBean: 
	 */
	 public AlbumEventBean getEventById(int _eid)throws IOException {
			AlbumEventBean albumEventBean = null;
			AlbumDBService dbService = null;
			try {
			
				dbService = new AlbumDBService(ctx);			
				dbService.open();			
				albumEventBean = dbService.getEventById(_eid);						
			} catch (IOException e) {
				Log.d("AlbumLogicService", "getEventById error!");
				throw e;
			}finally{
				if(dbService != null)
					dbService.close();
			}
			
			return albumEventBean;
		}
	 
	/**
	 * delete a event, one photo can only have one event
	 * when delete a event, the photos of event and their files are deleted too.
	 * @param _event : event
	 * @param _toEvent	 : destination event
	 * @return true : success, false : fail
	 * @throws IOException 
	 */
	//删除一个相册事件，单张图片不能同时拥有多个相册事件对应
	public boolean deleteEventAndMovePhotoIntoOtherEvent(AlbumEventBean _event, AlbumEventBean _toEvent) throws IOException{
		boolean bResult = false;
		AlbumDBService dbService = null;
		try {
			if (_toEvent == null) {
				_toEvent = new AlbumEventBean();
				_toEvent.seteId(0);
			}
			
			dbService = new AlbumDBService(ctx);	
			dbService.open();
			dbService.beginTransaction(); 		
			List<AlbumPhotoBean> photos = dbService.getAllPhotosOfEvent(_event,true);			
			if (photos != null) {
				// Each photo's tag and upload rows are deleted before the photo row, so none is
				// left pointing at a removed photo. Files are deleted as each row goes, and a
				// rollback restores rows only, not files.
				for (AlbumPhotoBean albumPhotoBean : photos) {
					//先删除图片标签信息
					dbService.deleteTagsOfPhoto(albumPhotoBean);
					//删除图片上传记录
					dbService.deleteUploadRecordOfPhoto(albumPhotoBean);
					//删除图片条目
					dbService.deletePhoto(albumPhotoBean);
					//清除本地图片
					PubFileService.deleteItem(albumPhotoBean.getModifyImagePath());
					PubFileService.deleteItem(albumPhotoBean.getIconImagePath());
					PubFileService.deleteItem(albumPhotoBean.getPreviewImagePath());
					PubFileService.deleteItem(albumPhotoBean.getModifyPNGImagePath());
				}
			}
					
					
		
			// The condition entry and the event row are removed only after all of the event's
			// photos, all in the same transaction.
			dbService.deleteAlbumConditionEvent(_event);					
			dbService.deleteEvent(_event);	
			dbService.commit();
			bResult = true;
		} catch (IOException e) {
			Log.d("AlbumLogicService", "deleteEventAndMovePhotoIntoOtherEvent error!");
			if(dbService != null)
				dbService.rollback();
			throw e;
		}finally{
			
			if(dbService != null)
				dbService.close();
		}
		return bResult;
	}	
	
	/**
	 * create a tag on photo (a photo have several tags)
	 * @param _tag : tag
	 * @param _photo : photo
	 * @return true : success, false : fail
	 * @throws IOException 
	 */
	//创建的标签如果已经存在，将不会再次创建，后续已经存在的标签将会自动挂到图片上，可以同时为1幅图片设置多个标签
	//自动将标签插入到表AlbumTb,并定义系统标签（AlbumConditionTbBind）
	public boolean createTagOnPhoto(AlbumTagBean _tag,AlbumPhotoBean _photo) throws IOException{
		boolean bResult = false;
		// A null tag or photo returns false without opening the database.
		if(_tag == null || _photo == null){
			return bResult;
		}		
		AlbumDBService dbService = null;	
		try {
			dbService = new AlbumDBService(ctx);			
			dbService.open();
			//标签已经存在不再次创建，但可以同时挂到相应图片
			AlbumTagBean albumTagBean = dbService.getTagByName(_tag.gettName());
					
			dbService.beginTransaction(); 

			if (albumTagBean == null) {	
				//创建标签图片关系	
				int maxTagID = dbService.getMaxTagID();
				maxTagID++;
				_tag.settId(maxTagID);
				//自动添加到自定义key value 列表
				int maxSortNumber = dbService.getMaxAlbumConditionTagSortNumber();
				maxSortNumber++;
				_tag.setAcSortNumber(maxSortNumber);				
				//插入标签到数据库
				dbService.insertTag(_tag);
				//添加标签到配置表
				dbService.insertAlbumConditionTag(_tag);
				//判断标签和照片是否已经有关系
				boolean result_1 = dbService.hasTagOfPhoto(_tag, _photo);
				if(!result_1){
					//创建图片标签连接	
					dbService.insertTagOfPhoto(_tag, _photo);
				}
				
			}else {
				//已经存在直接添加标签关系
				//判断标签和照片是否已经有关系
				boolean result_2 = dbService.hasTagOfPhoto(albumTagBean, _photo);
				if(!result_2){
					//创建图片标签连接	
					dbService.insertTagOfPhoto(albumTagBean, _photo);
				}		
			}
			dbService.commit();
			bResult = true;
		} catch (IOException e) {
			Log.d("AlbumLogicService", "createTagOnPhoto error!");
			if(dbService != null)
				dbService.rollback();
			throw e;
		}finally{
			//关闭数据库
			if (dbService != null) {
				dbService.close();
			}
		}		
		return bResult;
	}
	
	/**
	 * delete a tag on photo
	 * @param _tag : tag
	 * @param _photo : photo
	 * @return true : success, false : fail
	 * @throws IOException 
	 */
	public boolean deleteTagOnPhoto(AlbumTagBean _tag,AlbumPhotoBean _photo) throws IOException {
		boolean bResult = false;
		if(_tag == null || _photo == null){
			return bResult;
		}		
		AlbumDBService dbService = null;	
		try {
			dbService = new AlbumDBService(ctx);
			dbService.open();
			// A single call with no transaction, so there is nothing to roll back on failure.
			dbService.deleteTagOnPhoto(_tag,_photo);				
			bResult = true;
		} catch (IOException e) {
			Log.d("AlbumLogicService", "deleteTagOnPhoto error!");
			throw e;
		}finally{
			//关闭数据库
			if (dbService != null) {
				dbService.close();
			}
		}		
		return bResult;
	}	 
	 
	/**
	 * delete a tag  and all references to it. this method is used delete tag on ui
	 * @param _tag : tag bean include tag name
	 * @return true : success, false : fail
	 * @throws IOException 
	 */
	public boolean deleteTag(AlbumTagBean _tag) throws IOException {
		boolean bResult = false;
		if(_tag == null){
			return bResult;
		}		
		AlbumDBService dbService = null;	
		try {
			dbService = new AlbumDBService(ctx);		
			dbService.open();
			dbService.beginTransaction(); 	
			//标签与图片对应关系
			dbService.deleteTagOfPhotos(_tag);						
			//删除系统配置表 AlbumConditionTbBind
			dbService.deleteAlbumConditionTag(_tag);					
			//删除标签
			dbService.deleteTag(_tag);				
			dbService.commit();
			bResult = true;
		} catch (IOException e) {
			Log.d("AlbumLogicService", "deleteTag error!");
			if(dbService != null)
				dbService.rollback();
			throw e;
		}finally{
			//关闭数据库
			if (dbService != null) {
				dbService.close();
			}
		}
		return bResult;
	}
	
	/**
	 * get all tags
	 * @param _isLoadPhoto : if true, load photos of tag
	 * @param _isASC : if true , order asc (default is desc)
	 * @return tags
	 * @throws IOException 
	 */
	public List<AlbumTagBean> getAllTags(boolean _isLoadPhoto,boolean _isASC) throws IOException {
		
		List<AlbumTagBean> tagList = null;
		AlbumDBService dbService = null;
		try {
		
			dbService = new AlbumDBService(ctx);			
			dbService.open();			
			tagList = dbService.getAllTags();	
			//load photo of tag
			if(tagList != null && _isLoadPhoto){
				for (AlbumTagBean albumTagBean : tagList) {
					dbService.getAllPhotosOfTag(albumTagBean, _isASC);
				}
			}
		} catch (IOException e) {
			Log.d("AlbumLogicService", "getAllEvents error!");
			throw e;
		}finally{
			if(dbService != null)
				dbService.close();
		}
		
		return tagList;
	
	}
	
	/**
	 * create a photo, and load photo info to DAO
	 * @param _imageFile : image file
	 * @param _isTmp : isTmp, true: this photo is tmp (only used when _event is null)
	 * @param _event : event of photo, null : not named event
	 * @return null : no item, other : success : AlbumPhotoBean
	 * @throws IOException 
	 */
	//创建图片：
	public AlbumPhotoBean importPhotoIntoEvent(File _imageFile,boolean _isTmp,AlbumEventBean _event) throws IOException {
		
		AlbumPhotoBean photoBean = null;
		AlbumDBService dbService = null;
		try {

			// A null or missing file skips all work and returns null.
			if (_imageFile != null && _imageFile.exists()) {

				dbService = new AlbumDBService(ctx);			
				dbService.open();							
				// pID is set before the folders are made and before PubImageService is built,
				// since both are given photoBean.
				int maxPID = dbService.getMaxPhotoID();
				photoBean = new AlbumPhotoBean();
				maxPID++;
				photoBean.setpID(maxPID);
								
				PubFileService pubFileService = new PubFileService(ctx);
				//建立图片存储目录和临时目录
				pubFileService.createPhotoFolder(photoBean);
				pubFileService.createTmpPhotoFolder(photoBean);	
				//执行文件处理时定位目录结构	
				PubImageService pubImageService = new PubImageService(ctx,photoBean);
				//生成原始图片
				pubImageService.resizeAndSaveOriginImage(_imageFile);	
				//处理图片所属事件
				if(_event == null){//默认
					photoBean.setpEId(0);
					photoBean.setpIsTemp(_isTmp);
				}else {
					photoBean.setpEId(_event.geteId());
					photoBean.setpIsTemp(false);
				}
					//存储图片对应信息
				dbService.insertPhoto(photoBean);
			}
			
		} catch (IOException e) {
			Log.d("AlbumLogicService", "importPhotoIntoEvent error!");
			throw e;
		}finally{
			//关闭数据库
			if(dbService != null)
				dbService.close();
		}
		return photoBean;
	}
	
	/**
	 * Add a photo to event.Do not Regenerate  complement Photos
	 * @param _photo :	photo
	 * @param _newEvent : will add to a new event
	 * @return true : success, false : fail
	 * @throws IOException 
	 */
	//移动图片到其他事件上
	public boolean movePhotoIntoEvent(AlbumPhotoBean _photo, AlbumEventBean _newEvent) throws IOException{
		
		boolean bResult = false;
		// A null photo or event returns false without opening the database.
		if (_photo == null || _newEvent == null) {
			return bResult;
		}
		AlbumDBService dbService = null;
		try {

			dbService = new AlbumDBService(ctx);			
			dbService.open();							
			dbService.movePhotoIntoEvent(_photo,_newEvent);					
			bResult = true;
		} catch (IOException e) {
			Log.d("AlbumLogicService", "movePhotoIntoEvent error!");
			throw e;
		}finally{
			//关闭数据库
			if(dbService != null)
				dbService.close();
		}
		
		return bResult;
	}
	
	/**
	 * import image file 
	 * @param _imageFile : image file
	 * @param _isTmp : isTmp, true: this photo is tmp
	 * @return null : no item, other : success : AlbumPhotoBean
	 * @throws IOException 
	 */
	public AlbumPhotoBean importPhoto(File _imageFile,boolean _isTmp) throws IOException {
		AlbumPhotoBean photoBean = null;
		try {		
			// A null file returns null here; a missing file returns null from
			// importPhotoIntoEvent.
			if(_imageFile != null){
				photoBean = importPhotoIntoEvent(_imageFile,_isTmp,null);
			}
			
		} catch (IOException e) {
			Log.d("AlbumLogicService", "importPhoto error!");
			throw e;
		}
		
		return photoBean;		
	}
	
	/**
	 * get all photos of event
	 * @param _event : event
	 * @param _isASC : if true , order asc (default is desc)
	 * @return photos of event
	 * @throws IOException 
	 */
	//获取所有图片基于相册事件
	public List<AlbumPhotoBean> getAllPhotosOfEvent(AlbumEventBean _event,boolean _isASC)throws IOException {
		AlbumDBService dbSerivce = null;
		try {

			dbSerivce = new AlbumDBService(ctx);			
			dbSerivce.open();							
			// Photos are loaded into _event itself, and the list returned is that bean's list.
			dbSerivce.getAllPhotosOfEvent(_event,_isASC);					

		} catch (IOException e) {
			Log.d("AlbumLogicService", "getAllPhotosOfEvent error!");
			throw e;
		}finally{
			if(dbSerivce != null)
				dbSerivce.close();
		}			
		return _event != null ? _event.getPhotos() : null;
	}
	
	
	/**
	 * get all photos of tag
	 * @param _tag : tag
	 * @param _isASC : if true , order asc (default is desc)
	 * @return photos of tag
	 * @throws IOException 
	 */
	//获取所有图片基于标签
	public List<AlbumPhotoBean> getAllPhotosOfTag(AlbumTagBean _tag,boolean _isASC)throws IOException {
		AlbumDBService dbSerivce = null;
		try {

			dbSerivce = new AlbumDBService(ctx);			
			dbSerivce.open();							
			// Photos are loaded into _tag itself, and the list returned is that bean's list.
			dbSerivce.getAllPhotosOfTag(_tag,_isASC);					

		} catch (IOException e) {
			Log.d("AlbumLogicService", "getAllPhotosOfTag error!");
			throw e;
		}finally{
			if(dbSerivce != null)
				dbSerivce.close();
		}			
		return _tag.getPhotos();
	}
	
	/**
	 * get photos for calendar
	 * @param _sDate : start date
	 * @param _calendarDisplayType : calendar type
	 * @return photos between start and end date
	 * @throws IOException 
	 * @throws ParseException 
	 */	 
	//按特定的年月日显示相册，查询相册的所有图片集合
	public List<AlbumPhotoBean> getPhotosForCalendar(Date _sDate,AlbumDefine.AlbumCalendarDisplayType _calendarDisplayType)throws ParseException,IOException {
		
		AlbumDBService dbService = null;
		DateAddition startDate,endDate;
		try {
			// Both bounds are computed before the database is opened, so a parse failure never
			// opens a connection.
			startDate = new DateAddition(getStartDate(_sDate,_calendarDisplayType));
			endDate = new DateAddition(getEndDate(_sDate,_calendarDisplayType));
			dbService = new AlbumDBService(ctx);						
			dbService.open();					
			return dbService.getPhotosBetweenDate(startDate, endDate);					

		} catch (ParseException e) {
			Log.d("AlbumLogicService", "getPhotosForCalendar error!");
			throw e;
		} catch (IOException e) {
			Log.d("AlbumLogicService", "getPhotosForCalendar error!");
			throw e;
		} finally{
			if(dbService != null)
				dbService.close();
		}					
		
	}
	
	/**
	 * get all photos has GPS Tag
	 * @return photos with GPS
	 * @throws IOException 
	 */
	//显示图片的地图查找
	public List<AlbumPhotoBean> getAllPhotosHasGPS()throws IOException {
		AlbumDBService dbService = null;
		try {
			dbService = new AlbumDBService(ctx);						
			dbService.open();					
			return dbService.getAllPhotosHasGPS();					

		} catch (IOException e) {
			Log.d("AlbumLogicService", "getAllPhotosHasGPS error!");
			throw e;
		}finally{
			if(dbService != null)
				dbService.close();
		}							
	}
	
	public List<AlbumPhotoBean> getAllTempPhotos() throws IOException{
		AlbumDBService dbService = null;
		try {
			dbService = new AlbumDBService(ctx);						
			dbService.open();					
			return dbService.getAllTempPhotos();			
		} catch (IOException e) {
			Log.d("AlbumLogicService", "getAllTempPhotos error!");
			throw e;
		} finally{
			if(dbService != null)
				dbService.close();
		}
	}
	
	//删除上传记录并将图片记录删除
	public boolean deletePhoto(AlbumPhotoBean _photo)throws IOException {
		boolean bResult = false;
		// A null photo returns false without opening the database.
		if(_photo == null){
			return bResult;
		}		
		AlbumDBService dbService = null;	
		try {
			dbService = new AlbumDBService(ctx);		
			dbService.open();
			// Tag and upload rows are removed before the photo row, and the files are deleted
			// before commit.
			dbService.beginTransaction(); 			
			//先删除图片标签信息
			dbService.deleteTagsOfPhoto(_photo);
			//删除图片上传记录
			dbService.deleteUploadRecordOfPhoto(_photo);
			
			//删除图片条目
			dbService.deletePhoto(_photo);
			
			//清除本地图片
			PubFileService.deleteItem(_photo.getModifyImagePath());
			PubFileService.deleteItem(_photo.getIconImagePath());
			PubFileService.deleteItem(_photo.getPreviewImagePath());
			PubFileService.deleteItem(_photo.getModifyPNGImagePath());

			dbService.commit();
			bResult = true;
		} catch (IOException e) {

			if(dbService != null)
				dbService.rollback();
			Log.d("AlbumLogicService", "deletePhoto error!");
			throw e;
		}finally{
			//关闭数据库
			if (dbService != null) {
				dbService.close();
			}
		}
		return bResult;
	}
	
	/**
	 * condition search photos
	 * @param _event : event
	 * @param _tag : tag
	 * @param _startDate	 : start date
	 * @param _endDate	 : end date
	 * @return photos matching the conditions
	 * @throws IOException 
	 */
	//多条件结合的图片的检索，并记录检索条件
	public List<AlbumPhotoBean> conditionSearchPhotos(AlbumEventBean _event,AlbumTagBean _tag,DateAddition _startDate,DateAddition _endDate)throws IOException {
		AlbumDBService dbService = null;
		try {
			dbService = new AlbumDBService(ctx);			
			dbService.open();					
			// The search is run first and then recorded. If recording throws, the result is
			// discarded.
			List<AlbumPhotoBean> result = dbService.conditionSearchPhotos(_event, _tag, _startDate, _endDate);		
			//进行记录
			AlbumConditionBean albumConditionBean = new AlbumConditionBean();
			// A null condition leaves its field unset in the record.
			if(_event != null)
				albumConditionBean.setAcEId(_event.geteId());
			if(_tag != null)
				albumConditionBean.setAcTId(_tag.gettId());
			if (_startDate != null) {
				albumConditionBean.setAcStartDate(_startDate.toFormattedDateTime());
			}
			if (_endDate != null) {
				albumConditionBean.setAcEndDate(_endDate.toFormattedDateTime());
			}							
			dbService.insertAlbumConditionCustomUnsaved(albumConditionBean);
			return result;	
		} catch (IOException e) {
			Log.d("AlbumLogicService", "conditionSearchPhotos error!");
			throw e;
		}finally{
			if(dbService != null)
				dbService.close();
		}							
	}
	
	public void updatePhoto(AlbumPhotoBean _photo)throws IOException {
	AlbumDBService dbService = null;
		try {

			dbService = new AlbumDBService(ctx);			
			dbService.open();
			dbService.updatePhoto(_photo);
		} catch (IOException e) {
			Log.d("AlbumLogicService", "updatePhoto error!");
			throw e;
		}finally{
			if(dbService != null)
				dbService.close();
		}
	}
	
}
