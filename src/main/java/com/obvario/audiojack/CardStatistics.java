package com.obvario.audiojack;

/**
 * Plain counters with no bounds or locking; decrements can go below zero and callers must
 * serialize access themselves.
 */
final class CardStatistics {

	private int errorCount;
	private int retryCount;
	private int pendingCount;
	private int dataLength;
	private int statusCode;
	private int flags;

	/**
	 * Clear all the statistics.
	 */
	public final void clear() {
		this.errorCount = 0;
		this.retryCount = 0;
		this.pendingCount = 0;
		this.dataLength = 0;
		this.statusCode = 0;
		this.flags = 0;
	}

	/**
	 * Gets the error count.
	 * 
	 * @return the error count.
	 */
	public final int getErrorCount() {
		return this.errorCount;
	}

	/**
	 * Gets the retry count.
	 * 
	 * @return the retry count.
	 */
	public final int getRetryCount() {
		return this.retryCount;
	}

	/**
	 * Sets the retry count.
	 * 
	 * @param retryCount
	 *            the retry count to be set.
	 */
	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * Decrements the retry count.
	 */
	public final void decrementRetryCount() {
		// Nothing stops the count from going negative; callers check it before relying on it.
		this.retryCount--;
	}

	/**
	 * Gets the pending command count.
	 * 
	 * @return the pending command count.
	 */
	public final int getPendingCount() {
		return this.pendingCount;
	}

	/**
	 * Sets the pending command count.
	 * 
	 * @param pendingCount
	 *            the pending command count to be set.
	 */
	public final void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	/**
	 * Decrements the pending command count.
	 */
	public final void decrementPendingCount() {
		// Like the retry count, this can drop below zero if called more often than it was set.
		this.pendingCount--;
	}

	/**
	 * Gets the card data length.
	 * 
	 * @return the card data length.
	 */
	public final int getDataLength() {
		return this.dataLength;
	}

	/**
	 * Sets the card data length.
	 * 
	 * @param dataLength
	 *            the card data length to be set.
	 */
	public final void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	/**
	 * Gets the status code. The status code, used for reader and card errors,
	 * alignment and sync errors.
	 * 
	 * @return the status code.
	 */
	public final int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Sets the status code. The status code, used for reader and card errors,
	 * alignment and sync errors.
	 * 
	 * @param statusCode
	 *            the status code to be set.
	 */
	public final void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Gets the card flags.
	 * 
	 * @return the card flags.
	 */
	public final int getFlags() {
		return this.flags;
	}

	/**
	 * Sets the card flags.
	 * 
	 * @param flags
	 *            the flags to be set.
	 */
	public final void setFlags(int flags) {
		this.flags = flags;
	}

}
