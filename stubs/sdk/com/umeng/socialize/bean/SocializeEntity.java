/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.bean.SocializeEntity (not served by any
 * Maven registry): the share target that a share listener is told about.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

	private String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getDescriptor() {
		return descriptor;
	}
}
