/*
 * Loads the app's startup data from JSON files in an InitData folder under the app files directory
 * and turns it into channel, ad/banner, version and setting objects with Gson. Each reader builds
 * a path under getFilesDir() and reads it through readDataFromFile, which returns null for a
 * missing file. If the version or setting file is missing, importInitDataFromAssets copies
 * initdata.zip from assets, unzips it in UPDATE mode and deletes the copy, and the read is retried
 * once. Ad and banner lists are built on a new thread and handed to OnBannerDataCallBack on that
 * same thread.
 */
package com.jalnetor.zzs.frame;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;
import com.jalnetor.zzs.frame.vo.SysConstantVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.ZipUtil;
import nf.framework.core.util.io.FileUtils;

/**
 * 初始化数据解析器
 * 
 */
public class InitDataParser {

	/**
	 * Used for the files directory, the assets and logging; every path in this class is built from
	 * getFilesDir().
	 */
	private Context mcontext;

	public InitDataParser(Context context) {
		mcontext = context;
	}

	/**
	 * 获取频道列表
	 * 
	 * @return 频道列表
	 */
	public List<ChannelVO> getChannelList() {
		// Starts as an empty list, so a missing or empty channels.json gives an empty list instead
		// of null.
		List<ChannelVO> ChannelVOlist = new ArrayList<ChannelVO>();
		String data = getChannelDataFromFile();
		if (!TextUtils.isEmpty(data)) {
			ChannelVOlist = getChannelList(data);
		}
		return ChannelVOlist;
	}

	private String getChannelDataFromFile() {

		String filepath = mcontext.getFilesDir().toString() + File.separator
				+ "InitData/data/channels.json";

		String channelInfotext = null;
		try {
			// Read errors are printed and swallowed here, so callers see them only as a null
			// result.
			channelInfotext = readDataFromFile(filepath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channelInfotext;

	}

	/**
	 * 处理banner数据回调接口
	 * 
	 */
	public interface OnBannerDataCallBack {

		void onDataCallBack(List<AdVO> BannerVOlist);

	}

	/**
	 * 获取启动广告列表，通过回调返回
	 */
	public void getOpenAdList(final OnBannerDataCallBack callBack) {

		// Each call starts a new thread, and the callback runs on that worker thread, so a
		// callback that touches views must post back to the main thread itself.
		new Thread(new Runnable() {

			@Override
			public void run() {

				List<AdVO> list = new ArrayList<AdVO>();
				String data = getOpenAdDataFromFile();
				if (!TextUtils.isEmpty(data)) {

					// This calls the String overload, which parses the JSON and rewrites each
					// image source to a local file path.
					list = getOpenAdList(data);
				}
				if (callBack != null) {
					callBack.onDataCallBack(list);
				}
			}
		}).start();

	}

	/**
	 * 获取头部banner列表，通过回调返回
	 */
	public void getBannerListByChannelId(final int id,
			final OnBannerDataCallBack callBack) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				List<AdVO> list = new ArrayList<AdVO>();
				String data = getHeaderBannerDataByChannelId(id);
				if (!TextUtils.isEmpty(data)) {

					// Header banners are parsed with the same AdVO parser as the startup ads, so
					// their src values are also rewritten to local paths.
					list = getOpenAdList(data);
				}
				if (callBack != null) {
					callBack.onDataCallBack(list);
				}
			}
		}).start();

	}

	private String getHeaderBannerDataByChannelId(int id) {

		String filepath = mcontext.getFilesDir().toString() + File.separator
				+ "InitData/banner/head/%s.json";

		// The channel id fills the %s placeholder; for id 3 the path ends in
		// InitData/banner/head/3.json.
		filepath = String.format(filepath, id);

		String channelInfotext = null;
		try {
			channelInfotext = readDataFromFile(filepath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channelInfotext;
	}

	private String getOpenAdDataFromFile() {

		String filepath = mcontext.getFilesDir().toString() + File.separator
				+ "InitData/data/OpenAd.json";

		String channelInfotext = null;
		try {
			channelInfotext = readDataFromFile(filepath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channelInfotext;
	}

	protected List<AdVO> getOpenAdList(String data) {

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		// The TypeToken keeps the generic List<AdVO> type for Gson, which needs it to build AdVO
		// elements.
		java.lang.reflect.Type type = new TypeToken<List<AdVO>>() {
		}.getType();
		List<AdVO> list = gson.fromJson(data, type);

		// 调整 url 为本地路径
		for (AdVO adVO : list) {

			String src = adVO.getSrc();
			// Each src is taken as a path relative to InitData; for "img/a.png" it becomes
			// <files>/InitData/img/a.png. The source type is then set to file.
			adVO.setSrc(getPicLocalPath(src));
			adVO.setImageSourceType(AdVO.ImageSourceType.file);
		}

		return list;
	}

	protected String getPicLocalPath(String picUrl) {

		// Plain string joining with no check on the input, so a src that starts with a separator
		// gives a doubled separator.
		String localPath = mcontext.getFilesDir().toString() + File.separator
				+ "InitData" + File.separator + picUrl;

		return localPath;

	}

	private List<ChannelVO> getChannelList(String text) {

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		java.lang.reflect.Type type = new TypeToken<List<ChannelVO>>() {
		}.getType();
		return gson.fromJson(text, type);
	}

	/**
	 * Checks getFilesDir() for null before toString() is called on it. The presence of the
	 * InitData folder is used as the sign that the data has been imported.
	 */
	public boolean isExistInitData() {
		if (mcontext.getFilesDir() == null) {
			return false;
		}

		String fileFolder = mcontext.getFilesDir().toString() + File.separator
				+ "InitData";
		return FileUtils.isAbsolutePackageExist(fileFolder);
	}

	/**
	 * Returns null if update.Info is still missing after one import, or if reading or parsing
	 * throws.
	 */
	public SoftVersionVO getLocalSoftVersionVO() {
		String filepath = mcontext.getFilesDir().toString() + File.separator
				+ "InitData/data/update.Info";

		String updateinfotext = null;
		try {
			updateinfotext = readDataFromFile(filepath);
			// readDataFromFile returns null rather than throwing for an absent file, so this null
			// check is what starts the asset import.
			if (updateinfotext == null) {
				importInitDataFromAssets();
				updateinfotext = readDataFromFile(filepath);
			}
			if (updateinfotext != null) {
				return getUpdateInfoVO(updateinfotext);
			}
		} catch (Exception e) {
			LogUtil.e(mcontext, e.getStackTrace().toString());
		}

		return null;
	}

	/**
	 * 根据更新信息获取信息实体
	 */
	private SoftVersionVO getUpdateInfoVO(String text) {

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		java.lang.reflect.Type type = new TypeToken<SoftVersionVO>() {
		}.getType();
		return gson.fromJson(text, type);
	}

	/**
	 * Follows the same read, import-once and retry steps as getLocalSoftVersionVO, but for
	 * setting.json.
	 */
	public SysConstantVO getSettingDataFromFile() {
		String filepath = mcontext.getFilesDir().toString() + File.separator
				+ "InitData/data/setting.json";

		String settinginfotext = null;
		try {
			settinginfotext = readDataFromFile(filepath);
			if (settinginfotext == null) {
				importInitDataFromAssets();
				settinginfotext = readDataFromFile(filepath);
			}
			if (settinginfotext != null) {
				return getSysConstantInfoVO(settinginfotext);
			}
		} catch (Exception e) {
			LogUtil.e(mcontext, e.getStackTrace().toString());
		}

		return null;
	}

	/**
	 * 根据设置信息获取常量实体
	 */
	private SysConstantVO getSysConstantInfoVO(String text) {

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		java.lang.reflect.Type type = new TypeToken<SysConstantVO>() {
		}.getType();
		return gson.fromJson(text, type);
	}

	/**
	 * Returns null when the path does not exist; errors from the read itself go to the caller's
	 * catch.
	 */
	protected String readDataFromFile(String filepath) throws Exception {
		String Textinfo = null;

		if (FileUtils.isAbsolutePackageExist(filepath)) {
			LogUtil.i(mcontext, filepath + "  is exist");
			Textinfo = FileUtils.read(new File(filepath));
		}

		return Textinfo;
	}

	/**
	 * 从 AsseTs中拷贝初始数据包
	 */
	public void importInitDataFromAssets() {

		InputStream in = null;
		try {
			in = mcontext.getResources().getAssets()
					.open("initdata.zip");
			if (in != null) {

				// 保存到data files目录
				String outFilename = mcontext.getFilesDir().toString()
						+ File.separator + "initdata.zip";
				// ZipUtil is given a file path, so the asset stream is first written into the
				// files directory. The readers here look for InitData/..., so those files are
				// found only if the archive's entries unpack to that layout.
				saveInputStreamToFile(in, outFilename);

				// 解压缩
				ZipUtil.unZipFiles(outFilename, mcontext.getFilesDir()
						.toString(), ZipUtil.ZIPMODE.UPDATE);

				// 删除zip包
				FileUtils.deleteFile(outFilename);

				LogUtil.d(mcontext, "importInitDataFromAssets");
			}
		} catch (Exception e) {
			LogUtil.e(mcontext, e.getStackTrace().toString());
		} finally {
			try {
				// The asset stream is closed even if the copy or the unzip fails.
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				LogUtil.e(mcontext, e.getStackTrace().toString());
			}
		}

	}

	/**
	 * Copies the stream in 4 KB chunks and closes the output in finally; the input stream is left
	 * to the caller to close.
	 */
	private void saveInputStreamToFile(InputStream inputStream,
			String fileSavePath) throws Exception {

		int readSum = 0;
		int len = 1024 * 4;
		byte[] buffer = new byte[len];
		int readCount = -1;

		FileOutputStream fos = new FileOutputStream(fileSavePath);

		try {
			while ((readCount = inputStream.read(buffer)) != -1) {
				readSum += readCount;
				fos.write(buffer, 0, readCount);
			}
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * 从 Assets 读取文件列表
	 * 
	 * @param fileFolder
	 *            相对 asset目录
	 * 
	 * @return 文件名列表，读取失败时为 null
	 */
	public String[] getFileListFromAsset(String fileFolder) {

		// Stays null if listing fails, so callers must check for null.
		String[] fileNames = null;
		try {
			fileNames = mcontext.getAssets().list(fileFolder);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileNames;
	}

	public String getDataFromAsset(String filePathName) {
		return FileUtils.getAssetFileContent(mcontext, filePathName);
	}

	/**
	 * Formats the template from setting.json with the attachment name; a template "files/%s" and
	 * "a.pdf" give "files/a.pdf". The input comes back unchanged if it is null, or if the settings
	 * or the template are missing. Each call reads setting.json again and can start an asset
	 * import.
	 */
	public String rebuildAttachUrl(String attachurl) {

		if (attachurl == null)
			return attachurl;

		String attachurlReal = null;

		SysConstantVO sysConstantVO = getSettingDataFromFile();

		if (sysConstantVO == null) {
			return attachurl;
		}

		// 配置文件中的附件地址
		String pdfTemplateModule = sysConstantVO.getPdfTemplateModule();
		if (pdfTemplateModule == null)
			return attachurl;

		// 构建具体地址
		attachurlReal = String.format(pdfTemplateModule, attachurl);

		return attachurlReal;
	}

}
