/*
 * Holds one account's fields as plain properties, each with a getter and a setter that do no
 * checking. Int fields read 0 and String fields read null until they are set, so callers must
 * allow for both.
 */
package cn.com.dorrovan.hashspace.core.account;

/**
 * No field is final, so any holder of an instance can overwrite a value at any time after
 * creation.
 */
public class Account {
    private String account_address;
    public String getAccount_address() {
        return account_address;
    }

    public void setAccount_address(String account_address) {
        this.account_address = account_address;
    }

    private String account_autograph;

    public String getAccount_autograph() {
        return account_autograph;
    }

    public void setAccount_autograph(String account_autograph) {
        this.account_autograph = account_autograph;
    }

    /**
     * account_login is an int, so a value that was never set reads 0 and cannot be told apart from
     * a stored 0.
     */
    private int account_login;

    public int getAccount_login() {
        return account_login;
    }

    public void setAccount_login(int account_login) {
        this.account_login = account_login;
    }

    /**
     * account_id also reads 0 when unset; nothing here rejects 0 or negative ids.
     */
    private int account_id;

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    private String account_mobile;

    public String getAccount_mobile() {
        return account_mobile;
    }

    public void setAccount_mobile(String account_mobile) {
        this.account_mobile = account_mobile;
    }

    private String account_name;

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    /**
     * account_sex accepts any int; no set of allowed values is enforced in this class.
     */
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

    /**
     * account_birthday and account_constellation are separate Strings set independently, and
     * nothing keeps the two consistent with each other.
     */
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

    private String account_hash;

    public String getAccount_hash() {
        return account_hash;
    }

    public void setAccount_hash(String account_hash) {
        this.account_hash = account_hash;
    }

    private String account_publickey;

    public String getAccount_publickey() {
        return account_publickey;
    }

    public void setAccount_publickey(String account_publickey) {
        this.account_publickey = account_publickey;
    }

    private String account_secret;

    public String getAccount_secret() {
        return account_secret;
    }

    public void setAccount_secret(String account_secret) {
        this.account_secret = account_secret;
    }

    /**
     * account_bind_space is an int that reads 0 until it is set.
     */
    private int account_bind_space;

    public int getAccount_bind_space() {
        return account_bind_space;
    }

    public void setAccount_bind_space(int account_bind_space) {
        this.account_bind_space = account_bind_space;
    }
}
