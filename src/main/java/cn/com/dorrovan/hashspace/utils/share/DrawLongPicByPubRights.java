/*
 * Renders a share poster for a rights listing off screen and saves it as a compressed JPEG. On
 * construction it inflates the poster layout and sizes the description card, photo and QR code as
 * fractions of the screen width. It then measures the layout, which fixes the poster height at
 * about 1.78 times that width. setData fills in the texts, builds a QR code from the
 * resident-rights sell URL and re-measures the content. startDraw then starts a worker thread that
 * composes the background and content onto one bitmap, saves and compresses it, and reports the
 * file path or a failure to the Listener. setData must run before startDraw, because draw reads
 * shareInfo.
 */
package cn.com.dorrovan.hashspace.utils.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.image.GlideApp;

import com.bumptech.glide.Glide;
import com.nanchen.compresshelper.CompressHelper;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * The poster layout lives in rootView, which is never added as a child here, so it is measured,
 * laid out and drawn by hand instead of being shown.
 */
public class DrawLongPicByPubRights extends LinearLayout {
    private LinearLayout llTopView;
    private LinearLayout llContentView;
    private  View llDesc;
    private ImageView imgPhoto;
    private  View tvName;
    private ImageView ivQRcode;
    private View rootView;
    private final String TAG="DrawLongPicByPubRights";
    private int maxSingleImageRatio = 3;

    /**
     * Screen width in pixels, set in init; it is the width of the working bitmap and the final
     * width cap when the image ratio is under 5.
     */
    private int longPictureWidth;
    /**
     * Chosen in draw from the saved bitmap's ratio, and halved on the out-of-memory retry.
     */
    private int finalCompressLongPictureWidth;


    /**
     * initView sets widthTop to the measured top view width and heightTop to the planned poster
     * height, which draw also uses as the full bitmap height.
     */
    private int widthTop=0;
    private int heightTop =0;
    private int widthContent=0;
    private int heightContent=0;

    private int contentLeft;
    /**
     * Vertical offset of the content layer; initView sets it to 0, so the content overlays the
     * background from its top edge.
     */
    private int contentTop;

    private int picMargin;

    private Context context;
    private SharedPreferences sp;
    /**
     * May be null; draw checks it before each callback, and both callbacks run on the worker
     * thread started by startDraw.
     */
    private Listener listener;

    public DrawLongPicByPubRights(Context context) {
        super(context);
        init(context);
    }

    public DrawLongPicByPubRights(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawLongPicByPubRights(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Clearing the listener means a draw still in progress delivers its result to no one.
     */
    public void removeListener() {
        this.listener = null;
    }

    public interface Listener {
        void onSuccess(String path);

        void onFail();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        sp = context.getApplicationContext().getSharedPreferences("DrawLongPicByPubRights", Context.MODE_PRIVATE);
        longPictureWidth = PhoneUtil.getPhoneWid(context);
        picMargin = 40;

        // Inflating with attachToRoot false returns the layout without adding it to this view, but
        // still gives its root layout params of this parent's type.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_share_canvas_pub_rights, this, false);

        // initView looks up views inside rootView, so rootView must be inflated first.
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        llTopView = rootView.findViewById(R.id.llTopView);
        llContentView = rootView.findViewById(R.id.llContentView);
        llDesc=rootView.findViewById(R.id.llDesc);
        imgPhoto=rootView.findViewById(R.id.iv_photo);
        tvName=rootView.findViewById(R.id.tv_name);
        ivQRcode=rootView.findViewById(R.id.iv_qr_code);
        // planningLayout must run before the measure passes below, because it rewrites the sizes
        // of the description, photo and QR views that measuring uses.
        int top = planningLayout();

        layoutView(llTopView);
        layoutView(llContentView);
        widthTop = llTopView.getMeasuredWidth();
        // The poster height comes from the planned value, not from the measured height of the top
        // view.
        heightTop = top;
        widthContent = llContentView.getMeasuredWidth();
        contentTop = 0;
        Log.d(TAG, "drawLongPicture layout top view = " + widthTop + " × " + heightTop);
        Log.d(TAG, "drawLongPicture layout llContent view = " + widthContent + " × " + heightContent);

    }

    /**
     * On a 1080 px wide screen, top is (int)(1080 × 1.778666) = 1920. The description box is 843
     * wide and (int)(843 × 1.778) = 1498 high, with a top margin of 192.
     */
    private int planningLayout(){
        //top
        int top = (int) (PhoneUtil.getPhoneWid(context) * 1.778666);

        //desc
        ViewGroup.MarginLayoutParams layoutParamsDesc = (ViewGroup.MarginLayoutParams) llDesc.getLayoutParams();
        // The cast requires llDesc's parent to supply MarginLayoutParams, otherwise a
        // ClassCastException is thrown.
        layoutParamsDesc.width= (int) (PhoneUtil.getPhoneWid(context) * 0.781333);
        layoutParamsDesc.height=(int)(layoutParamsDesc.width*1.778);
        layoutParamsDesc.topMargin=(int)(top*0.1);
        llDesc.setLayoutParams(layoutParamsDesc);
        planningPhoto();
        planningHash(layoutParamsDesc);

        planningQRCode();
        return top;
    }

    private void planningPhoto(){
        ViewGroup.MarginLayoutParams layoutParamsPhoto = (ViewGroup.MarginLayoutParams) imgPhoto.getLayoutParams();
        // On a 1080 px screen the photo slot is 722 × 784, since 722 × 1.087 is truncated.
        layoutParamsPhoto.width = (int) (PhoneUtil.getPhoneWid(context) * 0.669333);
        layoutParamsPhoto.height=(int)(layoutParamsPhoto.width*1.087);
        imgPhoto.setLayoutParams(layoutParamsPhoto);
    }

    private void planningHash(ViewGroup.MarginLayoutParams layoutParamsDesc){
    }

    private void planningQRCode(){
        ViewGroup.MarginLayoutParams layoutParamsQRCode=(ViewGroup.MarginLayoutParams)ivQRcode.getLayoutParams();
        // The QR view is a square of 126 px on a 1080 px screen; the bitmap created in setData is
        // displayed in this box.
        layoutParamsQRCode.width=(int)(PhoneUtil.getPhoneWid(context)*0.117333);
        layoutParamsQRCode.height=(int)(PhoneUtil.getPhoneWid(context)*0.117333);
        ivQRcode.setLayoutParams(layoutParamsQRCode);

    }

    /**
     * 动态设置view高度
     *
     * @param view
     * @param height
     */
    public void setViewLayoutParams(View view, int height) {
        // getLayoutParams returns null for a view without params, so the view passed in must
        // already have them.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }



    /**
     * 测算view
     *
     * @param view
     */
    private void layoutView(View view) {
        // The first layout call gives the view screen bounds before measuring. The measure uses
        // the exact screen width and a height bound of Integer.MAX_VALUE >> 2 (536870911), so the
        // height wraps the content. The final layout then applies the measured size.
        int screenWidth = PhoneUtil.getPhoneWid(context);
        int screenHeight = PhoneUtil.getPhoneHei(context);

        view.layout(0, 0, screenWidth, screenHeight);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        view.measure(widthSpec, heightSpec);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }



    private ShareInfo shareInfo;

    /**
     * Call this before startDraw. getRights() and getResidentRights() are dereferenced directly.
     * Glide starts fetching the photo here; draw() waits for it and puts it into imgPhoto.
     */
    public void setData(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        TextView tvContentName = llContentView.findViewById(R.id.tv_name);
        TextView tvRightsCount = llContentView.findViewById(R.id.tv_rights_count);
        TextView tvRightsNo = llContentView.findViewById(R.id.tv_rights_no);
        TextView tvAmount = llContentView.findViewById(R.id.tv_amount);
        TextView tvCreationName = llContentView.findViewById(R.id.tv_creation_name);
        TextView tvCreationTime = llContentView.findViewById(R.id.tv_creation_time);
        // shareInfo and the Rights and ResidentRights it returns must all be non-null here.
        Rights rights = shareInfo.getRights();
        tvContentName.setText("作品名称："+rights.getRights_title());
        tvRightsCount.setText("/"+rights.getRights_publish_count());
        // Concatenating with an empty string turns the index into text.
        tvRightsNo.setText(""+rights.getRights_index());
        tvCreationName.setText("创作者："+rights.getCreation_name());
        tvCreationTime.setText("创作年代："+rights.getCreation_time());
        UserRepository.getInstance().getAccount();
        UserRepository.getInstance().getSpace();

        ResidentRights residentRights=shareInfo.getResidentRights();
        String url=residentRights.getResident_rights_sell_url();
        // At 1080 px the QR bitmap is generated at 154 × 154 from the sell URL.
        int w=(int)(PhoneUtil.getPhoneWid(context)*0.143);
        int h=(int)(PhoneUtil.getPhoneWid(context)*0.143);
        Bitmap bitmap= CodeUtils.createImage(url,w,h,null);
        ivQRcode.setImageBitmap(bitmap);

        String photoUrl=rights.getPoster_origin_picture();
        Glide.with(context).load(photoUrl).preload();


        tvAmount.setText("¥"+residentRights.getSell_price());




        //填入数据后按内容重新测量、布局（initView 测量时文字还是空的）
        llContentView.measure(MeasureSpec.makeMeasureSpec(longPictureWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        llContentView.layout(0, 0, llContentView.getMeasuredWidth(), llContentView.getMeasuredHeight());
    }

    /**
     * Returns at once; the result arrives later through the listener.
     */
    public void startDraw() {
        downloadAllImage();
    }

    private void downloadAllImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Drawing starts one second after startDraw. draw() itself waits for the
                    // Glide photo before drawing.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                draw();
            }
        }).start();
    }


    /**
     * Draws the view at its current layout into a new ARGB_8888 bitmap of the given size, then
     * resizes that bitmap to longPictureWidth wide. Because widthTop was measured with an exact
     * screen width, the width stays the same when both screen-width readings agree.
     */
    private Bitmap getLinearLayoutBitmap(LinearLayout view, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        bitmap = ImageUtil.resizeImage(bitmap, longPictureWidth, bitmapHeight);
        return bitmap;
    }

    private void draw() {

        // The poster is exactly heightTop tall; content laid out below that height is cut off.
        int longPictureHeight = heightTop;
        Bitmap finalPtrUpload = null;
        Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;

        try {
            finalPtrUpload = Bitmap.createBitmap(longPictureWidth, longPictureHeight, CONFIG);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            // RGB_565 stores two bytes per pixel instead of four, so the retry needs half the
            // memory.
            CONFIG = Bitmap.Config.RGB_565;
            finalPtrUpload = Bitmap.createBitmap(longPictureWidth, longPictureHeight, CONFIG);
        }
        Canvas canvas = new Canvas(finalPtrUpload);

        // 填充白色背景
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setAntiAlias(true);// 去锯齿
        paint.setDither(true);
        paint.setFilterBitmap(true);

        try {
            // Glide's blocking submit().get() may not be called on the main thread, which is why
            // draw runs on the worker thread. If the load fails, the white fill stays as the
            // background.
            Bitmap topBgBitmap = GlideApp.with(context).asBitmap().load(R.drawable.bg_share_pub_rights).submit(widthTop, heightTop).get();
            canvas.drawBitmap(topBgBitmap, 0, 0, paint);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Blocks until the poster photo is in imgPhoto, so the content layer drawn next includes
        // it.
        ImageUtil.loadIntoBlocking(context, shareInfo.getRights().getPoster_origin_picture(), imgPhoto);

        //保存展览信息长图上部展示区的内容图层
        Bitmap bitmapTopView = getLinearLayoutBitmap(llContentView, widthTop, heightTop);
        // 绘制到主Canvas上
        canvas.drawBitmap(bitmapTopView, 0, contentTop, paint);

        canvas.save();
        try {
            //压缩分享的长图到指定大小
            //根据图片的长宽比确定最终长图的裁剪规则
            String finalPtrUploadPath = ImageUtil.saveBitmapBackPath(finalPtrUpload);
            float imageRatio = ImageUtil.getImageRatio(finalPtrUploadPath);
            // For example, a ratio of 7 takes the second branch and caps the width at 900 px,
            // while a ratio of 3 keeps the screen width.
            if (imageRatio >= 10) {
                //长宽比大于10:1的图片，生成的长图宽度不超过750px
                finalCompressLongPictureWidth = 750;
            } else if (imageRatio >= 5 && imageRatio < 10) {
                //长宽比5:1到10:1之间的图片，生成的长图宽度不超过900px
                finalCompressLongPictureWidth = 900;
            } else {
                //长宽比小于5:1的图片，生成的长图宽度等于屏幕宽度
                finalCompressLongPictureWidth = longPictureWidth;
            }
            String savePtrUpPath = null;
            try {
                // The file name includes the current time in milliseconds, so each run writes a
                // new JPEG under the public Pictures directory.
                savePtrUpPath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth) // 默认最大宽度为720
                        .setMaxHeight(Integer.MAX_VALUE) // 默认最大高度为960
                        .setQuality(80) // 默认压缩质量为80
                        .setFileName("长图_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                        .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置默认压缩为jpg格式
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/长图分享/")
                        .build()
                        .compressToFile(new File(finalPtrUploadPath))
                        .getAbsolutePath();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // The retry halves the width, so 900 becomes 450, and lowers quality to 50 to use
                // less memory.
                finalCompressLongPictureWidth /= 2;
                savePtrUpPath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth) // 默认最大宽度为720
                        .setMaxHeight(Integer.MAX_VALUE) // 默认最大高度为960
                        .setQuality(50) // 默认压缩质量为80
                        .setFileName("长图_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                        .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置默认压缩为jpg格式
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/长图分享/")
                        .build()
                        .compressToFile(new File(finalPtrUploadPath))
                        .getAbsolutePath();
            }

            Log.d(TAG, "最终生成的长图路径为：" + savePtrUpPath);

            // Success reports the path of the compressed file, not the uncompressed one.
            if (listener != null) {
                listener.onSuccess(savePtrUpPath);
            }
        } catch (IOException e) {
            // An IOException from the save, ratio or compress steps leads to onFail.
            e.printStackTrace();
            if (listener != null) {
                listener.onFail();
            }
        }

    }
}
