package com.solvalix.view.word;

/**
 * The two buttons of WordEditView's top bar.
 */
public interface WordEditActions {
	public void wordEditorCancel();
	public void wordEditorSaved();
}
