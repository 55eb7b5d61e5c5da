/*
 * Builds a full-screen dialog in the pic_dialog style that wraps a caller-supplied view, starts an
 * animation from the given resource on that view, and refuses to show unless it was created with
 * an Activity context.
 */
package cn.fenretor.eshow.module.homepage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.fenretor.eshow.R;

public class PicDialog extends Dialog {
    private Context mContext;
    public PicDialog(Context context, View view, int anim) {
        super(context, R.style.pic_dialog);
        this.mContext = context;
        // The window's own attributes are reused as layout params for the added view, so
        // MATCH_PARENT on both sides with CENTER gravity makes the view fill the dialog window.
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        Animation animation = AnimationUtils.loadAnimation(context,anim);
        view.setAnimation(animation);
        view.startAnimation(animation);
        win.addContentView(view,lp);
    }
    @Override
    public void show() {
        // Showing a dialog needs an Activity window, so any other context fails here with a clear
        // RuntimeException.
        if (!(mContext instanceof Activity)) {
            throw new RuntimeException("Context is not from Activity");
        }
        super.show();
    }
}
