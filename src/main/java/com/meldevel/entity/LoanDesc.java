/*
 * Wraps a single order_content string so it can travel as a Serializable value.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * 标的描述
 * 
 * 
 */
public class LoanDesc implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves order_content null until setOrder_content is called; the other constructor sets it at
	 * creation.
	 */
	public LoanDesc(){
		
	}
	
	public LoanDesc(String order_content){
		this.order_content = order_content;
	}
	
	
	private String order_content;

	public String getOrder_content() {
		return order_content;
	}

	public void setOrder_content(String order_content) {
		this.order_content = order_content;
	}
	
	

}
