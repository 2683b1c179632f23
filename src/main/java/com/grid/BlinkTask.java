/*
 * Timer tick for a blinking cell: sends message 6, counts the tick, and ends the blink after two
 * ticks.
 */
package com.grid;

import com.lorsaren.ActivityDispatcher;

import java.util.TimerTask;

final class BlinkTask extends TimerTask
{
final Cell cell;
		
	BlinkTask(Cell pCell)
	{
		this.cell = pCell;
	}

	@Override
	public final void run()
	{
		ActivityDispatcher.sendMessage(6);
		cell.blinkCount++;
		if(cell.blinkCount >= 2)
		{
			cell.stopBlink();
			cell.blinkCount = 0;
		}			
	}
}
