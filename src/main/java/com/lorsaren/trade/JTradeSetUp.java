package com.lorsaren.trade;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**	
 * Class: 	JTradeSetUp
 * 
 * Part: 	lorsaren
 * 
 * Brief: 	this is the activity of the trade settings page.
 */
public class JTradeSetUp extends ActivityInterface {
	/**
	 *	Brief: 	the static instance of this activity. 
	 */
	public static JTradeSetUp instance = null;
	/**
	 * Brief: 	the dialog used to edit the default hands or the price tick.
	 */
	Dialog dialog;
	/**
	 * Brief: 	the shorter side of the screen, used to size the pop ups.
	 */
	int dialogWidth;
	/**
	 *	Brief: 	the edit box of the current edit dialog.
	 */
	EditText valueEdit;
	/**
	 * Brief: 	the value text view of the clicked list item.
	 */
	TextView currentValueText;
	/**
	 * Brief: 	the list view of setting page.
	 */
	private ListView settingsList;
	/**
	 * Brief: 	the display metrics of current activity.  
	 */
	private DisplayMetrics metrics;

	/**
	 * Brief: 	the title of each span of the setting page.
	 */
	String[] titles = { "风险提示", "结算单", "下单加入自选", "默认手数", "变动价位" };
	/**
	 * Brief: 	the explanation of each span of the setting page.
	 */
	String[] explains = { "是否显示风险提示", "是否显示结算单", "是否将下单项加入自选", "设置交易的默认手数", "设置下单时价格的变动价位" };
	/**
	 * Brief: 	the drop down list of the first three spans of the setting page.
	 */
	String[][] options = { { "显示", "不显示" }, { "显示", "不显示" }, { "否", "是" } };

	/**
	 * Brief: 	the list of setting page.
	 */
	ArrayList items = null;
	/**
	 * Brief: 	the item of setting page.
	 */
	HashMap item = null;
	/**
	 *  Brief: 	the simple adapter of setting page.
	 */
	SimpleAdapter adapter = null;
	/**
	 * Brief: 	the values of each span shown on this page and written to the settings on save.
	 */
	Object[] originalValues = null;
	/**
	 * Brief: 	the values of each span when the page was opened, used to detect changes.
	 */
	Object[] currentValues = null;

	/**
	 *  Brief: 	the price mode chosen on this page.
	 */
	int priceMode = 0;
	/**
	 * Brief: 	the original price mode of trade settings.
	 */
	int originalPriceMode = 0;
	/**
	 *  Brief: 	the current status of price mode.
	 */
	boolean priceSwitchOn = false;
	/**
	 *  Brief: 	whether the price switch has been changed.
	 */
	boolean priceSwitchTouched = false;

	/**
	 * Brief: 	fills the pop up list with the options of the given span.
	 * 
	 * @param window
	 * 
	 * @param view
	 * 
	 * @param selectIndex	
	 * 
	 */
	final void fillOptionList(final PopupWindow window, View view, final int selectIndex) {
		// selectIndex must be 0 to 2, because options has only three rows.
		final int len = options[selectIndex].length;
		final ListView listV = (ListView) view.findViewById(R.id.viewba);
		final ArrayList first = new ArrayList();

		for (int i = 0; i < len; i++) {
			first.add(options[selectIndex][i]);
		}
		listV.setAdapter(new ArrayAdapter(this, R.layout.innertext, first));
		listV.setOnItemClickListener(new PopupItemClickListener(this, selectIndex, window));
	}

	/**
	 * Brief: 	rebuilds the list item at the given index from the given values.
	 */
	static void updateItem(JTradeSetUp setUp, int index, Object[] values) {
		setUp.item = new HashMap();
		setUp.item.put("ItemTitle", setUp.titles[index]);
		setUp.item.put("ItemExplain", setUp.explains[index]);
		// Spans 3 and 4 show their raw value. The other spans hold an Integer index into their
		// option row; for example, value 1 on span 0 shows "不显示".
		if (index != 3 && index != 4) {
			setUp.item.put("ItemText", setUp.options[index][((Integer) values[index]).intValue()]);
		} else {
			setUp.item.put("ItemText", values[index]);
		}
		setUp.item.put("ItemImage", R.drawable.arraw_right);
		setUp.items.set(index, setUp.item);
	}

	/**
	 * Brief: 	shows the option pop up or the edit dialog of the clicked span.
	 */
	static void showEditor(JTradeSetUp setUp, View view, int index) {
		setUp.currentValueText = (TextView) view.findViewById(R.id.dtview);
		switch (index) {
		case 0:
		case 1:
		case 2: {
			View popupView = LayoutInflater.from(setUp.getApplicationContext()).inflate(R.layout.popwin, null);
			TextView anchor = setUp.currentValueText;
			int popupWidth = setUp.dialogWidth / 4;
			// A height of -2 is WRAP_CONTENT. Setting a background drawable lets a focusable
			// PopupWindow close on an outside touch.
			PopupWindow window = new PopupWindow(popupView, popupWidth, -2, true);
			window.setContentView(popupView);
			window.setBackgroundDrawable(new BitmapDrawable());
			if (popupWidth == setUp.dialogWidth / 4) {
				window.showAsDropDown(anchor);
			} else {
				window.showAtLocation(anchor, 17, 0, 0);
			}
			setUp.fillOptionList(window, popupView, index);
			break;
		}
		case 3: {
			TextView valueText = setUp.currentValueText;
			View editorView = LayoutInflater.from(setUp.getApplicationContext()).inflate(R.layout.item_order_seekbar, null);
			setUp.valueEdit = (EditText) editorView.findViewById(R.id.dedit);
			Button addButton = (Button) editorView.findViewById(R.id.addhands);
			Button decButton = (Button) editorView.findViewById(R.id.dechands);
			String text = valueText.getText().toString();
			setUp.valueEdit.setText(text);
			setUp.valueEdit.setSelection(text.length());
			addButton.setOnClickListener(new IncrementClickListener(setUp));
			decButton.setOnClickListener(new DecrementClickListener(setUp));
			setUp.dialog = new Dialog(setUp, R.style.MyDialog);
			// The dialog is three quarters of the shorter screen side; for example, 720 gives 540
			// pixels.
			setUp.dialog.setContentView(editorView, new ViewGroup.LayoutParams(setUp.dialogWidth * 3 / 4, -2));
			setUp.dialog.show();
			((Button) editorView.findViewById(R.id.dbtn_ok)).setOnClickListener(new IntegerSaveClickListener(setUp, index));
			((Button) editorView.findViewById(R.id.dbtn_cancel)).setOnClickListener(new SetUpCancelClickListener(setUp));
			break;
		}
		case 4: {
			TextView valueText = setUp.currentValueText;
			View editorView = LayoutInflater.from(setUp.getApplicationContext()).inflate(R.layout.item_order_price, null);
			setUp.valueEdit = (EditText) editorView.findViewById(R.id.dedit);
			String text = valueText.getText().toString();
			setUp.valueEdit.setText(text);
			setUp.valueEdit.setOnClickListener(new ClearInputClickListener(setUp));
			ToggleButton priceSwitch = (ToggleButton) editorView.findViewById(R.id.switchprice);
			// By default the switch and the edit box follow the saved tradeModifyPrice (0 means
			// off). Once the switch has been touched on this page, the choice made then wins.
			if (MobileTradeConfig.getTradeClient().tradeSettings.tradeModifyPrice == 0) {
				priceSwitch.setChecked(false);
				setUp.valueEdit.setEnabled(false);
			} else {
				priceSwitch.setChecked(true);
				setUp.valueEdit.setEnabled(true);
			}
			if (setUp.priceSwitchTouched) {
				priceSwitch.setChecked(setUp.priceSwitchOn);
				setUp.valueEdit.setEnabled(setUp.priceSwitchOn);
			}
			priceSwitch.setOnCheckedChangeListener(new SetUpCheckedListener(setUp));
			setUp.dialog = new Dialog(setUp, R.style.MyDialog);
			setUp.dialog.setContentView(editorView, new ViewGroup.LayoutParams(setUp.dialogWidth * 3 / 4, -2));
			setUp.dialog.show();
			((Button) editorView.findViewById(R.id.dbtn_ok)).setOnClickListener(new PriceSaveClickListener(setUp, index, priceSwitch));
			((Button) editorView.findViewById(R.id.dbtn_cancel)).setOnClickListener(new SetUpDismissListener(setUp));
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Brief: 	writes the changed values to the trade settings.
	 * 
	 * @return true if something was changed and saved.
	 */
	static boolean saveSettings(JTradeSetUp setUp) {
		boolean saved = false;
		// Arrays.equals compares the slots with equals(), so boxed Integers match by value. When
		// nothing changed, nothing is written, but the toast still shows.
		if (Arrays.equals(setUp.originalValues, setUp.currentValues) && setUp.priceMode == setUp.originalPriceMode) {
			ActivityDispatcher.setPendingContent("保存成功！");
		} else {
			MobileTradeConfig.getTradeClient().tradeSettings.tradeModifyPrice = setUp.priceMode;
			// Slots 0 to 3 must hold Integers, or these casts throw.
			MobileTradeConfig.showRisk = (Integer) setUp.originalValues[0];
			MobileTradeConfig.settleInfo = (Integer) setUp.originalValues[1];
			MobileTradeConfig.getTradeClient().tradeSettings.tradeSel = (Integer) setUp.originalValues[2];
			MobileTradeConfig.getTradeClient().tradeSettings.entrustNumber = (Integer) setUp.originalValues[3];
			MobileTradeConfig.getTradeClient().tradeSettings.entrustPrice = setUp.originalValues[4].toString();
			MobileTradeConfig.getTradeClient().tradeSettings.save();
			// The order controller's default hands is kept in step with the saved entrust number.
			JMarketView.instance.tradeHandler.selectedValue = String.valueOf(MobileTradeConfig.getTradeClient().tradeSettings.entrustNumber);
			ActivityDispatcher.setPendingContent("保存成功");
			saved = true;
		}
		return saved;
	}

	static void markPriceSwitchTouched(JTradeSetUp setUp) {
		setUp.priceSwitchTouched = true;
	}
	
	/**
	 * Brief: 	this is the method to handle the commands sent to this page.
	 * 
	 * @param cmd The command should be handled and displayed.
	 * 
	 */
	@Override
	public final void handleCommand(int cmd) {
		super.handleCommand(cmd);
		switch (cmd) {
		case 34848: {
			// The offline dialog shows, and the controller is marked disconnected, only when
			// enqueueEmptyDialog returns false.
			if (!enqueueEmptyDialog(cmd))
			{
				JMarketView.instance.tradeHandler.ready = true;
				DialogHelper.showOfflineDialog(this);
			}
			break;
		}
		case 81: {
			hideProgress();
			break;
		}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// removes focus and hides the soft keyboard
		if (valueEdit != null) {
			valueEdit.clearFocus();
			InputMethodManager manager = ((InputMethodManager) getSystemService("input_method"));
			manager.hideSoftInputFromWindow(valueEdit.getWindowToken(), 0);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tradesetup);
		setTitle("交易设置");
		
		metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		int width = metrics.widthPixels, height = metrics.heightPixels;
		// Pop-ups are sized from the shorter side, so width stays the same across orientations;
		// for example, 1080x1920 gives 1080.
		dialogWidth = width < height ? width : height;
		
        instance = this;
		MobileTradeConfig.selectedIndex = 14;  
	    originalValues = new Object[5];
	    // currentValues gets the same length as originalValues. Both hold one slot per span.
	    currentValues = new Object[originalValues.length];
	    
	    // Concatenation stores the price as a String. Slot 4 is compared and saved as text.
	    String s = MobileTradeConfig.getTradeClient().tradeSettings.entrustPrice + "";
	    originalValues[4] = s;
	    currentValues[4] = s;
	    originalValues[0] = MobileTradeConfig.showRisk;
	    originalValues[1] = MobileTradeConfig.settleInfo;
	    originalValues[2] = MobileTradeConfig.getTradeClient().tradeSettings.tradeSel;
	    originalValues[3] = MobileTradeConfig.getTradeClient().tradeSettings.entrustNumber;
		
		priceMode = MobileTradeConfig.getTradeClient().tradeSettings.tradeModifyPrice;
		originalPriceMode = MobileTradeConfig.getTradeClient().tradeSettings.tradeModifyPrice;
		
	    currentValues[0] = MobileTradeConfig.showRisk;
	    currentValues[1] = MobileTradeConfig.settleInfo;
	    currentValues[2] = MobileTradeConfig.getTradeClient().tradeSettings.tradeSel;
	    currentValues[3] = MobileTradeConfig.getTradeClient().tradeSettings.entrustNumber;
	    
		items = new ArrayList();
		int len = titles.length;
		for (int i = 0; i < len; i++) {
		    final Object[] values = originalValues;
	        final int selectedIndex = i;
		    
			item = new HashMap();
			item.put("ItemTitle", titles[i]);
			item.put("ItemExplain", explains[i]);
			
			if (selectedIndex == 3 || selectedIndex == 4) {
			    item.put("ItemText", values[selectedIndex]);
			} else {
			    // The stored Integer must be 0 or 1, the bounds of its option row.
			    item.put("ItemText", options[selectedIndex][((Integer) values[selectedIndex]).intValue()]);
			}
			item.put("ItemImage", R.drawable.arraw_right);
			items.add(item);
		}
		settingsList = (ListView) findViewById(R.id.m_dlstview);
		adapter = new SimpleAdapter(this, items, R.layout.deal_list, new String[] { "ItemTitle", "ItemExplain", "ItemText", "ItemImage" }, new int[] { R.id.dtitle, R.id.dinfo, R.id.dtview, R.id.dimgview });
		settingsList = (ListView) findViewById(R.id.m_dlstview);
		settingsList.setAdapter(adapter);
		settingsList.setCacheColorHint(0);
		settingsList.setOnItemClickListener(new SetUpItemClickListener(this));
		((Button) findViewById(R.id.btnTradeSetUpBack)).setOnClickListener(new SetUpOrderClickListener(this));
		((Button) findViewById(R.id.btnTradeSetUpSave)).setOnClickListener(new SetUpResetOrderListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// back to order pages
			launchAndFinish(JTradeOrder.class);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onRestart() {
	    super.onRestart();
	}
}
