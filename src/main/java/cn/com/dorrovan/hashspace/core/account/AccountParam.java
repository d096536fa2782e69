/*
 * Carries seven of Account's fields, with the same names and types: id, name, sex, avatar,
 * birthday, constellation and autograph. It has none of Account's address, login, mobile, hash,
 * public key, secret or bound-space fields.
 */
package cn.com.dorrovan.hashspace.core.account;

public class AccountParam {

    /**
     * account_id reads 0 until set, and the String fields read null. Every setter here accepts any
     * value without checking it.
     */
    private int account_id;

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    private String account_name;

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    private int account_sex;

    public int getAccount_sex() {
        return account_sex;
    }

    public void setAccount_sex(int account_sex) {
        this.account_sex = account_sex;
    }

    private String account_avatar;

    public String getAccount_avatar() {
        return account_avatar;
    }

    public void setAccount_avatar(String account_avatar) {
        this.account_avatar = account_avatar;
    }

    private String account_birthday;

    public String getAccount_birthday() {
        return account_birthday;
    }

    public void setAccount_birthday(String account_birthday) {
        this.account_birthday = account_birthday;
    }

    private String account_constellation;

    public String getAccount_constellation() {
        return account_constellation;
    }

    public void setAccount_constellation(String account_constellation) {
        this.account_constellation = account_constellation;
    }
    /**
     * account_autograph is declared after the accessors of the other fields but works the same way
     * as every other property here.
     */
    private String account_autograph;

    public String getAccount_autograph() {
        return account_autograph;
    }

    public void setAccount_autograph(String account_autograph) {
        this.account_autograph = account_autograph;
    }
}
