/*
 * Shows a full-width popup that sends a video's name and link to WeChat friends, WeChat Moments,
 * QQ, Weibo or email through the Umeng social SDK, or forwards it inside the app as a chat
 * message. The constructor stores the video details, registers the platform handlers, inflates and
 * configures the window, and then wires the buttons in initEvent. Each external share button fills
 * a content object, sets it on the controller and posts it with this popup as listener. onStart
 * and onComplete then show toasts.
 */
package cn.fenretor.eshow.module.self.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.application.RootApplication;
import cn.fenretor.eshow.core.utils.CommonUtils;
import cn.fenretor.eshow.module.messages.bean.ChatContent;
import cn.fenretor.eshow.module.self.activity.ShareToUserActivity;

import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Implements SnsPostListener itself, so every postShare below calls back onStart and onComplete on
 * this popup.
 */
public class ShareVideoPopupWindow extends PopupWindow implements SocializeListeners.SnsPostListener {

    private View mConvertView;
    private Context mContext;
    /**
     * There is no size field; the in-app forward writes a size of "0" instead.
     */
    private String mName, mUrl, mTime;

    /**
     * Every click sets new content with setShareMedia before postShare, so the post always carries
     * the content of the button just pressed.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Strings are stored unchecked; a null name or URL becomes the text null once concatenated
     * into the Weibo or email text.
     */
    public ShareVideoPopupWindow(Context context, String name, String url,String time) {
        mContext = context;
        mName = name;
        mUrl = url;
        mTime = time;
        // Placed after mContext is set, since the handlers are constructed from it.
        initUmeng();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        // The default display's pixel width is used so the popup fills the screen horizontally.
        wm.getDefaultDisplay().getMetrics(outMetrics);

        mConvertView = LayoutInflater.from(context).inflate(R.layout.pop_share_video, null);
        setContentView(mConvertView);
        setWidth(outMetrics.widthPixels);
        // Fixed height of 276 as passed to CommonUtils.dp2px, whatever the screen height.
        setHeight(CommonUtils.dp2px(276));
        setFocusable(true);
        setTouchable(true);
        // Lets touches beyond the window arrive as ACTION_OUTSIDE at the interceptor below.
        setOutsideTouchable(true);
        // A zero-alpha color supplies a background drawable that shows nothing.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch dismisses the popup and is consumed; everything else returns
                // false and goes on to the content view.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setAnimationStyle(R.style.dir_popupwindow_anim);

        // Has to come after mConvertView is inflated, because initEvent finds each button in it.
        initEvent();
    }

    /**
     * Adds WeChat, Moments, QQ and email handlers to the SDK; Moments reuses the WeChat ID and
     * secret with setToCircle(true).
     */
    private void initUmeng(){
        final String appID = "YOUR_WEIXIN_APP_ID";
        final String appSecret = "YOUR_WEIXIN_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(mContext,appID,appSecret);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(mContext,appID,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // Casting demands that the constructor's context be an Activity, otherwise a
        // ClassCastException is thrown.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mContext,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
    }

    private void initEvent() {
        mConvertView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // WeChat friends card: name as text, fixed title, mUrl as link target and the video icon
        // resource as thumbnail.
        mConvertView.findViewById(R.id.weixinhaoyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(mName);
                //设置title
                weixinContent.setTitle("艺秀");
                //设置分享内容跳转URL
                weixinContent.setTargetUrl(mUrl);
                //设置分享图片
                UMImage image = new UMImage(RootApplication.getContext(), R.mipmap.shipin_2);
                weixinContent.setShareImage(image);
                mController.setShareMedia(weixinContent);

                mController.setShareMedia(weixinContent);
                mController.postShare(mContext, SHARE_MEDIA.WEIXIN, ShareVideoPopupWindow.this);
            }
        });

        // Moments post with the same fields as the WeChat card, sent as CircleShareContent to
        // WEIXIN_CIRCLE.
        mConvertView.findViewById(R.id.weixinpengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 朋友圈
                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent(mName);
                circleMedia.setTitle("艺秀");
                UMImage localImage = new UMImage(RootApplication.getContext(),R.mipmap.shipin_2);
                circleMedia.setShareImage(localImage);
                circleMedia.setTargetUrl(mUrl);
                mController.setShareMedia(circleMedia);
                mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, ShareVideoPopupWindow.this);
            }
        });

        // QQ gets the same name, fixed title, video icon and target URL as the WeChat card.
        mConvertView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setShareContent(mName);
                qqShareContent.setTitle("艺秀");
                UMImage localImage = new UMImage(RootApplication.getContext(),R.mipmap.shipin_2);
                qqShareContent.setShareImage(localImage);
                qqShareContent.setTargetUrl(mUrl);
                mController.setShareMedia(qqShareContent);
                mController.postShare(mContext, SHARE_MEDIA.QQ, ShareVideoPopupWindow.this);
            }
        });

        // Weibo carries only text, so the address is embedded in it; name clip and URL u yield
        // 文件名：clip  地址：u.
        mConvertView.findViewById(R.id.weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SinaShareContent sinaShareContent = new SinaShareContent();
                sinaShareContent.setShareContent("文件名："+mName + "  地址："+mUrl);
                mController.setShareMedia(sinaShareContent);
                mController.postShare(mContext, SHARE_MEDIA.SINA, ShareVideoPopupWindow.this);
            }
        });

        // Email uses the same name-and-address text as Weibo; unlike the PDF popup, no title is
        // set.
        mConvertView.findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailShareContent mailShareContent = new MailShareContent();
                mailShareContent.setShareContent("文件名："+mName + "  地址："+mUrl);
                mController.setShareMedia(mailShareContent);
                mController.postShare(mContext, SHARE_MEDIA.EMAIL, ShareVideoPopupWindow.this);
            }
        });

        // In-app forward: a type-1 ChatContent with a video ContentEntity holding name, size "0",
        // date and URL is serialized by Gson into the share_content extra for ShareToUserActivity.
        mConvertView.findViewById(R.id.app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootApplication.getContext(), ShareToUserActivity.class);
                ChatContent chatContent = new ChatContent();
                chatContent.setType(1);
                ChatContent.ContentEntity contentEntity = new ChatContent.ContentEntity();
                chatContent.setContent(contentEntity);
                contentEntity.setText(mName);
                contentEntity.setSize("0");
                contentEntity.setDate(mTime);
                contentEntity.setUrl(mUrl);
                contentEntity.setType("video");
                intent.putExtra("share_content", new Gson().toJson(chatContent));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Toast shown as soon as a post starts.
     */
    @Override
    public void onStart() {
        Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
        // Only 200 is success; other codes are shown in brackets, and -101 adds a label, e.g.
        // 分享失败[-101] 没有授权, while 403 shows 分享失败[403] with an empty message.
        if (eCode == 200) {
            Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
        } else {
            String eMsg = "";
            if (eCode == -101){
                eMsg = "没有授权";
            }
            Toast.makeText(mContext, "分享失败[" + eCode + "] " +
                    eMsg,Toast.LENGTH_SHORT).show();
        }
    }
}
