/*
 * Shows and edits the signed-in user's profile. loadData fetches the details from the server each
 * time the screen resumes, and LoadUserInfo fills the avatar, phone, nickname, address and WeChat
 * binding rows. Tapping the avatar opens an image chooser; its result returns through
 * onActivityResult, is cropped to a square by UCrop and is uploaded by upLoadHead. Nickname and
 * address are edited in QMUI text dialogs and sent through ModifyUser. The label of bt_bind, set
 * from server data, decides whether a WeChat authorization code received in eventMsg binds or
 * unbinds the account.
 */
package com.zalvador.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cyritra.StringUtil;
import com.cyritra.UIUtil;
import com.zalvador.R;
import com.zalvador.app.BookApp;
import com.zalvador.app.DataManager;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.UserInfo;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.http.CommonBack;
import com.zalvador.http.CommonBack_2;
import com.zalvador.http.XHttpUtils;
import com.zalvador.util.BusinessUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtool.RxPhotoTool;
import com.vondear.rxui.view.dialog.RxDialogChooseImage;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import glide.GlideDisplayUtils;
import glide.config.GlideConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {
    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;
    @ViewInject(R.id.ll_phone)
    private RelativeLayout ll_phone;

    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_nick)
    private TextView tv_nick;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.ll_nick)
    private LinearLayout ll_nick;
    @ViewInject(R.id.ll_address)
    private LinearLayout ll_address;
    @ViewInject(R.id.ll_code)
    private LinearLayout ll_code;

    @ViewInject(R.id.tv_wx)
    private TextView tv_wx;
    @ViewInject(R.id.btn_logout)
    private Button btn_logout;
    @ViewInject(R.id.bt_bind)
    private Button bt_bind;
    @ViewInject(R.id.ll_password)
    private LinearLayout ll_password;

    /**
     * Last response from UserDetailInfo. It is null until the first successful load, and only
     * loadData's callback assigns it before LoadUserInfo reads it.
     */
    private UserInfo userInfo;
    /**
     * WeChat API handle built in onCreate. The bind button uses it to check that the client is
     * installed and to send the authorization request.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        BarUtils.setStatusBarLightMode(this,true);

        // Created before initComponent runs, so the bind button's listener never sees a null api.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        initVars();
        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the profile every time the user comes
        // back, for example from the phone or password screens opened below.
        loadData();
    }

    @Override
    public void initVars() {

    }

    /**
     * Resolves the cropped image's URI to a filesystem path through RxPhotoTool, because
     * upLoadHead sends a File rather than a URI.
     */
    private File roadImageView(Uri uri) {
        String cameraScanPath = RxPhotoTool.getImageAbsolutePath(this, uri);
      return  new File(cameraScanPath);

    }
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The avatar flow passes through here twice: a camera or gallery result starts UCrop, and
    // UCrop's own result, under UCrop.REQUEST_CROP, triggers the upload.
    switch (requestCode) {

        case 5001: //拍照
            if (resultCode == RESULT_OK) {

                // The camera case takes its source from RxPhotoTool.imageUriFromCamera, not from
                // the returned intent.
                initUCrop(RxPhotoTool.imageUriFromCamera);
                             }
            break;

        case 5002: //选择相册中的图片
            if (resultCode == RESULT_OK) {
                // The gallery case reads the picked image's URI from the result intent, so data
                // must be non-null here.
                initUCrop(data.getData());
            }
            break;

        case UCrop.REQUEST_CROP: //Ucrop裁剪后的处理
            if (resultCode == RESULT_OK) {
             final Uri resultUri = UCrop.getOutput(data);

             // UCrop wrote the crop to the cache file chosen in initUCrop; that file is uploaded
             // as the new avatar.
             upLoadHead(roadImageView(resultUri));
            } else if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data);
            }
            break;

        case UCrop.RESULT_ERROR:
            UCrop.getError(data);

            break;

        default:

            break;
    }


    super.onActivityResult(requestCode, resultCode, data);
}
    //开始剪裁
    private void initUCrop(Uri sourceUri) {
        // The name is the current time to the second, for example yyyyMMdd_HHmmss digits followed
        // by ".jpeg" in the app cache directory. Two crops started within the same second
        // therefore target the same file name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = simpleDateFormat.format(new Date(time));
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), imageName + ".jpeg"));
        UCrop.Options options = new UCrop.Options();
        // Allows scaling and rotating in the crop screen; the toolbar and status bar take the
        // app's primary colours.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimaryDark));
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);
        // The 1:1 ratio with a 1000 by 1000 limit yields a square of at most 1000 pixels per side.
        // UCrop returns to onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(1000, 1000)
                .withOptions(options)
                .start(UserInfoActivity.this);

    }

    //上传头像
    private void upLoadHead(File file) {
        XHttpUtils.getInstance().ModifyUserHead(file, new CommonBack() {
            @Override
            public void onResult(Error e, Object object) {
                if (e == null) {
                   // The upload reply is parsed as raw JSON, and its code is compared as the
                   // string "1". The message is toasted whether or not the upload succeeded; when
                   // e is set, nothing is shown.
                   JSONObject json = JSON.parseObject(object.toString());
                   if(json.getString("code").equals("1")){
                       // On success, the avatar shows the local file just uploaded rather than a
                       // fresh server URL, using rounded options.
                       Glide.with(BookApp.getInstance()).load(file)
                               .apply(GlideConfig.roundOptions).into(iv_head);
                   }
                   ToastUtils.showShort(json.getString("message"));
                }
            }
        });

    }

    @Override
    public void initComponent() {

        btn_left.setOnClickListener(v -> UserInfoActivity.this.finish());
        titleName.setTextColor(UIUtil.getColor(R.color.color_text_black));

        // The title text is set here in code, in black, and is not taken from the layout.
        titleName.setText("个人信息");

        bt_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an installed client, the request is never sent and only a toast appears.
                if(!api.isWXAppInstalled()){
                    ToastUtils.showShort("您的设备未安装微信客户端");
                }else{
                    SendAuth.Req req = new SendAuth.Req();
                    // The request asks for the snsapi_userinfo scope with a fixed state. Its reply
                    // is not handled in this method; eventMsg handles a type-106 message carrying
                    // a code string, and binding continues from there.
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    api.sendReq(req);
                }
            }
        });
        // The avatar tap opens the image chooser directly. showCamera opens the same dialog only
        // after the camera and storage permissions are granted.
        iv_head.setOnClickListener(v -> {
            new RxDialogChooseImage(UserInfoActivity.this).show();
        });

        // The phone row opens ChangeUserNameActivity; onResume reloads the profile on return.
        ll_phone.setOnClickListener(v -> startActivity(new Intent(getContext(), ChangeUserNameActivity.class)));

        ll_nick.setOnClickListener(v -> {
        });
        tv_nick.setOnClickListener(v -> showInputDialog());

        ll_password.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), GetSmsCodeActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });
        ll_address.setOnClickListener(v -> showInputDialog2());
        btn_logout.setOnClickListener(v -> {
            // Logout starts the login screen, then clears the stored user info through
            // DataManager, then finishes the activities on the stack.
            UserInfoActivity.this.startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
            DataManager.getInstance().clearUserInfo();
            ActivityUtils.finishAllActivities(true);

        });
        ll_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserInfoActivity.this, MyQrcodeActivity.class));
            }
        });
    }

    //公共回调

    @Subscribe
    public void eventMsg(BroadCastMsg eventMsg) {
        // Only message type 106 is handled; it carries the authorization code as a String in
        // msgObject.
        switch (eventMsg.msgType) {

            case 106:
                String code = (String) eventMsg.msgObject;

                // A null or empty code is ignored, so neither bind nor unbind is called.
                if (!StringUtils.isEmpty(code)) {
                    String s = bt_bind.getText().toString();
                    // The choice between binding and unbinding follows the button label last set
                    // by LoadUserInfo. Any other label, such as the layout default before the
                    // first load, does nothing.
                    if (s.equals("绑定")) {
                        //绑定微信
                        XHttpUtils.getInstance().WeChatBind(code, new CommonBack_2() {

                            @Override
                            public void onResult(Error e, Object object) {
                                // A null result is dropped silently. On code 1, reloading updates
                                // tv_wx and flips the button label, so the next code received
                                // takes the other branch.
                                if (object == null) return;
                               CodeInfo codeInfo=(CodeInfo)object;
                               if(codeInfo.getCode()==1){
                                   loadData();
                               }
                               ToastUtils.showShort(codeInfo.getMessage());
                            }


                            @Override
                            public void onFinish() {

                            }


                        });
                    } else if (s.equals("解绑")) {
                        // Unbinding sends the same code and handles its reply exactly as binding
                        // does.
                        XHttpUtils.getInstance().WeChatUnbind(code, new CommonBack_2() {

                            @Override
                            public void onResult(Error e, Object object) {
                                if (object == null) return;
                                CodeInfo codeInfo=(CodeInfo)object;
                                if(codeInfo.getCode()==1){
                                    loadData();
                                }
                                ToastUtils.showShort(codeInfo.getMessage());
                            }


                            @Override
                            public void onFinish() {

                            }

                        });
                    }
                }

                break;

            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void showInputDialog2() {
        // The address dialog starts empty, not prefilled with the current address.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setTitle("修改地址").setDefaultText("")
                .addAction(R.string.btn_cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.btn_confirm, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {

                        final String text = builder.getEditText().getText().toString();

                        // With empty input the dialog stays open and only a toast appears.
                        if (StringUtil.notEmpty(text)) {
                            dialog.dismiss();
                            final JSONObject jsonObject = new JSONObject();
                            // The address is sent under the key "takeurl", the same field
                            // LoadUserInfo shows through getTakeUrl.
                            jsonObject.put("takeurl", text);
                            XHttpUtils.getInstance().ModifyUser(jsonObject, new CommonBack() {
                                @Override
                                public void onResult(Error e, Object object) {
                                    if (object == null) return;
                                    CodeInfo codeInfo = (CodeInfo) object;
                                    ToastUtils.showShort(codeInfo.getMessage());

                                    if (codeInfo.getCode() == 1) {
                                        // On success, only the address label is updated locally;
                                        // the profile is not reloaded.
                                        tv_address.setText(text);
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showShort("地址不能为空");
                        }
                    }
                })

                .create(R.style.QMUI_Dialog).show();


    }

    //检查权限
    public void showCamera(){
            // Asks for the camera and storage permission groups together and opens the image
            // chooser only when they are granted; denial does nothing.
            PermissionUtils.permission(PermissionConstants.CAMERA,
                    PermissionConstants.STORAGE)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            new RxDialogChooseImage(UserInfoActivity.this).show();
                        }

                        @Override
                        public void onDenied() {

                        }
                    }).request();
        }
    @Override
    public void loadData() {
        XHttpUtils.getInstance().UserDetailInfo(new CommonBack() {
            @Override
            public void onResult(Error e, Object object) {
                // On error, userInfo and the views keep their previous values.
                if (e == null) {
                    userInfo = (UserInfo) object;
                    LoadUserInfo();
                }
            }
        });
    }

    private void LoadUserInfo() {

        // A response without data leaves every field as it was.
        UserInfo.DataBean data = userInfo.getData();
        if (data != null) {
            GlideDisplayUtils.displayHead(iv_head, data.getUserPhotoUrl());
            tv_phone.setText(data.getUserPhone());
            tv_nick.setText(data.getNickName());
            tv_address.setText(data.getTakeUrl());
            // Only the value 2 counts as bound. For example, 2 shows "解绑" on the button, and any
            // other value shows "绑定". eventMsg later reads this label to pick the server call.
            if (data.getIsBoundWeiXin() == 2) {
                tv_wx.setText("已绑定");
                bt_bind.setText("解绑");
            } else {
                tv_wx.setText("未绑定");
                bt_bind.setText("绑定");
            }

        }

    }
    //修改昵称
    @SuppressLint("CheckResult")
    private void showInputDialog() {

        // The nickname dialog also starts empty rather than showing the current nickname.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setTitle("修改昵称").setDefaultText("")
                .addAction(R.string.btn_cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.btn_confirm, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {

                        final String s = builder.getEditText().getText().toString();
                        // The length counts UTF-16 units, so "abcdefg" (7) passes and "abcdefgh"
                        // (8) is rejected with the dialog left open. This check runs before the
                        // empty check.
                        if (s.length() >= 8) {
                            ToastUtils.showShort("输入不能超过7个字符");
                            return;
                        }

                        if (StringUtil.notEmpty(s)) {
                            // The dialog closes before the request is sent, so a failure shows
                            // only its toast and the old nickname stays.
                            dialog.dismiss();
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("nickname", s);
                            XHttpUtils.getInstance().ModifyUser(jsonObject, new CommonBack() {
                                @Override
                                public void onResult(Error e, Object object) {
                                    if (object == null) return;
                                    CodeInfo codeInfo = (CodeInfo) object;
                                    ToastUtils.showShort(codeInfo.getMessage());
                                    if (codeInfo.getCode() == 1) {
                                        // The nickname label changes only when the server returns
                                        // code 1.
                                        tv_nick.setText(s);
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showShort("昵称不能为空");
                        }
                    }
                })

                .create(R.style.QMUI_Dialog).show();

    }


}
