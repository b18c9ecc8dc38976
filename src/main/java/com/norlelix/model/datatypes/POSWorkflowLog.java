package com.norlelix.model.datatypes;

import java.io.Serializable;
import java.util.Date;

/**
 * An entry of a POS order's workflow log: the state it entered and when.
 */
public class POSWorkflowLog implements Serializable {
	private static final long serialVersionUID = 1L;

	private Date time;
	private String state;

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return time + " " + state;
	}
}
