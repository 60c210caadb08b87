/*
 * Mutable holder for one transaction with id, category, amount, date and time, each a String with
 * a getter and a setter, so even the id and the amount are kept as text rather than numbers.
 */
package com.calrolin.earnpoints.spinandearn;

/**
 * One stored transaction as the transactions list shows it.
 */
public class TransactionItem {

	private String id;
	private String category;
	private String amount;
	private String date;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
