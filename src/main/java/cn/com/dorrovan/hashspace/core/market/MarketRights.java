/*
 * Holds one market listing of a rights item, together with the seller who offers it, as plain
 * fields with getters and setters. Every accessor stores or returns its value unchanged except
 * getShowSellPrice, which turns the stored sell_price text into display form through PriceUtil.
 * The class and its nested SellerBean are Serializable, so a whole instance, seller included, can
 * go through Java serialization. Any field type added later must also be serializable, or writing
 * fails with NotSerializableException.
 */
package cn.com.dorrovan.hashspace.core.market;

import cn.com.dorrovan.hashspace.utils.PriceUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;

import java.io.Serializable;

public class MarketRights implements Serializable {

  /**
   * The seller is a separate nested object and stays null until setSeller is called, so code
   * reading seller fields has to check it first.
   */
  private SellerBean seller;
  /**
   * rights_amount and rights_probability are doubles here, whereas MarketRightsParent keeps its
   * rights_amount as an int.
   */
  private double rights_amount;
  private int resident_rights_id;
  private int rights_id;
  private int rights_index;
  private double rights_probability;
  private String rights_hash;
  private String redeem_code;
  /**
   * redeem_code_lock and the status and follow fields below are plain int codes rather than
   * booleans or enums; this class accepts any int for them.
   */
  private int redeem_code_lock;
  /**
   * Prices are stored as text. Only getShowSellPrice parses them, and buy_price has no formatted
   * getter.
   */
  private String buy_price;
  private String sell_price;
  private int space_id;
  private int account_id;
  private int resident_id;
  private int resident_rights_follow_count;
  private int is_resident_rights_follow;
  private int rights_status;
  private int trans_status;
  private int create_time;
  private int update_time;
  private int coupon_id;


  public double getRights_amount() {
    return rights_amount;
  }

  public void setRights_amount(double rights_amount) {
    this.rights_amount = rights_amount;
  }

  public int getResident_rights_id() {
    return resident_rights_id;
  }

  public void setResident_rights_id(int resident_rights_id) {
    this.resident_rights_id = resident_rights_id;
  }

  public int getCoupon_id() {
    return coupon_id;
  }

  public void setCoupon_id(int coupon_id) {
    this.coupon_id = coupon_id;
  }

  public int getRights_id() {
    return rights_id;
  }

  public void setRights_id(int rights_id) {
    this.rights_id = rights_id;
  }

  public int getRights_index() {
    return rights_index;
  }

  public void setRights_index(int rights_index) {
    this.rights_index = rights_index;
  }

  public double getRights_probability() {
    return rights_probability;
  }

  public void setRights_probability(double rights_probability) {
    this.rights_probability = rights_probability;
  }

  public String getRights_hash() {
    return rights_hash;
  }

  public void setRights_hash(String rights_hash) {
    this.rights_hash = rights_hash;
  }

  public String getRedeem_code() {
    return redeem_code;
  }

  public void setRedeem_code(String redeem_code) {
    this.redeem_code = redeem_code;
  }

  public int getRedeem_code_lock() {
    return redeem_code_lock;
  }

  public void setRedeem_code_lock(int redeem_code_lock) {
    this.redeem_code_lock = redeem_code_lock;
  }

  public String getBuy_price() {
    return buy_price;
  }

  public void setBuy_price(String buy_price) {
    this.buy_price = buy_price;
  }

  /**
   * Returns sell_price exactly as stored, unlike getShowSellPrice.
   */
  public String getSell_price() {
    return sell_price;
  }

  /**
   * When StringUtil reports sell_price empty, the stored value is returned unformatted. Otherwise
   * it is parsed as a double, so "12.5" reaches PriceUtil.convertUnitTenThousand as 12.5, while
   * non-numeric text such as "abc" makes Double.parseDouble throw NumberFormatException.
   */
  public String getShowSellPrice() {
    if (StringUtil.isEmpty(sell_price)) {
      return sell_price;
    } else {
      return PriceUtil.convertUnitTenThousand(Double.parseDouble(sell_price));
    }

  }

  public void setSell_price(String sell_price) {
    this.sell_price = sell_price;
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

  public int getResident_id() {
    return resident_id;
  }

  public void setResident_id(int resident_id) {
    this.resident_id = resident_id;
  }

  public int getCreate_time() {
    return create_time;
  }

  public void setCreate_time(int create_time) {
    this.create_time = create_time;
  }

  public int getRights_status() {
    return rights_status;
  }

  public void setRights_status(int rights_status) {
    this.rights_status = rights_status;
  }

  public int getTrans_status() {
    return trans_status;
  }

  public void setTrans_status(int trans_status) {
    this.trans_status = trans_status;
  }

  public int getUpdate_time() {
    return update_time;
  }

  public void setUpdate_time(int update_time) {
    this.update_time = update_time;
  }

  public int getResident_rights_follow_count() {
    return resident_rights_follow_count;
  }

  public void setResident_rights_follow_count(int resident_rights_follow_count) {
    this.resident_rights_follow_count = resident_rights_follow_count;
  }

  public int getIs_resident_rights_follow() {
    return is_resident_rights_follow;
  }

  public void setIs_resident_rights_follow(int is_resident_rights_follow) {
    this.is_resident_rights_follow = is_resident_rights_follow;
  }

  public SellerBean getSeller() {
    return seller;
  }

  public void setSeller(SellerBean seller) {
    this.seller = seller;
  }

  /**
   * Nested seller record. It must stay Serializable because MarketRights holds it in a
   * non-transient field.
   */
  public static class SellerBean implements Serializable {

    /**
     * resident_contributor_id is declared apart from the other seller fields but is serialized and
     * accessed the same way.
     */
    private int resident_contributor_id;

    public int getResident_contributor_id() {
      return resident_contributor_id;
    }

    public void setResident_contributor_id(int resident_contributor_id) {
      this.resident_contributor_id = resident_contributor_id;
    }

    private int account_id;
    private int resident_id;
    private String resident_name;
    private String resident_avatar;

    public int getAccount_id() {
      return account_id;
    }

    public void setAccount_id(int account_id) {
      this.account_id = account_id;
    }

    public int getResident_id() {
      return resident_id;
    }

    public void setResident_id(int resident_id) {
      this.resident_id = resident_id;
    }

    public String getResident_name() {
      return resident_name;
    }

    public void setResident_name(String resident_name) {
      this.resident_name = resident_name;
    }

    public String getResident_avatar() {
      return resident_avatar;
    }

    public void setResident_avatar(String resident_avatar) {
      this.resident_avatar = resident_avatar;
    }
  }
}
