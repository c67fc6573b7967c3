/*
 * A Response carrying a single long, systime, which stays 0 until setSystime replaces it.
 */
package net.quameto.guluguluapp.module.huodong.response;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class AddActivityResponse extends Response{
	private long systime=0L;

	public long getSystime() {
		return systime;
	}

	public void setSystime(long systime) {
		this.systime = systime;
	}
	
}
