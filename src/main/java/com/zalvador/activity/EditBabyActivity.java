/*
 * Collects a baby's name, sex, birthday and class into one shared JSON map and submits it as a
 * user modification. Each field writes its own key: a text watcher for the name, and menu or date
 * pickers for the rest. The class picker needs the user details fetched by loadData for the school
 * id; it fetches grades and then that grade's classes. Submit sends only when all four keys are
 * filled, and a result code of 1 opens the main screen.
 */
package com.zalvador.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalvador.R;
import com.zalvador.bean.ClassesInfo;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.GradeInfo;
import com.zalvador.bean.UserInfo;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.util.BasisTimesUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 编辑宝贝信息
 */
@ContentView(R.layout.activity_edit_baby)
public class EditBabyActivity extends BaseActivity {
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_sex)
    private TextView et_sex;

    @ViewInject(R.id.et_birthday)
    private TextView et_birthday;

    @ViewInject(R.id.et_class)
    private TextView et_class;
    @ViewInject(R.id.btn_login)
    private QMUIRoundButton btn_login;
    @ViewInject(R.id.tv_pass)
    private TextView tv_pass;

    /**
     * Shared request body, with keys "babyname", "babysex", "babybirthday" (a Date) and "classes"
     * (the class id as a string); the listeners fill it and submit reads it.
     */
    private JSONObject jsonObject = new JSONObject();

    /**
     * Stays null until the loadData callback succeeds; until then tapping the class field does
     * nothing.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are registered before the user fetch starts, and the class field checks
        // userInfo for null on each tap.
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {

    }

    @Override
    public void initComponent() {
        tv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen without saving anything; this activity is not finished
                // here.
                startActivity(new Intent(EditBabyActivity.this, MainActivity.class));
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sex, name and class are stored as strings, but the birthday is a Date, so it is
                // checked only for null.
                String sex = (String) jsonObject.get("babysex");
                Object birthday = jsonObject.get("babybirthday");
                String name = (String) jsonObject.get("babyname");
                String classes = (String) jsonObject.get("classes");
                // An empty or missing value for any of the four keys stops submission with a
                // prompt to complete the info.
                if (StringUtils.isEmpty(name) || birthday == null || StringUtils.isEmpty(sex) || StringUtils.isEmpty(classes)) {
                    ToastUtils.showShort("请完善宝贝信息");
                    return;
                }

                XHttpUtils.getInstance().ModifyUser(jsonObject, new CommonBack() {
                    @Override
                    public void onResult(Error error, Object result) {
                        // A null result is dropped silently; otherwise the server message is
                        // toasted on success and on failure alike.
                        if (result == null) return;
                        CodeInfo codeInfo = (CodeInfo) result;
                        // Only code 1 navigates; any other code leaves the user on this form.
                        if (codeInfo.getCode() == 1) {
                            startActivity(new Intent(EditBabyActivity.this, MainActivity.class));
                        }
                        ToastUtils.showShort(codeInfo.getMessage());
                    }
                });

            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes the whole current text on each change, so the key always mirrors the
                // field; clearing the field stores "", which submit treats as empty.
                jsonObject.put("babyname", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        et_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog();
            }
        });
        et_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user details yet, the tap has no effect and shows no message; a school
                // id of 0 means no school is set.
                if (userInfo != null) {
                    int schoolId = userInfo.getData().getSchoolId();
                    if (schoolId != 0) {
                        loadGrade(schoolId);
                    } else {
                        ToastUtils.showShort("请先添加学校！");
                    }
                }
            }
        });
    }

    /**
     * Fetches the school's grades and shows their names in a menu, and a pick chains into
     * loadClasses with the same school id.
     */
    private void loadGrade(int schoolId) {
        XHttpUtils.getInstance().getGrade(schoolId, new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result == null) return;
                GradeInfo gradeInfo = (GradeInfo) result;
                if (gradeInfo.getCode() == 1) {
                    List<GradeInfo.DataBean> beanList = gradeInfo.getData();
                    List<String> menuStrings = new ArrayList<>();
                    for (GradeInfo.DataBean dataBean : beanList) {
                        menuStrings.add(dataBean.getGradename());
                    }
                    // The menu is built in list order, so the dialog's index maps straight back to
                    // beanList.
                    String[] stringList = menuStrings.toArray(new String[menuStrings.size()]);
                    QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(EditBabyActivity.this);
                    builder.setTitle("请选择年级").addItems(stringList, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For example, tapping the third grade gives which = 2 and reads the
                            // id of beanList.get(2).
                            int gradeId = beanList.get(which).getGradeid();
                            dialog.dismiss();
                            loadClasses(schoolId, gradeId);
                        }
                    }).create().show();
                }
            }
        });
    }

    /**
     * Fetches the classes of the chosen grade; a pick records the class id and shows its name.
     */
    private void loadClasses(int schoolId, int gradeId) {
        XHttpUtils.getInstance().getClasses(schoolId, gradeId, new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                if (result == null) return;
                ClassesInfo classesInfo = (ClassesInfo) result;
                if (classesInfo.getCode() == 1) {
                    List<ClassesInfo.DataBean> beanList = classesInfo.getData();
                    List<String> menuStrings = new ArrayList<>();
                    for (ClassesInfo.DataBean dataBean : beanList) {
                        menuStrings.add(dataBean.getClassesName());
                    }
                    String[] stringList = menuStrings.toArray(new String[menuStrings.size()]);
                    QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(EditBabyActivity.this);
                    builder.setTitle("请选择班级").addItems(stringList, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClassesInfo.DataBean dataBean = beanList.get(which);
                            int classId = dataBean.getClassesId();
                            // A class id of 12 is stored as the string "12".
                            jsonObject.put("classes", "" + classId);
                            dialog.dismiss();
                            et_class.setText(dataBean.getClassesName());
                        }
                    }).create().show();
                }
            }
        });
    }

    private void showDateDialog() {
        // The picker opens on the initial values 2016, 1, 1.
        BasisTimesUtils.showDatePickerDialog(EditBabyActivity.this, "请选择时间", 2016, 1, 1,
                new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        // The string has no zero padding, e.g. "2016/3/5"; SimpleDateFormat still
                        // parses single-digit fields for "MM" and "dd".
                        if (isPastDate(year + "/" + month + "/" + day)) {
                            // Gives e.g. "2016-3-5", which is shown in the field and turned into a
                            // Date by getDate.
                            String time = String.format(year + "-" + month + "-" + day);
                            jsonObject.put("babybirthday", getDate(time));
                            et_birthday.setText(time);
                        } else {
                            // A rejected date leaves the field and the "babybirthday" key as they
                            // were.
                            ToastUtils.showShort("添加失败-该日期早于今日");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void showSexDialog() {
        // The index becomes the stored code: "男" (0) is saved as "1" and "女" (1) as "2".
        String[] items = new String[]{"男", "女"};
        new QMUIDialog.MenuDialogBuilder(this).addItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectItem = items[which];
                jsonObject.put("babysex", "" + (which + 1));
                et_sex.setText(selectItem);
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Reformats a "yyyy-MM-dd" string with year, month and day markers, padding month and day,
     * e.g. "2016-3-5" becomes "2016年03月05日"; on a parse failure it returns "".
     */
    private String dateFormat(String date) {
        String dateString = "";
        try {
            Date oldDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            dateString = simpleDateFormat.format(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Returns null on any parse failure; that null ends up under "babybirthday" and makes submit
     * refuse.
     */
    public Date getDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断所选日期是否早于今日
     */
    public static boolean isPastDate(String dateStr) {
        //获取当前时间
        Date nowDate = new Date();
        //按照对应的格式解析字符串
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        // Stays false when parsing fails, so an unparseable date counts as not past.
        boolean flag = false;
        if (dateStr == null || "".equals(dateStr)) {
            System.out.println("日期参数不可为空");
            return false;
        }
        try {
            // The parsed date is midnight at the start of that day, so today's date is before now
            // and returns true; only future dates return false.
            Date d = dateFormat.parse(dateStr);
            //如果传进来的日期在当前时间之前
            flag = d.before(nowDate);
            //如果flag=true说明传进来的日期在当前时间之前
            if (flag) {
                System.out.println("该日期早于今日");
            } else {
                System.out.println("该日期晚于今日");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void loadData() {
        //拉取个人详细信息
        XHttpUtils.getInstance().UserDetailInfo(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                // The result is kept only when there is no error; on failure userInfo stays null
                // and the class picker stays inactive.
                if (error == null) {
                    userInfo = (UserInfo) result;
                }
            }
        });

    }
}
