package cn.com.dorrovan.hashspace.core.space;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 星球菜单项. menu_type names the action (see Type), menu_name is the text shown.
 */
public class SpaceMenu implements Parcelable {

    private String menu_type;
    private String menu_name;

    public String getMenu_type() {
        return menu_type;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public SpaceMenu() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as type, then name; SpaceMenu(Parcel) reads them in the same order.
        dest.writeString(this.menu_type);
        dest.writeString(this.menu_name);
    }

    protected SpaceMenu(Parcel in) {
        this.menu_type = in.readString();
        this.menu_name = in.readString();
    }

    public static final Parcelable.Creator<SpaceMenu> CREATOR = new Parcelable.Creator<SpaceMenu>() {
        @Override
        public SpaceMenu createFromParcel(Parcel source) {
            return new SpaceMenu(source);
        }

        @Override
        public SpaceMenu[] newArray(int size) {
            return new SpaceMenu[size];
        }
    };

    /**
     * 菜单类型 and the menu_type text the server sends for each. A text without a type, or none,
     * is UNKNOWN.
     */
    public enum Type {
        UNKNOWN(""),
        SCAN("scan"),         // 扫描
        MARKET("market"),     // 市场
        PROPERTY("property"), // 资产
        NOTICE("notice");     // 社区

        private final String typeName;

        Type(String typeName) {
            this.typeName = typeName;
        }

        public static Type fromTypeName(String typeName) {
            if (typeName == null) {
                return UNKNOWN;
            }
            for (Type type : values()) {
                if (type != UNKNOWN && type.typeName.equalsIgnoreCase(typeName)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
