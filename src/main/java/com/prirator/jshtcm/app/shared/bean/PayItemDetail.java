/*
 * One line of a charge list: class, name, spec, amount, unit, unit price and charges, each a
 * string with a getter and setter.
 */
package com.prirator.jshtcm.app.shared.bean;

public class PayItemDetail {

	private String itemClass;
	private String itemName;
	private String itemSpec;
	private String itemAmount;
	private String itemUnit;
	private String itemPrice;
	/**
	 * Charges is stored as given, not derived from amount and price, so a line can hold values
	 * that do not multiply out; any check belongs to the code that fills the bean.
	 */
	private String itemCharges;

	public String getItemClass() {
		return itemClass;
	}

	public void setItemClass(String itemClass) {
		this.itemClass = itemClass;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemSpec() {
		return itemSpec;
	}

	public void setItemSpec(String itemSpec) {
		this.itemSpec = itemSpec;
	}

	public String getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(String itemAmount) {
		this.itemAmount = itemAmount;
	}

	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getItemCharges() {
		return itemCharges;
	}

	public void setItemCharges(String itemCharges) {
		this.itemCharges = itemCharges;
	}
}
