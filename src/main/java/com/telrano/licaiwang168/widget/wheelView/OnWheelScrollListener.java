package com.telrano.licaiwang168.widget.wheelView;

/**
 * Interface definition for a callback to be invoked when wheel scroll
 * events are generated.
 */
public interface OnWheelScrollListener
{
	/**
	 * Callback: it's called when scrolling starts
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback: it's called when scrolling ends
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
