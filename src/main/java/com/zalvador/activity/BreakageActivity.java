/*
 * Lets the user report damage to borrowed books and attach photos. The borrowed books come from
 * the Borrow_Result "bean" extra and appear in a horizontal list. Tapping a book whose isSelect
 * flag is set adds an entry to breakageList; tapping it otherwise removes the entries with its QR
 * code. breakageList also feeds the vertical BreakageOrderAdapter list, where each entry collects
 * its damage details and photos; PictureSelector results come back through onActivityResult.
 * Commit checks every entry, gets an upload token, and uploads each photo on its own thread. Once
 * isComplete holds, it posts message 1 to mHandler, which sends breakageList with
 * postBreakageBook.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.inteface.OnItemClickListener;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvador.R;
import com.zalvador.adapter.BreakageAdapter;
import com.zalvador.adapter.BreakageOrderAdapter;
import com.zalvador.bean.BreakageBean;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.QiniuTokenInfo;
import com.zalvador.http.CommonBack;
import com.zalvador.http.CustomClickListener;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.Borrow_Result;
import com.zalvador.util.QiniuUploadManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_breakage)
public class BreakageActivity extends BaseActivity {

    @ViewInject(R.id.title_name)
    private TextView title_name;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton title_left_image_btn;
    @ViewInject(R.id.bt_commit)
    private Button bt_commit;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    @ViewInject(R.id.recycler_view_order)
    private RecyclerView recycler_view_order;

    /**
     * Adapter for the borrowed books, in the horizontal list. mOrderAdapter draws breakageList in
     * the vertical list.
     */
    private BreakageAdapter mAdapter;
    private BreakageOrderAdapter mOrderAdapter;

    private Borrow_Result borrowResult;
    /**
     * Index of the entry whose add-picture button was tapped last. It starts at -1, and
     * onActivityResult stores the chosen photos on the entry at this index.
     */
    private int addPosition = -1;
    /**
     * A single list that is shared with mOrderAdapter and sent as the report body. The upload
     * callbacks append keys to each entry's image list.
     */
    private List<BreakageBean.ListBean> breakageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        borrowResult = (Borrow_Result) getIntent().getSerializableExtra("bean");
        initVars();
        initComponent();
    }

    @Override
    public void initVars() {
        title_name.setText("报损");
        title_left_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both lists read from data fields set up just below, so initComponent must run after this
        // method because it uses mAdapter and mOrderAdapter.
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Without the "bean" extra (the loans had not arrived) the list shows no books.
        List<Borrow_Result.DataBean.BookListBean> bookList = null;
        if (borrowResult != null) {
            bookList = borrowResult.getData().getBookList();
        }
        mAdapter = new BreakageAdapter(bookList, this);
        recycler_view.setAdapter(mAdapter);
        recycler_view_order.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mOrderAdapter = new BreakageOrderAdapter(breakageList, this);
        recycler_view_order.setAdapter(mOrderAdapter);
    }

    @Override
    public void initComponent() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The new entry copies the book's QR code, image, price, duty flag and loss money
                // from its book info. Every entry in breakageList therefore maps to one book
                // through its bookcode, which is also the key used for removal.
                Borrow_Result.DataBean.BookListBean bean = borrowResult.getData().getBookList().get(position);
                if (bean.isSelect()) {//要报损的书本
                    //添加到集合中
                    BreakageBean.ListBean info = new BreakageBean.ListBean();
                    info.setBookcode(bean.getBookQRcode());
                    info.setBookIml(bean.getBookIml());
                    info.setBookPrice(bean.getBookInfo().getBookPrice());
                    info.setIsDuty(bean.getBookInfo().getIsDuty());
                    info.setLoseMoney(bean.getBookInfo().getLoseMoney());
                    info.setBookName(bean.getBookName());
                    breakageList.add(info);
                } else {
                    String bookcode = bean.getBookQRcode();
                    for(int i =0; i < breakageList.size();i++){
                        if(breakageList.get(i).getBookcode().equals(bookcode)){
                            breakageList.remove(i);
                        }
                    }
                }
                mOrderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        bt_commit.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Checks run entry by entry. Each entry needs a non-zero frontback and a non-zero
                // damagecondition, at least one photo unless damagecondition is 4, and no more
                // than 10 photos. The first entry that fails shows a toast and returns before any
                // token is requested.
                if (breakageList.size() > 0) {
                    for (BreakageBean.ListBean bean : breakageList) {
                        if (bean.getFrontback() == 0) {
                            ToastUtils.showShort("请选择损坏时间");
                            return;
                        }

                        if (bean.getDamagecondition() == 0) {
                            ToastUtils.showShort("请选择损坏程度");
                            return;
                        }

                        List<LocalMedia> selectList = bean.getLocalMedia();
                        if (selectList.size() <= 0 && bean.getDamagecondition() != 4) {
                            ToastUtils.showShort("请上传照片");
                            return;
                        }

                        if (selectList.size() > 10) {
                            ToastUtils.showShort("最多上传十张照片");
                            return;
                        }
                    }
                    //照片上传
                    XHttpUtils.getInstance().getQiniuToken(new CommonBack() {
                        @Override
                        public void onResult(Error e, Object result) {
                            if (result == null) return;
                            QiniuTokenInfo info = (QiniuTokenInfo) result;
                            if (info.getCode() == 1) {
                                String token = info.getData().getUpToken();
                                // Every photo is uploaded again from the start, and the report is
                                // sent once, when the last key is back (at once when there are no
                                // photos, as for lost books).
                                for (BreakageBean.ListBean bean : breakageList) {
                                    bean.getImgList().clear();
                                }
                                if (isComplete()) {
                                    mHandler.sendEmptyMessage(1);
                                }
                                for (int i = 0; i < breakageList.size(); i++) {
                                    BreakageBean.ListBean bean = breakageList.get(i);
                                    for (LocalMedia localMedia : bean.getLocalMedia()) {
                                        String path;
                                        if (localMedia.isCut() && !localMedia.isCompressed()) {
                                            // 裁剪过
                                            path = localMedia.getCutPath();
                                        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                            path = localMedia.getCompressPath();
                                        } else {
                                            // 原图
                                            path = localMedia.getPath();
                                        }
                                        // Each photo has its own thread, and the captured path and
                                        // token go with it. Keys are appended as uploads finish,
                                        // so an entry's image list follows finishing order, not
                                        // the order the photos were chosen.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                QiniuUploadManager.getInstance().upload(path, token, new QiniuUploadManager.OnUploadCallback() {
                                                    @Override
                                                    public void uploadSuccess(String key) {
                                                        BreakageBean.ListBean.ImgListBean imgListBean = new BreakageBean.ListBean.ImgListBean();
                                                        imgListBean.setImageurl(key);
                                                        // Submission starts only once isComplete holds, that
                                                        // is, once every entry has one uploaded key per
                                                        // selected photo. The upload threads take turns, so
                                                        // only the last key sees it complete.
                                                        synchronized (BreakageActivity.this) {
                                                            bean.getImgList().add(imgListBean);
                                                            if (isComplete()) {
                                                                Log.e(TAG,"1111111111111111111111");
                                                                mHandler.sendEmptyMessage(1);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void uploadFail() {
                                                        // A failed upload leaves its entry one key short, so
                                                        // isComplete never holds and no report is sent.
                                                        // Pressing commit again clears all image lists and
                                                        // uploads every photo again.
                                                        ToastUtils.showShort("上传失败！");
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                }
                            } else {
                                ToastUtils.showShort(info.getMessage());
                            }
                        }
                    });
                } else {
                    ToastUtils.showShort("请选择要报损的绘本");
                }
            }

            @Override
            protected void onFastClick(View view) {

            }
        });

        // The number still allowed is 10 minus the entry's current photos. With 3 already chosen,
        // the gallery allows up to 7 more. At 10 the toast appears instead of the gallery.
        mOrderAdapter.setOnAddPicClickListener(new BreakageOrderAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick(int position) {
                addPosition = position;
                int selectNum = 10 - breakageList.get(addPosition).getLocalMedia().size();
                if (selectNum > 0) {
                    openPhoto(selectNum);
                } else {
                    ToastUtils.showShort("您最多可以选" + "10张图片");
                }
            }
        });
    }

    /**
     * The Handler is created while the activity is built, so it uses that thread's Looper.
     * Messages posted from the upload threads therefore run the report request on that thread, not
     * on an upload thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // On code 1 the screen opens CommitActivity and closes itself. The server
                    // message is shown for every non-null reply, and a null reply is dropped
                    // without any message.
                    XHttpUtils.getInstance().postBreakageBook(breakageList, new CommonBack() {
                        @Override
                        public void onResult(Error e, Object result) {
                            if (result == null) return;
                            CodeInfo info = (CodeInfo) result;
                            if (info.getCode() == 1) {
                                startActivity(new Intent(BreakageActivity.this, CommitActivity.class));
                                finish();
                            }
                            ToastUtils.showShort(info.getMessage());
                        }
                    });
                    break;
            }
        }
    };

    /**
     * True when every entry has exactly as many uploaded keys as chosen photos. For example,
     * entries with 2 photos and 0 photos need 2 keys and 0 keys. An empty list gives true.
     */
    public boolean isComplete() {
        for (int i = 0; i < breakageList.size(); i++) {
            if (breakageList.get(i).getImgList().size() != breakageList.get(i).getLocalMedia().size()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the gallery for images only, in multiple mode, with the camera allowed. It needs at
     * least 1 pick and allows at most maxSelectNum. Compressed copies are written to the cache
     * directory. The result returns under CHOOSE_REQUEST.
     */
    private void openPhoto(int maxSelectNum) {
        PictureSelector.create(BreakageActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .glideOverride(100, 100)
                .hideBottomControls(true)
                .isGif(true)
                .compressSavePath(getCacheDir().getAbsolutePath())
                .previewEggs(true)
                .cropCompressQuality(70)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick reaches here; a cancelled gallery leaves the entry's photos as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Writes to the entry at addPosition, which onAddPicClick set just before
                    // openPhoto was called.
                    breakageList.get(addPosition).setLocalMedia(selectList);
                    mOrderAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void loadData() {

    }
}
