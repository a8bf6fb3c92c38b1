/*
 * Holds string constants naming fields such as app and merchant ids, open ids, return codes and
 * raw data.
 */
package com.util;

public   class WxConstant
{
    /**
     * The value is upper-case "APPID", unlike the lower-case names beside it.
     */
    public static final String APP_ID = "APPID";//subAppid
    public static final String OPEN_ID ="openid";
    public static final String SUB_OPEN_ID = "sub_openid";//subOpenid

    public static final String FACE_CODE = "face_code";//刷脸标记的id
    public static final String RAW_DATA = "rawdata";
    public static final String RETURN_CODE = "return_code";
    public static final String RETURN_MSG = "return_msg";

    public static final String MCH_ID = "mch_id";
    public static final String MCH_KEY_ID = "mch_key_id";

}
