/*
 * Static forwarder that sends messages and text to whichever ActivityInterface last stored itself
 * in the activity field. That field must be non-null before any call.
 */
package com.lorsaren;

public final class ActivityDispatcher {

	public static ActivityInterface activity = null;
	
	public static void sendMessage(int iType){
		activity.sendMessage(iType);
	}
	public static void setPendingContent(String pendingContent){
		activity.setPendingContent(pendingContent);
	}
	
	public static void setMessageText(String content,int type){
		activity.setMessageText(content, type);
	}
	
}
