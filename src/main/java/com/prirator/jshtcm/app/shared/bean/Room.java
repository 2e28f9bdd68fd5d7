/*
 * Maps rows of the table named room through its field annotations: id is the auto-incremented
 * primary key, and pid, sid, name and pinyin are plain columns.
 */
package com.prirator.jshtcm.app.shared.bean;

import com.prirator.dev.database.annotation.AutoIncrement;
import com.prirator.dev.database.annotation.Column;
import com.prirator.dev.database.annotation.PrimaryKey;
import com.prirator.dev.database.annotation.Table;

/**
 * 科室列表
 *
 */
@Table(name = "room")
public class Room {
	@PrimaryKey
	@AutoIncrement
	@Column
	private long id;
	@Column
	private long pid;
	@Column
	private String sid;
	@Column
	private String name;
	@Column
	private String pinyin;

	public Room() {} 
	
	/**
	 * Sets every column except id, which keeps its default 0 here.
	 */
	public Room(long pid, String sid, String name, String pinyin) {
		this.pid = pid;
		this.sid = sid;
		this.name = name;
		this.pinyin = pinyin;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long value) {
		this.id = value;
	}
	
	public void setPid(long value) {
		this.pid = value;
	}
	public long getPid() {
		return pid;
	}
	/**
	 * This int overload widens its argument to long, so setPid(5) and setPid(5L) store the same
	 * pid; by Java's overload rules, a call with an int argument picks this method rather than the
	 * long one.
	 */
	public void setPid(int value) {
		this.pid = value;
	}
	
	public String getSid() {
		return sid;
	}
	public void setSid(String value) {
		this.sid = value;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String value) {
		this.name = value;
	}
	
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String value) {
		this.pinyin = value;
	}
}
