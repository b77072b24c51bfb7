package com.garmenex.ChinaPlas.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Visitor {
	static void dump(View v, String ind) {
		System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + " lr=" + v.isLayoutRequested());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
	@Test
	public void scratch() {
		MainActivity main = mainMenu();
		Activity a = open(tapMenu(main, "Settings"));
		frames(() -> false, 2000);
		dump(a.getWindow().getDecorView(), "");
	}
}
