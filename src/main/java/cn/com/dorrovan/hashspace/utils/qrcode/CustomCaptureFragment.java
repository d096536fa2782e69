package cn.com.dorrovan.hashspace.utils.qrcode;

import com.uuzuche.lib_zxing.activity.CaptureFragment;

/**
 * 扫码页面的取景 Fragment。布局由 ScanQRCodeActivity 通过 CodeUtils.setFragmentArgs 指定，
 * 扫描结果交给它设置的 AnalyzeCallback。
 */
public class CustomCaptureFragment extends CaptureFragment {

    public CustomCaptureFragment() {
    }
}
