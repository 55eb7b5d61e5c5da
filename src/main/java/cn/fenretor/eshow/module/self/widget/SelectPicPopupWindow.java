/*
 * Popup for choosing a profile picture by camera, by gallery, or not at all. The two pick buttons
 * start an activity for a result on the owning EditProfileActivity, which gets the picture back
 * under MEDIA_USER_IMAGE or LOCAL_USER_IMAGE. Every button closes the popup. lightOff and lightOn
 * dim and restore the whole activity window, and the caller has to pair them.
 */
package cn.fenretor.eshow.module.self.widget;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.module.self.activity.EditProfileActivity;

/**
 * 选择头像：拍照或从相册选取
 */
public class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {

    private final EditProfileActivity mActivity;

    public SelectPicPopupWindow(EditProfileActivity activity) {
        // Full width, content height, and focusable, so back presses and outside taps reach the
        // popup.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_select_pic, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        // A transparent background is set because, on older Android, a PopupWindow only dismisses
        // on an outside touch when it has a background drawable.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.dir_popupwindow_anim);
        getContentView().findViewById(R.id.take_photo).setOnClickListener(this);
        getContentView().findViewById(R.id.pick_photo).setOnClickListener(this);
        getContentView().findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full picture to the URI that the activity provides, so the
                // result intent carries no image data.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, mActivity.getOutputMediaFileUri());
                mActivity.startActivityForResult(camera, EditProfileActivity.MEDIA_USER_IMAGE);
                break;
            case R.id.pick_photo:
                mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), EditProfileActivity.LOCAL_USER_IMAGE);
                break;
        }
        dismiss();
    }

    /**
     * 弹出时调暗背景
     */
    public void lightOff() {
        setWindowAlpha(0.7F);
    }

    /**
     * 关闭时恢复背景
     */
    public void lightOn() {
        setWindowAlpha(1F);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }
}
