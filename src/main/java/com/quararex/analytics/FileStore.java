/*
 * Stores analytics events on disk as one JSON object whose keys each hold an array of events.
 * appendJsonEvent reads the whole file with FileUtils.readText and picks the array for the event
 * type, creating and attaching it when missing. It then appends the event and rewrites the full
 * object with FileUtils.writeText. readFileContent returns the raw text, or null if the file is
 * missing or can't be read.
 */
package com.quararex.analytics;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileStore {

	public static String readFileContent(String path)  {
		String content = null;
		try {
			content = FileUtils.readText(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Appends a JSON event to the file.
	 * 
	 * @param filePath
	 *            File path
	 * @param fileType
	 *            0 for "Onstarts", 1 for "CustomEvents", otherwise "Service.Errors"
	 * @param jAppendEvent
	 *            Json Object
	 * @throws IOException
	 */
	public static void appendJsonEvent(String filePath, int fileType, JSONObject jAppendEvent) throws IOException {
		JSONArray jArray = null;
		try {
			String JsonString = FileUtils.readText(filePath);
			JSONObject jObject;
			// readText returns null when the file does not exist, so the else branch builds a
			// fresh object holding only this event.
			if (JsonString != null) {
				jObject = new JSONObject(JsonString);
				if (fileType == 0) {
					if (jObject.has("Onstarts")) {
						jArray = jObject.getJSONArray("Onstarts");
					} else {
						jArray = new JSONArray();
						jObject.put("Onstarts", jArray);
					}
				} else if (fileType == 1) {
					if (jObject.has("CustomEvents")) {
						jArray = jObject.getJSONArray("CustomEvents");
					} else {
						jArray = new JSONArray();
						jObject.put("CustomEvents", jArray);
					}

				} else {
					if (jObject.has("Service.Errors")) {
						jArray = jObject.getJSONArray("Service.Errors");
					} else {
						jArray = new JSONArray();
						jObject.put("Service.Errors", jArray);
					}
				}
				// jArray is the same instance held inside jObject, so appending to it changes what
				// gets written.
				jArray.put(jAppendEvent);
			} else {
				jArray = new JSONArray();
				jArray.put(jAppendEvent);
				jObject = new JSONObject();
				if (fileType == 0) {
					jObject.put("Onstarts", jArray);
				} else if (fileType == 1) {
					jObject.put("CustomEvents", jArray);
				} else {
					jObject.put("Service.Errors", jArray);
				}
			}

			FileUtils.writeText(filePath, jObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
