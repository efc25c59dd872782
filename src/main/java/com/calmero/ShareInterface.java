package com.calmero;

/**
 * 分享插件接口
 */
public interface ShareInterface extends Plugin {
    /**
     * Plugin type code for share plugins; user plugins declare 1.
     */
    int PLUGIN_TYPE = 4;

    /**
     * 分享
     * @param params
     */
    void share(ShareParams params);
}
