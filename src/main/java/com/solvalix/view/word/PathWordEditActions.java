package com.solvalix.view.word;

/**
 * The two buttons of PathWordEditView's top bar.
 */
public interface PathWordEditActions {
	public void pathWordEditorCancel();
	public void pathWordEditorSaved();
}
