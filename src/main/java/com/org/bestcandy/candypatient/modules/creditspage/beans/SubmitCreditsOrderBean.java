/*
 * Holds an order-submission response: an error code, an error message and an OrderInfo result.
 * There are only getters, so the fields are set by reflection or deserialization.
 */
package com.org.bestcandy.candypatient.modules.creditspage.beans;

import java.io.Serializable;

public class SubmitCreditsOrderBean implements Serializable {
	private int errcode;
	private String errmsg;
	private OrderInfo result;

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public OrderInfo getResult() {
		return result;
	}

	/**
	 * OrderInfo is a non-static inner class, so each instance keeps a reference to its
	 * SubmitCreditsOrderBean. Here balance is held as text while totalAmount is a double.
	 */
	public class OrderInfo implements Serializable {
		private String orderId;
		private String orderNo;
		private int totalIntegral;
		private String balance;
		private double totalAmount;

		public String getOrderId() {
			return orderId;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public int getTotalIntegral() {
			return totalIntegral;
		}

		public String getBalance() {
			return balance;
		}

		public double getTotalAmount() {
			return totalAmount;
		}
	}
}
