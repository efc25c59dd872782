/*
 * Adds nothing to BaseData, so these replies expose only ret, msg and sessionid.
 */
package com.calmero.sdk.model;

public class GuangDianTongGetOrderResult extends BaseData {

}
