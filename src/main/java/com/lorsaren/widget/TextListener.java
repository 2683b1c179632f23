/*
 * Callback that receives changed text as a String.
 */
package com.lorsaren.widget;

public interface TextListener {
	public void onTextChanged(String text);
}
