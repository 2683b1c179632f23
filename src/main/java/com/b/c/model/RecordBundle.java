/*
 * Groups one Item, SettingsHeader and TerrainHeader, each created eagerly.
 */
package com.b.c.model;

/*
 * 数据包
 */
public final class RecordBundle
{
	public Item           item     = new Item();
	public SettingsHeader settings = new SettingsHeader();
	public TerrainHeader  terrain  = new TerrainHeader();
}
