/*
 * Holds a menu title and icon array set at construction; getIcons returns that same array.
 */
package com.handmark.pulltorefresh.library.menu;

/**
 * 侧滑菜单项：标题和图标
 */
public class SlideMenuItem {
	private String title;
	private int[] icons;

	public SlideMenuItem(String title, int[] icons) {
		this.title = title;
		this.icons = icons;
	}

	public String getTitle() {
		return title;
	}

	public int[] getIcons() {
		return icons;
	}
}
