/*
 * Serializable contact row holding name, phone, ring details and list-display flags; the
 * two-argument constructor makes a section header row.
 */
package com.bravaza.music.atls.model;

import java.io.Serializable;
import java.util.List;

public class Contact implements Serializable {
	public int id;

	public boolean start;

	public boolean end;

	public String uri;

	public String name;

	public String header;

	public boolean isCrbter;

	public boolean isCheck;

	public boolean isHeader;

	// 联系人的电话号码
	public String phone;

	public int state;

	public String ringName;

	public RingItem defaultCrbt;

	public Contact()
	{}

	public Contact(String header, boolean isHeader)
	{
		this.header = header;
		this.isHeader = isHeader;
	}

	/**
	 * Wraps a list of contacts; being non-static, it needs an enclosing Contact instance.
	 */
	public class CrbtInfos
	{
		public List<Contact> crbtInfos;
	}
}
