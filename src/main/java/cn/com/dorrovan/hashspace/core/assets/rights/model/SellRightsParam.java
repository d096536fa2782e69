/*
 * Holds a resident_rights_id and a sell_price string as a plain pair; neither is checked, so the
 * id reads 0 and sell_price stays null until the setters are called.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.model;

public class SellRightsParam {
    private int resident_rights_id;
    private String sell_price;

    public int getResident_rights_id() {
        return resident_rights_id;
    }

    public void setResident_rights_id(int resident_rights_id) {
        this.resident_rights_id = resident_rights_id;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }
}
