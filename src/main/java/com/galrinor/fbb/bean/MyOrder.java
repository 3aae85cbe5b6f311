/*
 * One order of the current user. Every value, including money, duration, status and times, is a
 * public String, set either directly or through its setter. It is Serializable so it can travel in
 * an Intent or Bundle. Since no serialVersionUID is declared, the serial id comes from the class
 * shape, and adding or removing fields makes older serialized copies unreadable.
 */
package com.galrinor.fbb.bean;

import java.io.Serializable;

/**
 * 我的订单
 */
@SuppressWarnings("serial")
public class MyOrder implements Serializable {
	/**
	 * All fields share the String type and start as null until set.
	 */
	public String orderType, lawyerId, lawyerName, lawyerImageUrl, phone, address,
			childrenDomainName, content, showTime, time, status, orderMoney,
			orderDuration, orderId, documentClass, docId;

	public void setOrderType(String orderType) { this.orderType = orderType; }
	public void setLawyerId(String lawyerId) { this.lawyerId = lawyerId; }
	public void setLawyerName(String lawyerName) { this.lawyerName = lawyerName; }
	public void setLawyerImageUrl(String lawyerImageUrl) { this.lawyerImageUrl = lawyerImageUrl; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setAddress(String address) { this.address = address; }
	public void setChildrenDomainName(String childrenDomainName) { this.childrenDomainName = childrenDomainName; }
	public void setContent(String content) { this.content = content; }
	public void setShowTime(String showTime) { this.showTime = showTime; }
	public void setTime(String time) { this.time = time; }
	public void setStatus(String status) { this.status = status; }
	public void setOrderMoney(String orderMoney) { this.orderMoney = orderMoney; }
	public void setOrderDuration(String orderDuration) { this.orderDuration = orderDuration; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public void setDocumentClass(String documentClass) { this.documentClass = documentClass; }
	public void setDocId(String docId) { this.docId = docId; }
}
