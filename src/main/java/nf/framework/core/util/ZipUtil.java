package nf.framework.core.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks data packs (initdata.zip) into a folder.
 */
public class ZipUtil {

	public enum ZIPMODE {
		/** Every entry is written, replacing a file of the same path: a downloaded pack replaces the data. */
		COVER,
		/** Only entries missing on disk are written; files already there (e.g. newer downloaded data) are kept. */
		UPDATE
	}

	/**
	 * Unpacks zipPath below descDir, keeping the entry paths ("InitData/data/a.json" lands in
	 * descDir/InitData/data/a.json) and creating folders as needed.
	 */
	public static void unZipFiles(String zipPath, String descDir, ZIPMODE mode) throws IOException {
		File destDir = new File(descDir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		String destCanon = destDir.getCanonicalPath();
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File outFile = new File(destDir, entry.getName());
				String outCanon = outFile.getCanonicalPath();
				if (!outCanon.equals(destCanon) && !outCanon.startsWith(destCanon + File.separator)) {
					throw new IOException("Entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					outFile.mkdirs();
					continue;
				}
				if (mode == ZIPMODE.UPDATE && outFile.exists()) {
					continue;
				}
				File parent = outFile.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
