/*
 * Supplies empty bodies for every UserInterface operation except isSupportMethod, so a subclass
 * overrides only the calls its user system handles. Any call it does not override silently does
 * nothing.
 */
package com.calmero;

/**
 * 用户相关的插件的默认实现，需要用户系统的插件直接继承该类，重写需要的接口
 */
public abstract class UserAdapter implements UserInterface {

    @Override
    public abstract boolean isSupportMethod(String methodName);

    public void login() {

    }

    public void loginCustom(String extension) {

    }

    public void switchLogin() {

    }

    public void logout() {

    }

    public void exit() {

    }

    public void startGameCenter(String extension){

    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {

    }

    /**
     * Returns false, meaning no account center is shown unless a subclass overrides this.
     */
    public boolean showAccountCenter() {
        return false;
    }

}
