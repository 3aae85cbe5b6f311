/*
 * Defines integer constants in three bands: request codes count up from 0, response codes from 50,
 * and two switch codes sit at 150 and 151.
 */
package com.galrinor.fbb.constant;

/**
 * 界面跳转代码枚举
 * 
 */
public class JumpCode {

	private final String TAG = JumpCode.class.getSimpleName();

	public static final int FLAG_REQ = 0;
	public static final int FLAG_REQ_LOGIN = FLAG_REQ + 1;
	public static final int FLAG_REQ_PERFECT = FLAG_REQ + 2;

	public static final int FLAG_RSP = 50;
	/**
	 * Responses run 51 to 54, clear of the request codes 1 and 2.
	 */
	public static final int FLAG_RSP_TEST = FLAG_RSP + 1;
	public static final int FLAG_RSP_LOGIN = FLAG_RSP + 2;
	public static final int FLAG_RSP_PERFECT = FLAG_RSP + 3;
	public static final int FLAG_RSP_LOGIN_TO_PERFECT = FLAG_RSP + 4;

	public static final int SWITCH_CODE_CLEAR_QUESTION = 150;// 清除问题
	public static final int SWITCH_CODE_SEND_QUESTION = 151;// 发送问题

}
