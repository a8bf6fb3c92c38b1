package com.util;

/**
 * Callback pair: onReturnString hands over a result string, and getResult reads a result back.
 */
public interface PrinterCallback
{
	/**
	 * 返回数据。
	 * 
	 * @param result
	 */
	public void onReturnString(String result);

	/**
	 * 获取结果。
	 * 
	 * @return
	 */
	public String getResult();
}
