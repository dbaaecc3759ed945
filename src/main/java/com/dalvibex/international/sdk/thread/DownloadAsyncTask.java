/*
 * Runs a download as an AsyncTask in four steps. onPreExecute builds and shows the dialog on the
 * UI thread, doInBackground streams the bytes to disk and publishes percentages, onProgressUpdate
 * moves the bar and onPostExecute dismisses the dialog and toasts the outcome. The other callbacks
 * use the dialog field that onPreExecute sets, and AsyncTask runs onPreExecute first.
 */
package com.dalvibex.international.sdk.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the URL in params[0] into the app's private files directory and shows a non-cancelable
 * percentage dialog. The result passed on is null, or the failure's text when the download failed.
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {

    /**
     * Target name inside getFilesDir(). A file already there under this name is deleted before
     * each download, so only the latest download is kept.
     */
    String fileName = "update.apk";
    private ProgressDialog progressDialog;
    private Context context;


    private DownloadAsyncTask(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new task, which callers need because an AsyncTask instance can be
     * executed only once.
     */
    public static DownloadAsyncTask getInstance(Context context) {
        return new DownloadAsyncTask(context);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);
            URLConnection urlConn = url.openConnection();
            //取得下载的文件的长度（根据长度来计算百分比）
            final long file_size = urlConn.getContentLength();
            //获取连接的输入流
            InputStream is = urlConn.getInputStream();

            // 指定文件存储的位置
            String rootPath = context.getFilesDir().getAbsolutePath();
            File file = new File(rootPath);
            if (!file.exists()) {
                file.mkdir();
            }
            String filePath = rootPath + File.separator + this.fileName;
            File apkFile = new File(filePath);

            // Deleting first means a failed download leaves only the bytes written so far, not an
            // older complete copy.
            if (apkFile.exists()) {
                apkFile.delete();
            }

            //保存到本地文件
            //FileOutputStream:文件输出流用于写入到字节文件
            int len = -1;
            byte[] buf = new byte[2048];
            FileOutputStream fos = new FileOutputStream(filePath);
            //临时变量，表示已经下载好的大小
            long downLoadFileSize = 0;
            while ((len = is.read(buf)) != -1) {
                //写到文件中
                fos.write(buf, 0, len);

                //把已经下载的数据相加
                downLoadFileSize += len;

                //已经下载好的部分和文件最总大小相比
                long percent = downLoadFileSize * 100 / file_size;

                // The percent is computed by multiplying before dividing so integer division keeps
                // precision: 512000 bytes of 1024000 gives 512000*100/1024000 = 50. It is
                // published once per chunk of up to 2048 bytes, and the dialog's max of 100
                // matches this range.
                publishProgress((int) percent);
            }
            //关闭
            fos.close();
            is.close();

        } catch (Exception e) {
            // Any failure ends the task without rethrowing. onPostExecute then shows the failure
            // instead of the completion toast.
            e.printStackTrace();
            return "下载失败";
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // A null result means success and shows the completion text; any other value is the
        // failure text returned from doInBackground.
        Toast.makeText(context, result == null ? "下载完成" : result, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("游戏下载");
        progressDialog.setMessage("正在下载，请稍等...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        //添加下载进度获取对话框，进度要数字显示
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }


}
