/*
 * Carries the result of an audit check on a booking. ReservateStatus maps the status codes "0" to
 * "3" to named constants and falls back to 未审核 for anything else. AuditResult stores the audit
 * fields and derives display text and an int code from its status through that enum, with the card
 * flag jkStatus able to override the text. AuditResultRsp wraps one AuditResult together with a
 * times string and a tip list, and it is the body type held here.
 */
package com.prirator.mm.entity.pregorder;

import com.prirator.mm.entity.Tips;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 审核结果response
 */
public class AuditResultListRsp {
	/**
	 * Unlike its nested classes, this wrapper does not implement Serializable.
	 */
	private AuditResultRsp body;

	public AuditResultRsp getBody() {
		return body;
	}

	public void setBody(AuditResultRsp body) {
		this.body = body;
	}
	
	public static enum ReservateStatus {
		审核中(String.valueOf(0)),	审核通过(String.valueOf(1)), 审核未通过(String.valueOf(2)),
		/**
		 * 未审核 acts as the default: get returns it both for its own value and for any code that
		 * matches no other constant.
		 */
		用户退约(String.valueOf(3)),	未审核("");
	
		ReservateStatus(String value) {
			this.value = value;
		}
		
		String value = "";
		
		/**
		 * Compares each constant's value with the input in order. Because the constant's value is
		 * the receiver of equals, a null input matches nothing and gives 未审核 without an exception.
		 */
		public static ReservateStatus get(String value) {
			for (ReservateStatus typeEnum : ReservateStatus.values()) {
				if (typeEnum.value.equals(value)) {
					return typeEnum;
				}
			}
			return ReservateStatus.未审核;
		}
	}

	public static class AuditResult implements Serializable {
		private String auditDoctor = "";	// 审核医生姓名
		private String auditTime = "";	// 审核时间
		private String reservateStatus = "";	// 审核状态（0审核中，1审核通过，2审核未通过，3用户退约）
		private String refuseMsg = "";	// 审核未通过的原因
		private String ycqms = "";
		private String ycqFlow = "";
		
		private String jkId = "";		// 健康卡Id
		/**
		 * Defaults to "0", so before a server value arrives the card is treated as not yet normal.
		 */
		private String jkStatus = String.valueOf(0);	// 健康卡状态是否变为正常 0否1是
		private String createTimeStr = ""; // 创建时间

		private List<Tips> tips = new ArrayList<Tips>();

		public List<Tips> getTips() {
			return tips;
		}

		public void setTips(List<Tips> tips) {
			this.tips = tips;
		}

		public String getYcqFlow() {
			return ycqFlow;
		}

		public void setYcqFlow(String ycqFlow) {
			this.ycqFlow = ycqFlow;
		}

		public String getAuditDoctor() {
			return auditDoctor;
		}

		public void setAuditDoctor(String auditDoctor) {
			this.auditDoctor = auditDoctor;
		}

		public String getAuditTime() {
			return auditTime;
		}

		public void setAuditTime(String auditTime) {
			this.auditTime = auditTime;
		}

		public String getReservateStatus() {
			return reservateStatus;
		}

		public void setReservateStatus(String reservateStatus) {
			this.reservateStatus = reservateStatus;
		}

		public String getRefuseMsg() {
			return refuseMsg;
		}

		public void setRefuseMsg(String refuseMsg) {
			this.refuseMsg = refuseMsg;
		}

		public String getYcqms() {
			return ycqms;
		}

		public void setYcqms(String ycqms) {
			this.ycqms = ycqms;
		}
		
		public String getJkId() {
			return jkId;
		}

		public void setJkId(String jkId) {
			this.jkId = jkId;
		}

		public void setJkStatus(String jkStatus) {
			this.jkStatus = jkStatus;
		}
		
		public String getJkStatus() {
			return jkStatus;
		}

		/**
		 * True only for exactly "1"; any other text, including null, gives false.
		 */
		public boolean jkStatus() {
			return "1".equals(jkStatus);
		}

		public String getCreateTimeStr() {
			return createTimeStr;
		}

		public void setCreateTimeStr(String createTimeStr) {
			this.createTimeStr = createTimeStr;
		}

		/**
		 * A card status of "1" together with the approved status "1" gives "已建卡". Otherwise the
		 * text is the enum name. For example, status "2" gives "审核未通过" and an unknown "9" gives
		 * "未审核".
		 */
		public String getReservateStr() {
			if ("1".equals(jkStatus) && reservateStatus.equals(ReservateStatus.审核通过.value)) {
				return "已建卡";
			}
			return ReservateStatus.get(reservateStatus).name();
		}
		
		// 审核中返回0，审核通过返回1，其余返回-1
		public int getReservateInt() {
			// The value starts at -1, so 审核未通过, 用户退约 and unknown codes all fall through to -1. For
			// example, "0" gives 0 and "3" gives -1.
			int value = -1;
			switch (ReservateStatus.get(reservateStatus)) {
			case 审核中:
				value = 0;
				break;

			case 审核通过:
				value = 1;
				break;
				
			default:
				break;
			}
			return value;
		}
	}

	public static class AuditResultRsp implements Serializable {
		private String reservateTimes = "";

		private AuditResult auditResult;

		public String getReservateTimes() {
			return reservateTimes;
		}

		public void setReservateTimes(String reservateTimes) {
			this.reservateTimes = reservateTimes;
		}

	    private List<Tips>         tips;
		public List<Tips> getTips() {
			// A null list is replaced by a new empty list and stored, so items a caller adds to
			// the returned list are kept.
			tips = tips == null ? new ArrayList<Tips>() : tips;
			return tips;
		}

		public void setTips(List<Tips> tips) {
			this.tips = tips;
		}

		public AuditResult getAuditResult() {
			return auditResult;
		}

		public void setAuditResult(AuditResult auditResult) {
			this.auditResult = auditResult;
		}
	}
}
