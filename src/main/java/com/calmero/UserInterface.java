package com.calmero;

/**
 * 用户系统插件接口
 */
public interface UserInterface extends Plugin {

    /**
     * Plugin type code for user plugins; the share plugin interface declares 4.
     */
    int PLUGIN_TYPE = 1;

    /**
     * 登陆，游戏内部需要登陆时应调用该方法
     *
     */
    void login();

    /**
     * 自定义登录
     * @param extension 扩展参数
     */
    void loginCustom(String extension);

    /**
     * 切换帐号
     *
     */
    void switchLogin();

    /**
     * 登出，游戏内部需要登出时调用该方法
     *
     */
    void logout();

    /**
     * 退出游戏
     *
     */
    void exit();

    /**
     * 传递游戏角色信息
     *
     * @param userExtraData 角色信息
     */
    void submitExtraData(UserExtraData userExtraData);

    /**
     * 显示账户中心
     *
     */
    boolean showAccountCenter();

    /**
     * 提交礼品码
     *
     * @param giftCode
     */
    void postGiftCode(String giftCode);

    /**
     * 查询防沉迷
     */
    void queryAntiAddiction();

    /**
     * 实名认证
     */
    void realNameRegister();

    /**
     * 拉起游戏中心
     *
     * @param extension
     */
    void startGameCenter(String extension);
}
