package com.raldefen.android.photoalbum.views.album;

import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;

/**
 * Told by AlbumSelectView which album the user picked.
 */
public interface AlbumSelectDelegate {
	public void albumSelected(AlbumEventBean selectEvent);
}
