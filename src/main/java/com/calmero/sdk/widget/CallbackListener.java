/*
 * Base for result listeners: subclasses implement callback, while the class also keeps a string
 * result and a destroyed flag that starts false.
 */
package com.calmero.sdk.widget;

/**
 * 回调监听接口
 */
public abstract class CallbackListener<T> {

    private boolean destroy;// 是否销毁监听器
    private String mResult;// 操作结果

    public CallbackListener() {
        this.destroy = false;
    }

    /**
     * 回调数据
     *
     * @param tag             回调的标识
     * @param attachment    回调结果
     */
    public abstract void callback(int tag, T attachment);

    /**
     * 销毁当前的回调
     */
    public void destroy() {
        // One-way: nothing in this class clears the flag once it is set.
        destroy = true;
    }

    /**
     * 获取调用返回的值
     *
     * @return
     */
    public String getResult() {
        return mResult;
    }

    /**
     * 是否被销毁
     *
     * @return
     */
    public boolean isDestroy() {
        return destroy;
    }

    /**
     * 设置调用返回的值
     */
    public void setResult(String result) {
        mResult = result;
    }

}
