package cn.com.dorrovan.hashspace.webview;

/**
 * 网页通过 JS 传给 App 的数据. data holds the page to share: link, title, description and thumbnail.
 */
public class JSDataObject {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String link;
        private String title;
        private String desc;
        private String image_url;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
