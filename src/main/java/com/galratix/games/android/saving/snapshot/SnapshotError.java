/*
 * Checked exception carrying a status code and message text, both fixed at construction.
 */
package com.galratix.games.android.saving.snapshot;

public class SnapshotError extends Exception {

	private Integer status;
	private String msg;

	/**
	 * msg is kept only in its own field and not passed to Exception, so read it through getMsg.
	 */
	public SnapshotError(Integer status,String msg) {
		this.status = status;
		this.msg = msg;
	}

	public String getMsg() {
		return this.msg;
	}

	public Integer getStatus() {
		return this.status;
	}
}
