/*
 * Describes a user account stored as a row of the xUtils database table named User and also
 * serializable as a whole. It keeps ID, phone, login session, freeze and role data as strings, and
 * derives birthday, age and gender from the ID number, with getAge building on getBirthday. Two
 * linked info objects stay out of the table and come back empty when unset. Equality and hashing
 * both rest on accountNo alone.
 */
package com.prirator.mm.entity;

import android.text.TextUtils;

import com.ab.c.c;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.db.table.BaseTable;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 用户实体类
 */
@Table(name = "User")
public class User extends BaseTable implements Serializable {
	private static final long serialVersionUID = 690839835906959203L;

	/**
	 * isNewLogin compares accountVersion against this value.
	 */
	public static final String CURRENT_VERSION = "1.0";

	/**
	 * 姓名
	 */
	private String name = "";
	/**
	 * 身份证号
	 */
	private String idNo = "";
	/**
	 * 手机号
	 */
	private String phoneNumber = "";
	/**
	 * 地址
	 */
	private String address = "";
	/**
	 * 是否活跃用户
	 */
	private String whetherActive = "0";
	/**
	 * 监护人用户ID
	 */
	private String guarderIdNo = "";
	/**
	 * 登录返回的sessionID
	 */
	private String sessionId = "";
	/**
	 * 登录时间
	 */
	private String loginTime = "";
	/**
	 * 登录时使用的密码
	 */
	private String password = "";
	/**
	 * 冻结时间
	 */
	private String freezeTime = "";
	/**
	 * 解冻时间
	 */
	private String unfreezeTime = "";
	/**
	 * 违约次数
	 */
	private String breakContractCount = "";
	/**
	 * 角色
	 */
	private String roleType = "";
	/**
	 * 帐号版本号（用作区别是否新登录状态）
	 */
	private String accountVersion = "";
	/**
	 * 用于区分后台帐号
	 */
	private String accountNo = "";
	/**
	 * 是否记住密码（1：记住）
	 */
	private int isRememberPwd;

	@Transient
	private ChatUserInfo chatUserInfo;
	@Transient
	private DoctorUserInfo doctorUserInfo;

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setIsRememberPwd(int isRememberPwd) {
		this.isRememberPwd = isRememberPwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdNo() {
		return idNo;
	}

	/**
	 * Returns the ID number as masked by CardNoCipher.mask; getIdNo still gives the full value.
	 */
	public String getIdNoWithEncrypt() {
		return CardNoCipher.mask(idNo, true);
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	/**
	 * Slices the ID number by position: a value shorter than 18 characters is read as the old form
	 * with a two-digit year after "19", otherwise the year has four digits. For example,
	 * characters 6 to 13 reading 19900521 yield 1990-05-21. An empty ID yields an empty string,
	 * while a non-empty ID shorter than 12 characters makes substring throw.
	 */
	public String getBirthday() {
		String num = getIdNo();
		String year, month, day;
		String value;
		if (TextUtils.isEmpty(num)) {
			value = "";
		} else {
			if (num.length() < 18) {
				year = "19" + num.substring(6, 8);
				month = num.substring(8, 10);
				day = num.substring(10, 12);
			} else {
				year = num.substring(6, 10);
				month = num.substring(10, 12);
				day = num.substring(12, 14);
			}
			value = year + "-" + month + "-" + day;
		}
		return value;
	}

	/**
	 * Returns 0 when there is no ID. Otherwise it takes the difference in years, less one if
	 * today's month and day are before the birthday's. For example, born 1990-05-21 and checked
	 * in March 2024 gives 33.
	 */
	public int getAge() {
		int result = 0;
		if (!TextUtils.isEmpty(getIdNo())) {
			String birthday = getBirthday();
			Calendar nowCanlendar = Calendar.getInstance();
			Calendar birthdayCanlendar = Calendar.getInstance();
			birthdayCanlendar.setTime(c.a(birthday, "yyyy-MM-dd"));
			result = nowCanlendar.get(Calendar.YEAR) - birthdayCanlendar.get(Calendar.YEAR);
			// Packs the month difference times 100 plus the day difference, so the sign tells
			// whether this year's birthday is still ahead; a day gap of at most 30 never outweighs
			// a month. On 10 March against a 21 May birthday: (2 - 4) * 100 + 10 - 21 = -211, so
			// one year is taken off.
			int monthDay = (nowCanlendar.get(Calendar.MONTH) - birthdayCanlendar.get(Calendar.MONTH)) * 100
					+ nowCanlendar.get(Calendar.DAY_OF_MONTH) - birthdayCanlendar.get(Calendar.DAY_OF_MONTH);
			if (monthDay < 0) {
				result--;
			}
		}
		return result;
	}

	/**
	 * True only when CardNoCipher.getGenderCode returns 0 for the ID number.
	 */
	public boolean isMan() {
		return CardNoCipher.getGenderCode(idNo) == 0;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Masked form of the phone number, using the same CardNoCipher.mask call as the ID number.
	 */
	public String getPhoneNumber2(){
		return CardNoCipher.mask(phoneNumber, true);
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getGuarderIdNo() {
		return guarderIdNo;
	}

	public void setGuarderIdNo(String guarderIdNo) {
		this.guarderIdNo = guarderIdNo;
	}

	public String getWhetherActive() {
		return whetherActive;
	}

	public void setWhetherActive(String whetherActive) {
		this.whetherActive = whetherActive;
	}

	public String getBreakContractCount() {
		return breakContractCount;
	}

	public void setBreakContractCount(String breakContractCount) {
		this.breakContractCount = breakContractCount;
	}

	public String getFreezeTime() {
		return freezeTime;
	}

	public void setFreezeTime(String freezeTime) {
		this.freezeTime = freezeTime;
	}

	public String getUnfreezeTime() {
		return unfreezeTime;
	}

	public void setUnfreezeTime(String unfreezeTime) {
		this.unfreezeTime = unfreezeTime;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * When unset, returns a new empty object without storing it, so changes to that object are
	 * lost unless passed to setChatUserInfo.
	 */
	public ChatUserInfo getChatUserInfo() {
		return chatUserInfo == null ? new ChatUserInfo() : chatUserInfo;
	}

	public void setChatUserInfo(ChatUserInfo chatUserInfo) {
		this.chatUserInfo = chatUserInfo;
	}

	/**
	 * Like getChatUserInfo, an unset value gives a new DoctorUserInfo that is not stored.
	 */
	public DoctorUserInfo getDoctorUserInfo() {
		return doctorUserInfo == null ? new DoctorUserInfo() : doctorUserInfo;
	}

	public void setDoctorUserInfo(DoctorUserInfo doctorUserInfo) {
		this.doctorUserInfo = doctorUserInfo;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getAccountVersion() {
		return accountVersion;
	}

	public void setAccountVersion(String accountVersion) {
		this.accountVersion = accountVersion;
	}

	public boolean isNewLogin() {
		return CURRENT_VERSION.equals(getAccountVersion());
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj != null) {
			// Two users are equal when they share an accountNo, which must be non-null since it is
			// dereferenced here and in hashCode.
			result = this == obj || obj instanceof User && ((User)obj).accountNo.equals(accountNo);
		}
		return result;
	}

	@Override
	public int hashCode() {
		return accountNo.hashCode();
	}
}
