/*
 * Result of a version check: either the model with whether to update, or an error code and
 * message.
 */
package com.example.boleme.base;

import com.example.boleme.model.home.VersionModel;

/**
 * 版本检查回调
 */
public interface BaseVersionCheck {

    void checkSuccessful(VersionModel afterModel, boolean isNeedUpdate);

    void checkFailed(String errCode, String msg);
}
