/*
 * Holds the version details of an app update and builds one from an XML stream. parse walks the
 * stream with a pull parser and creates a fresh Update on each android start tag. It fills that
 * object from the versionCode, versionName, downloadUrl and updateLog elements that come after it,
 * matching names case-insensitively and skipping them before any android element. The stream is
 * closed on every exit, and XML errors leave as an AppException.
 */
package com.dorbedor.niulailexdd.entity;

import android.util.Xml;

import com.dorbedor.niulailexdd.AppException;
import com.dorbedor.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 检查更新对象
 */
public class Update implements Serializable{
	private static final long serialVersionUID = -3427975393636312376L;

	public final static String UTF8 = "UTF-8";
	public final static String NODE_ROOT = "oschina";
	
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;
	
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getUpdateLog() {
		return updateLog;
	}
	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
	
	/**
	 * 解析XML
	 */
	public static Update parse(InputStream input) throws IOException,AppException {
		// Stays null, and is returned as null, when the document has no android element.
		Update update = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(input, UTF8);
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName gives no tag name for text events, so tag is only used under START_TAG.
				String tag=parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if(tag.equalsIgnoreCase("android")){
						// A second android element replaces the earlier object, so the last one
						// wins.
						update=new Update();
					}
					else if(update!=null){
						if(tag.equalsIgnoreCase("versionCode")){
							// nextText consumes the element's text up to its end tag; 0 is passed
							// as the fallback argument to toInt.
							update.setVersionCode(StringUtils.toInt(parser.nextText(), 0));
						} 
						else if(tag.equalsIgnoreCase("versionName")){
							update.setVersionName(parser.nextText());
						}
						else if(tag.equalsIgnoreCase("downloadUrl")){
							update.setDownloadUrl(parser.nextText());
						}
						else if(tag.equalsIgnoreCase("updateLog")){
							update.setUpdateLog(parser.nextText());
						}
					}
					break;
				}
				eventType=parser.next();
			}
		} catch (XmlPullParserException e) {
			throw AppException.xml(e);
			
		} finally {
			input.close();
		}
		
		return update;
	}
}
