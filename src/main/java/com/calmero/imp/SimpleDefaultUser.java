/*
 * Overrides only the support check so that it always says no; every other behavior comes from
 * UserAdapter.
 */
package com.calmero.imp;

import com.calmero.UserAdapter;

/**
 * 没有用户插件时的默认实现，不支持任何方法，其余调用都不做处理
 */
public class SimpleDefaultUser extends UserAdapter {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
