/*
 * Adds no members, so it has exactly the fields and methods of GuangDianTongGetOrderResult under a
 * separate type.
 */
package com.calmero.sdk.model;

public class GDTCheckIsNewRegister extends GuangDianTongGetOrderResult {

}
