/*
 * Holds the text of a comment together with three integer ids (the banner it belongs to, and the
 * comment and user it answers) as one mutable value object with a getter and setter per field.
 */
package cn.com.dorrovan.hashspace.network.util.param;

public class AddCommentParam {
    private String content;
    private int banner_id;
    private int to_comment_id;
    private int to_user_id;

    /**
     * Parameters come content first, then the three ids in field order; being primitive, the ids
     * can never be null.
     */
    public AddCommentParam(String content, int banner_id, int to_comment_id, int to_user_id) {
        this.banner_id = banner_id;
        this.to_comment_id = to_comment_id;
        this.to_user_id = to_user_id;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(int banner_id) {
        this.banner_id = banner_id;
    }


    public int getTo_comment_id() {
        return to_comment_id;
    }

    public void setTo_comment_id(int to_comment_id) {
        this.to_comment_id = to_comment_id;
    }


    public int getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

}
