/*
 * Builds a shareable image of a rights card off screen and saves it as a compressed JPEG. The
 * constructors inflate a layout without showing it, size its parts as fractions of the screen
 * width and measure it. setData fills in the title, issue count, number, account name and, when
 * resident rights exist, a QR code, and starts fetching the first attachment's picture. startDraw
 * waits one second on a new thread and calls draw, which paints a white base, a background
 * drawable and a snapshot of the content view into one bitmap, saves and compresses it, then
 * reports the path or an IOException through the Listener. setData has to run before startDraw,
 * since draw reads what it sets.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BasePictureBean;
import cn.com.dorrovan.hashspace.base.RightsAttachment;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.utils.ListUtils;

import com.bumptech.glide.Glide;
import com.nanchen.compresshelper.CompressHelper;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 发现（权益卡券）长图生成工具类
 */
public class DrawLongPicByFindRights extends LinearLayout {

    private final String TAG = "DrawLongPicByFindRights";

    /* -----view start----- */
    private Context context;
    /**
     * Inflated in init with attachToRoot false and not added to this layout, so its children are
     * measured, laid out and drawn by hand rather than by the window.
     */
    private View rootView;
    /**
     * Set and cleared from the caller's thread but read in draw on the worker thread.
     */
    private Listener listener;
    private LinearLayout llTopView;
    private LinearLayout llContentView;
    private View llDesc;
    private View llDesc2;
    private View llDescHeader;
    private ImageView imgUserIcon;
    private View llDescContent;
    private ImageView ivQRcode;
    private TextView tv_rights_name;
    private TextView tv_rights_count;
    private TextView tv_rights_no;
    private ImageView iv_hash;
    /* -----view end----- */

    private int maxSingleImageRatio = 3;
    private int longPictureWidth, picMargin, contentLeft, contentTop;
    private ShareInfo shareInfo;
    /**
     * Set by setData and read by draw; it stays null when there is no attachment or picture, and
     * draw then skips loading one.
     */
    private String attachmentSrc;

    /**
     * widthTop and heightTop size the background and content snapshots, and heightTop is also the
     * height of the whole image.
     */
    private int widthTop = 0,
            heightTop = 0,
            widthContent = 0,
            heightContent = 0,
            //最终压缩的长图宽度
            finalCompressLongPictureWidth;
    /**
     * Same value as heightTop, kept in a field because the planning methods derive top margins
     * from it; for a 1080 px wide screen it is (int)(1080 × 1.778666) = 1920.
     */
    private int topHH;
    private SharedPreferences sp;

    /**
     * Each constructor ends in init, so the views are inflated, sized and measured before setData
     * can be called.
     */
    public DrawLongPicByFindRights(Context context) {
        super(context);
        init(context);
    }


    public DrawLongPicByFindRights(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawLongPicByFindRights(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Results from a draw already running are then dropped, since draw checks for null before
     * calling back.
     */
    public void removeListener() {
        listener = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init(final Context context) {
        this.context = context;
        sp = context.getApplicationContext().getSharedPreferences("DrawLongPicByFindRights", Context.MODE_PRIVATE);
        longPictureWidth = PhoneUtil.getPhoneWid(context);
        picMargin = 40;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_share_canvas_find_rights, this, false);

        initView();


    }

    /**
     * Looks up the views, sizes them and measures the two containers while their texts are still
     * empty; setData measures the content again after filling it.
     */
    private void initView() {
        llTopView = rootView.findViewById(R.id.llTopView);
        llContentView = rootView.findViewById(R.id.llContentView);

        imgUserIcon = rootView.findViewById(R.id.imgUserIcon);
        llDescHeader = rootView.findViewById(R.id.llDescHeader);
        llDesc = rootView.findViewById(R.id.llDesc);
        llDesc2 = rootView.findViewById(R.id.llDesc2);
        llDescContent = rootView.findViewById(R.id.llDescContent);
        ivQRcode = rootView.findViewById(R.id.iv_qr_code);

        tv_rights_name = llContentView.findViewById(R.id.tv_rights_name);
        tv_rights_count = llContentView.findViewById(R.id.tv_rights_count);
        tv_rights_no = llContentView.findViewById(R.id.tv_rights_no);
        iv_hash = llContentView.findViewById(R.id.iv_hash);


        // topHH must be set before the planning calls below, which read it.
        int heightTop = (int) (PhoneUtil.getPhoneWid(context) * 1.778666);
        topHH = (int) (PhoneUtil.getPhoneWid(context) * 1.778666);
        // planningDescContent has to run before planningImg, planningRightsName and planningHash,
        // because those three derive their sizes from llDescContent's layout params.
        planningDesc();
        planningDesc2();
        planningDescHeader();
        planningQRCode();
        planningDescContent();
        planningImg();
        planningRightsName();
        planningHash();
        //测量  确定大小
        layoutView(llTopView);
        layoutView(llContentView);
        widthTop = llTopView.getMeasuredWidth();
        this.heightTop = heightTop;
        widthContent = llContentView.getMeasuredWidth();

        Log.d(TAG, "drawLongPicture layout top view = " + widthTop + " × " + this.heightTop);
        Log.d(TAG, "drawLongPicture layout llContent view = " + widthContent + " × " + heightContent);
    }


    /**
     * Square image 30% of the content box width, placed 67.3% down its height; with a 522 × 693
     * box that is 156 px wide with a 466 px top margin.
     */
    private void planningHash() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iv_hash.getLayoutParams();
        ViewGroup.LayoutParams params = llDescContent.getLayoutParams();
        layoutParams.width = (int) (params.width * 0.3);
        layoutParams.height = (int) (params.width * 0.3);
        layoutParams.topMargin = (int) (params.height * 0.673);
        iv_hash.setLayoutParams(layoutParams);
    }


    private void planningRightsName() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_rights_name.getLayoutParams();
        ViewGroup.LayoutParams params = llDescContent.getLayoutParams();
        layoutParams.topMargin = (int) (params.height * 0.0316);
        tv_rights_name.setLayoutParams(layoutParams);
    }

    /**
     * 91.7% of the content box width with a 0.86 height ratio; for 522 × 693 that is 478 × 411,
     * with a top margin of (int)(693 × 0.180) = 124.
     */
    private void planningImg() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgUserIcon.getLayoutParams();
        ViewGroup.LayoutParams params = llDescContent.getLayoutParams();
        layoutParams.width = (int) (params.width * 0.917);
        layoutParams.height = (int) (layoutParams.width * 0.860);
        layoutParams.topMargin = (int) (params.height * 0.180);
        imgUserIcon.setLayoutParams(layoutParams);
    }

    private void planningDesc2() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llDesc2.getLayoutParams();
        llDesc2.setLayoutParams(layoutParams);
    }

    /**
     * Outer card is 54.9333% of the screen width and 1.587 times as tall; at 1080 wide that is 593
     * × 941, with a top margin of (int)(1920 × 0.0569) = 109.
     */
    private void planningDesc() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llDesc.getLayoutParams();
        layoutParams.topMargin = (int) (topHH * 0.0569);
        layoutParams.width = (int) (PhoneUtil.getPhoneWid(context) * 0.549333);
        layoutParams.height = (int) (layoutParams.width * 1.587);
        llDesc.setLayoutParams(layoutParams);
    }

    /**
     * Its params are the base for the picture, name and hash sizes; at 1080 wide it is (int)(1080
     * × 0.484) = 522 wide, (int)(522 × 1.3287) = 693 tall, with a 73 px top margin.
     */
    private void planningDescContent() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llDescContent.getLayoutParams();
        layoutParams.topMargin = (int) (topHH * 0.0382);
        layoutParams.width = (int) (PhoneUtil.getPhoneWid(context) * 0.484);
        layoutParams.height = (int) (layoutParams.width * 1.3287);
        llDescContent.setLayoutParams(layoutParams);
    }

    private void planningDescHeader() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llDescHeader.getLayoutParams();
        layoutParams.topMargin = (int) (topHH * 0.079);
        llDescHeader.setLayoutParams(layoutParams);
    }

    /**
     * Square of 14.4% of the screen width, the same size as the bitmap setData generates; at 1080
     * wide that is 155 px, with a 210 px right margin and 10 px top margin.
     */
    private void planningQRCode() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivQRcode.getLayoutParams();
        layoutParams.width = (int) (PhoneUtil.getPhoneWid(context) * 0.144);
        layoutParams.height = (int) (PhoneUtil.getPhoneWid(context) * 0.144);
        layoutParams.rightMargin = (int) (PhoneUtil.getPhoneWid(context) * 0.194666);
        layoutParams.topMargin = (int) (PhoneUtil.getPhoneWid(context) * 0.01);
        ivQRcode.setLayoutParams(layoutParams);
    }

    /**
     * Changes only the height in the view's existing layout params, so the view must already carry
     * params.
     */
    public void setViewLayoutParams(View rootView, int height) {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = height;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Measures at exactly the screen width with height capped far above any screen, so the view
     * takes its content height, then lays it out at the origin at that size so it can be drawn
     * onto a Canvas without being attached.
     */
    private void layoutView(View view) {
        int widthMeasureSpec = PhoneUtil.getPhoneWid(context);
        view.layout(0, 0, widthMeasureSpec, PhoneUtil.getPhoneHei(context));
        view.measure(View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Must run on the thread that owns the views, before startDraw; the space and account come
     * from UserRepository rather than shareInfo.
     */
    public void setData(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;

        TextView tv_user_name = llContentView.findViewById(R.id.tv_user_name);


        Rights rights = shareInfo.getRights();
        ResidentRights rights1 = shareInfo.getResidentRights();

        Space space = UserRepository.getInstance().getSpace();

        // Wraps the title in Chinese quotation marks, e.g. Gold Card shows as “Gold Card”.
        tv_rights_name.setText("“" + rights.getRights_title() + "”");
        tv_rights_count.setText("发行量：" + rights.getRights_total());
        tv_rights_no.setText("No." + rights.getRights_index());

        tv_user_name.setText("我是" + UserRepository.getInstance().getAccount().getAccount_name());
        List<RightsAttachment> rights_attachment = rights.getRights_attachment();
        // Only the first attachment's picture is fetched here; draw() waits for it and puts it into
        // imgUserIcon. A null or empty list, or a null picture, leaves imgUserIcon as inflated.
        if (!ListUtils.isEmpty(rights_attachment)) {
            RightsAttachment rightsAttachment = rights_attachment.get(0);
            BasePictureBean picture = rightsAttachment.getPicture();
            if (picture != null) {
                attachmentSrc = picture.getSrc();
                Glide.with(context).load(attachmentSrc).preload();

            }
        }
        // Without resident rights the QR view is gone and the rights index stays; with them, the
        // code links to the resident rights detail and the number is replaced by their index.
        if (rights1 == null) {
            ivQRcode.setVisibility(GONE);
        } else {
            //绘制二维码
            String url = "http://app-download.example/?redirect_uri=hashii://residentRights/detail?space_id=" + space.getSpace_id() + "&space_name=" + Uri.encode(space.getSpace_name()) + "&resident_rights_id=" + rights1.getResident_rights_id();
            // The space name goes through Uri.encode so spaces or non-ASCII characters fit in the
            // query string.
            Bitmap mBitmap = CodeUtils.createImage(url, (int) (PhoneUtil.getPhoneWid(context) * 0.144), (int) (PhoneUtil.getPhoneWid(context) * 0.144), null);
            ivQRcode.setImageBitmap(mBitmap);
            tv_rights_no.setText("No." + rights1.getRights_index());
        }
        //填入数据后按内容重新测量、布局（initView 测量时文字还是空的）
        llContentView.measure(MeasureSpec.makeMeasureSpec(longPictureWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        llContentView.layout(0, 0, llContentView.getMeasuredWidth(), llContentView.getMeasuredHeight());
    }

    private SpannableString getSSLeft() {
        SpannableString ss = new SpannableString(" 第 ");
        ss.setSpan(CharacterStyle.wrap(new ForegroundColorSpan(Color.parseColor("#FFFFFF"))), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.36f), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private SpannableString getSSForCount(String count) {
        String cn = " " + count;
        SpannableString ss = new SpannableString(cn);
        ss.setSpan(CharacterStyle.wrap(new ForegroundColorSpan(Color.parseColor("#FFCE00"))), 0, cn.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 开始绘制
     */
    public void startDraw() {
        // Returns at once; the result arrives later through the Listener.
        downloadAllImage();
    }

    /**
     * 延迟1s后在子线程中绘制长图
     */
    private void downloadAllImage() {
        // An interrupt during the one-second sleep is only logged, and drawing still goes ahead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This runs on the worker thread, so the listener callbacks also arrive off the
                // main thread. draw() itself waits for the attachment's picture.
                draw();
            }
        }).start();
    }

    /**
     * Draws the laid-out view into a new wid × hei bitmap from its origin, so anything past wid or
     * hei is cut off, then scales it to longPictureWidth at the same height.
     */
    private Bitmap getLinearLayoutBitmap(LinearLayout view, int wid, int hei) {
        Bitmap bitmap = Bitmap.createBitmap(wid, hei, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return ImageUtil.resizeImage(bitmap, longPictureWidth, hei);
    }

    /**
     * The Glide get calls and loadIntoBlocking below block, so this must not run on the main
     * thread; downloadAllImage runs it on a worker thread.
     */
    private void draw() {
        final int picHeight = heightTop;
        /* ---------------- 开始绘制长图 start ---------------- */
        Bitmap longPicture;
        // ARGB_8888 takes 4 bytes a pixel, about 8.3 MB at 1080 × 1920; on any failure, including
        // OutOfMemoryError, RGB_565 at 2 bytes a pixel is tried once, and a failure there
        // propagates.
        try {
            longPicture = Bitmap.createBitmap(longPictureWidth, picHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();

            //改用RGB_565新建图片
            longPicture = Bitmap.createBitmap(longPictureWidth, picHeight, Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(longPicture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Background drawable is loaded blocking at widthTop × heightTop and drawn at the origin;
        // an execution or interrupt error is only logged and the white base shows instead.
        try {

            //绘制背景图
            canvas.drawBitmap(Glide.with(context).asBitmap().load(R.drawable.bg_share_find_rights)
                    .submit(widthTop, heightTop).get(), 0, 0, paint);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The picture must be in imgUserIcon before the content snapshot is taken, or it would be
        // missing from the drawn card.
        if (attachmentSrc != null) {
            ImageUtil.loadIntoBlocking(context, attachmentSrc, imgUserIcon);
        }
        //绘制内容
        canvas.drawBitmap(getLinearLayoutBitmap(llContentView, widthTop, heightTop), contentLeft, contentTop, paint);
        canvas.save();
        /* ---------------- 结束绘制长图 end ---------------- */

        //保存长图并返回
        try {
            //保存本地
            String savePath = ImageUtil.saveBitmapBackPath(longPicture);
            //长图的宽高比
            float imageRatio = ImageUtil.getImageRatio(savePath);

            // A ratio of 12 gives a maximum width of 750, 7 gives 900, and 3 keeps the screen
            // width, e.g. 1080.
            if (imageRatio >= 10) {
                //宽高比大于等于10，宽度压缩至750
                finalCompressLongPictureWidth = 750;
            } else if (imageRatio >= 5 && imageRatio < 10) {
                //宽高比大于等于5小于10，宽度压缩至900
                finalCompressLongPictureWidth = 900;
            } else {
                //宽高比小于5，宽度不超过屏幕宽
                finalCompressLongPictureWidth = longPictureWidth;
            }
            //通用压缩方案
            String compressPath = "";
            try {
                // Quality-80 JPEG in a folder under the public Pictures directory, named with the
                // current milliseconds; the Integer.MAX_VALUE height cap leaves only the width as
                // a limit.
                compressPath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth)
                        .setMaxHeight(Integer.MAX_VALUE)
                        .setQuality(80)
                        .setFileName("长图_" + System.currentTimeMillis())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/长图分享/")
                        .build()
                        .compressToFile(new File(savePath))
                        .getAbsolutePath();
            } catch (OutOfMemoryError e) {
                //文件过大，出现内存溢出，再次压缩，宽度降低一半，质量降到50
                e.printStackTrace();
                // Retried once at half the width, e.g. 750 becomes 375, and quality 50; an error
                // in the retry is not caught here.
                finalCompressLongPictureWidth /= 2;
                compressPath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth)
                        .setMaxHeight(Integer.MAX_VALUE)
                        .setQuality(50)
                        .setFileName("长图_" + System.currentTimeMillis())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/长图分享/")
                        .build()
                        .compressToFile(new File(savePath))
                        .getAbsolutePath();
            }
            Log.d(TAG, "最终生成的长图路径为：" + compressPath);

            // The local copy keeps removeListener on another thread from clearing the field
            // between the check and the call.
            Listener currentListener = listener;
            if (currentListener != null) {
                currentListener.onSuccess(compressPath);
            }
        } catch (IOException e) {
            // Only an IOException from saving or compressing ends in onFail; a failed background
            // load earlier does not.
            e.printStackTrace();
            Listener currentListener = listener;
            if (currentListener != null) {
                currentListener.onFail();
            }
        }
    }

    /**
     * Callbacks arrive on the worker thread that ran draw, not the main thread; onSuccess gets the
     * compressed file's absolute path.
     */
    public interface Listener {
        void onSuccess(String savePath);

        void onFail();
    }

}
