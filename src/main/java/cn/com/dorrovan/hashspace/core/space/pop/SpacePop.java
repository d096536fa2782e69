/*
 * Holds one space pop-up record (four ids, a type code, cover and link strings, and an end time)
 * and moves it between Android components through Parcel. writeToParcel writes the eight fields,
 * and the Parcel constructor, reached through CREATOR, reads them back in the same order and
 * types. Changing one side without the other shifts every later field. isSupportType accepts only
 * type codes 1 to 4.
 */
package cn.com.dorrovan.hashspace.core.space.pop;

import android.os.Parcel;
import android.os.Parcelable;

public class SpacePop implements Parcelable {

  private int coupon_id;
  private int magicbox_id;
  private int debris_id;
  private int rights_id;
  private int pop_type;
  private String pop_cover;
  private String pop_url;
  private long end_time;

  public String getPop_url() {
    return pop_url;
  }

  public void setPop_url(String pop_url) {
    this.pop_url = pop_url;
  }

  public long getEnd_time() {
    return end_time;
  }

  public void setEnd_time(long end_time) {
    this.end_time = end_time;
  }

  public int getCoupon_id() {
    return coupon_id;
  }

  public int getMagicbox_id() {
    return magicbox_id;
  }

  public void setMagicbox_id(int magicbox_id) {
    this.magicbox_id = magicbox_id;
  }

  public void setCoupon_id(int coupon_id) {
    this.coupon_id = coupon_id;
  }

  public int getDebris_id() {
    return debris_id;
  }

  public void setDebris_id(int debris_id) {
    this.debris_id = debris_id;
  }

  public int getRights_id() {
    return rights_id;
  }

  public void setRights_id(int rights_id) {
    this.rights_id = rights_id;
  }

  public int getPop_type() {
    return pop_type;
  }

  public void setPop_type(int pop_type) {
    this.pop_type = pop_type;
  }

  /**
   * Matches by exact value: pop_type 3 returns true, while 0 (the default left by the no-argument
   * constructor) or 5 returns false.
   */
  public boolean isSupportType() {
    if (pop_type == 1
        || pop_type == 2
        || pop_type == 3
        || pop_type == 4){
      return true;
    }
    return false;
  }

  public String getPop_cover() {
    return pop_cover;
  }

  public void setPop_cover(String pop_cover) {
    this.pop_cover = pop_cover;
  }

  @Override
  public int describeContents() {
    // Zero because no field holds a file descriptor.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.coupon_id);
    dest.writeInt(this.magicbox_id);
    dest.writeInt(this.debris_id);
    dest.writeInt(this.rights_id);
    dest.writeInt(this.pop_type);
    // Parcel.writeString accepts null, so a missing cover or url round-trips as null.
    dest.writeString(this.pop_cover);
    dest.writeString(this.pop_url);
    dest.writeLong(this.end_time);
  }

  public SpacePop() {
  }

  protected SpacePop(Parcel in) {
    this.coupon_id = in.readInt();
    this.magicbox_id = in.readInt();
    this.debris_id = in.readInt();
    this.rights_id = in.readInt();
    this.pop_type = in.readInt();
    this.pop_cover = in.readString();
    this.pop_url = in.readString();
    this.end_time = in.readLong();
  }

  /**
   * Android looks up this static field by name to rebuild a SpacePop from a Parcel;
   * createFromParcel delegates to the protected constructor.
   */
  public static final Creator<SpacePop> CREATOR = new Creator<SpacePop>() {
    @Override
    public SpacePop createFromParcel(Parcel source) {
      return new SpacePop(source);
    }

    @Override
    public SpacePop[] newArray(int size) {
      return new SpacePop[size];
    }
  };
}
