/*
 * Extracts every file entry of a zip archive into a destination directory, creating parent folders
 * as needed. resolveEntryFile maps an entry name to a File under the destination, re-reading each
 * path segment as GB2312 when it fits in ISO-8859-1. unzip rejects any entry whose canonical path
 * lands outside the destination. Directory entries are skipped, so folders are created only from
 * the paths of file entries.
 */
package com.galvovex.product.data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
	private static final Charset LATIN_1 = Charset.forName("ISO-8859-1");

	public static int unzip(File zis, String destFile) throws IOException {
		ZipFile zipFile = new ZipFile(zis);
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		// The canonical base path gets a trailing separator so that a prefix test for /data/out
		// does not also accept a sibling such as /data/out2.
		String basePath = new File(destFile).getCanonicalPath();
		if(!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		byte[] buffer = new byte[1024];
		while(entries.hasMoreElements()) {
			ZipEntry ze = entries.nextElement();
			if(ze.isDirectory()) {
				continue;
			} else {
				File target = resolveEntryFile(destFile, ze.getName());
				// On such an entry, the archive is closed and an IOException is thrown. Files
				// extracted before it remain on disk.
				if(!target.getCanonicalPath().startsWith(basePath)) {
					zipFile.close();
					throw new IOException("Entry is outside of the target dir: " + ze.getName());
				}
				OutputStream dos = new BufferedOutputStream(new FileOutputStream(target));
				InputStream bis = new BufferedInputStream(zipFile.getInputStream(ze));
				int length = -1;
				// Copies the entry in chunks of up to 1024 bytes.
				while((length = bis.read(buffer, 0, 1024)) != -1){
					dos.write(buffer, 0, length);
				}
				bis.close();
				dos.close();
			}
		}
		zipFile.close();
		// Success always returns 0; every failure is reported as an IOException.
		return 0;
	}
	public static File resolveEntryFile(String destFile, String entryName) {
		// "a/b/c.txt" splits to ["a","b","c.txt"]: the first two parts become nested folders and
		// the last becomes the file name.
		String[] names = entryName.split("/");
		File file = new File(destFile);
		// An entry name made only of slashes splits to an empty array, so the destination itself
		// is returned.
		if(names.length < 1) {
			return file;
		} else {
			for(int i = 0; i < names.length - 1; i++) {
				String name = names[i];
				try {
					// A name that ISO-8859-1 can hold is re-read as GB2312 from those bytes; a name
					// already decoded past Latin-1 (e.g. from UTF-8) is used unchanged, as it is
					// when the re-reading fails.
					if (LATIN_1.newEncoder().canEncode(name)) {
						name = new String(name.getBytes("8859_1"), "GB2312");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				file = new File(file, name);
			}
			if(!file.exists()) {
				file.mkdirs();
			}
			String name = names[names.length - 1];
			try {
				// The file name gets the same Latin-1 to GB2312 re-reading as the folder segments.
				if (LATIN_1.newEncoder().canEncode(name)) {
					name = new String(name.getBytes("8859_1"), "GB2312");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new File(file, name);
		}
	}
}
