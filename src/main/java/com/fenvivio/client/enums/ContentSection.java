/*
 * Enum constants naming the local data areas; declaration order fixes each ordinal.
 */
package com.fenvivio.client.enums;

/**
 * 本地数据库中的数据分区（每个对应一张表）
 */
public enum ContentSection {
	ARTICLES, ARTICLEDETAIL, FAVORITES, DOWNLOADLOG, USER
}
