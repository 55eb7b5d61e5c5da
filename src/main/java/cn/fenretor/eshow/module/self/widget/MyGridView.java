package cn.fenretor.eshow.module.self.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView that shows all its rows, for use inside a ScrollView
 */
public class MyGridView extends cn.fenretor.eshow.module.homepage.widget.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
