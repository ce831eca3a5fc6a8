package com.cs.bd.luckydog.core.http.bean;

/**
 * Maps the present moment to the timestamp that records are kept under; the caller hands it in.
 */
public interface ITimestampHolder {
	long mapNowTimestamp();
}
