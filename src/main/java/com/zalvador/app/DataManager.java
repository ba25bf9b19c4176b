/*
 * Process-wide store, reached through getInstance, that holds the logged-in account, the
 * preference wrapper, a cached profile and the play list. initManager must run before a login
 * succeeds or clearUserInfo is called, because both write through preferenceInfo, which stays null
 * until then. LoginAction wraps the caller's callback so that stored credentials are updated
 * before the caller sees the reply.
 */
package com.zalvador.app;

import android.content.Context;

import com.media.MusicItemBean;
import com.zalvador.bean.LocalUserInfo;
import com.zalvador.bean.LoginBean;
import com.zalvador.bean.UserInfo;
import com.zalvador.http.CommonBack_2;
import com.zalvador.http.XHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局数据：登录信息、用户资料缓存、播放列表
 */
public class DataManager {

    private static DataManager instance;

    /**
     * initManager replaces this with a fresh object, so references taken before that call point to
     * a discarded instance.
     */
    public LocalUserInfo localUserInfo = new LocalUserInfo();
    public PreferenceUtil preferenceInfo;

    private UserInfo.DataBean userBean;
    private final List<MusicItemBean> musicList = new ArrayList<>();

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void initManager(Context context) {
        preferenceInfo = new PreferenceUtil(context);
        localUserInfo = new LocalUserInfo();
    }

    /**
     * 账号密码登录，成功后保存账号、密码和 token
     */
    public void LoginAction(String loginName, String pwd, final CommonBack_2 callback) {
        XHttpUtils.getInstance().HttpLogin(loginName, pwd, new CommonBack_2() {
            @Override
            public void onResult(Error e, Object obj) {
                // Only a reply with no error and code 1 counts as a login. The token is kept in
                // memory, but only the name and password are written to preferences.
                if (e == null && obj != null && ((LoginBean) obj).getCode() == 1) {
                    LoginBean.DataBean data = ((LoginBean) obj).getData();
                    localUserInfo.loginName = data.getUserInfo().getUserPhone();
                    localUserInfo.passWord = data.getUserInfo().getPassWord();
                    localUserInfo.token = data.getXaccesstoken();
                    preferenceInfo.setLoginName(localUserInfo.loginName);
                    preferenceInfo.setPassword(localUserInfo.passWord);
                }
                // Runs on success and failure alike, after the stored fields are updated, so the
                // caller can already read localUserInfo inside it.
                callback.onResult(e, obj);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * 退出登录：清空内存中的用户和保存的账号密码
     */
    public void clearUserInfo() {
        localUserInfo.ClearLocalUserInfo();
        userBean = null;
        preferenceInfo.setLoginName("");
        preferenceInfo.setPassword("");
    }

    public UserInfo.DataBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserInfo.DataBean userBean) {
        this.userBean = userBean;
    }

    /**
     * 加入播放列表，已在列表中的返回原来的位置
     */
    public int addMusic(MusicItemBean music) {
        // An entry matches when its type is equal and its voiceId is non-null and equal, so
        // entries with a null voiceId are appended every time. Example: with the list holding type
        // 1 id "7", adding type 1 id "7" returns 0, while adding type 2 id "7" appends it and
        // returns 1.
        for (int i = 0; i < musicList.size(); i++) {
            MusicItemBean item = musicList.get(i);
            if (item.getType() == music.getType() && item.getVoiceId() != null && item.getVoiceId().equals(music.getVoiceId())) {
                return i;
            }
        }
        musicList.add(music);
        return musicList.size() - 1;
    }

    public List<MusicItemBean> getMusicList() {
        return musicList;
    }

    public void clearMusicList() {
        musicList.clear();
    }
}
