/*
 * Lets the user reorder and prune the market session's selectedList, keeping the edits in parallel
 * arrays until saveChanges rebuilds the list. onCreate sizes itemNames, itemStates, originalOrder,
 * itemIds and selectedFlags to the list and fills each in identity order. moveUp and moveDown find
 * the clicked row through clickedView and swap the same positions in itemStates, itemNames and
 * selectedFlags. saveChanges compares the edited order with originalOrder, writes the new list
 * back, stores it and reloads the session views; close drops the arrays and finishes.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.b.c.model.SlotRecord;
import com.melvirex.chart.MarketSession;
import com.util.DialogHelper;
import com.util.FormatUtils;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

public class JQuoteSelTaxiSetup extends ActivityInterface {
    
    View clickedView;
    MarketSession blockData = null;
    int[] itemIds = null;
    String[] itemNames = null;
    /**
     * Each row holds the entry's original index and a keep flag, where 1 means keep; saveChanges
     * reads only these.
     */
    int[][] itemStates;
    boolean[] selectedFlags;
    int[] originalOrder;
    private ListView listView = null;
    SetupAdapter adapter = null;
    
    @Override
    public void onCreate(Bundle bundle) {
	super.onCreate(bundle);
	setContentView(R.layout.layout_slidingblocksetup);
	listView = (ListView)findViewById(R.id.listblockssetup);	
	if (blockData == null)
	    blockData = JMarketView.instance.marketSession;
	
	int count = blockData.selectedList.size();
	setTitle((new StringBuilder("删除自选（不选中将被删除）共")).append(count).append("条").toString());
	itemStates = new int[count][2];
	originalOrder = new int[count];
	itemIds = new int[count];
	itemNames = new String[count];
	selectedFlags = new boolean[count];	
	for (int i = 0; i < count; i++) {	    
	    itemNames[i] = FormatUtils.bytesToSwappedString(((SlotRecord)blockData.selectedList.elementAt(i)).data);
	    itemIds[i] = i;
	    itemStates[i][0] = i;
	    itemStates[i][1] = 1;
	    originalOrder[i] = i;
	    selectedFlags[i] = true;
	}	
	adapter = new SetupAdapter(this, this);
	listView.setAdapter(adapter);	
	((Button)findViewById(R.id.btnblockssetupback)).setOnClickListener(new SetupRefreshListener(this));
	((Button)findViewById(R.id.btnblockssetupsave)).setOnClickListener(new SetupResetListener(this));
    }
    
    @Override
    public final void handleCommand(int command) {
	super.handleCommand(command);
	if (command == 80 && 
	    enqueueEmptyDialog(command) == false) {
	    DialogHelper.showKickedDialog(this);
	}
    }    

    /**
     * Swaps rows of itemStates and does nothing at the ends, so index 0 moving up, or the last
     * index moving down, leaves the array unchanged.
     */
    private void moveItem(int index, boolean up) {
	if (up) {
	    if (index > 0) {
		int[] temp = itemStates[index - 1];
		itemStates[index - 1] = itemStates[index];
		itemStates[index] = temp;		
	    }	    
	} else if (index < itemStates.length - 1) {
	    int[] temp = itemStates[index + 1];
	    itemStates[index + 1] = itemStates[index];
	    itemStates[index] = temp;	   
	}
    }
    
    /**
     * moveItem runs before the bounds check, and it guards the ends itself. Names and flags are
     * then swapped at the same index, so all three arrays stay aligned.
     */
    static void moveUp(JQuoteSelTaxiSetup setup) {
	setup.moveItem(setup.isZscfProcessForeground(), true);
	int index = setup.isZscfProcessForeground();
	if (index <= 0) {
	    DialogHelper.showToast(setup.getBaseContext(), "已经是第一项！");
	} else {
	    String current = setup.itemNames[index];
	    String previous = setup.itemNames[index - 1];
	    setup.itemNames[index - 1] = current;
	    setup.itemNames[index] = previous;
	    setup.adapter.notifyDataSetChanged();
	    boolean flag = setup.selectedFlags[index - 1];
	    setup.selectedFlags[index - 1] = setup.selectedFlags[index];
	    setup.selectedFlags[index] = flag;
	}
    }
    
    static void moveDown(JQuoteSelTaxiSetup setup) {
	setup.moveItem(setup.isZscfProcessForeground(), false);
	int index = setup.isZscfProcessForeground();
	if (index >= setup.itemNames.length - 1) {
	    DialogHelper.showToast(setup.getBaseContext(), "已经是最后一项！");
	} else {
	    String current = setup.itemNames[index];
	    String next = setup.itemNames[index + 1];
	    setup.itemNames[index] = next;
	    setup.itemNames[index + 1] = current;
	    setup.adapter.notifyDataSetChanged();
	    boolean flag = setup.selectedFlags[index + 1];
	    setup.selectedFlags[index + 1] = setup.selectedFlags[index];
	    setup.selectedFlags[index] = flag;
	}
    }
    
    /**
     * itemIds holds 0 to count-1, so this returns the view id when it lies in that range and 0
     * otherwise.
     */
    final int isZscfProcessForeground() {
	int id = clickedView.getId();
	int count = itemIds.length;	
	for (int i = 0; i < count; i++) {
	    if (itemIds[i] == id) {
		return i;
	    }	    
	}	
	return 0;
    }
    
    static void close(JQuoteSelTaxiSetup setup) {
	setup.blockData = null;
	setup.adapter = null;
	setup.itemNames = null;
	setup.itemIds = null;
	setup.itemStates = null;
	setup.originalOrder = null;
	setup.finish();
    }
    
    /**
     * With three entries and the third moved up, itemStates is {0,1},{2,1},{1,1}, so order becomes
     * {0,2,1} and the list is rebuilt as records 0, 2, 1. A row whose flag is not 1 becomes -1 and
     * is dropped. If the order is unchanged, nothing is written.
     */
    static void saveChanges(JQuoteSelTaxiSetup setup) {
	int length = setup.itemStates.length;
	// new order of the original entries, -1 for entries to be removed
	int[] order = new int[length];
	for (int i = 0; i < length; i++) {
	    if (setup.itemStates[i][1] == 1) {
		order[i] = setup.itemStates[i][0];
	    } else {
		order[i] = -1;
	    }
	}
	boolean changed = false;
	for (int i = 0; i < length; i++) {
	    if (setup.originalOrder[i] != order[i]) {
		changed = true;
		break;
	    }
	}
	if (changed) {
	    // Records are copied out first because removeAllElements empties the list that order
	    // indexes into.
	    SlotRecord[] records = new SlotRecord[length];
	    for (int i = 0; i < length; i++) {
		records[i] = (SlotRecord)setup.blockData.selectedList.elementAt(i);
	    }
	    setup.blockData.selectedList.removeAllElements();
	    for (int i = 0; i < length; i++) {
		if (order[i] != -1) {
		    setup.blockData.selectedList.addElement(records[order[i]]);
		}
	    }
	    setup.blockData.selectionChanged = true;
	    setup.blockData.storeSelection(false);
	    // An emptied list returns to the market home and skips the reload below.
	    if (setup.blockData.selectedList.size() <= 0) {
		ActivityDispatcher.setPendingContent("您当前自选为空，返回主界面！");
		JMarketView.instance.quoteView.showMarketHome();
		return;
	    }
	    setup.blockData.listHandler.release();
	    setup.blockData.listHandler.setLayoutMode(8888);
	    setup.blockData.listHandler.pageIndex = 0;
	    setup.blockData.reloadSelection(true);
	    setup.blockData.cachedQuotes = null;
	    ActivityDispatcher.sendMessage(86);
	    ActivityDispatcher.setPendingContent("自选改变成功！");
	}
    }
    
}
