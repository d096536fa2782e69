/*
 * Holds a space's data: counts, token amounts, times, text, pictures, menus, miners, the current
 * resident, and integer switches. It is serialized for Android Parcels. Most members are plain
 * getters and setters; getStatusFormat derives a status label from two of the integer fields.
 * writeToParcel and the protected Parcel constructor must handle the same fields in the same
 * order. The nested SpacePictureBean follows the same parceling pattern for one name and url pair.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.core.account.resident.Resident;
import cn.com.dorrovan.hashspace.core.assets.miner.AssetsMiner;

import java.util.ArrayList;
import java.util.List;

/**
 * 星球实体类
 */
public class Space implements Parcelable {
    private int space_id;
    /**
     * 居民数量  需要展示  原件尺寸
     */
    private int space_resident_num;
    /**
     * BHP总数  不需要展示  原件尺寸
     */
    private double space_token_total;
    /**
     * BHP剩余数量 需要展示  原件尺寸
     */
    private double space_token_surplus;
    /**
     * 我持有的BHP数量 需要展示 原件尺寸
     */
    private double space_token_mine;
    /**
     * 创建时间  不需要展示  原件尺寸
     */
    private long create_time;
    /**
     * 购买时间  不需要展示  原件尺寸
     */
    private long buying_time;
    /**
     * 星球分辨率 例如 1024 * 1024 需要展示 原件尺寸   e.g. 1024/1024
     */
    private String space_conv;
    /**
     * 星球hash 不需要展示  原件尺寸
     */
    private String space_hash;
    /**
     * 星球名称  需要展示  原件尺寸
     */
    private String space_name;
    /**
     * 合约hash  原件尺寸  区块链信息详情展示用
     */
    private String contract_hash;
    /**
     * 星球故事   需要展示原件尺寸  展示故事详情用
     */
    private String space_story;
    /**
     * 里程碑  不需要展示 原件尺寸
     */
    private String space_milestone;
    /**
     * 星球简介  需要展示 原件尺寸
     */
    private String space_preface;
    /**
     * "space_picture": [
     * {
     * "name": "轮播图",
     * "url": "/xxx/yy/xpc.jpg"
     * },
     * {
     * "name": "轮播图",
     * "url": "/xxx/yy/xpc.jpg"
     * },
     * {
     * "name": "轮播图",
     * "url": "/xxx/yy/xpc.jpg"
     * },
     * {
     * "name": "轮播图",
     * "url": "/xxx/yy/xpc.jpg"
     * },
     * {
     * "name": "轮播图",
     * "url": "/xxx/yy/xpc.jpg"
     * }
     * ]
     * 星球图片  需要展示  有缩略图
     */
    private List<SpacePictureBean> space_picture;
    /**
     * 星球菜单  团队/圆梦/转让空间/资源协作 需要展示
     */
    private ArrayList<SpaceMenu> space_menu;
    /**
     * 空间当前用户的居民信息 不需要
     */
    private Resident space_resident;
    /**
     * 星球矿机  需要展示矿机信息
     */
    private ArrayList<AssetsMiner> space_miner;
    /**
     * 空间最终销售方式  是否开启预售  0：否 1:是
     */
    private int sell_type;
    /**
     * 星球定居方式 0:抢单 1:抽签 需要展示
     */
    private int settle_type;
    /**
     * 星球状态 0:暂停 1:运行
     */
    private int space_status;
    /**
     * 星球拥有者 头像 原件尺寸  不需要展示
     */
    private String space_owner_avatar;
    /**
     * 星球拥有者 名字 原件尺寸 需要展示
     */
    private String space_owner_name;
    /**
     * 是否开启星球数据界面
     */
    private int is_aquarium;
    /**
     * 数据界面的url地址
     */
    private String aquarium_url;
    /**
     * 是否拥有缴费功能
     */
    private int is_IAP;
    /**
     * 缴费入口URL地址
     */
    private String contribute_url;
    /**
     * 是否开启捐赠功能  0：关闭 1：开启  注意 如果当前用户没有加入星球   获取到的还是0 需要加入星球以后才能获取当前值
     */
    private int is_contribute;
    /**
     * 是否开启矿工店铺入口
     */
    private int is_miner;

    public int getIs_miner() {
        return is_miner;
    }

    public void setIs_miner(int is_miner) {
        this.is_miner = is_miner;
    }

    /**
     * This getter returns the stored list itself, not a copy, so changes made through it alter
     * this Space. The same holds for the picture and miner getters.
     */
    public ArrayList<SpaceMenu> getSpace_menu() {
        return space_menu;
    }

    /**
     * The setter stores the given list reference, so the caller and this object share one list.
     */
    public void setSpace_menu(ArrayList<SpaceMenu> space_menu) {
        this.space_menu = space_menu;
    }

    public String getContribute_url() {
        return contribute_url;
    }

    public void setContribute_url(String contribute_url) {
        this.contribute_url = contribute_url;
    }

    public int getIs_contribute() {
        return is_contribute;
    }

    public void setIs_contribute(int is_contribute) {
        this.is_contribute = is_contribute;
    }

    public int getIs_IAP() {
        return is_IAP;
    }

    public void setIs_IAP(int is_IAP) {
        this.is_IAP = is_IAP;
    }

    public int getIs_aquarium() {
        return is_aquarium;
    }

    public void setIs_aquarium(int is_aquarium) {
        this.is_aquarium = is_aquarium;
    }

    public String getAquarium_url() {
        return aquarium_url;
    }

    public void setAquarium_url(String aquarium_url) {
        this.aquarium_url = aquarium_url;
    }

    /**
     * 星球状态
     *
     * @return
     */
    public String getStatusFormat() {
        //-判断星球当前状态
        //space_status:0 暂停  sell_type:0  非售卖  -》为初始化
        //space_status:0 暂停  sell_type:1  售卖   -》预售
        //space_status:1 运行  sell_type:1 售卖   -》运行
        //space_status:1 运行  sell_type:0  非售卖  -》运行
        String status = "";
        // space_status is tested first, so a space with status 1 reads as running whatever its
        // sell_type. Only when the status is not 1 does sell_type 1 give the for-sale label, and
        // every other pair gives the not-running label. For example, status 0 with sell 1 gives
        // for sale, status 1 with sell 0 gives running, and status 2 with sell 0 gives not
        // running.
        if (getSpace_status() == 1) {
            status = "运行中";
        } else if (getSell_type() == 1) {
            status = "正在出售";
        } else {
            status = "暂未运行";
        }
        return status;
    }

    public String getSpace_conv() {
        return space_conv;
    }

    public void setSpace_conv(String space_conv) {
        this.space_conv = space_conv;
    }

    public double getSpace_token_mine() {
        return space_token_mine;
    }

    public void setSpace_token_mine(double space_token_mine) {
        this.space_token_mine = space_token_mine;
    }

    public String getSpace_preface() {
        return space_preface;
    }

    public void setSpace_preface(String space_preface) {
        this.space_preface = space_preface;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getBuying_time() {
        return buying_time;
    }

    public void setBuying_time(long buying_time) {
        this.buying_time = buying_time;
    }

    public String getSpace_owner_name() {
        return space_owner_name;
    }

    public void setSpace_owner_name(String space_owner_name) {
        this.space_owner_name = space_owner_name;
    }

    public int getSpace_status() {
        return space_status;
    }

    public void setSpace_status(int space_status) {
        this.space_status = space_status;
    }

    public int getSell_type() {
        return sell_type;
    }

    public void setSell_type(int sell_type) {
        this.sell_type = sell_type;
    }

    public int getSettle_type() {
        return settle_type;
    }

    public void setSettle_type(int settle_type) {
        this.settle_type = settle_type;
    }

    public String getSpace_owner_avatar() {
        return space_owner_avatar;
    }

    public void setSpace_owner_avatar(String space_owner_avatar) {
        this.space_owner_avatar = space_owner_avatar;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getSpace_resident_num() {
        return space_resident_num;
    }

    public void setSpace_resident_num(int space_resident_num) {
        this.space_resident_num = space_resident_num;
    }

    public double getSpace_token_total() {
        return space_token_total;
    }

    public double getSpace_token_surplus() {
        return space_token_surplus;
    }

    public void setSpace_token_total(double space_token_total) {
        this.space_token_total = space_token_total;
    }

    public void setSpace_token_surplus(double space_token_surplus) {
        this.space_token_surplus = space_token_surplus;
    }

    public String getSpace_hash() {
        return space_hash;
    }

    public void setSpace_hash(String space_hash) {
        this.space_hash = space_hash;
    }

    public String getSpace_name() {
        return space_name;
    }

    public void setSpace_name(String space_name) {
        this.space_name = space_name;
    }

    public String getContract_hash() {
        return contract_hash;
    }

    public void setContract_hash(String contract_hash) {
        this.contract_hash = contract_hash;
    }

    public String getSpace_story() {
        return space_story;
    }

    public void setSpace_story(String space_story) {
        this.space_story = space_story;
    }

    public String getSpace_milestone() {
        return space_milestone;
    }

    public void setSpace_milestone(String space_milestone) {
        this.space_milestone = space_milestone;
    }

    public List<SpacePictureBean> getSpace_picture() {
        return space_picture;
    }

    public void setSpace_picture(List<SpacePictureBean> space_picture) {
        this.space_picture = space_picture;
    }

    public Resident getSpace_resident() {
        return space_resident;
    }

    public void setSpace_resident(Resident space_resident) {
        this.space_resident = space_resident;
    }

    public ArrayList<AssetsMiner> getSpace_miner() {
        return space_miner;
    }

    public void setSpace_miner(ArrayList<AssetsMiner> space_miner) {
        this.space_miner = space_miner;
    }

    /**
     * One picture entry of name and url, written to a Parcel as two strings.
     */
    public static class SpacePictureBean implements Parcelable {
        /**
         * name : 轮播图
         * url : /xxx/yy/xpc.jpg
         */
        private String name;
        private String url;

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // name is written before url, and the Parcel constructor below reads them in that
            // order.
            dest.writeString(this.name);
            dest.writeString(this.url);
        }

        public SpacePictureBean() {
        }

        protected SpacePictureBean(Parcel in) {
            this.name = in.readString();
            this.url = in.readString();
        }

        /**
         * Space(Parcel) passes this creator to createTypedArrayList to rebuild the picture list.
         */
        public static final Parcelable.Creator<SpacePictureBean> CREATOR = new Parcelable.Creator<SpacePictureBean>() {
            @Override
            public SpacePictureBean createFromParcel(Parcel source) {
                return new SpacePictureBean(source);
            }

            @Override
            public SpacePictureBean[] newArray(int size) {
                return new SpacePictureBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // Returning 0 flags no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. Space(Parcel) must read the same fields
        // in the same order and with the same types; if one side changes alone, every later field
        // is read out of step.
        dest.writeInt(this.space_id);
        dest.writeInt(this.space_resident_num);
        dest.writeDouble(this.space_token_total);
        dest.writeDouble(this.space_token_surplus);
        dest.writeDouble(this.space_token_mine);
        dest.writeLong(this.create_time);
        dest.writeLong(this.buying_time);
        dest.writeString(this.space_conv);
        dest.writeString(this.space_hash);
        dest.writeString(this.space_name);
        dest.writeString(this.contract_hash);
        dest.writeString(this.space_story);
        dest.writeString(this.space_milestone);
        dest.writeString(this.space_preface);
        // writeTypedList writes a count and then each picture through its own writeToParcel. A
        // null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.space_picture);
        // The menu uses the generic writeList, which tags each element with its type, so the
        // reader needs a class loader that can find SpaceMenu.
        dest.writeList(this.space_menu);
        // writeParcelable records the object's class before its data, and a null resident is also
        // allowed.
        dest.writeParcelable(this.space_resident, flags);
        dest.writeTypedList(this.space_miner);
        dest.writeInt(this.sell_type);
        dest.writeInt(this.settle_type);
        dest.writeInt(this.space_status);
        dest.writeString(this.space_owner_avatar);
        dest.writeString(this.space_owner_name);
        dest.writeString(this.aquarium_url);
        dest.writeString(this.contribute_url);
        dest.writeInt(this.is_aquarium);
        dest.writeInt(this.is_IAP);
        dest.writeInt(this.is_contribute);
        dest.writeInt(this.is_miner);
    }

    /**
     * The no-argument constructor leaves every number at 0 and every reference at null until the
     * setters fill them.
     */
    public Space() {
    }

    protected Space(Parcel in) {
        this.space_id = in.readInt();
        this.space_resident_num = in.readInt();
        this.space_token_total = in.readDouble();
        this.space_token_surplus = in.readDouble();
        this.space_token_mine = in.readDouble();
        this.create_time = in.readLong();
        this.buying_time = in.readLong();
        this.space_conv = in.readString();
        this.space_hash = in.readString();
        this.space_name = in.readString();
        this.contract_hash = in.readString();
        this.space_story = in.readString();
        this.space_milestone = in.readString();
        this.space_preface = in.readString();
        this.space_picture = in.createTypedArrayList(SpacePictureBean.CREATOR);
        // The menu always comes back as a fresh list. readList appends into it, so a null menu
        // written by writeList is read back as an empty list, not null.
        this.space_menu = new ArrayList<SpaceMenu>();
        in.readList(this.space_menu, SpaceMenu.class.getClassLoader());
        // Resident's class loader is needed to find the Parcelable creator recorded by
        // writeParcelable.
        this.space_resident = in.readParcelable(Resident.class.getClassLoader());
        // This read pairs with writeTypedList and depends on AssetsMiner exposing a CREATOR.
        this.space_miner = in.createTypedArrayList(AssetsMiner.CREATOR);
        this.sell_type = in.readInt();
        this.settle_type = in.readInt();
        this.space_status = in.readInt();
        this.space_owner_avatar = in.readString();
        this.space_owner_name = in.readString();
        this.aquarium_url = in.readString();
        this.contribute_url = in.readString();
        this.is_aquarium = in.readInt();
        this.is_IAP = in.readInt();
        this.is_contribute = in.readInt();
        this.is_miner = in.readInt();
    }

    /**
     * Android uses this creator to rebuild a Space from a Parcel, for single objects and for
     * arrays.
     */
    public static final Parcelable.Creator<Space> CREATOR = new Parcelable.Creator<Space>() {
        @Override
        public Space createFromParcel(Parcel source) {
            return new Space(source);
        }

        @Override
        public Space[] newArray(int size) {
            return new Space[size];
        }
    };
}
