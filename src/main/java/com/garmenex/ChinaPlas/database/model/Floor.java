/*
 * Models one booth from floor-plan data and derives an axis-aligned bounding box from its
 * coordinate string. The constructor keeps the raw strings, then reads nav as comma-separated
 * integers: four corner values for a "RECT" shape, otherwise alternating x,y points reduced to
 * their extremes. The nested Sort comparator orders strings in either direction.
 */
package com.garmenex.ChinaPlas.database.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Floor {
	public String exhibitionId; // exhibition id
	public String boothNum; // booth no
	public String nav; // bound
	public String sharp; // shape, "RECT" or a point list
	public String spc;
	public String hall;
	public String fx;

	/**
	 * Bounding box set by the constructor; all four stay 0 when nav splits into fewer than four
	 * tokens.
	 */
	public int x1, y1, x2, y2;

	public Floor(String pexhibitionId, String pboothNum, String pnav,
			String psharp, String pspc, String phall, String pfx) {
		this.exhibitionId = pexhibitionId;
		this.boothNum = pboothNum;
		this.nav = pnav;
		this.sharp = psharp;
		this.spc = pspc;
		this.hall = phall;
		this.fx = pfx;

		// sharp and nav must be non-null and every token must parse as an int, or the constructor
		// throws; "10,20,110,80" gives x1=10, y1=20, x2=110, y2=80.
		if (sharp.equals("RECT")) {
			String[] navToken = nav.split(",");
			if (navToken != null && navToken.length > 3) {
				this.x1 = Integer.parseInt(navToken[0]);
				this.y1 = Integer.parseInt(navToken[1]);
				this.x2 = Integer.parseInt(navToken[2]);
				this.y2 = Integer.parseInt(navToken[3]);
			}
		} else {
			String[] navToken = nav.split(",");
			// the bounding box of the polygon's x,y pairs
			if (navToken != null && navToken.length > 3) {
				ArrayList<Integer> xArray = new ArrayList<Integer>();
				ArrayList<Integer> yArray = new ArrayList<Integer>();
				for (int i = 0; i < navToken.length; i++) {
					// Even indices are x and odd ones are y: "5,40,30,10,60,25" sorts to x
					// {5,30,60} and y {10,25,40}, giving the box (5,10)-(60,40).
					if (i % 2 == 0) {
						xArray.add(Integer.parseInt(navToken[i]));
					} else {
						yArray.add(Integer.parseInt(navToken[i]));
					}
				}

				Collections.sort(xArray);
				Collections.sort(yArray);

				this.x1 = xArray.get(0);
				this.y1 = yArray.get(0);

				this.x2 = xArray.get(xArray.size() - 1);
				this.y2 = yArray.get(yArray.size() - 1);

			}
		}
	}

	@Override
	public String toString() {
		return "Floor [exhibitionId=" + exhibitionId + ", boothNum=" + boothNum
				+ ", nav=" + nav + ", sharp=" + sharp + ", spc=" + spc
				+ ", hall=" + hall + ", fx=" + fx + ", x1=" + x1 + ", y1=" + y1
				+ ", x2=" + x2 + ", y2=" + y2 + "]";
	}

	public class Sort implements Comparator<String> {
		private static final int DOWM = -1;
		private static final int UP = 1;
		private int state;

		public Sort(int state) {
			this.state = state;
		}

		public Sort() {
			super();
		}

		@Override
		public int compare(String o1, String o2) {
			// Only state -1 sorts descending; the no-argument constructor leaves state at 0, so it
			// sorts ascending.
			return state == -1 ? sortDown(o1, o2) : sortUp(o1, o2);
		}

		private int sortUp(String o1, String o2) {
			return o1.compareTo(o2) < 0 ? -1 : (o1.compareTo(o2) > 0 ? 1 : 0);
		}

		private int sortDown(String o1, String o2) {
			return o1.compareTo(o2) > 0 ? -1 : (o1.compareTo(o2) < 0 ? 1 : 0);
		}

	}

}
