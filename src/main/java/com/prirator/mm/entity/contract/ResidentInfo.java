/*
 * Holds one resident's contract record as a serializable bean tree: the outer object owns a Body
 * of resident, doctor, team, review and date strings, and the Body owns an
 * FpmsContractedResidentYq of further health strings. Every field starts as an empty string or a
 * fresh nested object, so a new tree yields no nulls until a setter stores one. Getters return
 * fields as stored, except the resident card number, which is decrypted on each read. The status
 * constants share codes across sets, SIGNED and APPROVED both "0", UNSIGNED and FAILED both "1",
 * so a code means something only beside the field it came from.
 */
package com.prirator.mm.entity.contract;

import com.prirator.mm.common.util.CardNoCipher;

import java.io.Serializable;

/** 
 * 类描述：签约信息
 */
public class ResidentInfo implements Serializable {

	/**
	 * Pins the stream version of the outer class so serialized copies stay readable across
	 * compatible edits; the nested Body pins its own, while FpmsContractedResidentYq declares none
	 * and so gets one derived by the JVM from its shape, which any field change alters.
	 */
	private static final long serialVersionUID = -7425059841971560251L;
	
	/**
	 * A string key rather than a status code, kept apart from the single-character status values
	 * that follow.
	 */
	public static final String INTENT_DATA = "RESIDENT_INFO_INTENT_DATA";
	/*
	 * 已签约
	 */
	public static final String SIGNED = "0";
	/*
	 * 未签约
	 */
	public static final String UNSIGNED = "1";
	/*
	 * 签约审核通过
	 */
	public static final String APPROVED = "0";
	/*
	 * 签约审核无效
	 */
	public static final String FAILED = "1";
	/*
	 * 签约审核待处理
	 */
	public static final String PROCESSING = "2";
	
	
	/**
	 * Created eagerly so getBody returns an object unless a null Body has been set.
	 */
	private Body body = new Body();
	
	/**
	 * Returns the live Body, not a copy, so edits through it change this object.
	 */
	public Body getBody() {
		return body;
	}
	/**
	 * Replaces the whole Body, including its nested FpmsContractedResidentYq; a null argument is
	 * stored as is.
	 */
	public void setBody(Body body) {
		this.body = body;
	}

	/**
	 * Declared static, so it can be created with new ResidentInfo.Body() and serialized on its
	 * own, with no enclosing ResidentInfo.
	 */
	public static class Body implements Serializable{
		
		private static final long serialVersionUID = -4055199030056805488L;
		private String contractedResidentName = "";//居民签约姓名
		/**
		 * Holds the card number in whatever form the setter received; the getter, not this field,
		 * produces the decrypted value.
		 */
		private String contractedResidentCardno = "";//居民签约卡号
		private String contractedResidentMedicardno = "";//居民签约医保卡
		private String contractedResidentPhone = "";//居民签约联系电话
		private String contractedResidentAddress = "";//居民签约地址
		private String contractedResidentDisease = "";//居民签约慢性病
		private String contractedDoctorName = "";//居民签约签约医生姓名
		private String contractedDoctorTeamname = "";//居民签约签约医生团队名称
		private String contractedApplyDate = "";//居民签约申请时间
		private String contractedDate = "";//居民签约时间
		private String contractedPeriod = "";//居民签约签约期限
		private String contractedReviewOption = "";//居民签约审核意见
		private String areaCode = "";//居民签约辖区
		private String streetCode = "";//签约街道
		private String contractedStatus = "";//居民签约签约状态
		private String contractedResidentId = "";//居民签约记录ID
		private String reminderTimeFlag = "";//居民签约提醒标志
		private String contractedDeadline = "";//居民签约签约到期日期
		private String expirationReminderTime = "";//居民签约到期提醒时间
		private String contractedDoctorId = "";//居民签约医生ID
		private String doctorProfile = "";//居民签约医生资料
		private String contractedDoctorTeamid = "";//居民签约医生团队ID
		private String docRyId = "";//居民签约医生融云ID
		private String patientRyToken = "";//居民签约患者融云token
		private String contractedReviewMsg = "";//居民签约审核信息
		/**
		 * Created eagerly, like the strings above, so getFpmsContractedResidentYq returns an
		 * object on a fresh Body.
		 */
		private FpmsContractedResidentYq fpmsContractedResidentYq = new FpmsContractedResidentYq();

		/**
		 * Plain accessors like this return the field unchanged; only the card-number getter below
		 * transforms what it reads.
		 */
		public String getContractedResidentName() {
			return contractedResidentName;
		}
		public void setContractedResidentName(String contractedResidentName) {
			this.contractedResidentName = contractedResidentName;
		}
		/**
		 * Returns CardNoCipher.decrypt(field, true), computed on every call, rather than the field
		 * itself. Because the setter stores its argument without encrypting, copying one Body into
		 * another through this getter and the setter leaves the target holding the decrypt result,
		 * not the source's stored form, and any serializer that reads through getters writes that
		 * result.
		 */
		public String getContractedResidentCardno() {
			return CardNoCipher.decrypt(contractedResidentCardno,true);
		}
		/**
		 * Stores the value as given with no encryption step, so whatever form is passed here is
		 * what the getter later hands to decrypt.
		 */
		public void setContractedResidentCardno(String contractedResidentCardno) {
			this.contractedResidentCardno = contractedResidentCardno;
		}
		/**
		 * Unlike the card number above, this card value is returned exactly as stored, with no
		 * decryption.
		 */
		public String getContractedResidentMedicardno() {
			return contractedResidentMedicardno;
		}
		public void setContractedResidentMedicardno(String contractedResidentMedicardno) {
			this.contractedResidentMedicardno = contractedResidentMedicardno;
		}
		public String getContractedResidentPhone() {
			return contractedResidentPhone;
		}
		public void setContractedResidentPhone(String contractedResidentPhone) {
			this.contractedResidentPhone = contractedResidentPhone;
		}
		public String getContractedResidentAddress() {
			return contractedResidentAddress;
		}
		public void setContractedResidentAddress(String contractedResidentAddress) {
			this.contractedResidentAddress = contractedResidentAddress;
		}
		public String getContractedResidentDisease() {
			return contractedResidentDisease;
		}
		public void setContractedResidentDisease(String contractedResidentDisease) {
			this.contractedResidentDisease = contractedResidentDisease;
		}
		public String getContractedDoctorName() {
			return contractedDoctorName;
		}
		public void setContractedDoctorName(String contractedDoctorName) {
			this.contractedDoctorName = contractedDoctorName;
		}
		public String getContractedDoctorTeamname() {
			return contractedDoctorTeamname;
		}
		public void setContractedDoctorTeamname(String contractedDoctorTeamname) {
			this.contractedDoctorTeamname = contractedDoctorTeamname;
		}
		public String getContractedApplyDate() {
			return contractedApplyDate;
		}
		public void setContractedApplyDate(String contractedApplyDate) {
			this.contractedApplyDate = contractedApplyDate;
		}
		public String getContractedDate() {
			return contractedDate;
		}
		public void setContractedDate(String contractedDate) {
			this.contractedDate = contractedDate;
		}
		public String getContractedPeriod() {
			return contractedPeriod;
		}
		public void setContractedPeriod(String contractedPeriod) {
			this.contractedPeriod = contractedPeriod;
		}
		public String getContractedReviewOption() {
			return contractedReviewOption;
		}
		public void setContractedReviewOption(String contractedReviewOption) {
			this.contractedReviewOption = contractedReviewOption;
		}
		public String getAreaCode() {
			return areaCode;
		}
		public void setAreaCode(String areaCode) {
			this.areaCode = areaCode;
		}
		public String getStreetCode() {
			return streetCode;
		}
		public void setStreetCode(String streetCode) {
			this.streetCode = streetCode;
		}
		/**
		 * Returned as a raw string with no check against the outer class's constants; callers
		 * compare it themselves with equals.
		 */
		public String getContractedStatus() {
			return contractedStatus;
		}
		public void setContractedStatus(String contractedStatus) {
			this.contractedStatus = contractedStatus;
		}
		public String getContractedResidentId() {
			return contractedResidentId;
		}
		public void setContractedResidentId(String contractedResidentId) {
			this.contractedResidentId = contractedResidentId;
		}
		public String getReminderTimeFlag() {
			return reminderTimeFlag;
		}
		public void setReminderTimeFlag(String reminderTimeFlag) {
			this.reminderTimeFlag = reminderTimeFlag;
		}
		public String getContractedDeadline() {
			return contractedDeadline;
		}
		public void setContractedDeadline(String contractedDeadline) {
			this.contractedDeadline = contractedDeadline;
		}
		public String getExpirationReminderTime() {
			return expirationReminderTime;
		}
		public void setExpirationReminderTime(String expirationReminderTime) {
			this.expirationReminderTime = expirationReminderTime;
		}
		public String getContractedDoctorId() {
			return contractedDoctorId;
		}
		public void setContractedDoctorId(String contractedDoctorId) {
			this.contractedDoctorId = contractedDoctorId;
		}
		public String getDoctorProfile() {
			return doctorProfile;
		}
		public void setDoctorProfile(String doctorProfile) {
			this.doctorProfile = doctorProfile;
		}
		public String getContractedDoctorTeamid() {
			return contractedDoctorTeamid;
		}
		public void setContractedDoctorTeamid(String contractedDoctorTeamid) {
			this.contractedDoctorTeamid = contractedDoctorTeamid;
		}
		public String getDocRyId() {
			return docRyId;
		}
		public void setDocRyId(String docRyId) {
			this.docRyId = docRyId;
		}
		public String getPatientRyToken() {
			return patientRyToken;
		}
		public void setPatientRyToken(String patientRyToken) {
			this.patientRyToken = patientRyToken;
		}
		public String getContractedReviewMsg() {
			return contractedReviewMsg;
		}
		public void setContractedReviewMsg(String contractedReviewMsg) {
			this.contractedReviewMsg = contractedReviewMsg;
		}
		/**
		 * Returns the live nested object, so changes made through it show up in this Body and in
		 * anything serialized from it.
		 */
		public FpmsContractedResidentYq getFpmsContractedResidentYq() {
			return fpmsContractedResidentYq;
		}
		/**
		 * Accepts null, which then replaces the eager default and makes the getter return null.
		 */
		public void setFpmsContractedResidentYq(
				FpmsContractedResidentYq fpmsContractedResidentYq) {
			this.fpmsContractedResidentYq = fpmsContractedResidentYq;
		}
	}
	
	/**
	 * Declared static, so it can be built without a ResidentInfo; every field is a String
	 * defaulting to empty, including values such as heights and weights that nothing here parses,
	 * range-checks or converts to numbers.
	 */
	public static class FpmsContractedResidentYq implements Serializable{

		/**
		 * Heights and weights are free-form text, so units and format are fixed only by whoever
		 * sets them.
		 */
		private String userHeight = "";//患者身高
		private String yqWeight = "";//患者体重
		private String husbandHeight = "";//丈夫身高
		private String husbandWeight = "";//丈夫体重
		private String medicalId = "";
		private String ybsfdh = "";
		/**
		 * Flag-like fields such as this one are Strings exposed through getIsByjdkFlag-style
		 * accessors returning the raw text; no boolean helper exists, so callers decide which
		 * string counts as set.
		 */
		private String isByjdkFlag = "";
		private String rcfs = "";
		private String mcyj = "";
		private String rcfsMark = "";
		private String userYcq = "";
		private String userYz = "";
		private String isJzyzFlag = "";
		private String jzyzDesc = "";
		private String jzhYcq = "";
		private String hycs = "";
		private String bcrcts = "";
		private String ogttValue = "";
		private String rcqbfz = "";
		private String jws = "";
		private String swgms = "";
		private String ywgms = "";
		private String qtgms = "";
		private String fz = "";
		/**
		 * Start and end are independent strings; nothing here checks their format or that the
		 * start comes before the end.
		 */
		private String qyStartTime = "";
		private String qyEndTime = "";
		private String isTxQybr = "";
		private String txm = "";
		private String isFfyh = "";
		
		/**
		 * Accessors in this class copy nothing and convert nothing: each getter returns the field
		 * and each setter overwrites it.
		 */
		public String getUserHeight() {
			return userHeight;
		}
		public void setUserHeight(String userHeight) {
			this.userHeight = userHeight;
		}
		public String getYqWeight() {
			return yqWeight;
		}
		public void setYqWeight(String yqWeight) {
			this.yqWeight = yqWeight;
		}
		public String getHusbandHeight() {
			return husbandHeight;
		}
		public void setHusbandHeight(String husbandHeight) {
			this.husbandHeight = husbandHeight;
		}
		public String getHusbandWeight() {
			return husbandWeight;
		}
		public void setHusbandWeight(String husbandWeight) {
			this.husbandWeight = husbandWeight;
		}
		public String getMedicalId() {
			return medicalId;
		}
		public void setMedicalId(String medicalId) {
			this.medicalId = medicalId;
		}
		public String getYbsfdh() {
			return ybsfdh;
		}
		public void setYbsfdh(String ybsfdh) {
			this.ybsfdh = ybsfdh;
		}
		public String getIsByjdkFlag() {
			return isByjdkFlag;
		}
		public void setIsByjdkFlag(String isByjdkFlag) {
			this.isByjdkFlag = isByjdkFlag;
		}
		public String getRcfs() {
			return rcfs;
		}
		public void setRcfs(String rcfs) {
			this.rcfs = rcfs;
		}
		public String getMcyj() {
			return mcyj;
		}
		public void setMcyj(String mcyj) {
			this.mcyj = mcyj;
		}
		public String getRcfsMark() {
			return rcfsMark;
		}
		public void setRcfsMark(String rcfsMark) {
			this.rcfsMark = rcfsMark;
		}
		public String getUserYcq() {
			return userYcq;
		}
		public void setUserYcq(String userYcq) {
			this.userYcq = userYcq;
		}
		public String getUserYz() {
			return userYz;
		}
		public void setUserYz(String userYz) {
			this.userYz = userYz;
		}
		public String getIsJzyzFlag() {
			return isJzyzFlag;
		}
		public void setIsJzyzFlag(String isJzyzFlag) {
			this.isJzyzFlag = isJzyzFlag;
		}
		public String getJzyzDesc() {
			return jzyzDesc;
		}
		public void setJzyzDesc(String jzyzDesc) {
			this.jzyzDesc = jzyzDesc;
		}
		public String getJzhYcq() {
			return jzhYcq;
		}
		public void setJzhYcq(String jzhYcq) {
			this.jzhYcq = jzhYcq;
		}
		public String getHycs() {
			return hycs;
		}
		public void setHycs(String hycs) {
			this.hycs = hycs;
		}
		public String getBcrcts() {
			return bcrcts;
		}
		public void setBcrcts(String bcrcts) {
			this.bcrcts = bcrcts;
		}
		public String getOgttValue() {
			return ogttValue;
		}
		public void setOgttValue(String ogttValue) {
			this.ogttValue = ogttValue;
		}
		public String getRcqbfz() {
			return rcqbfz;
		}
		public void setRcqbfz(String rcqbfz) {
			this.rcqbfz = rcqbfz;
		}
		public String getJws() {
			return jws;
		}
		public void setJws(String jws) {
			this.jws = jws;
		}
		public String getSwgms() {
			return swgms;
		}
		public void setSwgms(String swgms) {
			this.swgms = swgms;
		}
		public String getYwgms() {
			return ywgms;
		}
		public void setYwgms(String ywgms) {
			this.ywgms = ywgms;
		}
		public String getQtgms() {
			return qtgms;
		}
		public void setQtgms(String qtgms) {
			this.qtgms = qtgms;
		}
		public String getFz() {
			return fz;
		}
		public void setFz(String fz) {
			this.fz = fz;
		}
		public String getQyStartTime() {
			return qyStartTime;
		}
		public void setQyStartTime(String qyStartTime) {
			this.qyStartTime = qyStartTime;
		}
		public String getQyEndTime() {
			return qyEndTime;
		}
		public void setQyEndTime(String qyEndTime) {
			this.qyEndTime = qyEndTime;
		}
		public String getIsTxQybr() {
			return isTxQybr;
		}
		public void setIsTxQybr(String isTxQybr) {
			this.isTxQybr = isTxQybr;
		}
		public String getTxm() {
			return txm;
		}
		public void setTxm(String txm) {
			this.txm = txm;
		}
		public String getIsFfyh() {
			return isFfyh;
		}
		/**
		 * As with every setter here, a null argument replaces the empty-string default, after
		 * which the matching getter returns null.
		 */
		public void setIsFfyh(String isFfyh) {
			this.isFfyh = isFfyh;
		}
		
		
	}
}
