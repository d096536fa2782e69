/*
 * Renders a share card for a space into one tall image and saves it as a compressed JPEG. A layout
 * with a top band, a content block and a bottom band is inflated but never attached, so it is
 * measured and laid out by hand at screen width. setData fills the texts and re-measures the
 * content block, then startDraw runs draw on a worker thread. draw stacks a top drawable, a
 * snapshot of the content block and a bottom drawable on one canvas, saves it, compresses it to a
 * width picked from its ratio, and reports the path or a failure through Listener. Call setData
 * before startDraw, since draw takes the content height from the last measure.
 */
package cn.com.dorrovan.hashspace.utils.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.image.GlideApp;

import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class DrawLongPictureBySpace extends LinearLayout {

    /**
     * Used as the log tag and as the name of the private preferences file opened in init.
     */
    private final String TAG = DrawLongPictureBySpace.class.getSimpleName();

    private SharedPreferences sp;

    private Context context;

    private final int maxSingleImageRatio = 3;

    /**
     * Screen width from PhoneUtil; it is the width of the composed bitmap and the width the
     * content snapshot is scaled to.
     */
    private int longPictureWidth;
    /**
     * Max width passed to CompressHelper, chosen on each draw from the saved image's ratio and
     * halved if the first compression runs out of memory.
     */
    private int finalCompressLongPictureWidth;
    private int picMargin;

    /**
     * Bands of the inflated layout, drawn one under another at y = 0, heightTop and heightTop +
     * heightContent.
     */
    private LinearLayout llTopView, llContentView, llBottomView;
    private ImageView imgUserIcon;
    private View rootView;
    private TextView tvUserName;

    /**
     * Band sizes set in initView (content again in setData) and read by draw; the top and bottom
     * heights follow screen width, not the measured views.
     */
    private int widthTop = 0, heightTop = 0;
    private int widthContent = 0, heightContent = 0;
    private int widthBottom = 0, heightBottom = 0;

    private ShareInfo shareInfo;

    /**
     * Gets the result on the thread draw runs on; when null the result is dropped.
     */
    private Listener listener;

    public DrawLongPictureBySpace(Context context) {
        super(context);
        init(context);
    }

    public DrawLongPictureBySpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawLongPictureBySpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Clears the callback so a draw still running afterwards reports nothing; draw checks for null
     * before each call.
     */
    public void removeListener() {
        this.listener = null;
    }

    public void setListener(Listener listener) {

        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;

        sp = context.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);

        longPictureWidth = PhoneUtil.getPhoneWid(context);
        picMargin = 40;
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false: this view only supplies layout params, the inflated root is not
        // added as a child, so nothing measures or lays it out except layoutView and setData.
        rootView = inflater.inflate(R.layout.layout_share_settled_draw_canvas, this, false);
        initView();
    }

    private void initView() {

        llTopView = rootView.findViewById(R.id.llTopView);
        llContentView = rootView.findViewById(R.id.llContentView);
        llBottomView = rootView.findViewById(R.id.llBottomView);

        imgUserIcon = rootView.findViewById(R.id.imgUserIcon);
        // Needs an account in UserRepository when the view is built; Glide loads the avatar
        // asynchronously, so it shows in imgUserIcon only once the load finishes.
        String account_avatar = UserRepository.getInstance().getAccount().getAccount_avatar();
        GlideApp.with(context).load(account_avatar).into(imgUserIcon);

        // Each band is measured at exact screen width with an open height before its size is read
        // below.
        layoutView(llTopView);
        layoutView(llContentView);
        layoutView(llBottomView);

        // Top and bottom heights are fixed fractions of screen width: on a 1080 px wide screen
        // heightTop = (int) 324.0 = 324 and heightBottom = (int) 442.8 = 442, truncated by the
        // casts.
        double h = PhoneUtil.getPhoneWid(context);
        h = h * 0.3;

        widthTop = llTopView.getMeasuredWidth();
        heightTop = (int) h;

        // The content text is still empty at this point; setData measures this band again once it
        // is filled.
        widthContent = llContentView.getMeasuredWidth();
        heightContent = llContentView.getMeasuredHeight();

        double h2 = PhoneUtil.getPhoneWid(context);
        h2 = h2 * 0.41;

        widthBottom = llBottomView.getMeasuredWidth();
        heightBottom = (int) h2;

        Log.d(TAG, "drawLongPicture layout top view = " + widthTop + " × " + heightTop);
        Log.d(TAG, "drawLongPicture layout llContent view = " + widthContent + " × " + heightContent);
        Log.d(TAG, "drawLongPicture layout bottom view = " + widthBottom + " × " + heightBottom);
    }

    /**
     * Replaces only the height in the view's current params, so the view must already carry layout
     * params, as children inflated inside a parent do.
     */
    public void setViewLayoutParams(View view, int heightParams) {
        ViewGroup.LayoutParams ps = view.getLayoutParams();
        ps.height = heightParams;

        view.setLayoutParams(ps);
    }

    /**
     * Sizes a view to screen width and as tall as its content needs, then places it at the origin.
     */
    private void layoutView(View view) {

        int width = PhoneUtil.getPhoneWid(context);
        int height = PhoneUtil.getPhoneHei(context);

        // 整个View的大小 参数是左上角 和右下角的坐标
        view.layout(0, 0, width, height);

        /**
         * 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
         * 按示例调用layout函数后，View的大小将会变成你想要设置成的大小。
         * widthSpec 与 heightSpec 是控制layout子View的时候，可以通过它的mode 和size变成构造出合适的（想要的）widthMeasureSpec和heightMeasureSpec。
         */
        int widthSpec = View.MeasureSpec.makeMeasureSpec((width), View.MeasureSpec.EXACTLY);
        // 高度不受屏幕限制，使用MeasureSpec能表示的最大尺寸
        int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1,
                View.MeasureSpec.AT_MOST);

        // An AT_MOST height lets wrap-content children take their natural height; the layout call
        // below then replaces the full-screen bounds set first with that measured size.
        view.measure(widthSpec, heightSpec);
        // 注意，这里的宽高参数是View的宽和高，而不是四个点的坐标。
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Fills the content texts from shareInfo and re-measures llContentView, so widthContent and
     * heightContent match the real text before draw reads them.
     */
    public void setData(ShareInfo shareInfo) {

        this.shareInfo = shareInfo;

        TextView tvOwnerName1 = rootView.findViewById(R.id.tv_owner_name_1);
        TextView tvOwnerName2 = rootView.findViewById(R.id.tv_owner_name_2);
        tvOwnerName1.setText(shareInfo.getOwnerName());
        tvOwnerName2.setText(shareInfo.getSpaceName());
        TextView tvSpaceNum = rootView.findViewById(R.id.tv_space_resident_num);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The count reads as the small white prefix, then a space and the number in the accent
        // color; a null residentNumber shows as "null" through String.valueOf.
        builder.append(getSSLeft()).append(getSSForCount(String.valueOf(shareInfo.getResidentNumber())));
        tvSpaceNum.setText(builder);

        // Date and time lines are formatted separately from the same creation timestamp.
        String yMdByDate = TimeUtil.getYMdByDate(shareInfo.getCreatTime());
        String hmByDate = TimeUtil.getHmByDate(shareInfo.getCreatTime());

        TextView tvDate = rootView.findViewById(R.id.tv_date);
        tvDate.setText(yMdByDate);
        TextView tvTime = rootView.findViewById(R.id.tv_time);
        tvTime.setText(hmByDate);
        tvUserName = rootView.findViewById(R.id.tvUserName);
        String firstHint = "居民：";
        String firstSpaceNameRight = shareInfo.getResidentName();

        // Fixed label plus the name; a null name appends "null" through string concatenation.
        tvUserName.setText(firstHint + firstSpaceNameRight);


        //填入数据后按内容重新测量、布局（initView 测量时文字还是空的）
        llContentView.measure(MeasureSpec.makeMeasureSpec(longPictureWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        llContentView.layout(0, 0, llContentView.getMeasuredWidth(), llContentView.getMeasuredHeight());
        // These replace the values from initView and set the content band height used by draw.
        widthContent = llContentView.getMeasuredWidth();
        heightContent = llContentView.getMeasuredHeight();
    }

    /**
     * Prefix span over the whole text: white color and 0.36 times the surrounding text size.
     */
    private SpannableString getSSLeft() {
        SpannableString ssResident = new SpannableString(" 第 ");
        Object fontColor = CharacterStyle.wrap(new ForegroundColorSpan(Color.parseColor("#FFFFFF")));
        ssResident.setSpan(fontColor, 0, ssResident.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssResident.setSpan(new RelativeSizeSpan(0.36f), 0, ssResident.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        return ssResident;
    }

    /**
     * Count span: one leading space then the value, all in the accent color at normal size.
     */
    private SpannableString getSSForCount(String resident) {
        SpannableString ssResident = new SpannableString(" " + resident);
        Object fontColor = CharacterStyle.wrap(new ForegroundColorSpan(Color.parseColor("#FFCE00")));
        ssResident.setSpan(fontColor, 0, ssResident.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssResident;
    }

    /**
     * Returns at once; the image is built on a new thread and the outcome arrives through the
     * listener.
     */
    public void startDraw() {

        downloadAllImage();
    }

    private void downloadAllImage() {

        // A new thread is started on every call; the blocking Glide get() calls in draw need to
        // run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Drawing starts after a fixed one-second pause; an interrupt only cuts the
                    // pause short and drawing still goes ahead.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                draw();
            }
        }).start();
    }

    /**
     * Snapshots the layout at width × height, both of which must be positive for createBitmap,
     * then passes it to ImageUtil.resizeImage with longPictureWidth and the same height.
     */
    private Bitmap getLinearLayoutBitmap(LinearLayout linearLayout, int width, int height) {

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draw the view on the canvas
        linearLayout.draw(canvas);

        // 缩放到长图宽度
        return ImageUtil.resizeImage(bitmap, longPictureWidth, height);
    }

    private void draw() {

        // Canvas height is the sum of the three bands, e.g. 324 + 2000 + 442 = 2766 on a 1080 px
        // screen with a 2000 px content block.
        int totalHeight = heightTop + heightContent + heightBottom;
        Bitmap bitmap;

        // ARGB_8888 takes 4 bytes per pixel, 1080 × 2766 × 4 = 11,949,120 bytes; the retry uses
        // RGB_565 at 2 bytes per pixel, half that size, with no alpha.
        try {
            bitmap = Bitmap.createBitmap(longPictureWidth, totalHeight, Bitmap.Config.ARGB_8888); //设置图片大小
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(longPictureWidth, totalHeight, Bitmap.Config.RGB_565); //设置图片大小
        }

        Canvas canvas = new Canvas(bitmap);
        // The white fill shows through wherever a band image fails to load.
        canvas.drawColor(Color.WHITE);

        // 画笔
        Paint mPaint = new Paint();
        // 抗锯齿
        mPaint.setAntiAlias(true);
        // 描边处理。 防止出现毛边
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);

        int topBgId = R.drawable.share_settled_img_1;
        try {
            // Blocks until Glide decodes the drawable at the top band size; on failure the error
            // is logged and the top band stays white.
            Bitmap topBg = GlideApp.with(context).asBitmap().load(topBgId).submit(widthTop, heightTop).get();
            canvas.drawBitmap(topBg, 0, 0, mPaint);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The content snapshot sits directly under the top band at y = heightTop.
        Bitmap llContentBitmap = getLinearLayoutBitmap(llContentView, widthContent, heightContent);

        canvas.drawBitmap(llContentBitmap, 0, heightTop, mPaint);

        canvas.save();

        int endImgId = R.drawable.share_settled_img_5;

        try {
            // The bottom band starts at heightTop + heightContent and so ends at the canvas
            // bottom; a load failure leaves it white.
            Bitmap endBg = GlideApp.with(context).asBitmap().load(endImgId).submit(widthBottom, heightBottom).get();
            canvas.drawBitmap(endBg, 0, heightTop + heightContent, mPaint);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {

            // The full-size bitmap is saved first, and compression works from that file.
            String originBitmapPath = ImageUtil.saveBitmapBackPath(bitmap);

            float ratio = ImageUtil.getImageRatio(originBitmapPath);

            // Taller images get a smaller width cap: a ratio of 12 gives 750, 7 gives 900, and 3
            // keeps longPictureWidth; the ratio comes from ImageUtil.getImageRatio on the saved
            // file.
            if (ratio >= 10) {
                finalCompressLongPictureWidth = 750;
            } else if (ratio >= 5 && ratio < 10) {
                finalCompressLongPictureWidth = 900;
            } else {
                finalCompressLongPictureWidth = longPictureWidth;
            }

            String finalPath;

            try {
                // Width is capped, the height cap is the largest int so height alone does not
                // shrink the image, and the JPEG goes into a folder under the public Pictures
                // directory with a name made unique by the current milliseconds.
                finalPath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth)
                        .setMaxHeight((float) Integer.MAX_VALUE)
                        .setQuality(80)    // 压缩质量为80
                        .setFileName("长图_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                        .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置压缩为jpg格式
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/长图分享/")
                        .build()
                        .compressToFile(new File(originBitmapPath)).getAbsolutePath();

            } catch (java.lang.OutOfMemoryError e) {
                e.printStackTrace();

                // The retry after running out of memory halves the cap, e.g. 900 becomes 450, and
                // compresses at quality 50 instead of 80.
                finalCompressLongPictureWidth = finalCompressLongPictureWidth / 2;

                // 以减半的宽度和更低的质量重复以上逻辑
                finalPath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth)
                        .setMaxHeight((float) Integer.MAX_VALUE)
                        .setQuality(50)    // 压缩质量为50
                        .setFileName("长图_" + System.currentTimeMillis()) // 设置你需要修改的文件名
                        .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置压缩为jpg格式
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/长图分享/")
                        .build()
                        .compressToFile(new File(originBitmapPath)).getAbsolutePath();
            }

            Log.d(TAG, "最终生成的长图路径为：" + finalPath);

            // This callback runs on the worker thread, so a listener that touches views must
            // switch to the main thread.
            if (listener != null) {
                listener.onSuccess(finalPath);
            }


        } catch (IOException e) {
            // An IOException from saving, reading the ratio or compressing reports onFail in place
            // of onSuccess.
            e.printStackTrace();

            if (listener != null) {
                listener.onFail();
            }
        }
    }

    /**
     * Outcome of a draw: onSuccess with the compressed JPEG path, or onFail after an IOException;
     * both run on the drawing thread.
     */
    public interface Listener {

        void onSuccess(String filePath);

        void onFail();
    }

}
