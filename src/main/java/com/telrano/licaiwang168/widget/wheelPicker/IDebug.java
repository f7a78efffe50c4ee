/*
 * Lets a widget turn its debug mode on or off.
 */
package com.telrano.licaiwang168.widget.wheelPicker;

public interface IDebug
{
	public void setDebug(boolean debug);
}
