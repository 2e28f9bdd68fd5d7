/*
 * Pairs one QueryCostExLVGroupHeader with a list of QueryCostExLVGroupAttachHeader entries; both
 * come in through the constructor and setters can replace either.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.util.ArrayList;

public class QueryCostExLVPayedGH {
	
	private QueryCostExLVGroupHeader header;
	private ArrayList<QueryCostExLVGroupAttachHeader> attachheader;
	
	/**
	 * Stores both references as given, with no copy or null check, so later changes the caller
	 * makes to the list show through getAttachheader.
	 */
	public QueryCostExLVPayedGH (QueryCostExLVGroupHeader h,ArrayList<QueryCostExLVGroupAttachHeader> ah) {
		header = h;
		attachheader = ah;
	}

	public QueryCostExLVGroupHeader getHeader() {
		return header;
	}

	public void setHeader(QueryCostExLVGroupHeader header) {
		this.header = header;
	}

	public ArrayList<QueryCostExLVGroupAttachHeader> getAttachheader() {
		return attachheader;
	}

	public void setAttachheader(ArrayList<QueryCostExLVGroupAttachHeader> attachheader) {
		this.attachheader = attachheader;
	}
}
