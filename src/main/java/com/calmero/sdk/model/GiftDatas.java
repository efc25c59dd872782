/*
 * One gift entry on BaseData, and the element type of GiftFragmentJBean's list. It holds
 * identifiers, counts, text, a date range, an image string and a VIP level, with getters and
 * setters only and no checks between fields.
 */
package com.calmero.sdk.model;

public class GiftDatas extends BaseData{

    /**
     * id, num, total, had and is_able are ints and read as 0 when never set; game_id and type_id
     * are strings instead.
     */
    private int id;
    private String type_id;
    private String game_id;
    private int num;
    private String name;
    private String content;
    private String usage;
    private int total;
    /**
     * s_date and e_date are kept as raw strings; nothing here parses or compares them.
     */
    private String s_date;
    private String e_date;
    private int had;
    private int is_able;
    /**
     * The only float field; whatever value is set is stored without range checks.
     */
    private float remain_pre;
    private String vip_level;
    private String code;
    private String img;
    /**
     * The only long field, defaulting to 0.
     */
    private long hd;
    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getE_date() {
        return e_date;
    }

    public String getGame_id() {
        return game_id;
    }

    public int getHad() {
        return had;
    }

    public long getHd() {
        return hd;
    }

    public String getImg() {
        return img;
    }


    public int getIs_able() {
        return is_able;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public float getRemain_pre() {
        return remain_pre;
    }

    public String getS_date() {
        return s_date;
    }

    public int getTotal() {
        return total;
    }

    public String getType_id() {
        return type_id;
    }

    public String getUsage() {
        return usage;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setE_date(String e_date) {
        this.e_date = e_date;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setHad(int had) {
        this.had = had;
    }

    public void setHd(long hd) {
        this.hd = hd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_able(int is_able) {
        this.is_able = is_able;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRemain_pre(float remain_pre) {
        this.remain_pre = remain_pre;
    }

    public void setS_date(String s_date) {
        this.s_date = s_date;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }


}
