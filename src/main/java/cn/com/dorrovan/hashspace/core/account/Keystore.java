package cn.com.dorrovan.hashspace.core.account;

import java.util.Date;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 设备 keystore 的本地备份, stored by ObjectBox. Keystore_ and KeystoreCursor describe this entity:
 * id (1), sn (2), keystore (3) and date (4). An id of 0 marks a keystore not stored yet; put()
 * writes the assigned id back through setId.
 */
@Entity
public class Keystore {

    @Id
    long id;

    private String sn;
    private String keystore;
    private Date date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getKeystore() {
        return keystore;
    }

    public void setKeystore(String keystore) {
        this.keystore = keystore;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
