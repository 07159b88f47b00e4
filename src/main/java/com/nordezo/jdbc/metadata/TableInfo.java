/*
 * Holds a table's name, remarks, precision, an item list and an eight-slot widths array as plain
 * mutable fields behind getters and setters.
 */
package com.nordezo.jdbc.metadata;

import java.util.ArrayList;
import java.util.List;

public class TableInfo {
	private String name;
	private String remarks;
	private int precision;
	/**
	 * Starts as eight zeros; getWidths returns this same array, so callers edit it in place.
	 */
	private int[] widths = new int[8];
	List items = new ArrayList();
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public int getPrecision() {
		return precision;
	}
	public void setPrecision(int precision) {
		this.precision = precision;
	}
	public List getItems() {
		return items;
	}
	public void setItems(List items) {
		this.items = items;
	}
	public int[] getWidths() {
		return widths;
	}
	public void setWidths(int[] widths) {
		this.widths = widths;
	}
}
