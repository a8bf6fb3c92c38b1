/*
 * Holds request codes for runtime permission prompts; 100 tags the call-phone request.
 */
package com.util;

/**
 * 动态权限申请
 */
public interface RequestPermissionType {
    int REQUEST_CODE_ASK_CALL_PHONE = 100;
}
