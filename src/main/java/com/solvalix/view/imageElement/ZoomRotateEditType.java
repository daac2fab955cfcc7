package com.solvalix.view.imageElement;

/**
 * What a touch on an element's frame does: nothing, move it, rotate it, delete it, edit it, or
 * stretch it by one of the edge or corner handles.
 */
public enum ZoomRotateEditType {
	Non, Move, Rotate, Delete, Edit, Up, Down, Left, Right, UpLeft, UpRight, DownLeft, DownRight
}
