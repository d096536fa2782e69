package cn.com.dorrovan.hashspace.core.message.bulletin;

/**
 * 公告列表中的日期分组标签. first marks the header that opens a page.
 */
public class BulletinTag {

    private boolean first;
    private String dateFormat;

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
