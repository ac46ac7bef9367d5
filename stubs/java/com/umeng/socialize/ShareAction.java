// Stand-in for Umeng share's ShareAction: the board is a list dialog of the platforms and custom buttons whose click goes to
// the ShareBoardlistener; no platform app is here, so share() reports onStart then onError.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private UMWeb media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        board.clear();
        for (SHARE_MEDIA m : list) board.add(new SnsPlatform(m.showWord, m.name(), m));
        return this;
    }

    public ShareAction addButton(String showword, String keyword, String icon, String grayIcon) {
        // The icon and grayIcon names are ignored; Umeng's share board shows them as the button's
        // images, while this dialog lists only the show word.
        buttons.add(new SnsPlatform(showword, keyword, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public void open() {
        final List<SnsPlatform> entries = new ArrayList<>(board);
        entries.addAll(buttons);
        String[] words = new String[entries.size()];
        for (int i = 0; i < words.length; i++) words[i] = entries.get(i).mShowWord;
        new AlertDialog.Builder(activity).setTitle("分享").setItems(words, (dialog, which) -> {
            SnsPlatform p = entries.get(which);
            if (boardListener != null) boardListener.onclick(p, p.mPlatform);
        }).show();
    }

    public void share() {
        if (callback == null) return;
        callback.onStart(platform);
        callback.onError(platform, new Throwable("没有安装" + (platform == null ? "分享平台" : platform.showWord) + "客户端, 未能分享"));
    }
}
