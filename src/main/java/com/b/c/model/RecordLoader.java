/*
 * Reads a position block using a copy of the given slot key, then, if its kind code is positive,
 * reads either a settings or a terrain header depending on direction.
 */
package com.b.c.model;

import java.io.DataInputStream;

public final class RecordLoader
{
	public Position       position = new Position();
	public TerrainHeader  terrain  = new TerrainHeader();
	public SettingsHeader settings = new SettingsHeader();
	
	
	public final boolean loadRecord(DataInputStream ds, int dateIndex, SlotRecord key)
	{
		boolean flag = false;
		SlotRecord[] newKeys = new SlotRecord[1];
		newKeys[0] = new SlotRecord();
		
		newKeys[0].copyFrom(key);
		position.read(ds, dateIndex, newKeys);
		
		if (position.kindCode > 0)
		{
			int index = position.dayIndex;
			// Direction 0 selects the settings header and any other value selects terrain; the
			// result is true exactly when kindCode is positive, whatever the header read returns.
			if (position.direction == 0)
			{
				settings.readFromStream(ds);
			}
			else
			{
				terrain.readFromStream(ds);
			}
			flag = true;
		}
		
		return flag;
	}
}
