package com.calmero.sdk.model;

/**
 * Holds a nested info object with two ints, money and report, on top of BaseData; unlike most
 * models here it has no lists field.
 */
public class ToutiaoGetOrderResult extends BaseData {

    private ToutiaoGetOrderResultInfo info;

    public ToutiaoGetOrderResultInfo getInfo() {
        return info;
    }

    public void setInfo(ToutiaoGetOrderResultInfo info) {
        this.info = info;
    }

    public static class ToutiaoGetOrderResultInfo {

        /**
         * Both ints read 0 until their setters run.
         */
        private int money;
        private int report;

        public int getMoney() {
            return money;
        }

        public int getReport() {
            return report;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setReport(int report) {
            this.report = report;
        }
    }
}
