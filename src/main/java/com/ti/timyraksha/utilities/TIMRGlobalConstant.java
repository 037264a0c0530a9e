package com.ti.timyraksha.utilities;

/**
 * <h6>
 * TIMRGlobalConstant.java used for declaring global variables which track the upload loop state.
 * </h6>
 */
public class TIMRGlobalConstant {

	/**
	 * Shared mutable upload loop counters, read and changed by other classes.
	 */
	public static int myNoOfLoopExecutionCount = 3;
	public static int myNoOfLoopExecutedCount = 0;
	public static boolean isMyUploadstarted = false;
}
