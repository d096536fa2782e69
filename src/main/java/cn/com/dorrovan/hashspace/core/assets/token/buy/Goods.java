/*
 * Data holder for one goods option, with an accessor pair for each field plus a selection flag.
 * Implementing Serializable lets instances be placed in an Intent or Bundle extra.
 */
package cn.com.dorrovan.hashspace.core.assets.token.buy;

import java.io.Serializable;

/**
 * 描述：购买星钻数量选择项
 */
public class Goods implements Serializable {
    /**
     * Selection state, separate from the goods_* values and false until set.
     */
    private boolean isSelected;

    private int goods_id;
    private String goods_title;
    private String goods_content;
    /**
     * Held as text, unlike the int token count, so any arithmetic on the cost must parse it first.
     */
    private String goods_cost;
    private int goods_token;
    private String goods_cover;
    private String goods_hash;
    private int space_id;
    private int account_id;
    /**
     * Remains 0 until set.
     */
    private int goods_status;

    /**
     * With setSelected this pair follows the JavaBeans boolean naming, which exposes a property
     * called selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }

    public String getGoods_cost() {
        return goods_cost;
    }

    public void setGoods_cost(String goods_cost) {
        this.goods_cost = goods_cost;
    }

    public int getGoods_token() {
        return goods_token;
    }

    public void setGoods_token(int goods_token) {
        this.goods_token = goods_token;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public void setGoods_cover(String goods_cover) {
        this.goods_cover = goods_cover;
    }

    public String getGoods_hash() {
        return goods_hash;
    }

    public void setGoods_hash(String goods_hash) {
        this.goods_hash = goods_hash;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }
}
