package cn.com.dorrovan.hashspace.core.message.resident;

import java.util.List;

/**
 * 按日期分组的居民消息: name is the formatted day, the list holds that day's messages in order.
 */
public class ResidentMessageCollocationPackageBean {

    private String name;
    private List<ResidentMessage> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ResidentMessage> getList() {
        return list;
    }

    public void setList(List<ResidentMessage> list) {
        this.list = list;
    }
}
