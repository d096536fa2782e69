/*
 * Adapts a string list to a Spinner, with the platform's simple item layout when closed and its
 * dropdown layout for each open row.
 */
package cn.com.dorrovan.hashspace.core.miner.binding;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * WiFi 名称下拉框的适配器。列表按引用保存，调用方改完列表后重新 setAdapter 即可刷新。
 */
public class CustomSpinnerArrayAdapter extends ArrayAdapter<String> {

    public CustomSpinnerArrayAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
