package com.jalranex.ifood.module.mine.main.bean;

/**
 * 修改信息Bean
 */
public class UploadBean {

	/**
	 * 请求时间戳
	 */
	public long timeStamp;

}
