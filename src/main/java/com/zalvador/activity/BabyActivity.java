/*
 * Shows and edits a child's profile: avatar, name, sex, birthday, class, school and invitation
 * code. onCreate wires the status bar and the row click handlers, then loadData fetches the user's
 * details into userInfo, and setView copies them into the views. Name, sex, birthday and class
 * edits each send a one-field JSON object through ModifyUser and, when the reply code is 1, update
 * only their own text view without fetching again. A new avatar goes from the picker through
 * onActivityResult, then a UCrop square crop, then upLoadHead. Choosing a class chains loadGrade
 * into loadClasses, and a successful invitation code reloads the whole profile through loadData.
 */
package com.zalvador.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.InputType;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.activity.BaseActivity;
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
import com.zalvador.bean.ClassesInfo;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.GradeInfo;
import com.zalvador.bean.UserInfo;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.util.BasisTimesUtils;
import com.zalvador.util.BusinessUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.vondear.rxtool.RxPhotoTool;
import com.vondear.rxui.view.dialog.RxDialogChooseImage;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import glide.GlideDisplayUtils;
import glide.config.GlideConfig;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_baby)
public class BabyActivity extends BaseActivity {
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;
    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.ll_head)
    private LinearLayout ll_head;
    @ViewInject(R.id.ll_name)
    private LinearLayout ll_name;
    @ViewInject(R.id.ll_sex)
    private LinearLayout ll_sex;
    @ViewInject(R.id.ll_date)
    private LinearLayout ll_date;
    @ViewInject(R.id.ll_grade)
    private LinearLayout ll_grade;
    @ViewInject(R.id.ll_yqm)
    private LinearLayout ll_yqm;

    @ViewInject(R.id.iv_yqm)
    private ImageView iv_yqm;
    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    @ViewInject(R.id.tv_school)
    private TextView tv_school;
    @ViewInject(R.id.tv_yqm)
    private TextView tv_yqm;

    /**
     * Holds the last profile returned by UserDetailInfo; it stays null until the first loadData
     * callback succeeds, so click handlers that read it must check for null first.
     */
    private UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent before the fake bar is sized, so the layout's
        // placeholder view takes the space the real status bar would have taken.
        QMUIStatusBarHelper.translucent(this);
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        BarUtils.setStatusBarLightMode(BabyActivity.this, true);
        // Click handlers are attached before the data arrives; only the grade row reads userInfo,
        // and it guards against the null that is present until loadData's callback sets it.
        initVars();
        initComponent();
        loadData();
    }

    private void initUCrop(Uri uri) {
        // The destination file is named after the current time to the second, in the
        // yyyyMMdd_HHmmss pattern plus ".jpeg". Two crops within the same second therefore share a
        // file name in the cache directory.
        SimpleDateFormat  formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long millis = System.currentTimeMillis();
        String date = formatter.format(new Date(millis));
        String destinationFileName = date + ".jpeg";
        Uri destinationUri =  Uri.fromFile(new File(getCacheDir(), destinationFileName));
        UCrop.Options options = new UCrop.Options();

        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimaryDark));
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);
        // The crop is fixed to a 1:1 square of at most 1000 by 1000 pixels. UCrop returns its
        // output to onActivityResult under UCrop.REQUEST_CROP, where it is uploaded.
        UCrop.of(uri, destinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(1000, 1000)
                .withOptions(options)
                .start(BabyActivity.this);
    }

    private void showInputDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());

        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        // The field starts empty rather than showing the current name. The dialog closes only when
        // the typed text is non-empty; empty input shows a toast and leaves the dialog open.
        builder.setTitle("修改昵称")
                .setDefaultText("")
                .addAction(R.string.btn_cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.btn_confirm, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(final QMUIDialog dialog, int index) {
                        // The builder is read from inside the listener, which is why it must stay
                        // effectively final; the text is taken at confirm time.
                        final String text = builder.getEditText().getText().toString();
                        if (StringUtil.notEmpty(text)){
                            dialog.dismiss();
                            JSONObject object = new JSONObject();
                            object.put("babyname",text);
                            XHttpUtils.getInstance().ModifyUser(object, new CommonBack() {
                                @Override
                                public void onResult(Error error, Object result) {
                                    // A null result is ignored silently. For any other reply the
                                    // server's message is shown, but tv_name changes only when the
                                    // code is 1.
                                    if (result == null) return;
                                    CodeInfo info = (CodeInfo)result;
                                    if (info.getCode()==1) {
                                        tv_name.setText(text);
                                    }
                                    ToastUtils.showShort(info.getMessage());
                                }
                            });
                        }else{
                            ToastUtils.showShort("昵称不能为空");
                        }

                    }
                })
                .create(R.style.QMUI_Dialog).show();

    }

    private void showInputDialog2() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());

        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        // Unlike the nickname dialog, no default text is set. The same empty-input check guards
        // the request.
        builder.setTitle("请输入邀请码，输入成功后不可修改，填写后请仔细校对！")
                .addAction(R.string.btn_cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.btn_confirm, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(final QMUIDialog dialog, int index) {
                        final String text = builder.getEditText().getText().toString();
                        if (StringUtil.notEmpty(text)) {
                            dialog.dismiss();
                            // The code goes to InviteCode with an empty string as the second
                            // argument. On a code of 1 the profile is reloaded, so setView will
                            // find the invitation code filled, disable the row and hide its arrow.
                            // A broadcast_recent_fresh event is also posted so that other
                            // listeners can refresh.
                            XHttpUtils.getInstance().InviteCode(text, "", new CommonBack() {
                                @Override
                                public void onResult(Error error, Object result) {
                                    if (result == null) return;
                                    CodeInfo info = (CodeInfo) result;
                                    if (info.getCode() == 1) {
                                        loadData();
                                        EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_recent_fresh, null));
                                    }
                                    ToastUtils.showShort(info.getMessage());
                                }
                            });
                        } else {
                            ToastUtils.showShort("邀请码不能为空");
                        }
                    }
                })
                .create(R.style.QMUI_Dialog).show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive here from the image picker, the camera and UCrop, told apart by request
        // code. Any other code falls through to the super call.
        switch (requestCode) {
            case RxPhotoTool.GET_IMAGE_FROM_PHONE://选择相册之后的处理
                if (resultCode == RESULT_OK) {
                    // The gallery result's data Uri is used as the crop source.
                    Uri uri = data.getData();
                    initUCrop(uri);
                }
                break;
            case RxPhotoTool.GET_IMAGE_BY_CAMERA://选择相机之后的处理
                if (resultCode == RESULT_OK) {
                    // For the camera, the Uri comes from RxPhotoTool's static field rather than
                    // from the returned Intent.
                    Uri uri = RxPhotoTool.imageUriFromCamera;
                    initUCrop(uri);
                }
                break;
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                break;

            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // The cropped Uri is turned into a file path, and that file is what gets
                    // uploaded and later shown.
                    final Uri resultUri = UCrop.getOutput(data);
                    File file = roadImageView(resultUri);
                    upLoadHead(file);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                }
                break;
        }

        // The superclass is called after this handling for every request code, including those
        // handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upLoadHead(final File imageView) {
        XHttpUtils.getInstance().ModifyBabyHead(imageView, new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                // Only an error-free reply is handled. The result is parsed as JSON text here,
                // unlike the typed CodeInfo used by the other requests, and its "code" is compared
                // as the string "1".
                if (error==null) {
                    JSONObject object = JSON.parseObject(result.toString());
                    if (object.getString("code").equals("1")) {
                        // On success the uploaded local file, not a server URL, is loaded into
                        // iv_head with rounded options through the application-wide Glide context.
                        Glide.with(BookApp.getInstance())
                                .load(imageView).apply(GlideConfig.roundOptions)
                                .into(iv_head);
                    }
                    ToastUtils.showShort(object.getString("message"));
                }
            }
        });
    }

    private File roadImageView(Uri uri) {
        // RxPhotoTool resolves the content or file Uri into an absolute path so that a File can be
        // built for the upload.
        String realPathFromUri = RxPhotoTool.getImageAbsolutePath(this, uri);
        return new File(realPathFromUri);
    }

    @Override
    public void initVars() {
        btn_left.setOnClickListener(view -> BabyActivity.this.finish());
        titleName.setTextColor(UIUtil.getColor(R.color.color_text_black));
        titleName.setText("宝贝信息");
    }

    private void showSelectDialog() {
        // The position of a label in this array sets the value sent: index 0 is sent as babysex 1
        // and index 1 as 2. setView shows the first label only for 1 and the second label for any
        // other value.
        final String[] items = new String[]{"男","女"};
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(this);
        builder.addItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                final String item = items[which];
                JSONObject object = new JSONObject();
                object.put("babysex",which+1);
                XHttpUtils.getInstance().ModifyUser(object, new CommonBack() {
                    @Override
                    public void onResult(Error error, Object result) {
                        if (result == null) return;
                        CodeInfo info = (CodeInfo) result;
                        if (info.getCode()==1) {
                            tv_sex.setText(item);
                            // The menu closes only on a successful reply; on failure it stays open
                            // with the server's message shown.
                            dialog.dismiss();
                        }
                        ToastUtils.showShort(info.getMessage());
                    }
                });
            }
        }).create().show();
    }
    @Override
    public void initComponent() {
        ll_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until loadData has set userInfo. A schoolId of 0 means no school, so
                // grades cannot be chosen.
                if (userInfo == null) return;
                // A schoolId of 0 is treated as having no school, so grades cannot be listed.
                int schoolId = userInfo.getData().getSchoolId();
                if (schoolId!=0){
                    loadGrade(schoolId);
                }else {
                    ToastUtils.showShort("请先添加学校！");
                }

            }
        });

        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both camera and storage permission are needed before the chooser dialog opens.
                // If either is denied, nothing happens.
                PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                new RxDialogChooseImage(BabyActivity.this).show();
                            }

                            @Override
                            public void onDenied() {

                            }
                        }).request();
            }
        });

        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });

        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });


        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on a fixed starting day. Year, month and day are joined without
                // zero padding, for example month 3 and day 7 give "…/3/7". The lenient yyyy/MM/dd
                // pattern in isPastDate still parses such strings.
                BasisTimesUtils.showDatePickerDialog(BabyActivity.this, "请选择时间", 2016, 1, 1, new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        // The change is sent only when isPastDate returns true, meaning that
                        // midnight of the picked day is before the current moment, so today counts
                        // as past.
                        if (isPastDate(year+"/"+month+"/"+day)){
                            // The dash-joined string has two uses: getDate turns it into a Date
                            // for the request, and dateFormat later turns it into the padded
                            // display form, for example month 3, day 7 becomes 03月07日.
                            final String date = String.format(year+"-"+month+"-"+day);
                            JSONObject object = new JSONObject();
                            // If the string cannot be parsed, getDate returns null, and that null
                            // is what is put under babybirthday.
                            object.put("babybirthday",getDate(date));
                            XHttpUtils.getInstance().ModifyUser(object, new CommonBack() {
                                @Override
                                public void onResult(Error error, Object result) {
                                    if (result == null) return;
                                    CodeInfo info = (CodeInfo) result;
                                    if (info.getCode()==1) {
                                        tv_date.setText(dateFormat(date));
                                    }
                                    ToastUtils.showShort(info.getMessage());
                                }
                            });
                        }else{
                            ToastUtils.showShort("添加失败-该日期早于今日");
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        ll_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog2();
            }
        });

    }

    private void loadGrade(final int schoolId) {

        XHttpUtils.getInstance().getGrade(schoolId, new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result == null) return;
                GradeInfo info = (GradeInfo) result;
                if (info.getCode()==1){
                    // Each menu index matches the position in beanList, so "which" indexes back
                    // into beanList to get the grade id.
                    final   List<GradeInfo.DataBean> beanList = info.getData();
                    List<String> list = new ArrayList<>();
                    for (GradeInfo.DataBean bean : beanList) {
                        list.add(bean.getGradename());
                    }
                    final String[] items = list.toArray(new String[list.size()]);
                    QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(BabyActivity.this);
                    builder.setTitle("请选择年级")
                            .addItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int gradeid = beanList.get(which).getGradeid();
                            dialog.dismiss();
                            // Choosing a grade goes straight into the class list for the same
                            // school and grade.
                            loadClasses(schoolId,gradeid);
                        }
                    }).create().show();

                }
            }
        });
    }
    /**
     * Parses a yyyy-MM-dd string with the default locale. Any parse failure, including a null
     * input, returns null instead of throwing.
     */
    public Date getDate(String date) {
        Date parse;
        try {
           parse= new SimpleDateFormat("yyyy-MM-dd").parse(date);
        }catch (Exception e){
            return null;
        }
        return parse;
    }

    private void loadClasses(int schoolId, int gradeid) {

        XHttpUtils.getInstance().getClasses(schoolId, gradeid, new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result == null) return;
                ClassesInfo info = (ClassesInfo) result;
                if (info.getCode()==1){
                    final List<ClassesInfo.DataBean> beanList = info.getData();
                    List<String> list = new ArrayList<>();
                    for (ClassesInfo.DataBean bean : beanList) {
                        list.add(bean.getClassesName());
                    }
                    final String[] items = list.toArray(new String[list.size()]);
                    QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(BabyActivity.this);
                    builder.setTitle("请选择班级")
                            .addItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // The chosen class's id is sent under "classes". tv_grade then
                                    // shows the class name, not a grade name, and the menu closes
                                    // only when the reply code is 1.
                                    final ClassesInfo.DataBean info = beanList.get(which);
                                    int classesId = info.getClassesId();
                                    JSONObject object = new JSONObject();
                                    object.put("classes",classesId);
                                    XHttpUtils.getInstance().ModifyUser(object, new CommonBack() {
                                        @Override
                                        public void onResult(Error error, Object result) {
                                            if (result == null) return;
                                            CodeInfo info1 = (CodeInfo) result;
                                            if (info1.getCode()==1) {
                                                dialog.dismiss();
                                                tv_grade.setText(info.getClassesName());
                                            }
                                            ToastUtils.showShort(info1.getMessage());
                                        }
                                    });
                                }
                            }).create().show();

                }
            }
        });

    }

    @Override
    public void loadData() {
        // Any reply without an error replaces userInfo and redraws. When an error is present, the
        // views and the previous userInfo are left as they were.
        XHttpUtils.getInstance().UserDetailInfo(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (error==null){
                    userInfo = (UserInfo) result;
                    setView();
                }
            }
        });
    }

    private void setView() {
       UserInfo.DataBean data = userInfo.getData();
        // If the profile has no data object, none of the views are touched.
        if (data!=null) {
            //宝贝头像URL
            GlideDisplayUtils.displayHead(iv_head,""+data.getBabyPhotoUrl());
            //宝贝姓名
            tv_name.setText(""+data.getBabyName());
            //宝贝性别
            int sex = data.getBabysex();
            if (sex==1) tv_sex.setText("男");
            else tv_sex.setText("女");
            //宝贝生日
            String birthday = ""+data.getBabyBirthday();
            // For a null birthday the string is "null", which fails to parse, so dateFormat
            // returns "" and the date row shows empty.
            String birth = dateFormat(birthday);
            tv_date.setText(birth);
            //班级名称
            tv_grade.setText(data.getClassesName());
            //学校名称
            tv_school.setText(data.getSchoolName());
            //邀请码
            String yqm = data.getInvitationCode();
            // An empty invitation code leaves the row clickable with its arrow visible. Once a
            // code exists it is displayed, and the row is disabled so showInputDialog2 can no
            // longer open.
            if (StringUtils.isEmpty(yqm)){
                tv_yqm.setText("");
                ll_yqm.setEnabled(true);
                iv_yqm.setVisibility(View.VISIBLE);
            }else{
                tv_yqm.setText(yqm);
                ll_yqm.setEnabled(false);
                iv_yqm.setVisibility(View.INVISIBLE);
            }

        }
    }
    /**
     * Converts a yyyy-MM-dd string into the year-month-day display pattern with zero padding, so
     * "…-3-7" becomes "…03月07日". A parse failure prints the stack trace and returns "".
     */
    private String dateFormat(String date){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
        Date d1= null;
        String date1 ="";
        try {
            d1 = format1.parse(date);
            date1 = format2.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }



    /**
     * Returns true only when the parsed day, taken at midnight, is strictly before the current
     * time. Null or empty input, or text that cannot be parsed, returns false. The printed lines
     * only log which case was hit.
     */
    public static boolean isPastDate(String strDate) {
//此方法调用：boolean bl=isPastDate("2014/11/28");
//实例化日期类型的当前时间
        Date currDate = new Date();
//指定一个日期格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        Date nowDate = null;
        boolean isPast = false;
        try {
            // The empty-string check comes first, so parse is never given an empty string; that
            // case falls to the else branch and logs instead.
            if (strDate != null && !"".equals(strDate)) {
                nowDate = simpleDateFormat.parse(strDate);
//判断当前时间和传进来的时间
                isPast = nowDate.before(currDate);
                if (isPast) {
                    System.out.println("该日期早于今日");
                } else {
                    System.out.println("该日期晚于今日");
                }
            } else {
                System.out.println("日期参数不可为空");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isPast;
    }
}
