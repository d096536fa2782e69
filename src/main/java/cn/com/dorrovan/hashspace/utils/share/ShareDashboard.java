/*
 * Shows a share panel whose layout is picked by a styled attribute and sends images or web links
 * to social platforms through the share SDK's ShareAction. Image shares read a local file into a
 * Bitmap; web shares take link, title, description and thumbnail from a JSDataObject.DataBean or
 * from the ShareModel stored by init. Every share uses the one CustomShareListener made in the
 * constructor, which turns results and errors into toasts. The context must be an Activity, since
 * the constructor and every share cast it.
 */
package cn.com.dorrovan.hashspace.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.webview.JSDataObject;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ShareDashboard extends LinearLayout {
    public static final String TAG = ShareDashboard.class.getSimpleName();

    /**
     * Layout variant from the first ShareDashboard styleable attribute; 1 unless the XML sets
     * another value.
     */
    private int layoutStyle = 1;

    private final Context mContext;
    private CustomShareListener mShareListener;


    public ShareDashboard(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareDashboard);
        if (a != null) {
            layoutStyle = a.getInteger(0, 1);
            a.recycle();
        }
        // Values other than 2 or 3, including a missing attribute, inflate the default layout.
        switch (layoutStyle) {
            case 1:
            default:
                LayoutInflater.from(context).inflate(R.layout.share_dashboard, this);
                break;
            case 2:
                LayoutInflater.from(context).inflate(R.layout.share_dashboard2, this);
                break;
            case 3:
                LayoutInflater.from(context).inflate(R.layout.share_dashboard3, this);
                break;
        }

        mContext = context;
        // Throws ClassCastException unless the view is created with an Activity context.
        mShareListener = new CustomShareListener((Activity) mContext);
    }

    private void startShareImage(SHARE_MEDIA shareMedia, String path) {
        // openImage returns null when the file is missing or cannot be decoded, and that null is
        // passed into the UMImage as is.
        Bitmap bitmap = openImage(path);
        UMImage image = new UMImage(mContext, bitmap);//本地图片

        // For the two WEIXIN platforms the image is also set as its own thumbnail.
        if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            image.setThumb(image);
        }
        new ShareAction((Activity) mContext).setPlatform(shareMedia).withMedia(image).setCallback(mShareListener).share();
    }

    /**
     * Decodes the whole file at full size; try-with-resources closes the stream, and any failure
     * is logged and yields null.
     */
    public static Bitmap openImage(String filePath) {
        Bitmap bit = null;
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath))) {
            bit = BitmapFactory.decodeStream(bis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bit;
    }

    /**
     * Shares a web page built from a DataBean; a null bean does nothing, and the thumbnail falls
     * back to the launcher icon as getUmImage decides.
     */
    public void startShareWeb(JSDataObject.DataBean dataBean, SHARE_MEDIA shareMedia) {
        if (dataBean == null) {
            return;
        }

        UMWeb web = new UMWeb(dataBean.getLink());
        web.setTitle(dataBean.getTitle());//标题
        web.setDescription(dataBean.getDesc());//描述
        web.setThumb(getUmImage(dataBean.getImage_url()));  //缩略图

        new ShareAction((Activity) mContext).setPlatform(shareMedia).withMedia(web).setCallback(mShareListener).share();
    }

    /**
     * Same as the public overload but reads the ShareModel set by init and returns early if init
     * was not called; the description always comes from a string resource, not from the model.
     */
    private void startShareWeb(SHARE_MEDIA shareMedia) {
        if (shareModel == null) {
            return;
        }
        UMWeb web = new UMWeb(shareModel.getLink());
        web.setTitle(shareModel.getTitle());//标题
        web.setDescription(App.getInstance().getString(R.string.star_mine_tech_focus_on_the_furture));//描述
        web.setThumb(getUmImage(shareModel.getThumbnail()));  //缩略图

        new ShareAction((Activity) mContext).setPlatform(shareMedia).withMedia(web).setCallback(mShareListener).share();
    }

    /**
     * Only a URL ending in .jpg, .jpeg or .png is used as is; the test is case-sensitive, so
     * photo.JPG or a URL with a query after the extension falls back to the launcher icon, as do
     * null and empty strings.
     */
    private UMImage getUmImage(String thumburl) {
        if (TextUtils.isEmpty(thumburl)) {
            return new UMImage(mContext, R.mipmap.ic_launcher);
        } else if (thumburl.endsWith(".jpg")
                || thumburl.endsWith(".jpeg")
                || thumburl.endsWith(".png")) {
            return new UMImage(mContext, thumburl);
        } else {
            return new UMImage(mContext, R.mipmap.ic_launcher);
        }

    }

    /**
     * Set by init and read only by the private startShareWeb; null until init is called.
     */
    private ShareModel shareModel;

    public void init(ShareModel model) {
        shareModel = model;
    }

    /**
     * Each shareBy method passes its image path to startShareImage with a fixed platform.
     */
    public void shareByWeiXin(String imagePath) {
        startShareImage(SHARE_MEDIA.WEIXIN, imagePath);
    }

    public void shareByWeiXinCircle(String imagePath) {
        startShareImage(SHARE_MEDIA.WEIXIN_CIRCLE, imagePath);
    }

    public void shareByWeibo(String imagePath) {
        startShareImage(SHARE_MEDIA.SINA, imagePath);
    }

    public void shareByQQ(String imagePath) {
        startShareImage(SHARE_MEDIA.QQ, imagePath);
    }

    public void shareByQZONE(String imagePath) {
        startShareImage(SHARE_MEDIA.QZONE, imagePath);
    }

    private static class CustomShareListener implements UMShareListener {

        /**
         * Held weakly so a pending share callback does not keep the Activity alive.
         */
        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compared by enum name; a WEIXIN_FAVORITE result shows a saved-successfully toast on
            // the referenced Activity.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Platforms in this list get no error message; all others show a toast.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {

                String message = t.getMessage();
                // For SINA, a message containing "2003" shows a fixed not-installed text;
                // otherwise the toast is the platform name, a label and the error message.
                if (platform == SHARE_MEDIA.SINA) {
                    if (message.contains("2003")) {
                        ToastUtils.showToastLong("未安装新浪微博");
                    } else ToastUtils.showToastLong(platform + "平台" + message);
                } else ToastUtils.showToastLong(platform + "平台" + message);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }

    /**
     * 分享所需的必须内容
     */
    public static class ShareModel {

        /**
         * Plain data for a web share; ShareDashboard reads only link, title and thumbnail.
         */
        private int contentType;
        private String link;
        private String description;
        private String thumbnail;
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        /**
         * Builds the content share link with the id and the current resident id from
         * UserRepository as query parameters, replacing any link set before.
         */
        public void setLinkByContent(String id) {
            link = "http://mobile-release.share.example/dist/#/contents/?id=" + id
                    + "&uid=" + UserRepository.getInstance().getResidentId();
        }

        /**
         * Same pattern for a rights path, e.g. rightId 7 gives id=7 followed by the resident id.
         */
        public void setLinkByRights(int rightId) {
            link = "http://mobile-release.share.example/dist/#/rights/?id=" + rightId
                    + "&uid=" + UserRepository.getInstance().getResidentId();
        }

        /**
         * Same pattern for a goods path with the goods id.
         */
        public void setLinkByGoods(int goodsId) {
            link = "http://mobile-release.share.example/dist/#/goods/?id=" + goodsId
                    + "&uid=" + UserRepository.getInstance().getResidentId();
        }
    }
}
