package com.garmenex.ChinaPlas.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads comma separated lines. A field in double quotes may hold commas, line breaks and doubled
 * quotes ("" for one "). A UTF-8 byte order mark at the start is dropped.
 */
public class CSVReader {

	private BufferedReader mReader;
	private boolean mFirst = true;

	public CSVReader(Reader reader) {
		mReader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
	}

	/**
	 * Returns the fields of the next record, or null at the end of the input.
	 */
	public String[] readNext() throws IOException {
		String line = mReader.readLine();
		if (line == null)
			return null;
		if (mFirst && line.startsWith("\uFEFF"))
			line = line.substring(1);
		mFirst = false;
		List<String> fields = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean inQuotes = false;
		while (true) {
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				if (inQuotes) {
					if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
						sb.append('"');
						i++;
					} else if (c == '"') {
						inQuotes = false;
					} else {
						sb.append(c);
					}
				} else if (c == '"') {
					inQuotes = true;
				} else if (c == ',') {
					fields.add(sb.toString());
					sb.setLength(0);
				} else {
					sb.append(c);
				}
			}
			if (!inQuotes)
				break;
			// a quoted field goes on over the line break
			line = mReader.readLine();
			if (line == null)
				break;
			sb.append('\n');
		}
		fields.add(sb.toString());
		return fields.toArray(new String[fields.size()]);
	}
}
