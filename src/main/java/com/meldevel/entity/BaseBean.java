/*
 * A response envelope: doStatu marks success, doMsg carries a message and doObject holds a JSON
 * string. The fragments above parse doObject with Gson only when doStatu is true.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private boolean doStatu;
	private String doMsg;
	private String doObject;
	
	public boolean isDoStatu() {
		return doStatu;
	}
	public void setDoStatu(boolean doStatu) {
		this.doStatu = doStatu;
	}
	public String getDoMsg() {
		return doMsg;
	}
	public void setDoMsg(String doMsg) {
		this.doMsg = doMsg;
	}
	public String getDoObject() {
		return doObject;
	}
	public void setDoObject(String doObject) {
		this.doObject = doObject;
	}
	
	
}
