/*
 * Wraps the list of visit cards returned for a user and keeps each card's flags as the string
 * codes they arrive in. Card turns those codes into booleans and chooses which identifier to show:
 * the patient id for the 病历号 type, otherwise the card number. For a 医保卡 it exposes the number as a
 * before part or an after part according to rangeValue. The Type enum maps raw cardNoType codes to
 * constants.
 */
package com.prirator.mm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CardResult implements Serializable {

	private static final long serialVersionUID = -7187876470675178048L;
	private ArrayList<Card> body = new ArrayList<Card>();

    public ArrayList<Card> getBody() {
        return body;
    }

    /**
     * A null argument is ignored, so body stays a non-null list.
     */
    public void setBody(ArrayList<Card> body) {
        if (body != null) {
            this.body = body;
        }
    }

	/**
	 * String fields default to "" and canInput to "1", so the boolean helpers below give a defined
	 * answer before any setter runs.
	 */
	public static class Card implements Serializable {
        /*** 是否可在线支付 */
        public final static String IS_ONLINE_PAY_ENABLED = "1";
		public final static String NEED_VERIFY_CODE = "1";
        public final static String IS_YI_BAO_CARD = "1";

		private static final long serialVersionUID = 4180168530503777980L;
        
        private String hosCode = "";	//医院编号
        private String userId = "";
        private String blh = "";	//病历号
        private String cardName = "";    //就诊卡名称
        private String cardNo = "";    //就诊卡卡号
        private String cardNoType = "";    //就诊卡类型
        private String openSiFlag = "";    //是否开通医保
        private String useSdkFlag = "";    //是否支持SDK挂号
        private String patientId = "";
        private String siFlag = "";
        private String verifyFlag = "";
		
		/*** 是否默认就诊卡 */
		private String isDefault = "";
		
		/*** 是否可以输入*/
		private String canInput="1";
		
		/*** 卡前和卡后的标示*/
		private String rangeValue = "";

		/**
		 * Selection state set by callers; isSelectedFlag and getSelectedFlag return the same
		 * value.
		 */
		private boolean selectedFlag = false;

		public Card() {
		}

        public Card(String cardNo) {
            this.cardNo = cardNo;
        }

		/**
		 * Fields not passed here, such as cardName and rangeValue, keep their defaults.
		 */
		public Card(String patientId, String cardNo, String cardNoType,
                    String openSiFlag, String verifyFlag, String useSdkFlag) {
			this.patientId = patientId;
			this.cardNo = cardNo;
			this.cardNoType = cardNoType;
			this.openSiFlag = openSiFlag;
			this.verifyFlag = verifyFlag;
            this.useSdkFlag = useSdkFlag;
		}
		
		public String getHosCode() {
			return hosCode;
		}

		public void setHosCode(String hosCode) {
			this.hosCode = hosCode;
		}
		
		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
		
		public boolean isSelectedFlag() {
			return selectedFlag;
		}
		
		public boolean getSelectedFlag() {
			return selectedFlag;
		}

		public void setSelectedFlag(boolean selectedFlag) {
			this.selectedFlag = selectedFlag;
		}

		public String getBlh() {
			return blh;
		}

		public void setBlh(String blh) {
			this.blh = blh;
		}

		public String getCardName() {
			return cardName;
		}

		public void setCardName(String cardName) {
			this.cardName = cardName;
		}

		public String getCardNo() {
			return cardNo;
		}

        /**
         * For example, a card of type 病历号 with patientId "P1" and cardNo "C1" yields "P1"; any
         * other type yields "C1".
         */
        public String getCardNoOrPatientId() {
            return Type.病历号.getType().equals(this.cardNoType) ? this.patientId : this.cardNo;
        }

		/**
		 * Returns the card number only for a 医保卡 whose rangeValue is "0", otherwise "". getCardAft
		 * runs the same test with "1", so at most one of the two is non-empty.
		 */
		public String getCardPre(){
		    return (Type.医保卡.getType().equals(this.cardNoType) && rangeValue.equals("0")) ? this.cardNo : "";
        }

        public String getCardAft(){
		    return (Type.医保卡.getType().equals(this.cardNoType) && rangeValue.equals("1")) ? this.cardNo : "";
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

		public String getOpenSiFlag() {
			return openSiFlag;
		}

		public void setOpenSiFlag(String openSiFlag) {
			this.openSiFlag = openSiFlag;
		}

        /*** 获取是否可使用SDK挂号的标示 */
        public String getUseSdkFlag(){
           return useSdkFlag;
        }

        /*** 是否可使用SDK挂号挂号 */
        public boolean useSdk(){
            return "1".equals(useSdkFlag);
        }

        /*** 设置是否可使用SDK挂号挂号的标示 */
        public void setUseSdkFlag(String useSdkFlag){
            this.useSdkFlag=useSdkFlag;
        }

		public String getPatientId() {
			return patientId;
		}

		public void setPatientId(String patientId) {
			this.patientId = patientId;
		}

		public String getSiFlag() {
			return siFlag;
		}

		public void setSiFlag(String siFlag) {
			this.siFlag = siFlag;
		}

		public String getVerifyFlag() {
			return verifyFlag;
		}

		public void setVerifyFlag(String verifyFlag) {
			this.verifyFlag = verifyFlag;
		}

		public String getIsDefault() {
			return isDefault;
		}

		public void setIsDefault(String isDefault) {
			this.isDefault = isDefault;
		}
		
		/**
		 * Only "1" counts as default; "0" and every other value give false.
		 */
		public boolean isDefault() {
			if (isDefault.equals("0"))
				return false;
			else if (isDefault.equals("1"))
				return true;
			else 
				return false;
		}

		public String getCanInput() {
			return canInput;
		}

		public void setCanInput(String canInput) {
			this.canInput = canInput;
		}
		
		/**
		 * True while canInput keeps its default of "1".
		 */
		public boolean isCanInput() {
			return canInput.equals("1");
		}

        public void setRangeValue(String rangeValue) {
            this.rangeValue = rangeValue;
        }

        public String getRangeValue(){
            return rangeValue;
        }

		/**
		 * Shows the identifier chosen by getCardNoOrPatientId followed by the card name, for
		 * example "C1(Name)".
		 */
		@Override
		public String toString() {
			return getCardNoOrPatientId() + "(" + cardName  + ")" ;
		}

        /**
         * True only for a non-null card whose openSiFlag and verifyFlag are both "1".
         */
        public static boolean openVerifyDialog(Card currentCard) {
            return currentCard != null &&
                    "1".equals(currentCard.getOpenSiFlag()) &&
                    "1".equals(currentCard.getVerifyFlag());
        }

		public enum Type {

			医保卡("1"), 医疗卡("0"), 病历号("5009"), 其他("");

			String type = "";

			Type(String type) {
				this.type = type;
			}

			public String getType() {
				return type;
			}

            /**
             * An unknown code maps to 其他. An empty code "" also gives 其他, but through the loop,
             * since 其他 holds the empty code.
             */
            public static Type toType(String type){
                for(Type t:Type.values()){
                    if(t.getType().equals(type)){
                        return t;
                    }
                }
                return 其他;
            }
		}

	}
}
