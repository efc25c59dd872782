/*
 * A mutable year and month pair. Both read 0 until their setters run, and 0 lies outside the
 * 1-based month range.
 */
package com.calmero.demo.eventbus;

/**
 * 选中的年份和月份，月份从1开始
 */
public class EventDoubleInt {

    private int year;
    private int moon;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMoon() {
        return moon;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }
}
