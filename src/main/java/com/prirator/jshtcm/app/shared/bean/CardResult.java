/*
 * Holds the card list under body; each nested Card pairs a card number with its card type and,
 * unlike the outer class, has setters.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.util.ArrayList;

public class CardResult {

	private ArrayList<Card> body;

	public ArrayList<Card> getBody() {
		return body;
	}

	public static class Card {
		private String cardNo;
		private String cardNoType;

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getCardNoType() {
			return cardNoType;
		}

		public void setCardNoType(String cardNoType) {
			this.cardNoType = cardNoType;
		}
	}
}
