/*
 * Base parsed reply that holds an op status and a result code with message; success requires both
 * to equal 1.
 */
package net.quameto.guluguluapp.common.protocol.entity;

import org.json.JSONObject;

public class Response {
	//Op的状态码
	public int opCode = 1;
	
	private int code;
	private String msg;
	
	public String handle(JSONObject json) {
		return json.toString();
	}

	/**
	 * Since code defaults to 0, a reply counts as successful only after setCode(1) and with opCode
	 * still 1.
	 */
	public boolean isSuccess() {
		return opCode == 1 && code == 1;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
