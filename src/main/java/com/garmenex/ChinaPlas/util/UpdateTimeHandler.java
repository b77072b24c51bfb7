/*
 * SAX handler that turns each LastestDateTime element into a clsParameterList, taking the name
 * from its type child's text and the value from its updateDateTime child's text. startElement
 * resets the text buffer and marks entry into a LastestDateTime, characters copies the buffered
 * text into the current entry, and endElement appends that entry to the list. startDocument
 * replaces the list given to the constructor, so results must be read through getmParamLists after
 * parsing.
 */
package com.garmenex.ChinaPlas.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import sanvio.libs.dbclass.clsParameterList;

public class UpdateTimeHandler extends DefaultHandler {
	private static final String TAG = "UpdateTimeHandler";
	private boolean isLastestDateTime = false;
	private List<clsParameterList> mParamLists;
	private String nodeName;
	private long startTime, endTime;
	private String strData;
	private StringBuilder sb = new StringBuilder();

	private clsParameterList paramList;

	private String type;
	private String value;

	public UpdateTimeHandler(List<clsParameterList> mParamLists) {
		super();
		this.mParamLists = mParamLists;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	@Override
	public void startDocument() throws SAXException {
		Log.i("startDocument------>", "UpdateTime解析开始");
		startTime = System.currentTimeMillis();
		mParamLists = new ArrayList<clsParameterList>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses localName, which SAX fills only when the parser is namespace-aware.
		nodeName = localName;
		sb.setLength(0);
		if (localName.equals("LastestDateTime")) {
			// type and value are not assigned anywhere in this class, so they serve only as the
			// entry's initial name and value.
			paramList = new clsParameterList(type, value);
			isLastestDateTime = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may split an element's text over several calls, so the text is accumulated.
		strData = sb.append(ch, start, length).toString();
		if (isLastestDateTime) {
			if ("type".equals(nodeName)) {
				paramList.setParameterName(strData);
			} else if ("updateDateTime".equals(nodeName)) {
				paramList.setParameterValue(strData);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("LastestDateTime")) {
			mParamLists.add(paramList);
			isLastestDateTime = false;
		}
		// Clearing nodeName stops whitespace between child elements, which is still appended to
		// sb, from overwriting the name or value already set.
		nodeName = null;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		Log.i("ContentHandler", "---------------UpdateTime解析完成--------");
		endTime = System.currentTimeMillis();
		Log.i(TAG, "UpdateTime解析耗时：" + (endTime - startTime) + "ms");
	}

	public List<clsParameterList> getmParamLists() {
		return mParamLists;
	}

	public void setmParamLists(List<clsParameterList> mParamLists) {
		this.mParamLists = mParamLists;
	}
}
