/*
 * Holds a PayParamsResultInfo and an untyped list on top of BaseData. PayParamsResultInfo is a
 * flat set of twenty-two fields, twenty-one strings and one int, each with a getter and setter
 * that store and return the value as given. No getter substitutes a default, no setter validates,
 * and no field is computed from another, so callers set and read each one on its own.
 */
package com.calmero.sdk.model;

import java.util.List;

public class PayParamsResult extends BaseData {


    private PayParamsResultInfo info;
    private List<?> lists;

    public PayParamsResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(PayParamsResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Static nested class, so it can be built without a PayParamsResult and attached later through
     * setInfo.
     */
    public static class PayParamsResultInfo {

        /**
         * appId and mhtSubAppId are independent fields; setting one leaves the other null.
         */
        private String appId;
        private String consumerId;
        private String consumerName;
        private String htmStr;
        /**
         * Charset and currency type are free-form strings; nothing here restricts them to a set of
         * values.
         */
        private String mhtCharset;
        private String mhtCurrencyType;
        /**
         * Amount is held as a String, not a number, so this class does no arithmetic or format
         * check on it; any parsing is up to the caller and can fail on non-numeric text.
         */
        private String mhtOrderAmt;
        private String mhtOrderDetail;
        private String mhtOrderName;
        private String mhtOrderNo;
        /**
         * Start time and timeout are strings too, kept verbatim with no parsing or unit conversion
         * here.
         */
        private String mhtOrderStartTime;
        private String mhtOrderTimeOut;
        private String mhtOrderType;
        private String mhtReserved;
        private String mhtSubAppId;
        private String mll;
        private String notifyUrl;
        /**
         * The only non-string field; as an int it reads 0 when unset, unlike the strings, which
         * read null.
         */
        private int now;
        /**
         * oi, notifyUrl and htmStr also appear in PayOrderResultInfo, but the two classes share no
         * code, so values must be copied across by hand if both are needed.
         */
        private String oi;
        /**
         * payChannelType is a String, so any channel code is stored unchecked.
         */
        private String payChannelType;
        private String token_id;
        private String ymStr;

        public String getAppId() {
            return appId;
        }

        public String getConsumerId() {
            return consumerId;
        }

        public String getConsumerName() {
            return consumerName;
        }

        public String getHtmStr() {
            return htmStr;
        }

        public String getMhtCharset() {
            return mhtCharset;
        }

        public String getMhtCurrencyType() {
            return mhtCurrencyType;
        }

        public String getMhtOrderAmt() {
            return mhtOrderAmt;
        }

        public String getMhtOrderDetail() {
            return mhtOrderDetail;
        }

        public String getMhtOrderName() {
            return mhtOrderName;
        }

        public String getMhtOrderNo() {
            return mhtOrderNo;
        }

        public String getMhtOrderStartTime() {
            return mhtOrderStartTime;
        }

        public String getMhtOrderTimeOut() {
            return mhtOrderTimeOut;
        }

        public String getMhtOrderType() {
            return mhtOrderType;
        }

        public String getMhtReserved() {
            return mhtReserved;
        }

        public String getMhtSubAppId() {
            return mhtSubAppId;
        }

        public String getMll() {
            return mll;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        /**
         * Returns the raw int; callers that compare it against 0 cannot tell an unset field from
         * one set to 0.
         */
        public int getNow() {
            return now;
        }

        public String getOi() {
            return oi;
        }

        public String getPayChannelType() {
            return payChannelType;
        }

        public String getToken_id() {
            return token_id;
        }

        public String getYmStr() {
            return ymStr;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setConsumerId(String consumerId) {
            this.consumerId = consumerId;
        }

        public void setConsumerName(String consumerName) {
            this.consumerName = consumerName;
        }

        public void setHtmStr(String htmStr) {
            this.htmStr = htmStr;
        }

        public void setMhtCharset(String mhtCharset) {
            this.mhtCharset = mhtCharset;
        }

        public void setMhtCurrencyType(String mhtCurrencyType) {
            this.mhtCurrencyType = mhtCurrencyType;
        }

        public void setMhtOrderAmt(String mhtOrderAmt) {
            this.mhtOrderAmt = mhtOrderAmt;
        }

        public void setMhtOrderDetail(String mhtOrderDetail) {
            this.mhtOrderDetail = mhtOrderDetail;
        }

        public void setMhtOrderName(String mhtOrderName) {
            this.mhtOrderName = mhtOrderName;
        }

        public void setMhtOrderNo(String mhtOrderNo) {
            this.mhtOrderNo = mhtOrderNo;
        }

        public void setMhtOrderStartTime(String mhtOrderStartTime) {
            this.mhtOrderStartTime = mhtOrderStartTime;
        }

        public void setMhtOrderTimeOut(String mhtOrderTimeOut) {
            this.mhtOrderTimeOut = mhtOrderTimeOut;
        }

        public void setMhtOrderType(String mhtOrderType) {
            this.mhtOrderType = mhtOrderType;
        }

        public void setMhtReserved(String mhtReserved) {
            this.mhtReserved = mhtReserved;
        }

        public void setMhtSubAppId(String mhtSubAppId) {
            this.mhtSubAppId = mhtSubAppId;
        }

        public void setMll(String mll) {
            this.mll = mll;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public void setNow(int now) {
            this.now = now;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public void setPayChannelType(String payChannelType) {
            this.payChannelType = payChannelType;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }

        public void setYmStr(String ymStr) {
            this.ymStr = ymStr;
        }
    }
}
