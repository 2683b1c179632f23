/*
 * Lets the user reorder the K-line indicator list and saves both the full order and the selected
 * entries in that order. onCreate copies the stored names and ids from klineNormStore into the
 * working arrays itemNames/itemIds (full list) and selectedNames/selectedIds (selected subset) and
 * hands them to a BlockSetupAdapter. moveSelectedUp and moveSelectedDown swap the entry for
 * selectedView with a neighbour in both working arrays; because those arrays are copies, nothing
 * stored changes until saveSettings writes the order and the reordered selection back to the store
 * and to KlineChartView.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

public class JQuoteKLineNormSetup extends ActivityInterface
{
  BlockSetupAdapter adapter;
  private ListView listView;
  String[] itemNames;
  int[] itemIds;
  /**
   * getSelectedIndex reads this view's id, so it must be set before moveSelectedUp or
   * moveSelectedDown runs.
   */
  View selectedView;
  String[] selectedNames;
  int[] selectedIds;
  /**
   * Copies of the stored names and order taken in onCreate, used there as the source for itemNames
   * and itemIds.
   */
  String[] nameBackup = null;
  private int[] idBackup = null;
  /**
   * Reset in onCreate and bumped on every move attempt, including ones refused at the top or
   * bottom.
   */
  int moveCount;

  public JQuoteKLineNormSetup()
  {
    this.adapter = null;
    this.listView = null;

    this.nameBackup = null;
    this.idBackup = null;

    this.moveCount = 0;
  }

  /* stores the current order and the selected entries in that order */
  static void saveSettings(JQuoteKLineNormSetup setup, String message)
  {
    // The outer loop walks the full list in its current order and keeps each id found in
    // selectedIds, so the saved selection follows the user's order. Example: itemIds {5, 3, 9} and
    // selectedIds {9, 5} give ids {5, 9}. A selected id absent from itemIds leaves its slot at the
    // end as 0 and null.
    int selectedCount = setup.selectedIds.length;
    int itemCount = setup.itemIds.length;
    int[] ids = new int[selectedCount];
    String[] names = new String[selectedCount];
    int found = 0;
    for (int i = 0; i < itemCount; i++) {
      for (int j = 0; j < selectedCount; j++) {
        if (setup.itemIds[i] == setup.selectedIds[j]) {
          ids[found] = setup.itemIds[i];
          names[found] = setup.itemNames[i];
          found++;
        }
      }
    }
    // The store receives the working arrays themselves, not copies, so the store and this screen
    // share them after the save.
    MobileTradeConfig.getTradeClient().klineNormStore.allLoadNames = setup.itemNames;
    MobileTradeConfig.getTradeClient().klineNormStore.focusCount = selectedCount;
    MobileTradeConfig.getTradeClient().klineNormStore.allLoadSorts = setup.itemIds;
    MobileTradeConfig.getTradeClient().klineNormStore.focusSorts = ids;
    MobileTradeConfig.getTradeClient().klineNormStore.focusNames = names;
    MobileTradeConfig.getTradeClient().klineNormStore.save();
    // The chart's static fields share those same arrays.
    KlineChartView.indicatorOrder = setup.itemIds;
    KlineChartView.cycleTypes = ids;
    DialogHelper.showToast(setup.getBaseContext(), message);
    // Needs at least one selected entry and a non-null JMarketView.instance; with an empty
    // selection, cycleTypes[0] throws ArrayIndexOutOfBoundsException before finish is reached.
    JMarketView.instance.quoteView.session.klineHandler.switchIndicator(KlineChartView.cycleTypes[0]);
    setup.finish();
  }

  /**
   * Linear search for id in itemIds; an id that is absent gives 0, the same as an id in the first
   * slot.
   */
  static int indexOfId(JQuoteKLineNormSetup setup, int id)
  {
    int[] ids = setup.itemIds;
    for (int i = 0; i < ids.length; i++) {
      if (ids[i] == id) {
        return i;
      }
    }
    return 0;
  }

  final int getSelectedIndex()
  {
    // Same search using the selected view's id; an unmatched id gives 0, so moveSelectedUp refuses
    // it as the first row and moveSelectedDown moves the first entry.
    int id = this.selectedView.getId();

    int i = 0;
    for (int j = this.itemIds.length; i < j; i++) {
      if (this.itemIds[i] != id) {
        continue;
      }
      return i;
    }
    return 0;
  }

  static void moveSelectedUp(JQuoteKLineNormSetup setup)
  {
    setup.moveCount++;
    int index = setup.getSelectedIndex();
    // Index 0 cannot move up and only shows a toast. Otherwise the entry swaps with index - 1 in
    // both arrays, keeping each name paired with its id; index 2 trades places with index 1.
    if (index <= 0) {
      DialogHelper.showToast(setup.getBaseContext(), "\u5df2\u7ecf\u662f\u7b2c\u4e00\u9879\uff01");
    } else {
      String name = setup.itemNames[index];
      String prevName = setup.itemNames[index - 1];
      int id = setup.itemIds[index];
      int prevId = setup.itemIds[index - 1];
      setup.itemNames[index - 1] = name;
      setup.itemNames[index] = prevName;
      setup.itemIds[index - 1] = id;
      setup.itemIds[index] = prevId;
      // Redraws the list so the new order shows at once.
      setup.adapter.notifyDataSetChanged();
    }
  }

  static void moveSelectedDown(JQuoteKLineNormSetup setup)
  {
    setup.moveCount++;
    int index = setup.getSelectedIndex();
    // The last index cannot move down; otherwise the entry swaps with index + 1 in both arrays.
    if (index >= setup.itemIds.length - 1) {
      DialogHelper.showToast(setup.getBaseContext(), "\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9879\uff01");
    } else {
      String name = setup.itemNames[index];
      String nextName = setup.itemNames[index + 1];
      int id = setup.itemIds[index];
      int nextId = setup.itemIds[index + 1];
      setup.itemNames[index] = nextName;
      setup.itemNames[index + 1] = name;
      setup.itemIds[index] = nextId;
      setup.itemIds[index + 1] = id;
      setup.adapter.notifyDataSetChanged();
    }
  }

@Override
public final void handleCommand(int command) {
    // Command 80 falls back to the kicked dialog only when enqueueEmptyDialog returns false; other
    // commands are left to the base class.
    super.handleCommand(command);
    switch (command) {
    case 80:
        if (!enqueueEmptyDialog(command)) {
            DialogHelper.showKickedDialog(this);
        }
        break;
    default:
        break;
    }
}

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_slidingblocksetup);
        setTitle("指标设置(此设置应用到切换指标)");

	    /* set current page index */
        com.util.MobileTradeConfig.selectedIndex = 23;
        this.moveCount = 0;
        // allLoadSorts must hold at least as many entries as allLoadNames, and focusSorts as many
        // as focusNames, or the arraycopy calls below throw IndexOutOfBoundsException.
        int i = com.util.MobileTradeConfig.getTradeClient().klineNormStore.allLoadNames.length;
        int j = com.util.MobileTradeConfig.getTradeClient().klineNormStore.focusNames.length;
        this.itemIds = new int[i];
        this.itemNames = new String[i];
        this.selectedIds = new int[j];
        this.selectedNames = new String[j];

        this.nameBackup = new String[i];
        this.idBackup = new int[i];

        this.listView = ((ListView) findViewById(R.id.listblockssetup));

        System.arraycopy(com.util.MobileTradeConfig.getTradeClient().klineNormStore.allLoadNames, 0, this.nameBackup, 0, i);
        System.arraycopy(com.util.MobileTradeConfig.getTradeClient().klineNormStore.allLoadSorts, 0, this.idBackup, 0, i);

        System.arraycopy(this.idBackup, 0, this.itemIds, 0, i);

        System.arraycopy(com.util.MobileTradeConfig.getTradeClient().klineNormStore.focusSorts, 0, this.selectedIds, 0, j);

        System.arraycopy(this.nameBackup, 0, this.itemNames, 0, i);

        System.arraycopy(com.util.MobileTradeConfig.getTradeClient().klineNormStore.focusNames, 0, this.selectedNames, 0, j);
        // The adapter is created only after every working array is filled.
        this.adapter = new BlockSetupAdapter(this, this);
        this.listView.setAdapter(this.adapter);
        ((Button) findViewById(R.id.btnblockssetupback)).setOnClickListener(new SetupBackListener(this));
        ((Button) findViewById(R.id.btnblockssetupsave)).setOnClickListener(new SetupSaveListener(this));
    }

    @Override
    protected void onRestart ()
    {
        super.onRestart();
    }
}
