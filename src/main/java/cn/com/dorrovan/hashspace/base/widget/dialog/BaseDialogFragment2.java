package cn.com.dorrovan.hashspace.base.widget.dialog;

/**
 * BaseDialogFragment 的第二个名字：停售和设置价格弹框继承它，行为与 BaseDialogFragment 相同。
 */
public abstract class BaseDialogFragment2 extends BaseDialogFragment {
}
