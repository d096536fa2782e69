/*
 * Carries one market entry for a rights title together with list-screen state attached to it.
 * MarketRightsParentViewBinderL draws its card from the title, total, average price, sell count,
 * pictures and RightsIps list. That binder also hands the whole object to MarketDetailActivity
 * through a Bundle, hence Serializable. tabPosition, isFirstShow, hasNewMessageItem and
 * messageItems hold view state; MarketRightsParentTopViewBinder reads the two flags to decide when
 * to load messageItems into its list and clears each flag after acting on it.
 */
package cn.com.dorrovan.hashspace.core.market;

import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.utils.PriceUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class MarketRightsParent implements Serializable {
  /**
   * May be null or empty. The card binder shows only the first picture and clears the image
   * otherwise.
   */
  private List<RightsPictureBean> rights_picture;
  private int tabPosition;
  private Rights rights;
  private List<RightsIps> rights_ips;
  /**
   * MarketRightsParentTopViewBinder resets this to false after reloading messageItems. It must be
   * set true again for the binder to push newer messages.
   */
  private boolean hasNewMessageItem;
  /**
   * True makes the top binder attach its adapter with messageItems on the next bind. The binder
   * sets it back to false, so that path runs once for each time the flag is set.
   */
  private boolean isFirstShow;
  /**
   * Handed directly to the message adapter as LinkedList<Object>. Because it is a serializable
   * field, every element must be serializable when the object is written, for example when it is
   * put into the Bundle for the detail screen.
   */
  private LinkedList<Object> messageItems;

  public Rights getRights() {
    return rights;
  }

  public void setRights(Rights rights) {
    this.rights = rights;
  }

  public List<RightsIps> getRights_ips() {
    return rights_ips;
  }

  public void setRights_ips(List<RightsIps> rights_ips) {
    this.rights_ips = rights_ips;
  }

  public boolean isHasNewMessageItem() {
    return hasNewMessageItem;
  }

  public void setHasNewMessageItem(boolean hasNewMessageItem) {
    this.hasNewMessageItem = hasNewMessageItem;
  }

  public boolean isFirstShow() {
    return isFirstShow;
  }

  public void setFirstShow(boolean firstShow) {
    isFirstShow = firstShow;
  }

  public LinkedList<Object> getMessageItems() {
    return messageItems;
  }

  public void setMessageItems(LinkedList<Object> messageItems) {
    this.messageItems = messageItems;
  }

  public int getTabPosition() {
    return tabPosition;
  }

  public void setTabPosition(int tabPosition) {
    this.tabPosition = tabPosition;
  }

  private int ip_id;
  private String ip_name;
  private String ip_picture;
  private int create_time;
  private int update_time;
  private int is_delete;
  private String rights_title;
  private int rights_id;
  private String rights_content;
  private String rights_detail;
  private int rights_total;
  private int rights_amount;
  private String avg_price;
  private int sell_count;
  private int is_follow;

  public int getIp_id() {
    return ip_id;
  }

  public void setIp_id(int ip_id) {
    this.ip_id = ip_id;
  }

  public String getIp_name() {
    return ip_name;
  }

  public void setIp_name(String ip_name) {
    this.ip_name = ip_name;
  }

  public String getIp_picture() {
    return ip_picture;
  }

  public void setIp_picture(String ip_picture) {
    this.ip_picture = ip_picture;
  }

  public int getCreate_time() {
    return create_time;
  }

  public void setCreate_time(int create_time) {
    this.create_time = create_time;
  }

  public int getUpdate_time() {
    return update_time;
  }

  public void setUpdate_time(int update_time) {
    this.update_time = update_time;
  }

  public int getIs_delete() {
    return is_delete;
  }

  public void setIs_delete(int is_delete) {
    this.is_delete = is_delete;
  }

  public String getRights_title() {
    return rights_title;
  }

  public void setRights_title(String rights_title) {
    this.rights_title = rights_title;
  }

  public int getRights_id() {
    return rights_id;
  }

  public void setRights_id(int rights_id) {
    this.rights_id = rights_id;
  }

  public String getRights_content() {
    return rights_content;
  }

  public void setRights_content(String rights_content) {
    this.rights_content = rights_content;
  }

  public String getRights_detail() {
    return rights_detail;
  }

  public void setRights_detail(String rights_detail) {
    this.rights_detail = rights_detail;
  }

  public int getRights_total() {
    return rights_total;
  }

  public void setRights_total(int rights_total) {
    this.rights_total = rights_total;
  }

  public int getRights_amount() {
    return rights_amount;
  }

  public void setRights_amount(int rights_amount) {
    this.rights_amount = rights_amount;
  }

  /**
   * Unlike every other getter here, this returns the PriceUtil form rather than the stored text,
   * and no raw getter exists, so setAvg_price(getAvg_price()) stores formatted text. Empty text is
   * returned as is; non-numeric text makes Double.parseDouble throw NumberFormatException.
   */
  public String getAvg_price() {
    if (StringUtil.isEmpty(avg_price)) {
      return avg_price;
    } else {
      return PriceUtil.convertUnitTenThousand(Double.parseDouble(avg_price));
    }
  }

  public void setAvg_price(String avg_price) {
    this.avg_price = avg_price;
  }

  public int getSell_count() {
    return sell_count;
  }

  public void setSell_count(int sell_count) {
    this.sell_count = sell_count;
  }

  public int getIs_follow() {
    return is_follow;
  }

  public void setIs_follow(int is_follow) {
    this.is_follow = is_follow;
  }

  public List<RightsPictureBean> getRights_picture() {
    return rights_picture;
  }

  public void setRights_picture(List<RightsPictureBean> rights_picture) {
    this.rights_picture = rights_picture;
  }

  /**
   * One picture of the rights title. width and height are stored, but the card binder uses only
   * the url of the first entry.
   */
  public static class RightsPictureBean implements Serializable {

    private int picture_id;
    private String name;
    private String url;
    private int width;
    private int height;

    public int getPicture_id() {
      return picture_id;
    }

    public void setPicture_id(int picture_id) {
      this.picture_id = picture_id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public int getWidth() {
      return width;
    }

    public void setWidth(int width) {
      this.width = width;
    }

    public int getHeight() {
      return height;
    }

    public void setHeight(int height) {
      this.height = height;
    }
  }
}
