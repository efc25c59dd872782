/*
 * Serializable holder for a socket message with the keys data, cmd and message. Its data field is
 * a nested object with type, remaining, tip and time. The class has only getters and setters and
 * does no parsing of its own.
 */
package com.calmero.sdk.socket;

import java.io.Serializable;

public class SocketBean implements Serializable {

    /**
     * data : {"type":1,"remaining":9999,"tip":"尊敬的玩家：\n根据国家相关法律、法规，青少年在游戏时间上有相应的限制，时长限制：周岁以下：周日：20:00-21:00,周一至周五：不可登录游戏，节假日（指法定节假日，以国务院发布的文件为准，下同）：20:00-21:00周岁-16周岁：周日：20:00-21:00,周一至周五：不可登录游戏，节假日：20:00-21:00周岁到18周岁：周五：20:00-21:00,周六至周日：20:00-21:00,周一至周四：不可登录游戏","time":1569465761}
     * cmd : index.safelog
     * message : ok
     */

    private DataBean data;
    private String cmd;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static so it can be created without an outer instance, and Serializable because the outer
     * class's data field must serialize along with it.
     */
    public static class DataBean implements Serializable {
        /**
         * type : 1
         * remaining : 9999
         * tip : 尊敬的玩家：
         * 根据国家相关法律、法规，青少年在游戏时间上有相应的限制，时长限制：周岁以下：周日：20:00-21:00,周一至周五：不可登录游戏，节假日（指法定节假日，以国务院发布的文件为准，下同）：20:00-21:00周岁-16周岁：周日：20:00-21:00,周一至周五：不可登录游戏，节假日：20:00-21:00周岁到18周岁：周五：20:00-21:00,周六至周日：20:00-21:00,周一至周四：不可登录游戏
         * time : 1569465761
         */


        private int type;
        /**
         * remaining and time are stored as long, so values beyond the int range fit.
         */
        private long remaining;
        private String tip;
        private long time;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getRemaining() {
            return remaining;
        }

        public void setRemaining(long remaining) {
            this.remaining = remaining;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
