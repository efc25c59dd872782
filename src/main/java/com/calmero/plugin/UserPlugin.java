/*
 * Holds the user implementation for the process: init asks PluginFactory for the user plugin and
 * falls back to SimpleDefaultUser when none is returned. Every other method forwards to that
 * implementation, so init must run first; before it, isSupport returns false and the rest do
 * nothing. Each call is passed through unchanged, with no state kept beyond the single
 * implementation reference.
 */
package com.calmero.plugin;

import android.util.Log;

import com.calmero.PluginFactory;
import com.calmero.UserExtraData;
import com.calmero.UserInterface;
import com.calmero.imp.SimpleDefaultUser;

/**
 * 管理用户插件的类
 */

public class UserPlugin {

    private static UserPlugin instance;
    // user 实例
    private UserInterface userInterface;
    private UserPlugin() {}

    /**
     * Lazy creation without locking, so first use is expected from one thread.
     */
    public static UserPlugin getInstance(){
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    /**
     * 初始化用户插件，获取不到时使用默认实现
     */
    public void init(){
        // Calling init again replaces the current implementation with a fresh lookup.
        userInterface = (UserInterface) PluginFactory.getInstance().initPlugin(UserInterface.PLUGIN_TYPE);
        if (userInterface == null) {
            userInterface = new SimpleDefaultUser();
        }
    }

    /**
     * 判断当前 插件模块 是否支持此功能
     * @param function 字符串
     * @return 判断值
     */
    public boolean isSupport(String function){
        // Lets callers check a feature name before invoking the matching method.
        return userInterface != null ?  userInterface.isSupportMethod(function) : false;
    }

    // 登录逻辑
    public void login() {
        if (userInterface != null){
            Log.i("calmero", "t login now");
            userInterface.login();
        }
    }

    /**
     * The typed variant goes to loginCustom rather than login.
     */
    public void login(String type) {
        if (userInterface != null){
            userInterface.loginCustom(type);
        }
    }

    public void logout() {
        if (userInterface != null){
            userInterface.logout();
        }
    }

    /**
     * The function string is passed through unchanged for the implementation to interpret.
     */
    public void startGameCenter(String function) {
        if (userInterface != null){
            userInterface.startGameCenter(function);
        }
    }

    public void showAccountCenter() {
        if (userInterface != null){
            userInterface.showAccountCenter();
        }
    }

    public void switchLogin() {
        if (userInterface != null){
            userInterface.switchLogin();
        }
    }

    public void submitExtraData( UserExtraData extraData) {
        if (userInterface != null){
            userInterface.submitExtraData(extraData);
        }
    }

    public void exit() {
        if (userInterface != null){
            userInterface.exit();
        }
    }

    /**
     * Forwards the given string unchanged to the implementation's postGiftCode.
     */
    public void postGiftCode(String function) {
        if (userInterface != null){
            userInterface.postGiftCode(function);
        }
    }
}
