/*
 * Holds seven string fields behind plain getters and setters that do no checks or conversion, so
 * each value, including null, comes back exactly as it was set.
 */
package com.prirator.jshtcm.app.shared.bean;

public class QueryCostExLVChildItem {
	/**
	 * Every field starts as null until its setter runs, so code that formats these values must
	 * handle null.
	 */
	private String itemType;
	private String itemGuiGe;
	private String itemMingZi;
	/**
	 * itemDanJia, itemShuLiang and itemJiaGe are plain strings; nothing here derives one from
	 * another or checks their format, so keeping them consistent is up to the code that fills
	 * them.
	 */
	private String itemDanJia;
	private String itemShuLiang;
	private String itemJiaGe;
	private String itemDanWei;
	
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getItemGuiGe() {
		return itemGuiGe;
	}
	public void setItemGuiGe(String itemGuiGe) {
		this.itemGuiGe = itemGuiGe;
	}
	public String getItemMingZi() {
		return itemMingZi;
	}
	public void setItemMingZi(String itemMingZi) {
		this.itemMingZi = itemMingZi;
	}
	public String getItemDanJia() {
		return itemDanJia;
	}
	public void setItemDanJia(String itemDanJia) {
		this.itemDanJia = itemDanJia;
	}
	public String getItemShuLiang() {
		return itemShuLiang;
	}
	public void setItemShuLiang(String itemShuLiang) {
		this.itemShuLiang = itemShuLiang;
	}
	public String getItemJiaGe() {
		return itemJiaGe;
	}
	public void setItemJiaGe(String itemJiaGe) {
		this.itemJiaGe = itemJiaGe;
	}
	public String getItemDanWei() {
		return itemDanWei;
	}
	public void setItemDanWei(String itemDanWei) {
		this.itemDanWei = itemDanWei;
	}
	
}
