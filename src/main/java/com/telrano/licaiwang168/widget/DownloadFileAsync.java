/*
 * Downloads one file over HTTP GET into a folder on external storage, shows percent progress on a
 * NumberProgressBar and, on success, opens the file as an Android package. The constructor builds
 * the target path and prepares the folder, deleting an earlier copy. doInBackground streams the
 * body and returns a status code. onPostExecute turns that code into an IDownLoad callback or, on
 * success, the view intent. SERVER_ERROR, NETWORK_ERROR and FIAL_NOT_ENOUGH_STORAGE are public
 * codes that reach onFial.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.util.DeviceUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class DownloadFileAsync extends AsyncTask<Void, Integer, Integer>
{

	private static final int PROGRESSDIALOG_ID = 0; // 对话框进度
	private static final int CANCELLED = 3; // 取消下载
	private static final int SUCCESS = 4; // 下载成功
	public static final int SERVER_ERROR = 1; // 服务器错误
	public static final int NETWORK_ERROR = 2; // 网络异常
	public static final int FIAL_NOT_ENOUGH_STORAGE = 5; // 存储空间不足
	private IDownLoad mIDownLoad;
	private Context mContext;
	private String mFileUrl;
	private String mLocalFileName;
	private String mFileName;
	private NumberProgressBar mNumberProgressBar;

	private File rootDir = Environment.getExternalStorageDirectory();

	public DownloadFileAsync(Context context, String fileUrl, String filename,
			String localFileName, View view, IDownLoad iDownLoad)
	{

		mContext = context;
		mFileUrl = fileUrl;
		mFileName = filename;
		// The root directory is joined by plain string concatenation, so localFileName should
		// begin with a path separator.
		mLocalFileName = rootDir + localFileName;
		mIDownLoad = iDownLoad;
		// The view must contain a NumberProgressBar with id numberbar1; otherwise progress updates
		// hit a null reference.
		mNumberProgressBar = (NumberProgressBar) view.findViewById(R.id.numberbar1); // 进度条
		// This runs after the fields are set because its delete branch reads mLocalFileName and
		// mFileName.
		checkAndCreateDirectory(localFileName, filename);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Void... params)
	{
		HttpURLConnection conn = null;
		FileOutputStream downloadedfile = null;
		InputStream in = null;
		try
		{
			URL url = new URL(mFileUrl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET"); // 设置请求方式为GET
			// Asking for identity encoding keeps the server from compressing the body, so
			// Content-Length matches the bytes written and the percentage is accurate.
			conn.setRequestProperty("Accept-Encoding", "identity");

			conn.setDoOutput(false);
			conn.connect();
			int filesize = conn.getContentLength();
			// Free space must be at least twice the content length; for example, a 10 MB package
			// needs 20 MB free.
			if (DeviceUtil.readSDCardSurplusSize_B() < 2 * filesize)
			{
				return FIAL_NOT_ENOUGH_STORAGE; // 存储空间不足
			}
			downloadedfile = new FileOutputStream(
					new File(mLocalFileName, mFileName));

			in = conn.getInputStream();
			byte buffer[] = new byte[1024];
			int readed = 0;
			long download = 0;
			while ((readed = in.read(buffer)) > 0)
			{
				download += readed;
				// Percent of the body read so far; 512 KB of a 2048 KB file gives 25.
				int prog = (int) (download * 100 / filesize);
				// Cancellation is checked after each read of up to 1024 bytes and before that
				// chunk is written, so a cancelled download stops within one chunk.
				if (isCancelled())
				{
					return CANCELLED; // 取消下载
				}
				else
				{
					publishProgress(prog);
				}
				downloadedfile.write(buffer, 0, readed);
			}
			downloadedfile.close();

		}
		catch (UnknownHostException e)
		{
			// An unresolved host is reported as a network problem. Any other exception, including
			// an I/O failure while writing, becomes SERVER_ERROR.
			e.printStackTrace();
			return NETWORK_ERROR; // 网络异常
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return SERVER_ERROR; // 服务端错误
		}
		finally
		{
			// closeQuietly skips streams left null by an early return, and closing the already
			// closed output stream again does no harm.
			closeQuietly(downloadedfile);
			closeQuietly(in);
			if (conn != null)
				conn.disconnect();
		}
		return SUCCESS; // 下载成功
	}

	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		// Runs on the UI thread, so the progress bar can be updated here.
		mNumberProgressBar.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		switch (result)
		{
			case SUCCESS:
				// On success the file goes to the installer first, then the callback is notified
				// with an empty message.
				openFile(new File(mLocalFileName + mFileName));
				mIDownLoad.onSuccess(SUCCESS, "");
				break;
			case CANCELLED:
				checkAndCreateDirectory(mLocalFileName, mFileName); // 新建文件夹，或者删除之前的文件
				break;
			case FIAL_NOT_ENOUGH_STORAGE:
				mIDownLoad.onFial(FIAL_NOT_ENOUGH_STORAGE, "存储空间不足");
				break;
			case NETWORK_ERROR:
				mIDownLoad.onFial(NETWORK_ERROR, "网络异常");
				break;
			case SERVER_ERROR:
				mIDownLoad.onFial(SERVER_ERROR, "服务器错误");
				break;
		}
	}

	/**
	 * 检查是否存在文件夹，如果不存在创建文件夹，删除以前下载过的版本
	 */
	public void checkAndCreateDirectory(String localFileName, String filename)
	{
		// Creates the folder when it is missing. Only when the folder already exists is an old
		// copy of the file deleted.
		File newf = new File(rootDir + localFileName);
		if (!newf.exists())
			newf.mkdirs();
		else
		{
			File oldFile = new File(mLocalFileName + mFileName);
			if (oldFile.exists())
				oldFile.delete();
		}
	}

	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (IOException e)
		{
			// Close errors are logged and swallowed so they cannot replace the task's result.
			e.printStackTrace();
		}
	}

	private void openFile(File f)
	{
		Log.e("OpenFile", f.getName());
		Intent intent = new Intent();
		intent.addFlags(0x10000000);
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.fromFile(f);
		intent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	public interface IDownLoad
	{
		public void onSuccess(int code, String specs);

		public void onFial(int code, String specs);
	}

}
