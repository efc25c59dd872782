package com.calmero;

import com.calmero.sdk.utils.JsonUtils;

/** Issue 15: official pay. */
public class PayTest extends HostTest {
    /** The game's order, built as WebJs builds it from the page's JSON. */
    static PayParams params(double price) {
        return (PayParams) JsonUtils.fromJson("{\"price\":" + price + ",\"productId\":\"gem60\",\"productName\":\"60钻石\","
                + "\"productDesc\":\"60钻石礼包\",\"roleId\":\"r1\",\"roleName\":\"剑客\",\"serverId\":\"s1\","
                + "\"serverName\":\"一区\",\"extension\":\"ext1\",\"cpOrdId\":\"cp1\"}", PayParams.class);
    }
}
