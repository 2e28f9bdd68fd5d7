package com.prirator.mm.entity.cardmanager;

import com.prirator.mm.entity.CardResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserCardInfo implements Serializable {
	private static final long serialVersionUID = 1958181484042442258L;
	/**
	 * Starts as an empty list, so getBody is non-null until setBody is given null; the list is
	 * returned and stored as is, not copied.
	 */
	private ArrayList<UserCard> body = new ArrayList<UserCard>();
	
	/**
	 * @return the body
	 */
	public ArrayList<UserCard> getBody() {
		return body;
	}

	/**
	 * @param body the body to set
	 */
	public void setBody(ArrayList<UserCard> body) {
		this.body = body;
	}

	/**
	 * Every string field starts as "", so getters return empty rather than null unless a setter is
	 * given null; verifyFlag alone starts as null.
	 */
	public static class UserCard implements Serializable{
		private static final long serialVersionUID = -6610266176044890701L;
		private String flow="";
		private String patientId = "";
		private String cardNo ="";
		private String cardNoType ="";
		private String cardName="";
		private String userId="";
		private String hosCode = "";
		private String hosName = "";
		private String sbNo="";
		private String canRelation="";
		private String isDefault="";
		private String hosNum="";
		private List<Hospital> hosList = new ArrayList<Hospital>();
		
        private String verifyFlag;
        
		private String filterCondition ="";
		
		/**
		 * @return the flow
		 */
		public String getFlow() {
			return flow;
		}
		/**
		 * @param flow the flow to set
		 */
		public void setFlow(String flow) {
			this.flow = flow;
		}
		/**
		 * @return the patientId
		 */
		public String getPatientId() {
			return patientId;
		}
		/**
		 * @param patientId the patientId to set
		 */
		public void setPatientId(String patientId) {
			this.patientId = patientId;
		}

        /**
         * @return the cardNo
         */
        public String getCardNo() {
            return cardNo;
        }
        /**
         * @param cardNo the cardNo to set
         */
        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }
        /**
		 * @return the cardNoType
		 */
		public String getCardNoType() {
			return cardNoType;
		}
		/**
		 * @param cardNoType the cardNoType to set
		 */
		public void setCardNoType(String cardNoType) {
			this.cardNoType = cardNoType;
		}

        /**
         * @param cardNoType the cardNoType to set
         */
        public void setCardType(String cardNoType) {
            this.cardNoType = cardNoType;
        }
		
		/**
		 * @return the userId
		 */
		public String getUserId() {
			return userId;
		}
		/**
		 * @param userId the userId to set
		 */
		public void setUserId(String userId) {
			this.userId = userId;
		}
		/**
		 * @return the hosCode
		 */
		public String getHosCode() {
			return hosCode;
		}
		/**
		 * @param hosCode the hosCode to set
		 */
		public void setHosCode(String hosCode) {
			this.hosCode = hosCode;
		}
		/**
		 * @return the hosName
		 */
		public String getHosName() {
			return hosName;
		}
		/**
		 * @param hosName the hosName to set
		 */
		public void setHosName(String hosName) {
			this.hosName = hosName;
		}
		/**
		 * @return the sbNo
		 */
		public String getSbNo() {
			return sbNo;
		}
		/**
		 * @param sbNo the sbNo to set
		 */
		public void setSbNo(String sbNo) {
			this.sbNo = sbNo;
		}
		/**
		 * @return the canRelation
		 */
		public String getCanRelation() {
			return canRelation;
		}
		/**
		 * @param canRelation the canRelation to set
		 */
		public void setCanRelation(String canRelation) {
			this.canRelation = canRelation;
		}
		
		/**
		 * True only for exactly "1"; equals is called on the field, so a null canRelation throws
		 * NullPointerException.
		 */
		public boolean isCanRelation(){
			return canRelation.equals("1") ? true : false;
		}
		
		public String getIsDefault() {
			return isDefault;
		}
		
		/**
		 * True only for exactly "1"; null or any other value gives false.
		 */
		public boolean isDefault() {
			return "1".equals(isDefault);
		}
		/**
		 * @param isDefault the isDefault to set
		 */
		public void setIsDefault(String isDefault) {
			this.isDefault = isDefault;
		}
		/**
		 * @return the hosNum
		 */
		public String getHosNum() {
			return hosNum;
		}
		/**
		 * @param hosNum the hosNum to set
		 */
		public void setHosNum(String hosNum) {
			this.hosNum = hosNum;
		}
		
		
		/**
		 * @return the hosList
		 */
		public List<Hospital> getHosList() {
			return hosList;
		}
		/**
		 * @param hosList the hosList to set
		 */
		public void setHosList(List<Hospital> hosList) {
			this.hosList = hosList;
		}
		/**
		 * @return the cardName
		 */
		public String getCardName() {
			return cardName;
		}
		/**
		 * @param cardName the cardName to set
		 */
		public void setCardName(String cardName) {
			this.cardName = cardName;
		}
		/**
		 * @return the filterCondition
		 */
		public String getFilterCondition() {
			return filterCondition;
		}
		/**
		 * @param filterCondition the filterCondition to set
		 */
		public void setFilterCondition(String filterCondition) {
			this.filterCondition = filterCondition;
		}
		
		@Override
		public String toString(){
			// Gives patientId when cardNoType matches the type of CardResult.Card.Type.病历号,
			// otherwise cardNo. A null cardNoType throws NullPointerException here.
			return cardNoType.equals(CardResult.Card.Type.病历号.getType())?patientId : cardNo;
		}
        public void setVerifyFlag(String verifyFlag) {
            this.verifyFlag = verifyFlag;
        }
        public String getVerifyFlag() {
            return verifyFlag;
        }
	}
	
	/**
	 * Both fields start as ""; the no-argument constructor keeps them empty for code that fills
	 * them by setter.
	 */
	public static class Hospital implements Serializable{
		private String hosCode = "";
		private String hosName = "";
		
		public Hospital() {
		}
		
		public Hospital(String hosCode, String hosName) {
			this.hosCode = hosCode;
			this.hosName = hosName;
		}
		
		public String getHosCode() {
			return hosCode;
		}
		public void setHosCode(String hosCode) {
			this.hosCode = hosCode;
		}
		public String getHosName() {
			return hosName;
		}
		public void setHosName(String hosName) {
			this.hosName = hosName;
		}
	}
}
