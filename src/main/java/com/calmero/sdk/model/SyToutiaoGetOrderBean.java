package com.calmero.sdk.model;

/**
 * The order reply passed to the virtual-order report; it has the shape of ToutiaoGetOrderResult.
 */
public class SyToutiaoGetOrderBean extends ToutiaoGetOrderResult {

}
