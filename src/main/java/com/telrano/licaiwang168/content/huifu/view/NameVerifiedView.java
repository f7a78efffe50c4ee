/*
 * View callbacks for showing a note and for showing or hiding a loading state.
 */
package com.telrano.licaiwang168.content.huifu.view;

public interface NameVerifiedView {
	void showNote(Object list);
	void showLoading();
	void hideLoading();

}
