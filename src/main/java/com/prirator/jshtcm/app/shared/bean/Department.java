/*
 * Maps to the department table through its annotations: an auto-increment long id as key, plus
 * three text columns, sid, name and pinyin.
 */
package com.prirator.jshtcm.app.shared.bean;

import com.prirator.dev.database.annotation.AutoIncrement;
import com.prirator.dev.database.annotation.Column;
import com.prirator.dev.database.annotation.PrimaryKey;
import com.prirator.dev.database.annotation.Table;

/**
 * 一级科室; its id is the pid of its rooms.
 */
@Table(name = "department")
public class Department {
	@PrimaryKey
	@AutoIncrement
	@Column
	private long id;
	@Column
	private String sid;
	@Column
	private String name;
	@Column
	private String pinyin;

	/**
	 * The public no-argument constructor lets query create instances before it fills their fields.
	 */
	public Department() {}

	public Department(String sid, String name, String pinyin) {
		this.sid = sid;
		this.name = name;
		this.pinyin = pinyin;
	}
}
