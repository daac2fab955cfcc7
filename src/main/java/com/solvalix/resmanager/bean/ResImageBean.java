package com.solvalix.resmanager.bean;

/**
 * One picture resource: its file type ("assets", "png" or "zip") and path. A downloaded resource
 * also knows where it was stored (resPath): the picture file for "png", the unpacked folder for
 * "zip".
 */
public class ResImageBean {

	private String _path;
	private String filetype;
	private String resPath;

	public String get_path() {
		return _path;
	}

	public void set_path(String path) {
		_path = path;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String resPath() {
		return resPath != null ? resPath : _path;
	}

	public void setResPath(String resPath) {
		this.resPath = resPath;
	}
}
