/*
 * Value holder for a message type and its text, queued by ActivityInterface and replayed by
 * DialogQueueTask. Empty text marks a type-only request.
 */
package com.lorsaren;

public final class DialogRequest {

	private int type;
	private String content;
	final ActivityInterface activity;
	
	public DialogRequest(ActivityInterface activity,int type,String content){
		this.activity = activity;
		this.type = type;
		this.content = content;
	}
	public final int getType(){
		return this.type;
	}
	public final String getContent(){
		return this.content;
	}

}
