/*
 * Maps three outcomes to the HTTP-style numbers 200, 403 and 500, read through getValue.
 */
package com.syvarex.paritus.helpers;

public enum ProcessStatus
{
	Success(200), Forbidden(403), ErrorOccured(500);

	private final int value;

	private ProcessStatus(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	}
}
