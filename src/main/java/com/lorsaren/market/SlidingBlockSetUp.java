/*
 * Lets the user reorder the stored sliding blocks and save that order. onCreate loads
 * saveBlockStore into parallel arrays. moveUp and moveDown swap the row of currentView with its
 * neighbour in titles and ids. saveBlocks writes the new order back to the store, refreshes the
 * market view's block adapter and closes the screen. currentView must be set before any move,
 * because findCurrentIndex reads its ID.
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

public class SlidingBlockSetUp extends ActivityInterface {

    SlidingBlockAdapter adapter = null;

    private ListView listView = null;
    View currentView = null;
    String[] names = null;
    int[] ids = null;
    String[] titles = null;
    int[] selectedIds = null;
    String[] codes = null;
    int moveCount = 0;

    // 按当前顺序保存已选版块并刷新行情界面
    static void saveBlocks(SlidingBlockSetUp setUp, String message) {
        // Focused IDs are re-ordered to follow ids, so moved blocks keep their new places. With
        // ids 5, 3, 9 and selectedIds 9, 5, the result is 5, 9 with the matching titles. A
        // selected ID that is absent from ids leaves a trailing 0 and null.
        int selectedCount = setUp.selectedIds.length;
        int total = setUp.ids.length;
        int[] newSelectedIds = new int[selectedCount];
        String[] newCodes = new String[selectedCount];
        int index = 0;
        for (int i = 0; i < total; i++) {
            for (int j = 0; j < selectedCount; j++) {
                if (setUp.ids[i] == setUp.selectedIds[j]) {
                    newSelectedIds[index] = setUp.ids[i];
                    newCodes[index] = setUp.titles[i];
                    index++;
                }
            }
        }
        // titles and ids are saved as the full order, including blocks that are not focused.
        MobileTradeConfig.getTradeClient().saveBlockStore.allLoadNames = setUp.titles;
        MobileTradeConfig.getTradeClient().saveBlockStore.focusCount = selectedCount;
        MobileTradeConfig.getTradeClient().saveBlockStore.allLoadSorts = setUp.ids;
        MobileTradeConfig.getTradeClient().saveBlockStore.focusSorts = newSelectedIds;
        MobileTradeConfig.getTradeClient().saveBlockStore.focusNames = newCodes;
        MobileTradeConfig.getTradeClient().saveBlockStore.save();
        DialogHelper.showToast(setUp.getBaseContext(), message);
        // JMarketView.instance has to exist here; its block adapter is refreshed only when one has
        // been created.
        if (JMarketView.instance.blockAdapter != null) {
            JMarketView.instance.blockAdapter.refresh();
            JMarketView.instance.blockAdapter.notifyDataSetChanged();
        }
        setUp.finish();
    }

    // 当前项上移一位
    static void moveUp(SlidingBlockSetUp setUp) {
        // moveCount grows on every call, including moves that are refused.
        setUp.moveCount++;
        int index = setUp.findCurrentIndex();
        // findCurrentIndex also returns 0 when no ID matches, so that case shows the first-item
        // message too.
        if (index <= 0) {
            DialogHelper.showToast(setUp.getBaseContext(), "已经是第一项！");
        } else {
            String title = setUp.titles[index];
            String prevTitle = setUp.titles[index - 1];
            int id = setUp.ids[index];
            int prevId = setUp.ids[index - 1];
            // titles and ids are swapped together so the two arrays stay aligned row for row.
            setUp.titles[index - 1] = title;
            setUp.titles[index] = prevTitle;
            setUp.ids[index - 1] = id;
            setUp.ids[index] = prevId;
            setUp.adapter.notifyDataSetChanged();
        }
    }

    // 当前项下移一位
    static void moveDown(SlidingBlockSetUp setUp) {
        setUp.moveCount++;
        int index = setUp.findCurrentIndex();
        // The last valid index is ids.length - 1; with 4 blocks, a move down from index 3 is
        // refused.
        if (index >= setUp.ids.length - 1) {
            DialogHelper.showToast(setUp.getBaseContext(), "已经是最后一项！");
        } else {
            String title = setUp.titles[index];
            String nextTitle = setUp.titles[index + 1];
            setUp.titles[index] = nextTitle;
            setUp.titles[index + 1] = title;
            int id = setUp.ids[index];
            int nextId = setUp.ids[index + 1];
            setUp.ids[index] = nextId;
            setUp.ids[index + 1] = id;
            setUp.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_slidingblocksetup);
        setTitle("滑动版块设置");
        MobileTradeConfig.selectedIndex = 22;
        this.moveCount = 0;
        this.listView = (ListView) this
                .findViewById(R.id.listblockssetup);

        MobileTradeConfig.getTradeClient().saveBlockStore.load();
        this.names = MobileTradeConfig.getTradeClient().saveBlockStore.allLoadNames;
        this.ids = MobileTradeConfig.getTradeClient().saveBlockStore.allLoadSorts;
        this.selectedIds = MobileTradeConfig.getTradeClient().saveBlockStore.focusSorts;
        // names and titles are read from the same store field, so they refer to one array, and a
        // swap in titles also shows in names.
        this.titles = MobileTradeConfig.getTradeClient().saveBlockStore.allLoadNames;
        this.codes = MobileTradeConfig.getTradeClient().saveBlockStore.focusNames;

        adapter = new SlidingBlockAdapter(this,this);
        listView.setAdapter(adapter);

        Button backBtn = (Button) this.findViewById(R.id.btnblockssetupback);
        backBtn.setOnClickListener(new FinishClickListener(this));

        Button saveBtn = (Button) this.findViewById(R.id.btnblockssetupsave);
        saveBtn.setOnClickListener(new SaveSettingClickListener2(this));
    }

    @Override
    public final void handleCommand(int paramInt) {
        // This override does not call super.handleCommand. For command 80 it shows the kicked
        // dialog only when enqueueEmptyDialog returns false.
        switch (paramInt) {
        case 80:// 用户被踢处理事件
            if (!enqueueEmptyDialog(paramInt)) {
                DialogHelper.showKickedDialog(this);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Finds the position of currentView's ID in ids by linear search, returning 0 when no entry
     * matches.
     */
    final int findCurrentIndex() {
        int viewId = currentView.getId();
        int loop = ids.length;

        for (int i = 0; i < loop; i++) {
            if (ids[i] == viewId) {
                return i;
            }
        }
        return 0;
    }

}
