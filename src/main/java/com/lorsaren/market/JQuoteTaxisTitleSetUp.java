/*
 * Edits which quote-list columns are shown, and in what order, for one of five market types chosen
 * by the iType extra or the radio tabs. selectType loads taxisCodes, the full ordered code list,
 * and selectedCodes, the shown subset. It takes them from the trade client's store for that type,
 * or from ColumnConfig defaults when nothing is stored, and then builds a fresh adapter.
 * moveTaxisUp and moveTaxisDown swap codes in taxisCodes for the row whose code matches
 * clickedView's id. saveTaxis writes both arrays back to the type's store, saves it, rebuilds the
 * session's list handler and finishes.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melvirex.chart.ColumnConfig;
import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

public class JQuoteTaxisTitleSetUp extends ActivityInterface {
    public static JQuoteTaxisTitleSetUp instance = null;
    BlockSetupAdapter2 adapter = null;
    private ListView listView = null;
    String[] taxisTitles = null;
    byte[] taxisCodes = null;
    byte[] selectedCodes = null;
    View clickedView;
    private RadioButton selTaxiRadio;
    private RadioButton futureTaxiRadio;
    private RadioButton stockTaxiRadio;
    private RadioButton forexTaxiRadio;
    private RadioButton indexTaxiRadio;
    int taxisType;
    /**
     * Counts move requests, including refused ones; onCreate resets it to 0.
     */
    int changeCount = 0;
    
    @Override
    public void onCreate(Bundle bundle) {
	super.onCreate(bundle);
	setContentView(R.layout.layout_quotetaxistitlesetup);
	changeCount = 0;
	MobileTradeConfig.selectedIndex = 8;
	// Must come before selectType, because selectType builds the adapter with this static field.
	instance = this;	
	listView = (ListView)findViewById(R.id.listtaxissetup);
	selTaxiRadio = (RadioButton)findViewById(R.id.seltaxi);
	futureTaxiRadio = (RadioButton)findViewById(R.id.furturetaxi);
	stockTaxiRadio = (RadioButton)findViewById(R.id.stocktaxi);
	forexTaxiRadio = (RadioButton)findViewById(R.id.forextaxi);
	indexTaxiRadio = (RadioButton)findViewById(R.id.indextaxi);
	taxisTitles = ColumnConfig.columnNames;	
	taxisType = getIntent().getExtras().getInt("iType");
	selectType(taxisType);	
	((Button)findViewById(R.id.btntaxissetupback)).setOnClickListener(new FinishListener(this));	
	selTaxiRadio.setOnClickListener(new TaxisTab0ClickListener(this));
	futureTaxiRadio.setOnClickListener(new TaxisTab1ClickListener(this));
	stockTaxiRadio.setOnClickListener(new TaxisTab2ClickListener(this));
	forexTaxiRadio.setOnClickListener(new TaxisTab3ClickListener(this));
	indexTaxiRadio.setOnClickListener(new TaxisTab4ClickListener(this));	
	((Button)findViewById(R.id.btntaxissetupsave)).setOnClickListener(new SaveSettingClickListener(this));
    }
    
    /**
     * The nested loop keeps the order of taxisCodes: with taxisCodes {5,3,7,1} and selectedCodes
     * {1,3}, ordered becomes {3,1}. The type chooses which store receives both arrays, and suffix
     * is appended to that type's toast. An unknown type saves nothing but still refreshes and
     * finishes.
     */
    static void saveTaxis(JQuoteTaxisTitleSetUp up, int type, String suffix) {
	int selectedLength = up.selectedCodes.length;
	int codeLength = up.taxisCodes.length;
	// selected codes, put into the current display order
	byte[] ordered = new byte[selectedLength];
	int count = 0;
	for (int i = 0; i < codeLength; i++) {
	    for (int j = 0; j < selectedLength; j++) {
		if (up.taxisCodes[i] == up.selectedCodes[j]) {
		    ordered[count] = up.taxisCodes[i];
		    count++;
		}
	    }
	}
	switch (type) {
	    case 0:
		DialogHelper.showToast(up.getBaseContext(), "自选抬头" + suffix);
		MobileTradeConfig.getTradeClient().taxisSelStore.allLoadBytes = up.taxisCodes;
		MobileTradeConfig.getTradeClient().taxisSelStore.focuBytes = ordered;
		MobileTradeConfig.getTradeClient().taxisSelStore.save();
		break;
	    case 1:
		DialogHelper.showToast(up.getBaseContext(), "期货抬头" + suffix);
		MobileTradeConfig.getTradeClient().futureTaxisStore.allLoad = up.taxisCodes;
		MobileTradeConfig.getTradeClient().futureTaxisStore.focu = ordered;
		MobileTradeConfig.getTradeClient().futureTaxisStore.save();
		break;
	    case 2:
		DialogHelper.showToast(up.getBaseContext(), "股票抬头" + suffix);
		MobileTradeConfig.getTradeClient().stockTaxisStore.allLoadBytes = up.taxisCodes;
		MobileTradeConfig.getTradeClient().stockTaxisStore.focuBytes = ordered;
		MobileTradeConfig.getTradeClient().stockTaxisStore.save();
		break;
	    case 3:
		DialogHelper.showToast(up.getBaseContext(), "外汇抬头" + suffix);
		MobileTradeConfig.getTradeClient().foreignTaxisStore.allLoad = up.taxisCodes;
		MobileTradeConfig.getTradeClient().foreignTaxisStore.focu = ordered;
		MobileTradeConfig.getTradeClient().foreignTaxisStore.save();
		break;
	    case 4:
		DialogHelper.showToast(up.getBaseContext(), "指数抬头" + suffix);
		MobileTradeConfig.getTradeClient().expTaxisStore.allLoad = up.taxisCodes;
		MobileTradeConfig.getTradeClient().expTaxisStore.focu = ordered;
		MobileTradeConfig.getTradeClient().expTaxisStore.save();
		break;
	    default:
		break;
	}
	// The list handler is released and rebuilt with its current layoutMode so that refreshAll runs
	// with the new columns.
	JMarketView.instance.quoteView.session.listHandler.release();
	JMarketView.instance.quoteView.session.listHandler.setLayoutMode(JMarketView.instance.quoteView.session.listHandler.layoutMode);
	JMarketView.instance.quoteView.session.listHandler.refreshAll();
	up.finish();
    }
    
    /**
     * Positions 0 and 1 refuse to move up, so position 0 can never be replaced, and position 2
     * swaps with 1. changeCount rises even when the move is refused.
     */
    static void moveTaxisUp(JQuoteTaxisTitleSetUp up) {
	up.changeCount++;
	int index = up.isZscfProcessForeground();
	if (index <= 1) {
	    DialogHelper.showToast(up.getBaseContext(), "品种名称不提供设置！");
	} else {
	    byte current = up.taxisCodes[index];
	    byte previous = up.taxisCodes[index - 1];
	    up.taxisCodes[index - 1] = current;
	    up.taxisCodes[index] = previous;
	    up.adapter.notifyDataSetChanged();
	}
    }
    
    /**
     * Position 0 is fixed and the last position cannot move lower; any other position swaps with
     * the next one.
     */
    static void moveTaxisDown(JQuoteTaxisTitleSetUp up) {
	up.changeCount++;
	int index = up.isZscfProcessForeground();
	int length = up.taxisCodes.length;
	if (index <= 0) {
	    DialogHelper.showToast(up.getBaseContext(), "品种名称不提供设置！");
	} else if (index >= length - 1) {
	    DialogHelper.showToast(up.getBaseContext(), "已经是最后一项！");
	} else {
	    byte current = up.taxisCodes[index];
	    byte next = up.taxisCodes[index + 1];
	    up.taxisCodes[index] = next;
	    up.taxisCodes[index + 1] = current;
	    up.adapter.notifyDataSetChanged();
	}
    }
    
    /**
     * Checks only the radio button for the given type, sets the window title, then loads the
     * arrays. The stored full list is cloned so that moves do not change the store before
     * saveTaxis runs. selectedCodes is used as stored, and saveTaxis builds a new array from it.
     * For a type outside 0-4, both arrays keep their previous values.
     */
    final void selectType(int type) {
	CharSequence title = "";	
	switch (type) {
	    case 0: 
		selTaxiRadio.setChecked(true);
		futureTaxiRadio.setChecked(false);
		stockTaxiRadio.setChecked(false);
		forexTaxiRadio.setChecked(false);
		indexTaxiRadio.setChecked(false);
		title = "自选抬头设置";
		break;
	
	    case 1: 
		selTaxiRadio.setChecked(false);
		futureTaxiRadio.setChecked(true);
		stockTaxiRadio.setChecked(false);
		forexTaxiRadio.setChecked(false);
		indexTaxiRadio.setChecked(false);
		title = "期货抬头设置";
		break;
	
	    case 2: 
		selTaxiRadio.setChecked(false);
		futureTaxiRadio.setChecked(false);
		stockTaxiRadio.setChecked(true);
		forexTaxiRadio.setChecked(false);
		indexTaxiRadio.setChecked(false);
		title = "股票抬头设置";
		break;
	
	    case 3: 
		selTaxiRadio.setChecked(false);
		futureTaxiRadio.setChecked(false);
		stockTaxiRadio.setChecked(false);
		forexTaxiRadio.setChecked(true);
		indexTaxiRadio.setChecked(false);
		title = "外汇抬头设置";
		break;
	
	    case 4: 
		selTaxiRadio.setChecked(false);
		futureTaxiRadio.setChecked(false);
		stockTaxiRadio.setChecked(false);
		forexTaxiRadio.setChecked(false);
		indexTaxiRadio.setChecked(true);
		title = "指数抬头设置";
		break;
	
	    default: 
		selTaxiRadio.setChecked(false);
		futureTaxiRadio.setChecked(false);
		stockTaxiRadio.setChecked(false);
		forexTaxiRadio.setChecked(false);
		indexTaxiRadio.setChecked(false);
		title = "抬头设置";
		break;
	}
	setTitle(title);	
	switch (type) {
	    case 0: 
		DialogHelper.showToast(getBaseContext(), "自选抬头设置！");
		// A null full list in the store means nothing has been saved for this type, so each case
		// falls back to its own pair of ColumnConfig defaults.
		if (MobileTradeConfig.getTradeClient().taxisSelStore.allLoadBytes == null) {
		    taxisCodes = ColumnConfig.getBulkMap();
		    selectedCodes = ColumnConfig.getFullQuoteMap();
		} else {
		    taxisCodes = MobileTradeConfig.getTradeClient().taxisSelStore.allLoadBytes.clone();
		    selectedCodes = MobileTradeConfig.getTradeClient().taxisSelStore.focuBytes;
		}
		break;
	
	    case 1: 
		DialogHelper.showToast(getBaseContext(), "期货抬头设置！");
		if (MobileTradeConfig.getTradeClient().futureTaxisStore.allLoad == null) {
		    taxisCodes = ColumnConfig.getExtendedMap();
		    selectedCodes = ColumnConfig.getQuoteMap();
		} else {
		    taxisCodes = MobileTradeConfig.getTradeClient().futureTaxisStore.allLoad.clone();
		    selectedCodes = MobileTradeConfig.getTradeClient().futureTaxisStore.focu;
		}
		break;
	
	    case 2: 
		DialogHelper.showToast(getBaseContext(), "股票抬头设置！");
		if (MobileTradeConfig.getTradeClient().stockTaxisStore.allLoadBytes == null) {
		    taxisCodes = ColumnConfig.getDetailMap();
		    selectedCodes = ColumnConfig.getOrderMap();
		} else {
		    taxisCodes = MobileTradeConfig.getTradeClient().stockTaxisStore.allLoadBytes.clone();
		    selectedCodes = MobileTradeConfig.getTradeClient().stockTaxisStore.focuBytes;
		}
		break;
	
	    case 3: 
		DialogHelper.showToast(getBaseContext(), "外汇抬头设置！");
		if (MobileTradeConfig.getTradeClient().foreignTaxisStore.allLoad == null) {
		    taxisCodes = ColumnConfig.getDepthMap();
		    selectedCodes = ColumnConfig.getShortMap();
		} else {
		    taxisCodes = MobileTradeConfig.getTradeClient().foreignTaxisStore.allLoad.clone();
		    selectedCodes = MobileTradeConfig.getTradeClient().foreignTaxisStore.focu;
		}
		break;
	
	    case 4: 
		DialogHelper.showToast(getBaseContext(), "指数抬头设置！");
		if (MobileTradeConfig.getTradeClient().expTaxisStore.allLoad == null) {
		    taxisCodes = ColumnConfig.getAltDetailMap();
		    selectedCodes = ColumnConfig.getPositionMap();
		} else {
		    taxisCodes = MobileTradeConfig.getTradeClient().expTaxisStore.allLoad.clone();
		    selectedCodes = MobileTradeConfig.getTradeClient().expTaxisStore.focu;
		}
		break;
	
	    default: 
		break;
	}	
	// A new adapter on every call makes the list show the arrays just loaded.
	adapter = new BlockSetupAdapter2(this, instance);
	listView.setAdapter(adapter);	
    }
    
    @Override
    public final void handleCommand(int command) {
	super.handleCommand(command);
	if (command == 80 && enqueueEmptyDialog(command) == false)
	    DialogHelper.showKickedDialog(this);
    }

    /**
     * Returns the position of the code that equals the clicked view's id. With no match it returns
     * 0, which both move methods refuse with a toast.
     */
    final int isZscfProcessForeground() {
	int id = clickedView.getId();
	int count = taxisCodes.length;	
	for (int i = 0; i < count; i++) {
	    if (taxisCodes[i] == id) {
		return i;
	    }	    
	}	
	return 0;
    }
    
    @Override
    protected void onRestart() {        
        super.onRestart();
    }
    
}
