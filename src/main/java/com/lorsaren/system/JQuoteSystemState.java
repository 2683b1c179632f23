/*
 * Shows one scrolling block of system information: login method, authentication addresses, quote
 * addresses, trade servers, user name, validity date and organization. A ★ marks the entry
 * currently in use. The data is read from the static JMarketView.instance.marketSession and from
 * MobileTradeConfig, so that market session must already exist when this screen is created.
 * Command 80 is handled the same way as in the traffic screen. The buttons are wired to
 * SystemStateGprsListener and SystemStateFinishListener.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.b.c.model.AddressEntry;
import com.util.CompanyInfo;
import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.util.TradeServerInfo;
import com.lorsaren.ActivityInterface;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 系统状态
 */
public class JQuoteSystemState extends ActivityInterface {
	public static JQuoteSystemState instance;

	@Override
	public final void handleCommand(int command)
    {
    	super.handleCommand(command);
        switch(command)
        {            
        // When enqueueEmptyDialog returns false, this screen shows the kicked dialog itself.
        case 80:
        	boolean enqueued = enqueueEmptyDialog(command);
            if(!enqueued) {
            	DialogHelper.showKickedDialog(this); 
            }
            break;
        }
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_quotesystemstate);
        instance = this;
        
        MobileTradeConfig.selectedIndex=17;        
        
        setTitle("系统信息");
        StringBuffer buffer = new StringBuffer();  
   
        String exchanges = "";
        // With no trade server list, the trade-address section stays an empty string.
        if(JMarketView.instance.marketSession.tradeServerList != null)
        {
        	StringBuffer info = new StringBuffer();
        	for(int i = 0, count = JMarketView.instance.marketSession.tradeServerList.size();i < count; i++)
        	{
        		info.append("\n");
        		// A trade server gets the ★ only while quotes are subscribed and its name equals
        		// the login store's conTradeName. Every other server gets a tab instead.
        		if(MobileTradeConfig.quoteSubscribed && MobileTradeConfig.getTradeClient().loginStore.conTradeName.equals(((TradeServerInfo) JMarketView.instance.marketSession.tradeServerList.get(i)).name))
        		{
        			info.append("★");
        		}
        		else
        		{
        			info.append("\t");
        		}
        		// Each server entry is a new line, then the marker, then "name : ", then the IP
        		// indented by two tabs on the next line.
        		info.append(((TradeServerInfo) JMarketView.instance.marketSession.tradeServerList.get(i)).name).append(" : ");
        		info.append("\n\t\t");
        		info.append(((TradeServerInfo) JMarketView.instance.marketSession.tradeServerList.get(i)).getServerIp());
        	}
			exchanges = info.toString(); 
        }
        boolean control = MobileTradeConfig.showNotices;
        buffer.append("登录方式：").append(
			new StringBuilder().append("NET或WIFI").append("\n").toString());
        //站点地址
        buffer.append("认证地址：").append("\n");
        String[] hosts = MobileTradeConfig.authHosts;  
        StringBuilder LoginHostsBuffer = new StringBuilder();
		ArrayList orders = MobileTradeConfig.companyEntries;
		// An authentication entry is starred when its place equals MobileTradeConfig.authHost and
		// its company name equals authPort. The entry's label and place are printed in either
		// case.
		for (Iterator localIterator = orders.iterator(); localIterator.hasNext();) {
			CompanyInfo item = (CompanyInfo) localIterator.next();
			if ((item.getPlace().equals(MobileTradeConfig.authHost))
					&& (item.getCompanyName().equals(MobileTradeConfig.authPort))) {
				LoginHostsBuffer.append("★").append("\t");
			} else {
				LoginHostsBuffer.append("\t\t");
			}
			LoginHostsBuffer.append(new StringBuilder().append(item.getLabel())
					.append("\n\t\t").append(item.getPlace()).append("\n").toString());
		}
		buffer.append(LoginHostsBuffer).append("行情地址：").append("\n");
		StringBuilder QuoteHostsBuffer = new StringBuilder();
		AddressEntry[] quoteLabels = JMarketView.instance.marketSession.allServers;
		// A quote server is starred when its host equals quoteRouteAddress and its port equals
		// tradePort. Each entry prints its label and then its host.
		for (int i = 0; i < quoteLabels.length; i++) {
			AddressEntry addr = quoteLabels[i];
			if ((addr.host.equals(MobileTradeConfig.quoteRouteAddress))
					&& (addr.port.equals(MobileTradeConfig.tradePort))) {
				QuoteHostsBuffer.append("★").append("\t");
			} else {
				QuoteHostsBuffer.append("\t\t");
			}
			QuoteHostsBuffer.append(new StringBuilder().append(addr.label)
					.append("\n\t\t").append(addr.host).append("\n").toString());
		}
		// Appends the remaining sections in display order: quote addresses, trade servers, then
		// the current user's name, validity date and organization, each ending in a newline.
		buffer.append(QuoteHostsBuffer).append("交易地址：").append(
				new StringBuilder().append(exchanges).append("\n").toString()).append(
				"用户名：").append(
				new StringBuilder().append(JMarketView.instance.marketSession.currentUser.userName).append(
						"\n").toString()).append("有效期：").append(
				new StringBuilder().append(JMarketView.instance.marketSession.currentUser.authEndDate).append(
						"\n").toString()).append("所属机构：").append(new StringBuilder().append(JMarketView.instance.marketSession.currentUser.organization).append("\n").toString());
        String _showNotices = buffer.toString();

        TextView txtSystemState = (TextView)findViewById(R.id.txtSystemState);
        txtSystemState.setText(_showNotices); 
        Button SystemStateGoup = (Button)findViewById(R.id.btngoupok);
        SystemStateGoup.setOnClickListener(new SystemStateGprsListener(JQuoteSystemState.this));
        Button SystemStateGoback = (Button)findViewById(R.id.btngoupback);
        SystemStateGoback.setOnClickListener(new SystemStateFinishListener(JQuoteSystemState.this));
    } 
    
	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
