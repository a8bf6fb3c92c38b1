package com.dalrilin.bean;

/**
 * Reply of ApplyMerchant/Apply as read by the business-info step: the application id, as APPIdBean.
 */
public class ChengGongBean extends APPIdBean {
}
