package com.calmero;

/**
 * 分享参数，ShareInterface.share 使用
 */
public class ShareParams {

}
