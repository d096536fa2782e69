package cn.com.dorrovan.hashspace.core.assets.token.adapter;

import cn.com.dorrovan.hashspace.core.assets.token.bean.AssetsTokenRecord;

import java.util.List;

/**
 * 按日期分组的星钻记录: name is the formatted day, the list holds that day's records in order.
 */
public class CollocationPackageBean {

    private String name;
    private List<AssetsTokenRecord> assetsTokenRecordList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AssetsTokenRecord> getAssetsTokenRecordList() {
        return assetsTokenRecordList;
    }

    public void setAssetsTokenRecordList(List<AssetsTokenRecord> assetsTokenRecordList) {
        this.assetsTokenRecordList = assetsTokenRecordList;
    }
}
