/*
 * Downloads the installer named by config.updateURL into the app cache and opens it with the
 * system installer. init must run before update, because update reads the stored activity for the
 * cache directory, the download setup and the UI-thread posts. On completion the file is shared
 * through a FileProvider content URI; on error only a short toast is shown.
 */
package com.update.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garnelin.request.interfaces.IDownloadCallback;
import com.garnelin.request.request.DownloadRequest;
import com.zennerel.sdk.interfaces.plugin.IUpdate;
import com.zennerel.sdk.models.config.MergeUpdateConfig;
import com.zennerel.sdk.utils.Logger;

import java.io.File;

/**
 * 游戏内更新插件 (type 13) : 下载后台下发的安装包 , 通过 MergeApkFileProvider 交给系统安装
 */
public class BaseUpdate implements IUpdate {

    public Activity activity;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void update(MergeUpdateConfig config) {
        Logger.log("BaseUpdate --> update , " + config);
        // The name is fixed, so each update overwrites the same cache/update/update.apk.
        File apkFile = new File(new File(activity.getCacheDir(), "update"), "update.apk");
        apkFile.getParentFile().mkdirs();
        DownloadRequest.getInstance().init(activity, baseUrl(config.updateURL));
        DownloadRequest.getInstance().download(config.updateURL, apkFile.getPath(), new IDownloadCallback() {
            @Override
            public void onDownloadStart() {
                Logger.debug("BaseUpdate --> onDownloadStart");
            }

            @Override
            public void onProgress(long bytesRead, long contentLength) {
                Logger.debug("BaseUpdate --> onProgress , " + bytesRead + " / " + contentLength);
            }

            @Override
            public void onDownloadComplete() {
                Logger.debug("BaseUpdate --> onDownloadComplete , " + apkFile);
                // runOnUiThread runs install at once if already on the UI thread, and otherwise
                // posts it.
                activity.runOnUiThread(() -> install(apkFile));
            }

            @Override
            public void onDownloadError(String message) {
                Logger.error("BaseUpdate --> onDownloadError , " + message);
                activity.runOnUiThread(() -> Toast.makeText(activity, "更新下载失败 , " + message, Toast.LENGTH_SHORT).show());
            }
        });
    }

    // 安装包所在服务器的根地址
    private static String baseUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getEncodedAuthority() + "/";
    }

    private void install(File apkFile) {
        // Needs a provider declared with this authority whose paths cover the cache update folder,
        // otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".merge.fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        Logger.log("BaseUpdate --> install , " + uri);
        activity.startActivity(intent);
    }
}
