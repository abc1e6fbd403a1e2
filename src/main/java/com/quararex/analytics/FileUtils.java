/*
 * Static helpers for reading and writing whole text files and streams, used by FileStore for event
 * storage and by ErrorLogs for process output.
 */
package com.quararex.analytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * Reads UTF-8 text line by line. readLine strips line endings, so addSep puts a '\n' back
	 * after every line, the last included. Returns null for a null stream or on a read error.
	 */
	public static String readStream(InputStream fromStream, boolean addSep) {
		if (fromStream == null) {
			return null;
		}

		try {
			StringBuilder sb = new StringBuilder();
			String line;
			BufferedReader reader = new BufferedReader(new InputStreamReader(fromStream, "utf8"));
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				if (addSep)
					sb.append('\n');
			}
			reader.close();
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<String> readLines(File file) throws IOException {
		// FileReader uses the platform default charset, unlike the UTF-8 readers in readStream and
		// readText.
		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);
		List<String> myLines = new ArrayList<String>();
		String line;
		while (null != (line = br.readLine())) {
			myLines.add(line);
		}

		br.close();
		fr.close();
		return myLines;
	}

	public static void writeFile(File file, String string) throws IOException {
		// FileWriter opened without the append flag replaces any existing content.
		FileWriter fw = new FileWriter(file);
		fw.write(string);
		fw.close();
	}

	public static void writeText(String fileString, String jsonString) throws IOException {
		File file = new File(fileString);
		// The parent directory is created first so that createNewFile and the writer find the
		// path.
		FileUtils.mkdirs((file.getParent()));
		if (!file.exists()) {
			file.createNewFile();
		}
		// An empty string leaves the file as it was, or empty if just created, instead of
		// overwriting it.
		if (!jsonString.equals("")) {
			FileUtils.writeFile(file, jsonString);
		}
	}

	public static boolean mkdirs(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return file.mkdirs();
		}
		// Returns false both when the directory already exists and when creation fails, so callers
		// can't tell the two apart.
		return false;
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * Returns null for a missing file, which FileStore treats as no stored data. Otherwise it
	 * reads the whole file as UTF-8 in 1024-char chunks.
	 */
	public static String readText(String fileString) throws IOException {
		File file = new File(fileString);
		if (!file.exists()) {
			return null;
		}

		String jsonString = null;
		InputStream inStream = new FileInputStream(file);
		char[] buf = new char[1024];
		StringBuilder sb = new StringBuilder();
		BufferedReader bufInStream = new BufferedReader(new InputStreamReader(inStream, "utf8"));
		int count;
		while ((count = bufInStream.read(buf)) != -1) {
			sb.append(buf, 0, count);
		}
		inStream.close();
		bufInStream.close();
		jsonString = sb.toString();
		return jsonString;
	}

	public static List<String> readLinesFromPath(String filePath) throws IOException {
		File file = new File(filePath);
		return FileUtils.readLines(file);
	}
}
