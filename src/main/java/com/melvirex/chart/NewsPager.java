/*
 * Drives a paged, multi-level news list. openItem, refresh and requestNextPage send requests
 * through the MarketSession. parseResponse decodes each reply frame into a LabelGroup, pushes it
 * on the history stack and hands it to the JQuoteNewsTitle view. The top of history is the level
 * shown (currentInfo); goBack pops it or, at the root, restores lastMode and closes the view.
 * loadInfo serves a level from SlotCache instead of the network. Replies can arrive before the
 * view exists, so parseResponse blocks on a shared static lock until wakeWaiters is called after
 * the view instance is set.
 */
package com.melvirex.chart;

import com.b.c.model.Frame;
import com.b.c.model.LabelEntry;
import com.b.c.model.LabelGroup;
import com.grid.protocol.ResponseReader;
import com.dralafen.store.SlotCache;
import com.util.FormatUtils;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.JQuoteNewsTitle;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public final class NewsPager {
	/**
	 * Monitor shared by parseResponse, which waits on it, and wakeWaiters, which notifies it.
	 */
	private static Object lock = new Object();
	/**
	 * putFlag clears this map before each put, so it holds at most one code mapped to its result.
	 */
	public HashMap newsFlags = new HashMap();
	
	/**
	 * 最近一次打开条目的时间。
	 */
	public static long lastPageTime = 0;
	/**
	 * 上次网络活动时间标记。
	 */
	public static long lastReceiveTime = 0;
	public static long lastSendTime = 0;
	public MarketSession requester; // 请求者
	
	/**
	 * Only ever set to 0 in this class, so entries[pageIndex] reads the first entry of the shown
	 * level.
	 */
	private int pageIndex = 0; // 当前页号
	/**
	 * 记录当前历史(LabelGroup)
	 */
	public Vector history = new Vector();
	public boolean hasMore; // 是否尚有更多数据
	private String title = "新闻资讯"; // 标题
	
	public final int pageSize = 20; // 页面行数
	/**
	 * The level on screen, equal to the last element of history after each load; null at the root
	 * after goBack.
	 */
	private LabelGroup currentInfo;	
	private String currentTitle;
	public int itemCount = 0; // 总行数
	/** The screen mode to return to when the news is left. */
	public int lastMode = -1;
	/**
	 * infoIndex and beginPos are set by openItem for a ChildDataType 2 level and read by
	 * parseResponse to register the item in SlotCache.
	 */
	public int infoIndex = 0;
	public int beginPos = 0;
	/**
	 * One flag per entry of the level loaded by loadInfo, true when SlotCache already holds that
	 * entry.
	 */
	private boolean[] checkedStates = null;
	
	/**
	 * The three pending fields are filled from a CMD_CODE_NEWS reply; pendingResult tells whether
	 * the latest such reply carried content and a non-zero index.
	 */
	private int pendingIndex = 0;
	private String pendingContent = "";
	private boolean pendingResult = false;	
	
	/**
	 * Copy of pendingContent taken when a cacheable level is stored.
	 */
	private String savedContent="";
	
	public boolean busy=false;

	public NewsPager(MarketSession requester)
	{
		this.requester = requester;
	}

	/**
	 * 返回上个页面
	 */	
	public final void goBack()
	{	
		if(JQuoteNewsTitle.instance.newsItems!=null)
			JQuoteNewsTitle.instance.newsItems.clear();
		// With two or more levels, the top one is dropped and the one beneath it is shown again,
		// e.g. a history of 3 becomes 2 and element 1 is shown.
		if (history != null && history.size() >1) 
		{
			JQuoteNewsTitle.instance.newsItems.clear();
			
			// 删除当前，返回上一页
			int index = history.size();
			history.removeElementAt(index - 1);
			index--;
			currentInfo = (LabelGroup)history.elementAt(index - 1);
			
			itemCount = currentInfo.entries.length;
			JQuoteNewsTitle.instance.setNewsData(currentInfo, history);
			ActivityDispatcher.sendMessage(87);
		}else{			
			// At the root the session's request type goes back to the mode saved in lastMode, and
			// history is emptied so the next open starts from nothing.
			requester.requestType = this.lastMode;
			// 返回第一层，重新获取数据
			currentInfo = null;
			title = "新闻资讯";
			history.removeAllElements();
			// Which view message is sent depends on whether the restored mode is 0xFF00 or 0x9000.
			if(requester.requestType!=0xFF00 && requester.requestType!=0x9000)
			{
				JMarketView.instance.sendMessage(0x200+0x24);
			}
			else
				JMarketView.instance.sendMessage(0x200+0x30);
			JQuoteNewsTitle.instance.closeActivity();
			ActivityDispatcher.sendMessage(87);
		}
	}
	
	/**
	 * 标题索引号，标题的索引号
	 */
	public final void openItem(int index)
	{	
		// Items are only opened from levels whose first entry has DataType 0 or 1; a level whose
		// first DataType is above 1 stops here.
		if(currentInfo.entries==null || currentInfo.entries[0].top>1) return;
			
		itemCount = currentInfo.entries.length;
		// 如果请求的数据大于总数量，则从0开始
		if(index>itemCount)
		{
			this.pageIndex=0;
			ActivityDispatcher.sendMessage(87);
			return;
		}
		else if(index==itemCount)
		{			
			requestNextPage();
			return;
		}

		if(currentInfo.entries[0].top==1 && currentInfo.entries[0].bottom==1)
			currentTitle = currentInfo.entries[pageIndex].text;
		// An index of -1 refreshes the title from pendingContent and uses entry 0, but no request
		// is sent for it.
		int target = -1 == index ? 0 : index;	
		int nSize = this.pageSize;
		// For ChildDataType 2 the request size is effectively unbounded, and the group's InfoIndex
		// and the chosen entry's InfoIndex are recorded so the reply can be registered in
		// SlotCache; the list selects the row two above the target.
		if (currentInfo.entries[pageIndex].bottom == 2)
		{
			nSize = 10000000;
			this.infoIndex = currentInfo.width;
			this.beginPos = currentInfo.entries[target].left;
			NewsPager.lastPageTime=System.currentTimeMillis();
			JQuoteNewsTitle.instance.setButtonText(title);
			JQuoteNewsTitle.instance.newsListView.setSelection(target-2);

		} 
		else if (currentInfo.entries[pageIndex].bottom <= 1)
		{
			// When the first entry has both DataType and ChildDataType 1, the item list and the
			// first 200 check states are cleared before the new level arrives.
			if (currentInfo.entries[pageIndex].bottom == 1&&currentInfo.entries[pageIndex].top==1)
			{
				JQuoteNewsTitle.instance.newsItems.clear();
				for(int i=0;i<200;i++){
					JQuoteNewsTitle.instance.checkStates.set(i, false);					
				}
			}
			if (index == -1) {				
				title = pendingContent;
				nSize = 20;
			} else {
				title = currentInfo.entries[target].text;
				nSize = 20;
			}
		}
		
		// The first sendTickRequest argument is false only for ChildDataType 2; refresh and
		// requestNextPage always pass false.
		boolean second = currentInfo.entries[pageIndex].bottom != 2;	
		if (-1 != index) {
			// The request is keyed by the chosen entry's InfoIndex, starting at position 0.
			requester.sendTickRequest(second, currentInfo.entries[index].left, 0,nSize);
		}		
	}
	
	public final void setTitle(String s1) {
		title = s1;
	}
	
	public final void putFlag(String code, Boolean pendingResult) {		
		newsFlags.clear();
		newsFlags.put(code, pendingResult);	
	}

	/**
	 * Asks the server again for the level shown now (the root when none is shown).
	 */
	public final boolean refresh()
	{
		// The group's InfoIndex (width) names the level; 0 asks for the root.
		int index = currentInfo == null ? 0 : currentInfo.width;
		// The reply takes the place of the level shown, rather than being stacked on it or merged into it as a next page.
		if (!history.isEmpty())
			history.removeElementAt(history.size() - 1);
		return requester.sendTickRequest(false, index, 0, this.pageSize);
	}
	
	public final boolean loadInfo(int infoIndex, int beginPos ) {
		// A cache miss returns false and changes nothing; a hit is pushed on history and shown,
		// just as a network reply would be.
		LabelGroup group=SlotCache.instance.getItem(infoIndex,beginPos);
		boolean ret=false;

		if(group!=null)
		{
			ActivityDispatcher.sendMessage(23);
			ret=true;
			currentInfo = null;
			currentInfo = group;

			if (currentInfo != null) {
				String list[] = new String[currentInfo.entries.length];
				boolean checkedList[] = new boolean[currentInfo.entries.length];
			
				for (int i = 0; i < currentInfo.entries.length; i++) {
					list[i] = currentInfo.entries[i].text;
					// A row is checked when the cache also holds the item under this group's
					// InfoIndex and the entry's InfoIndex.
					checkedList[i] = SlotCache.instance.containsItem(currentInfo.width, currentInfo.entries[i].left);
				}
				checkedStates = checkedList;
			}
			if (null != JQuoteNewsTitle.instance) 
			{
				JQuoteNewsTitle.instance.setCheckedFlags(checkedStates);
			}
			history.addElement(currentInfo);

			if(JQuoteNewsTitle.instance!=null)
				JQuoteNewsTitle.instance.setNewsData(currentInfo, history);
		}
		return ret;
	}
	
	/**
	 * 处理响应数据
	 * @param is 输入流
	 * @param fh 包头信息
	 */
	public final boolean parseResponse(DataInputStream is, Frame fh) {
		// The frame length is the larger of sequence and timestamp, and the body read is 15 bytes
		// shorter; e.g. sequence 115 and timestamp 90 give a 100-byte body.
		int len=fh.sequence;
		if(fh.timestamp>len)
			len = fh.timestamp;

		try {

			if (fh.body.code == 0x3E8) 
			{
				NewsPager.lastReceiveTime=System.currentTimeMillis();
				byte b[] = readBody(is, len - 15);
				String reply = FormatUtils.bytesToSwappedString(b);
				ResponseReader infoResp = new ResponseReader(reply);
								
			} else if (fh.body.code == MarketSession.CMD_NEWS) {
				// 列表
				NewsPager.lastReceiveTime=System.currentTimeMillis();

				byte b[] = readBody(is, len - 15);
				 	
				String reply = FormatUtils.bytesToSwappedString(b);
				ResponseReader infoResp = new ResponseReader(reply);

				// countIndex is the number of rows in the reply and sizes the entries array.
				int countIndex = infoResp.getColumnIndex();
				int seqIndex = infoResp.getSeqIndex();
				
				LabelGroup content=new LabelGroup();
				String parsedConf[] = new String[]{"InfoIndex", "BeginPos",
						"TotalCount" };
				
				String parsedStr = "";
				parsedStr = infoResp.readValue(parsedConf[0]);
				if (parsedStr.equals("") || parsedStr.equals(null))
					parsedStr = "0";
				// The group keeps the reply header as width=InfoIndex, height=BeginPos,
				// depth=TotalCount; empty values become 0, while other non-numeric values throw
				// and end in the catch block.
				content.width = Integer.parseInt(parsedStr);
				

				parsedStr = infoResp.readValue(parsedConf[1]);
				
				if (parsedStr.equals("") || parsedStr.equals(null))
					parsedStr = "0";				
				content.height = Integer.parseInt(parsedStr);				

				String totalStr = infoResp.readValue(parsedConf[2]);
				parsedStr = totalStr;
				if (parsedStr.equals("") || parsedStr.equals(null))
					parsedStr = "0";				
				content.depth = Integer.parseInt(parsedStr);
								
				
				// The raw TotalCount is compared, so an empty total still lets rows be parsed.
				if (!totalStr.equals("0")) {
					String paserf[] = new String[] { "InfoIndex", "DataType",
							"InfoType", "ChildDataType", "Content",
							"UpdateTime"
					};
					if (countIndex != 0)
						content.entries = new LabelEntry[countIndex];
					
					for (int ii = 0; ii < countIndex; ii++) {
						content.entries[ii] = new LabelEntry();

						String value = infoResp.readValueAt(paserf[0], ii, 1);
						if (value.equals("") || value.equals(null))
							value = "0";
						// Each entry maps left=InfoIndex, top=DataType, right=InfoType,
						// bottom=ChildDataType, text=Content, format=UpdateTime.
						content.entries[ii].left = Integer.parseInt(value);

						value = infoResp.readValueAt(paserf[1], ii, 1);
						if (value.equals("") || value.equals(null))
							value = "0";						
						content.entries[ii].top = Integer.parseInt(value);

						value = infoResp.readValueAt(paserf[2], ii, 1);
						if (value.equals("") || value.equals(null))
							value = "0";						
						content.entries[ii].right = Integer.parseInt(value);

						value = infoResp.readValueAt(paserf[3], ii, 1);
						if (value.equals("") || value.equals(null))
							value = "0";						
						content.entries[ii].bottom = Integer.parseInt(value);
						
						content.entries[ii].text = infoResp.readValueAt(paserf[4], ii, 1);						
						content.entries[ii].format = infoResp.readValueAt(paserf[5], ii, 1);						
					}
					if (0 != countIndex) {
						LabelGroup group=new LabelGroup();

						// hasMore only changes when the first row's ChildDataType exceeds 1: a
						// short page marks the end, e.g. 12 rows give false and 20 give true.
						if (content.entries[pageIndex].bottom > 1) {
							if (content.entries.length <this.pageSize)
								hasMore = false;
							else
								hasMore = true;
						}
						
						// With exactly two levels and a DataType 1 reply, the rows are appended to
						// those of level 1, which is removed, and the merged group takes its place
						// with the new header values; e.g. 20 old and 20 new rows give 40.
						if (this.history.size() == 2&&content.entries[0].top==1) {
							LabelEntry entries[] = content.entries;
							content.entries = null;
							
							// 需要合并数据
							LabelGroup dataItem = (LabelGroup) history
									.elementAt(1);
							LabelEntry contents[] = dataItem.entries;

							int leng = contents.length + countIndex;
							content.entries = new LabelEntry[leng];
							history.removeElementAt(1);
							System.arraycopy(contents, 0, content.entries, 0,
									contents.length);
							System.arraycopy(entries, 0, content.entries,
									contents.length, countIndex);							
							
						}
						history.addElement(content);
						currentInfo = null;
						currentInfo = content;
						itemCount = currentInfo.entries.length;
						
						// Levels whose first DataType is 0 or 1 go to the view; otherwise the
						// first entry's text is passed with message 38.
						if (currentInfo.entries[0].top <= 1)
						{
							// Blocks the receiving thread until wakeWaiters notifies the lock and
							// the view instance is set.
							synchronized(lock)
							{
								try{
									while(JQuoteNewsTitle.instance==null)
									{
										lock.wait();
									}
								}catch(InterruptedException e)
								{
									e.printStackTrace();
								}
							}
							JQuoteNewsTitle.instance.setNewsData(
									currentInfo, history);
						}
						else
							ActivityDispatcher.setMessageText(
									currentInfo.entries[0].text,
									38);
						
					}
				} else {
					ActivityDispatcher.sendMessage(898);
				}
				
				// Both checks read currentInfo, which still holds the previously shown level when
				// the reply carried TotalCount "0"; a DataType 1 level with ChildDataType 2 is
				// stored whole in SlotCache.
				if (currentInfo.entries[0] != null
						&& (currentInfo.entries[0].top == 1)) {
					if (currentInfo.entries[0].bottom == 2) { // 缓存
						if(!pendingContent.equals(""))
							savedContent = pendingContent;

						SlotCache.instance.put(currentInfo);
					}
				}
				// A response with first entry dataType 2 adds the item recorded by openItem
				// through infoIndex and beginPos to the cache's index.
				if(currentInfo.entries[0].top==2)
					SlotCache.instance.addItem(this.infoIndex,this.beginPos);
			}else if(fh.body.code == MarketSession.CMD_CODE_NEWS)
			{
				NewsPager.lastReceiveTime=System.currentTimeMillis();
				len-=15;
				byte b[] = readBody(is, len);
										
				String reply = FormatUtils.bytesToSwappedString(b);
				
				ResponseReader infoResp = new ResponseReader(reply);
				// (InfoIndex, Content, Code)
				String infoVal = infoResp.readValueAt("InfoIndex", 0, fh.body.size);
				String content = infoResp.readValueAt("Content", 0, 0);
				String code = infoResp.readValueAt("Code", 0, 0);
				int parsedInt = 0;
				boolean result = false;
				
				if (infoVal.equals("") || infoVal.equals(null))
					infoVal = "0";
								
				parsedInt = Integer.parseInt(infoVal);				
				// A reply counts only with non-empty content and a non-zero InfoIndex; otherwise
				// pendingIndex and pendingContent keep their old values while pendingResult
				// becomes false.
				if (!content.equals("") && parsedInt != 0) {
					pendingIndex = parsedInt;
					pendingContent = content;
					result = true;
				}
				pendingResult = (result);
				// putFlag clears the map first, so only the latest code and result are kept.
				putFlag(code, Boolean.valueOf(this.pendingResult));
				
 			}else if(fh.body.code == 0x47E /*错误信息*/)
			{
				len-=15;
				byte b[] = readBody(is, len);
										
				String reply = FormatUtils.bytesToSwappedString(b);				
				ResponseReader infoResp = new ResponseReader(reply);				
				// Each read overwrites infoVal, so only ErrMsg is used; it is prefixed with a
				// newline and the error label before being handed to the dispatcher and printed.
				String infoVal = infoResp.readValue( "ReqType");
				infoVal = infoResp.readValue( "InfoIndex");
				infoVal = infoResp.readValue("ErrType");

				infoVal = infoResp.readValue("ErrMsg");
				StringBuffer sb=new StringBuffer();
				infoVal=sb.append("\n").append("错误信息:").append(infoVal).toString();

				ActivityDispatcher.sendMessage(87);
				ActivityDispatcher.setPendingContent(infoVal);
				System.out.println(infoVal);
			}			
						
		} catch (Exception e) {
			// Any failure, including a bad number, sends the same message 87 used by goBack and
			// the error branch.
			ActivityDispatcher.sendMessage(87);
			e.printStackTrace();
		}finally
		{
			// The stream is closed on every path, and the method returns true in all cases.
			if(is!=null)
			{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	private static byte[] readBody(DataInputStream is, int size) throws IOException
	{
		// Reads at most size bytes in chunks of up to 8192; end of stream stops early, so the
		// array can be shorter than size. Example: size 20000 reads 8192, 8192 and 3616; size 0
		// returns an empty array.
		if (size < 0)
			throw new IOException("invalid frame length: " + size);
		int chunk = Math.min(size, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
		byte buf[] = new byte[chunk];
		int remaining = size;
		while (remaining > 0) {
			int n = is.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0)
				break;
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public final boolean requestNextPage()
	{
		boolean ret=false;
		
		// Levels whose first DataType is above 1 have no pages; true is returned without a
		// request.
		if(currentInfo.entries[0].top>1) return true;
		
		int i=currentInfo.height;
		// More than 200 loaded rows ends paging with a notice and returns false.
		if(itemCount>200)
		{
			ActivityDispatcher.setPendingContent("已没有相关数据！");
		}
		else
		{
			// The next start is the shown level's BeginPos plus pageSize, e.g. BeginPos 20 asks
			// for rows from 40.
			i+=this.pageSize;
			requester.sendTickRequest(
					false, currentInfo.width, i,
					this.pageSize);
			ret=true;
		}
		return ret;
	}
	
	public final String getPendingContent() {
		return pendingContent;
	}
	public final int getPendingIndex() {
		return pendingIndex;
	}

	public final boolean isPendingResult() {
		return pendingResult;
	}

	public final String getSavedContent() {
		return savedContent;
	}
	
	/**
	 * 清空缓存，始终返回 false
	 * @return
	 */
	public static boolean checkCacheState()
	{
		
		SlotCache.instance.clear();		
		return false;
	}
	
	public static void wakeWaiters()
	{
		// Call after JQuoteNewsTitle.instance is set; parseResponse rechecks the instance after
		// each wake, so an earlier call just leaves it waiting again.
		synchronized(lock)
		{
			lock.notifyAll();
		}
	}
	
	public static void clearCache()
	{
		// Unlike checkCacheState, this calls clearOverflow rather than clear.
		SlotCache.instance.clearOverflow();
	}
}
