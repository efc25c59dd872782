// Stand-in for the SwiftPass pay SDK's constants: the pay SDK is a billing service that can't be
// had here. Only the H5 (wap) WeChat trade type is used.
package com.switfpass.pay;

public class MainApplication {
    public static String PAY_WX_WAP = "wx.wap";
}
