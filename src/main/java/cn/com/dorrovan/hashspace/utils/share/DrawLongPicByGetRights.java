/*
 * Renders a rights-sharing poster off-screen and saves it as a compressed JPEG, reporting the file
 * path through a listener. Construction inflates the share layout without showing it, sizes the
 * description box, photo box and QR slot from the screen width, and measures the layouts by hand.
 * setData then fills the texts, avatar and a QR code carrying the resident-rights share link, and
 * re-measures the content. startDraw hands off to a worker thread, which paints a white canvas,
 * the background drawable and a snapshot of the content layout, then saves and compresses the
 * result. setData must run before startDraw because draw() reads shareInfo.
 */
package cn.com.dorrovan.hashspace.utils.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.account.Account;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.utils.image.GlideApp;

import com.bumptech.glide.Glide;
import com.nanchen.compresshelper.CompressHelper;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class DrawLongPicByGetRights extends LinearLayout {
    private final String TAG = "DrawLongPicByGetRights";
    private View rootView;
    private LinearLayout llTopView;
    private LinearLayout llContentView;
    private ImageView imgPhoto;
    private ImageView ivHash;
    private ImageView ivQRcode;
    private int longPictureWidth; // 长图宽度
    private int picMargin;
    private View llDesc;
    private CircleImageView imgUserIcon;
    private ShareInfo shareInfo;
    private Context context;
    private SharedPreferences sp;
    /**
     * Width cap passed to the compressor; draw sets it from the saved image's ratio and halves it
     * on the out-of-memory retry.
     */
    private int finalCompressLongPictureWidth;
    private Listener listener;
    private int maxSingleImageRatio = 3;
    // top控件长宽
    private int widthTop = 0;
    /**
     * Height of the output bitmap; it comes from topHeight in initView, which is based on screen
     * width, not from measurement.
     */
    private int heightTop = 0;
    // content控件长宽
    private int widthContent = 0;
    private int heightContent = 0;
    // content距顶高度
    private int contentTop = 0;

    /**
     * Each constructor ends in init, so the layout is inflated and sized however the view is
     * created.
     */
    public DrawLongPicByGetRights(Context context) {
        super(context);
        init(context);
    }

    public DrawLongPicByGetRights(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawLongPicByGetRights(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both callbacks run on the worker thread started by startDraw, not on the UI thread.
     */
    public interface Listener {
        void onSuccess(String path);

        void onFail();
    }

    /**
     * If the listener is cleared before draw reads the field, the draw still finishes but no
     * callback is made.
     */
    public void removeListener() {
        this.listener = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init(Context mContext) {
        this.context = mContext;
        sp = mContext.getApplicationContext().getSharedPreferences(
                TAG, Context.MODE_PRIVATE);
        longPictureWidth = PhoneUtil.getPhoneWid(context);
        picMargin = 40;
        // attachToRoot is false, so this tree is not added to the view; it is measured and laid
        // out by hand so it can be drawn into a bitmap off-screen.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_share_canvas_get_rights, this, false);
        initView();
    }

    private void initView() {
        llTopView = rootView.findViewById(R.id.llTopView);
        llContentView = rootView.findViewById(R.id.llContentView);
        llDesc = rootView.findViewById(R.id.llDesc);
        imgUserIcon = rootView.findViewById(R.id.imgUserIcon);//默认头像
        imgPhoto = rootView.findViewById(R.id.img_photo);
        ivHash = rootView.findViewById(R.id.iv_hash);
        ivQRcode = rootView.findViewById(R.id.iv_qr_code);
        // For a 1080-pixel-wide screen: 1080 × 1.778666 = 1920.96, truncated to 1920.
        final int topHeight = (int) ((PhoneUtil.getPhoneWid(context)) * 1.778666);
        ViewGroup.MarginLayoutParams descMarginParams = (MarginLayoutParams) llDesc.getLayoutParams();
        //描述盒子
        descMarginParams.width = (int) (PhoneUtil.getPhoneWid(context) * 0.54);
        descMarginParams.height = (int) (descMarginParams.width * 1.13);
        llDesc.setLayoutParams(descMarginParams);
        //图片盒子
        ViewGroup.MarginLayoutParams imgMarginParams = (MarginLayoutParams) (imgPhoto.getLayoutParams());
        // On a 1080 screen the photo box is 518 × 388, with a top margin of 658 × 0.18 → 118.
        imgMarginParams.width = (int) (PhoneUtil.getPhoneWid(context) * 0.48);
        imgMarginParams.height = (int) (imgMarginParams.width * 0.75);
        imgMarginParams.topMargin = (int) (descMarginParams.height*0.18);
        imgPhoto.setLayoutParams(imgMarginParams);
        planningQRCode();
        layoutView(llTopView);
        layoutView(llContentView);

        // layoutView measures with an EXACTLY width spec, so this equals the screen width.
        widthTop = llTopView.getMeasuredWidth();
        heightTop = topHeight;

        widthContent = llContentView.getMeasuredWidth();
        contentTop = 0;
        Log.d(TAG, "drawLongPicture layout top view = " + widthTop + " × " + heightTop);
        Log.d(TAG, "drawLongPicture layout llContent view = " + widthContent + " × " + heightContent);
    }

    private void planningQRCode() {
        MarginLayoutParams qrCodeMarginParams = (MarginLayoutParams) (ivQRcode.getLayoutParams());
        // Square QR slot at 14.4% of screen width, 155 pixels on a 1080 screen; setData generates
        // the QR bitmap at the same size.
        qrCodeMarginParams.width = (int) (PhoneUtil.getPhoneWid(context) * 0.144);
        qrCodeMarginParams.height = (int) (PhoneUtil.getPhoneWid(context) * 0.144);
        ivQRcode.setLayoutParams(qrCodeMarginParams);
    }

    public void setViewLayoutParams(View view, int height) {

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Gives v exactly the screen width and a very large AT_MOST height, so v takes the height its
     * content needs; the second layout call then fits its bounds to that measured size.
     */
    private void layoutView(View v) {
        int w = PhoneUtil.getPhoneWid(context);
        int h = PhoneUtil.getPhoneHei(context);
        v.layout(0, 0, w, h);
        int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Must run before startDraw. Rights, resident rights, the repository's space and its account
     * must all be non-null, or this throws. The avatar loads asynchronously; draw() waits for the
     * poster.
     */
    public void setData(ShareInfo data) {
        shareInfo = data;
        TextView tvName = llContentView.findViewById(R.id.tv_rights_name);
        TextView tvCount = llContentView.findViewById(R.id.tv_rights_count);
        TextView tvNo = llContentView.findViewById(R.id.tv_rights_no);

        TextView tv_resident_name = llContentView.findViewById(R.id.tv_resident_name);
        TextView tv_resident_rights_number = llContentView.findViewById(R.id.tv_resident_rights_number);

        Rights rights = shareInfo.getRights();
        Space space = UserRepository.getInstance().getSpace();
        tvName.setText("“" + rights.getRights_title() + "”");
        tvCount.setText("发行量：" + rights.getRights_total());
        // The same index feeds both the No. label and the resident number field.
        int rights_index = rights.getRights_index();
        tvNo.setText("No." + rights_index);
        tv_resident_rights_number.setText(rights_index + "");

        Account account = UserRepository.getInstance().getAccount();
        Glide.with(this).load(account.getAccount_avatar()).into(imgUserIcon);

        ResidentRights residentRights = shareInfo.getResidentRights();

        // Link encoded into the QR code; the space name goes through Uri.encode so spaces and
        // non-ASCII characters stay valid in the query, while the ids are appended unchanged.
        String spaceShareUrl = "http://download.example/?redirect_uri=example://residentRights/detail?"
                + "space_id=" + space.getSpace_id()
                + "&space_name=" + Uri.encode(space.getSpace_name())
                + "&resident_rights_id=" + residentRights.getResident_rights_id();

        Bitmap mBitmap = CodeUtils.createImage(spaceShareUrl, (int) ((PhoneUtil.getPhoneWid(context)) * 0.144),
                (int) ((PhoneUtil.getPhoneWid(context)) * 0.144), null);
        ivQRcode.setImageBitmap(mBitmap);

        tv_resident_name.setText(account.getAccount_name());
        String poster = rights.getPoster_origin_picture();
        // Starts fetching the poster into Glide's cache so the blocking load in draw can finish
        // sooner.
        Glide.with(context).load(poster).preload();
        //填入数据后按内容重新测量、布局（initView 测量时文字还是空的）
        llContentView.measure(MeasureSpec.makeMeasureSpec(longPictureWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        llContentView.layout(0, 0, llContentView.getMeasuredWidth(), llContentView.getMeasuredHeight());
    }

    public void startDraw() {
        downloadAllImage();
    }

    /**
     * 延迟一秒后在后台线程绘制长图
     */
    private void downloadAllImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Drawing starts one second after startDraw. draw() itself waits for the
                    // Glide photo; the avatar appears only if it is ready by then.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                draw();
            }
        }).start();
    }


    /**
     * Draws the view group at its current layout into a new ARGB_8888 bitmap of the given size,
     * then passes it to ImageUtil.resizeImage with the long-picture width and the same height.
     */
    private Bitmap getLinearLayoutBitmap(LinearLayout viewGroup, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        viewGroup.draw(canvas);
        return ImageUtil.resizeImage(bitmap, longPictureWidth, height);
    }

    private void draw() {
        Bitmap viewBodyBitmap = null;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        // ARGB_8888 uses 4 bytes per pixel, so 1080 × 1920 needs 8,294,400 bytes; the retry uses
        // RGB_565 at 2 bytes per pixel, half that. An error in the retry is not caught here.
        try {
            viewBodyBitmap = Bitmap.createBitmap(longPictureWidth, heightTop, config);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            config = Bitmap.Config.RGB_565;
            viewBodyBitmap = Bitmap.createBitmap(longPictureWidth, heightTop, config);
        }
        Canvas canvas = new Canvas(viewBodyBitmap);
        // The white fill shows wherever the background below fails to load.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Bitmap resizeBitmap = null;
        try {
            // Blocks the worker thread until Glide decodes the background at widthTop × heightTop;
            // on either exception the background is skipped and drawing continues.
            resizeBitmap = GlideApp.with(context).asBitmap().load(R.drawable.bg_share_get_rights)
                    .submit(widthTop, heightTop).get();
            canvas.drawBitmap(resizeBitmap, 0, 0, paint);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // This runs on the worker thread, so waiting for the poster does not stall the UI.
        ImageUtil.loadIntoBlocking(context, shareInfo.getRights().getPoster_origin_picture(), imgPhoto);

        // draw content
        Bitmap viewPagerBitmap = getLinearLayoutBitmap(llContentView, widthTop, heightTop);
        canvas.drawBitmap(viewPagerBitmap, 0, contentTop, paint);
        canvas.save();
        String imagePath = null;
        try {
            // The uncompressed bitmap is saved first; below, this path is replaced by the path of
            // the compressed file.
            imagePath = ImageUtil.saveBitmapBackPath(viewBodyBitmap);

            final float picRatio = ImageUtil.getImageRatio(imagePath);
            // The compressor's width cap depends on the ratio: a ratio of 12 gives 750, 7 gives
            // 900, and anything under 5 keeps the screen width.
            if (picRatio >= 10) {
                //当前是长图一字型，例如“一”
                finalCompressLongPictureWidth = 750;
            } else if (picRatio >= 5 && picRatio < 10) {
                //当前是长图长方型，例如“竖”
                finalCompressLongPictureWidth = 900;
            } else {
                finalCompressLongPictureWidth = longPictureWidth;
            }

            try {
                // Width is capped and height left unbounded; the millisecond timestamp in the file
                // name keeps successive posters from sharing a name.
                imagePath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth)
                        .setMaxHeight(Integer.MAX_VALUE)
                        .setQuality(80)
                        .setFileName("长图_" + System.currentTimeMillis())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(
                                Environment.getExternalStoragePublicDirectory(Environment
                                        .DIRECTORY_PICTURES).getAbsolutePath() + "/长图分享/")
                        .build()
                        .compressToFile(new File(imagePath))
                        .getAbsolutePath();
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                // The retry halves the width cap and lowers quality to 50, for example 900 → 450;
                // an error in this second attempt is not caught.
                finalCompressLongPictureWidth = finalCompressLongPictureWidth / 2;
                imagePath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth)
                        .setMaxHeight(Integer.MAX_VALUE)
                        .setQuality(50)
                        .setFileName("长图_" + System.currentTimeMillis())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(
                                Environment.getExternalStoragePublicDirectory(Environment
                                        .DIRECTORY_PICTURES).getAbsolutePath() + "/长图分享/")
                        .build()
                        .compressToFile(new File(imagePath))
                        .getAbsolutePath();
            }

            Log.d(TAG, "最终生成的长图路径为：" + imagePath);
            // The field is read once into a local, so a removeListener call from another thread
            // between the check and the call cannot cause a null dereference.
            Listener currentListener = listener;
            if (currentListener != null) {
                currentListener.onSuccess(imagePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Listener failListener = listener;
            if (failListener != null) {
                failListener.onFail();
            }
        }
    }

}
