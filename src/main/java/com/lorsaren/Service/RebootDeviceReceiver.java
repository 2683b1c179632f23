package com.lorsaren.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Broadcast receiver that records a device reboot in the private "sharepreference" preferences and
 * starts SuspendService only if the FirstLogin flag is already true.
 */
public class RebootDeviceReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.e("广播广播广播", "==reboot app==");

		SharedPreferences sharedPreferences = context.getSharedPreferences("sharepreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editors = sharedPreferences.edit();
		editors.putBoolean("DeviceReboot", true);
		// commit() writes synchronously, so DeviceReboot is stored before the receiver returns.
		editors.commit();
		// FirstLogin defaults to false, so when no value has been saved the service is not
		// started.
		boolean firstLogin = sharedPreferences.getBoolean("FirstLogin", false);
		if (firstLogin)
		{
			Intent SuspendWindowsIntent = new Intent(context, SuspendService.class);

			context.startService(SuspendWindowsIntent);
		}
	}
}
