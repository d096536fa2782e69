package cn.com.dorrovan.hashspace.core.assets.token.bean;

/**
 * @Describe 星钻收支记录, one row of resident/token/myLists. trans_type 1 碎片, 2 and 4 代币,
 * 3 权益, 6 购买星钻 (opens the order detail). create_time is a Unix time in seconds.
 */
public class AssetsTokenRecord {

    private int trans_id;
    private int trans_type;
    private String trans_content;
    /**
     * Kept as text, shown as the server sends it (sign included).
     */
    private String trans_amount;
    private int trans_status;
    private long create_time;

    public int getTrans_id() {
        return trans_id;
    }

    public int getTrans_type() {
        return trans_type;
    }

    public String getTrans_content() {
        return trans_content;
    }

    public String getTrans_amount() {
        return trans_amount;
    }

    public int getTrans_status() {
        return trans_status;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * 交易状态: 1 已完成, 2 处理中, anything else 已失效.
     */
    public String getTransStatusStr() {
        String status;
        if (trans_status == 1) {
            status = "已完成";
        } else if (trans_status == 2) {
            status = "处理中";
        } else {
            status = "已失效";
        }
        return status;
    }
}
