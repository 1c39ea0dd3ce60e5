/*
 * Assigns a new empty list, so references to the old list still see its items.
 */
package com.fenvivio.client.util;

import java.util.ArrayList;

/**
 * 退出时清理本次运行保存在内存中的数据
 */
public final class CacheCleaner {
	public static void clean() {
		ApiConstants.articles = new ArrayList();
	}
}
