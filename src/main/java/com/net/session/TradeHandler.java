package com.net.session;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.grid.SheetGrid;
import com.melvirex.chart.MarketSession;
import com.b.c.model.Instrument;
import com.b.c.model.SessionKey;
import com.grid.protocol.DelimitedMessage;
import com.grid.protocol.ResultTable;
import com.grid.protocol.TradeResponse;
import com.grid.protocol.XmlParser;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.util.TextRenderer;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ScreenParams;
import com.lorsaren.market.JMarketView;
import com.lorsaren.trade.JTradeTransferring;
import com.lorsaren.trade.ListViewTable;
import com.lorsaren.trade.QueryTranTable;

import java.util.ArrayList;
import java.util.Vector;

public final class TradeHandler {
	private ResultTable credentials = new ResultTable();
	private XmlParser dataBuffer = new XmlParser();
	private XmlParser packetBuffer = new XmlParser();
	private TradeResponse response = new TradeResponse(dataBuffer);
	public String funcNo = "";
	public String previousFuncNo = "";
	public static String sessionKey = "0";
	private int accountCount = 0;
	private String[] accountIds = null;
	private String[] accountExchanges = null;
	private String[] accountLevels = null;
	protected String selectedAccount = "";
	private boolean exchangeMatched = false;
	public StringBuffer cancelResult = new StringBuffer();
	public OrderInfo orderData = new OrderInfo();
	public String contractCode = "";
	public String selectedValue = "0";
	public String[] bankBalanceInfo = null;
	public SheetGrid tableView = null;
	public int rowsPerPage = 0;
	public int displayRows = 0;
	public int pageNo = 1;
	public int totalRows = 0;
	public int rowHeight = 25;
	public int[] columnWidths;
	private int headerOffset = 0;
	private int columnWidth = 0;
	private int lastColumnWidth = 0;
	public boolean tableDirty = false;
	public boolean active = true;
	public boolean accountLoaded = false;
	public boolean listReady = false;
	private String entrustFlag = "";
	public String directionName = "";
	public int offsetFlag = 0;
	public int sideFlag = 0;
	public String amount;
	private String price;
	protected String lastRequest = null;
	public String[][] rawRows = null;
	public Vector cancelQueue = new Vector();
	protected String errorMessage = null;
	protected String[] headers = null;
	public String[][] rows = null;
	private int recordCount;
	public boolean enabled=true;
	private Object lock = new Object();
	private DelimitedMessage requestPacker = new DelimitedMessage();
	public NetworkSession connection = null;
	public String[][] bankRows = null;
	public int transferType = 0;
	private String[] lastLoginArgs = null;
	private boolean needPositionUpdate = false;
	private boolean quickOrder;
	private ArrayList pendingList=null;
    boolean confirmDisabled=true;
	
	public boolean ready=false;
	public int loginState=1;
	/** Set by the login screen while a login it started is pending; cleared when it is cancelled. */
	public boolean loginRequested = false;
	/** Set to 1 when the order screen switches to a list screen, and when the list screen opens the order screen. */
	public int isOrder = 0;
	public int entryMode = 0;

	public Instrument quoteData=new Instrument();
	
	public TradeHandler() {
		this.connection = new NetworkSession(this);
	}

	/** The confirm dialog was answered: it is not shown again until another row is selected. */
	static void onConfirm(TradeHandler handler) {
		handler.confirmDisabled = true;
	}
	
	public final void onOrderSelected(OrderInfo order) {
		this.orderData.copyFrom(order);
		this.updateSelectedAccount();
		
		if (this.sideFlag == 0) {
	        this.price = this.orderData.buyPrice;
	    } else {
	        this.price = this.orderData.sellPrice;
	    }

	    if (this.needPositionUpdate) {
	        this.updateHoldPosition();
	    }

	    this.refreshDisplay();
	    this.notifyWaiters();
	    this.needPositionUpdate = false;
	}
	
	/** A quote arrived while the holdings show: a quick close or lock chosen there asks for its confirmation. */
	public final void onHoldQuote(OrderInfo order) {
		if (!this.confirmDisabled) {
			this.onQuickOrderSelected(order);
		}
	}

	public final void onQuickOrderSelected(OrderInfo order) {
        this.orderData.copyFrom(order);
        this.updateSelectedAccount();

        if (this.sideFlag == 0) {
            this.price = this.orderData.buyPrice;
        } else {
            this.price = this.orderData.sellPrice;
        }

        if (this.quickOrder) {
            this.offsetFlag = 0;
        } else {
            this.updateHoldPosition();
        }

        ActivityDispatcher.sendMessage(87);
        ActivityDispatcher.sendMessage(34865);
        this.notifyWaiters();
        this.needPositionUpdate = false;
    }

	public final void changePassword(String oldPassword, String newPassword) {
        this.requestPacker.setLoginName("3002");
        final String[] fields = {"version", "account", "password", "op_entrust_way", "new_password", "password_type"};
        this.funcNo = "210";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        this.requestPacker.appendField("1.00");
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField(oldPassword);
        this.requestPacker.appendField("");
        this.requestPacker.appendField(newPassword);
        this.requestPacker.appendField("2");
        this.sendPacket(this.requestPacker.getMessage());
    }

    public final void queryDeals(int pageNum) {
        final String[] fields = {"account", "exchange_type", "query_direction", "request_num", "position_str", "start_date", "end_date", "password", "page"};
        this.headers = new String[]{"\u5408\u7ea6", "\u65b9\u5411 ", "\u6210\u4ea4\u4ef7", "\u6570\u91cf", "\u59d4\u6258\u53f7", "\u65f6\u95f4"};
        this.initTable();
        this.funcNo = "502";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField("");
        this.requestPacker.appendField("");
        this.requestPacker.appendField(String.valueOf(ScreenParams.portraitCellCount));
        this.requestPacker.appendField("");
        this.requestPacker.appendField("");
        this.requestPacker.appendField("");
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.requestPacker.appendField(String.valueOf(pageNum));
        this.lastRequest = this.requestPacker.getMessage();
        this.sendPacket(this.lastRequest);
    }
	
	private void setContract(String contract, final boolean resetPosition) {
	    this.contractCode = contract;
	    this.orderData.contract = contract;
	    this.needPositionUpdate = resetPosition;
	    // The contract becomes the market's current one, so its quote is the one the order reads.
	    JMarketView.instance.marketSession.selectContract(contract, true);
	}
	
	public final void submitCurrentOrder() {
		ActivityDispatcher.sendMessage(86);
	    this.sendOrder(this.price, this.orderData.contract, this.amount, String.valueOf(this.sideFlag), String.valueOf(this.offsetFlag));
	}
	
	 public final void selectEntrust(int selectedIndex) {
	        ActivityDispatcher.sendMessage(86);
	        this.quickOrder = false;
	        try {
	            Thread.sleep(200L);
	        } catch (Exception e) {
	        }

	        if (this.rows != null && selectedIndex - 1 < this.rows.length) {
	            this.entrustFlag = this.rows[selectedIndex - 1][6];
	            this.directionName = this.rows[selectedIndex - 1][3];
	            this.orderData.contract = this.rows[selectedIndex - 1][0];
	            this.selectedAccount = this.rows[selectedIndex - 1][7];
	            this.amount = this.rows[selectedIndex - 1][1];
	            if (this.directionName.equals("\u4e70\u5165")) {
	                this.sideFlag = 1;
	            } else {
	                this.sideFlag = 0;
	            }
	            this.confirmDisabled = false;

	            this.setContract(this.orderData.contract, false);
	            
	        }
	    }
	 
	 public final void selectForCancel(int selectedIndex) {
	        ActivityDispatcher.sendMessage(86);
	        this.quickOrder = true;
	        try {
	            Thread.sleep(200L);
	        } catch (Exception e) {
	        }

	        if (this.rows != null && selectedIndex - 1 < this.rows.length) {
	            this.entrustFlag = this.rows[selectedIndex - 1][6];
	            this.directionName = this.rows[selectedIndex - 1][3];
	            this.orderData.contract = this.rows[selectedIndex - 1][0];
	            this.selectedAccount = this.rows[selectedIndex - 1][7];
	            this.amount = this.rows[selectedIndex - 1][1];
	            if (this.directionName.equals("\u4e70\u5165")) {
	                this.sideFlag = 1;
	            } else {
	                this.sideFlag = 0;
	            }
	            this.confirmDisabled = false;

	            this.setContract(this.orderData.contract, false);
	        }

	    }
	
	 public final void selectHold(int holdIndex) {
	        try {
	            Thread.sleep(200L);
	        } catch (Exception e) {
	        }

	        if (this.rows != null && holdIndex - 1 < this.rows.length) {
	            this.entrustFlag = this.rows[holdIndex - 1][6];
	            this.directionName = this.rows[holdIndex - 1][3];
	            this.orderData.contract = this.rows[holdIndex - 1][0];
	            this.selectedAccount = this.rows[holdIndex - 1][7];
	            this.exchangeMatched=false;
	            this.orderData.sellPrice="0";
	            this.orderData.buyPrice="0";
	            if (this.directionName.equals("\u4e70\u5165")) {
	                this.sideFlag = 1;
	            } else {
	                this.sideFlag = 0;
	            }

	            this.setContract(this.orderData.contract, true);
	        }
	    }
	 public final void login(String account, String password) {
	        sessionKey = "0";
	        this.requestPacker.setLoginName("3002");
	        this.requestPacker.token=JMarketView.instance.marketSession.token;
	        final String[] fields = {"input_content", "content_type", "account", "password"};
	        this.funcNo = "200";
	        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
	        this.requestPacker.appendField("ZJZH");
	        this.requestPacker.appendField("");
	        this.requestPacker.appendField(account);
	        this.requestPacker.appendField(password);
	        this.credentials.setMessage(account);
	        this.sendPacket(this.requestPacker.getMessage());
	        if (password != null) {
	        	MobileTradeConfig.getTradeClient().tradeAccountStore.loginId=lastLoginArgs[0];
	        	MobileTradeConfig.getTradeClient().tradeAccountStore.loginPw=lastLoginArgs[1];
	        	MobileTradeConfig.getTradeClient().tradeSettings.saveTrade=Integer.parseInt(lastLoginArgs[2]);
	        	MobileTradeConfig.getTradeClient().tradeSettings.conTrade=Integer.parseInt(lastLoginArgs[3]);
	        	MobileTradeConfig.getTradeClient().tradeSettings.save();
	        	// The counter logged in to is the one the next trade login offers.
	        	MobileTradeConfig.getTradeClient().loginStore.save();
	        }
	    }
	
	private void updateSelectedAccount() {
		   this.exchangeMatched = false;
		   String exchnage = this.orderData.exchange;
		   if (exchnage.equals("0")) {
			  for (int i = 0; i < this.accountCount; ++i) {
			     if (this.accountLevels[i] != null && !this.accountLevels[i].equals("")) {
			        if (Integer.parseInt(this.accountLevels[i]) > 0) {
			           if (Integer.parseInt(this.accountLevels[i]) == 10) {
			              this.exchangeMatched = true;
			              this.selectedAccount = this.accountIds[i];
			              break;
			           }
			        } else if (this.accountExchanges[i].trim().equals("sfe")) {
			           this.exchangeMatched = true;
			           this.selectedAccount = this.accountIds[i];
			           break;
			        }
			     } else {
			        this.selectedAccount = this.accountIds[i];
			     }
			  }
		   } else if (exchnage.equals("1")) {
		      for (int i = 0; i < this.accountCount; ++i) {
		         if (this.accountLevels[i] != null && !this.accountLevels[i].equals("")) {
		            if (Integer.parseInt(this.accountLevels[i]) > 0) {
		               if (Integer.parseInt(this.accountLevels[i]) == 11) {
		                  this.selectedAccount = this.accountIds[i];
		                  break;
		               }
		            } else if (this.accountExchanges[i].trim().equals("dce")) {
		               this.selectedAccount = this.accountIds[i];
		               break;
		            }
		         } else {
		            this.selectedAccount = this.accountIds[i];
		         }
		      }
		   } else if (exchnage.equals("2")) {
		      for (int i = 0; i < this.accountCount; ++i) {
		         if (this.accountLevels[i] != null && !this.accountLevels[i].equals("")) {
		            if (Integer.parseInt(this.accountLevels[i]) > 0) {
		               if (Integer.parseInt(this.accountLevels[i]) == 12) {
		                  this.selectedAccount = this.accountIds[i];
		                  break;
		               }
		            } else if (this.accountExchanges[i].trim().equals("czce")) {
		               this.selectedAccount = this.accountIds[i];
		               break;
		            }
		         } else {
		            this.selectedAccount = this.accountIds[i];
		         }
		      }
		   } else if (exchnage.equals("3")) {
		      for (int i = 0; i < this.accountCount; ++i) {
		          if (this.accountLevels[i] != null && !this.accountLevels[i].equals("")) {
		             if (Integer.parseInt(this.accountLevels[i]) > 0) {
		                if (Integer.parseInt(this.accountLevels[i]) == 13) {
		                   this.selectedAccount = this.accountIds[i];
		                   return;
		                }
		             } else if (this.accountExchanges[i].trim().equals("cffex") || this.accountExchanges[i].trim().equals("cffe") || this.accountExchanges[i].trim().equals("204201") || this.accountExchanges[i].trim().equals("2369")) {
		                 this.selectedAccount = this.accountIds[i];
		                 return;
		             }
		          } else {
			          this.selectedAccount = this.accountIds[i];
		          }
		      }
		   }
	}
	
	public final void queryEnableAmount(final String contract, final String price, final int direction) {
        final String exchangeCode = contract.substring(0, 2);
        String code = contract;
        if (exchangeCode.equals("cf") || exchangeCode.equals("ro") || exchangeCode.equals("sr") || exchangeCode.equals("ta") || exchangeCode.equals("ws") || exchangeCode.equals("wt") || exchangeCode.equals("if")) {
            code = contract.toUpperCase();
        }
        final String[] fields = {"account", "password", "exchange_type", "stock_code", "entrust_bs", "entrust_price", "sh_flag"};
        this.funcNo = "310";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        if (this.selectedAccount == null) {
            this.selectedAccount = "";
        }
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.requestPacker.appendField(this.selectedAccount);
        this.requestPacker.appendField(code);
        this.requestPacker.appendField(directionCode(direction));
        this.requestPacker.appendField(price);
        this.requestPacker.appendField("0");
        this.sendPacket(this.requestPacker.getMessage());
    }
	
	public final void sendOrder(final String price, final String contract, final String amount, final String side, final String offset) {
        final String exchangeCode = contract.substring(0, 2);
	    String code = contract;
        if (exchangeCode.equals("cf") || exchangeCode.equals("ro") || exchangeCode.equals("sr") || exchangeCode.equals("ta") || exchangeCode.equals("ws") || exchangeCode.equals("wt") || exchangeCode.equals("if")) {
            code = contract.toUpperCase();
        }
        String hedgeFlag = "0";
        final String[] fields = {"fund_account", "exchange_type", "stock_account", "password", "stock_code", "entrust_bs", "entrust_price", "entrust_amount", "entrust_prop", "eo_flag", "sh_flag"};
        this.funcNo = "301";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField(this.selectedAccount);
        final String[] accountInfo = this.selectedAccount != null ? this.credentials.findItem(this.selectedAccount) : null;
        final String exchangeInfo = (accountInfo == null) ? "" : accountInfo[0];
        this.requestPacker.appendField(exchangeInfo);
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.requestPacker.appendField(code);
        this.requestPacker.appendField(directionCode(Integer.parseInt(side)));
        this.requestPacker.appendField(price);
        this.requestPacker.appendField(amount);
        this.requestPacker.appendField("0");
        this.requestPacker.appendField(offset);
        this.requestPacker.appendField(hedgeFlag);
        if (!this.sendPacket(this.requestPacker.getMessage())) {
            ActivityDispatcher.sendMessage(34853);
        }
    }
	
	public final void queryEntrust(final int pageNo) {
        this.headers = new String[]{"\u5408\u7ea6", "\u65b9\u5411 ", "\u59d4\u6258\u4ef7", "\u6570\u91cf", "\u59d4\u6258\u53f7", "\u59d4\u6258\u72b6\u6001", "\u65f6\u95f4"};
        this.initTable();
        final String[] queryFields = {"account", "exchange_type", "query_direction", "request_num", "position_str", "start_date", "end_date", "password", "page"};
        this.funcNo = "501";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, queryFields);
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField("");
        this.requestPacker.appendField("");
        this.requestPacker.appendField(String.valueOf(ScreenParams.portraitCellCount));
        this.requestPacker.appendField("");
        this.requestPacker.appendField("");
        this.requestPacker.appendField("");
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.requestPacker.appendField(String.valueOf(pageNo));
        this.lastRequest = this.requestPacker.getMessage();
        this.sendPacket(this.lastRequest);
    }
	
	public final void queryBankAccounts() {
        final String[] fields = {"account", "password"};
        this.funcNo = "602";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.sendPacket(this.requestPacker.getMessage());
    }
	
	protected final void onPacketReceived(final byte[] data) {
        if (active) {
            String packet = "";
            if (connection.reconnecting) {
                ActivityDispatcher.sendMessage(87);
                ActivityDispatcher.setPendingContent("\u767b\u5f55\u6210\u529f\uff01");
                connection.reconnecting = false;
                loginState = 1;
            }
            try {
                packet = FormatUtils.bytesToSwappedString(data);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                sessionKey = packet.substring(0, packet.indexOf(DelimitedMessage.SEPARATOR));
            } catch (Exception e1) {
            	e1.printStackTrace();
            }
            try {
                this.packetBuffer.setXml(packet);
            } catch (Exception e) {
            }
            packet += '\u0001';
            if (packet.length() > 0) {
                int communication = -1;
                if (ListViewTable.instance != null) {
                    communication = ListViewTable.instance.curType;
                }
                final int funcId = DelimitedMessage.getIntField(packet, 2);
                Log.e("测试测试测试测试", new StringBuilder(String.valueOf(funcId)).append("m_funID").append(response.errorCode).toString());
                if (funcId == 2) {
                    ActivityDispatcher.sendMessage(5);
                    final TradeResponse errorResponse = new TradeResponse();
                    if (errorResponse.parse(packet)) {
                        ActivityDispatcher.setMessageText(errorResponse.errorInfo, 34841);
                    }
                } else {
                    if (funcId == 200 || funcId == 100 || funcId == 202) {
						/*
						 * 登录返回
						 */
                        this.handleLoginAck(packet);
                    } else if (funcId == 204) {
						/*
						 * 查询结算单返回
						 */
                    	this.handleSettlement(packet);
                    } else if (funcId == 203) {
                        // 203 needs no handling
                    } else if (210 == funcId) {
						/*
						 * 修改密码
						 */
                        if (this.response.parse(packet)) {
                            if (this.response.errorCode != 0) {
                                ActivityDispatcher.setMessageText(this.response.errorInfo, 34841);
                            } else {	
                                ActivityDispatcher.setMessageText("\u4ea4\u6613\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff0c \u70b9\u786e\u5b9a\u540e\u5c06\u8df3\u8f6c\u5230\u4ea4\u6613\u767b\u5f55\u754c\u9762\uff01", 34849);
                            }
                        }
                    } else if (205 == funcId) {
						/*
						 * 获取账户信息
						 */
                        if (this.response.parse(packet)) {
                            ActivityDispatcher.setMessageText(this.response.errorInfo, 34851);
                        }
                    } else if (500 == funcId || 510 == funcId || 301 == funcId) {
						/*
						 * 委托下单返回
						 */
                    	boolean error = this.response.parse(packet);
                        this.response.loadMarket();
                        if (error) {
                            if (this.response.errorCode == -1) {
                            	handleLoginError();
                            } else {
                                ActivityDispatcher.setMessageText(this.response.errorInfo, 34841);
                            }
                        } else if (this.response.getStatus() == 301) {
                            ActivityDispatcher.setMessageText("\u59d4\u6258\u53d1\u9001\u6210\u529f\n\u59d4\u6258\u53f7\u4e3a:" + this.response.entrustNo, 34841);
                            this.offsetFlag = 0;
                        }
                    } else if (310 == funcId) {
						/*
						 * 可委托数量查询
						 */
                        if (this.response.parse(packet)) {
                            if (this.response.errorCode == -1) {
                            	handleLoginError();
                            } else {
                                ActivityDispatcher.setMessageText(this.response.errorInfo, 34841);
                            }
                        } else {
                            final String quantity = this.response.getField("enable_amount", 0);
                            ActivityDispatcher.setMessageText(quantity, 34820);
                        }
                    } else if ((302 == funcId || 508 == funcId) && communication == 4) {
						/*
						 * 查询可撤单
						 */
                        handleCancelList(packet);
                    } else if (funcId == 501 && communication == 2) {
						/*
						 * 委托查询
						 */
                    	try {
                    		this.handleEntrustList(packet);
						} catch (Exception e) {
							e.printStackTrace();
						}
                    } else if (funcId == 502 && communication == 3) {
						/*
						 * 成交查询
						 */
                    	this.handleDealList(packet);
                    } else if (funcId == 503 && communication == 1) {
						/*
						 * 持仓查询
						 */
                    	this.handleHoldList(packet);
                    } else if (funcId == 504) {
						/*
						 * 资金查询返回
						 */
                    	TradeResponse resp = this.parseResponse(packet);
                        boolean error2 = this.response.parse(packet);
                        if (error2) {
                            if (this.response.errorCode == -1) {
                            	handleLoginError();
                            } else {
                                ActivityDispatcher.setMessageText(this.response.errorInfo, 34841);
                            }
                        } else {
                            final String[] fields = {"enable_balance", "buy_bail", "income_balance", "close_balance", "sell_bail", "interest"};
                            final String buyBail = resp.getField(fields[1], 0);
                            final String sellBail = resp.getField(fields[4], 0);
                            final String interest = resp.getField(fields[5], 0);
                            final String enable_balance = resp.getField(fields[0], 0);
                            final String income_balance = resp.getField(fields[2], 0);
                            final String close_balance = resp.getField(fields[3], 0);
                            this.bankBalanceInfo = new String[5];
                            this.bankBalanceInfo[0] = interest;
                            this.bankBalanceInfo[1] = enable_balance;
                            this.bankBalanceInfo[2] = FormatUtils.addDecimalStrings(buyBail, sellBail).toString();
                            this.bankBalanceInfo[3] = income_balance;
                            this.bankBalanceInfo[4] = close_balance;
                            ActivityDispatcher.sendMessage(87);
                            ActivityDispatcher.setMessageText("", 38);
                        }
                    } else if (funcId == 602) {
						/*
						 * 银行账号查询返回
						 */
                    	handleBankList(packet);
                    } else if (funcId == 601) {
						/*
						 * 银期转账
						 */
                    	TradeResponse resp2 = this.parseResponse(packet);
                        final boolean errorBoolean = this.response.parse(packet);
                        this.notifyWaiters();
                        if (errorBoolean) {
                            ActivityDispatcher.setMessageText(this.response.errorInfo, 34841);
                        } else {
                            final String tip = resp2.getField("message", 0);
                            String transferId;
                            final String transID = transferId = resp2.getField("serial_no", 0);
                            if (tip == null || tip.equals("")) {
                                transferId = "\u64cd\u4f5c\u6210\u529f\uff0c\u8bf7\u67e5\u8be2\u8f6c\u5e10\u6d41\u6c34\uff0c\u6d41\u6c34\u53f7:" + transID;
                            } else {
                                transferId = tip;
                            }
                            ActivityDispatcher.setMessageText(transferId, 34841);
                            ActivityDispatcher.sendMessage(86);
                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            this.queryBalance();
                        }
                    } else if (funcId == 603) {
						/*
						 * 转账流水查询返回
						 */
                    	handleTransferList(packet);
                    } else if (funcId == 99) {
                        ActivityDispatcher.sendMessage(5);
                        if (connection.finished) {
							/*
							 * 提醒查询结果
							 */
                            if (MobileTradeConfig.orderConfirmed && !previousFuncNo.equals("99")) {
                                ActivityDispatcher.setMessageText("由于当前移动网络信号不稳定，上次操作可能失败，已重连服务器，请查询您的上次操作结果，再重新操作！", 34837);
                            }
                            connection.finished = false;
                        }
                    }
                }
            }
            connection.startPoll();
        }
    }
	
	private void handleLoginError() {
		Log.e("Upgrade", "======tradeErrorLogin======");
        this.accountLoaded=false;
        MobileTradeConfig.sessionReset=true;
        ActivityDispatcher.setMessageText(response.errorInfo,34852);
        if (connection != null) {
        	connection.disconnect();
        }
	}

	private void handleSessionError() {
	    this.accountLoaded = false;
	    MobileTradeConfig.sessionReset = true;
	    ActivityDispatcher.setMessageText(this.response.errorInfo, 34837);
	    if (this.connection != null) {
	        this.connection.disconnect();
	    }
	}

	private void handleHoldList(String packet) {
		final boolean postError = this.response.parse(packet);
        if (ListViewTable.instance == null) {
            this.waitForUi();
        }
        if (postError) {
            if (this.response.errorCode == -1) {
            	handleLoginError();
            } else {
                ActivityDispatcher.setMessageText(this.response.errorInfo, 34841);
            }
        } else if (105 != this.response.getStatus()) {
            this.recordCount = this.response.getCount();
            final String[] fieldNames = {"position_str", "exchange_type", "stock_account", "stock_name",
              "stock_code", "entrust_bs", "business_price", "business_amount", "entrust_status",
               "current_amount", "enable_amount", "buy_price_avg", "sell_price_avg", "buy_hold", "buy_hold_today", "sell_hold", "sell_hold_today", "sh_flag"};
            int nh = fieldNames.length;
            if (this.recordCount != 0) {
                this.rows = new String[this.recordCount][this.headers.length + 2];
            } else {
                this.rows = null;
            }
            for (int r = 0; r < this.recordCount; ++r) {
                for (int c = 0; c < this.headers.length + 2; ++c) {
                    this.rows[r][c] = "";
                }
                this.rows[r][6] = "0";
                this.rows[r][1] = "--";
                int b = 0;
                for (int h = 0; h < nh; ++h) {
                    String price1 = "";
                    String rprice = "";
                    String nprice = "";
                    String price2 = "";
                    if (this.response.getField(fieldNames[4], r) != null && !this.response.getField(fieldNames[4], r).equals("")) {
                        if (4 == h) {
                            this.rows[r][0] = this.response.getField(fieldNames[h], r);
                        } else if (8 == h) {
                            this.rows[r][3] = DelimitedMessage.describeOffset(this.response.getField(fieldNames[5], r), this.response.getField("eo_flag", r));
                            if (this.rows[r][3] == null) {
                                this.rows[r][3] = "";
                            }
                        } else if (9 == h) {
                            this.rows[r][1] = trimDecimal(this.response.getField(fieldNames[h], r));
                            if (this.rows[r][1].equals("")) {
                                this.rows[r][1] = "0";
                            }
                        } else if (h == 16) {
                            price1 = trimDecimal(this.response.getField(fieldNames[13], r)).trim();
                            rprice = trimDecimal(this.response.getField(fieldNames[14], r)).trim();
                            nprice = trimDecimal(this.response.getField(fieldNames[15], r)).trim();
                            price2 = trimDecimal(this.response.getField(fieldNames[16], r)).trim();
                            final String b2 = parseIntOrZero(price1);
                            final String s = parseIntOrZero(rprice);
                            final String b3 = parseIntOrZero(nprice);
                            final String s2 = parseIntOrZero(price2);
                            if (!b2.equals("") && !b2.equals("0")) {
                                b = 13;
                                if (this.accountLevels.length > 0) {
                                    if (this.accountLevels[0] == null || this.accountLevels[0].equals("")) {
                                        this.rows[r][2] = s;
                                        this.rows[r][1] = b2;
                                        continue;
                                    }
                                    this.rows[r][2] = s;
                                    if (!s.equals("__")) {
                                        if (s.equals("0") || Integer.parseInt(b2) - Integer.parseInt(s) != 0) {
                                            final String[] rows = this.rows[r];
                                            final int n = 1;
                                        }
                                        this.rows[r][1] = b2;
                                        continue;
                                    }
                                    this.rows[r][2] = s;
                                    this.rows[r][1] = b2;
                                    continue;
                                } else {
                                    this.rows[r][2] = s;
                                    this.rows[r][1] = b2;
                                }
                            } else {
                                if (b3.equals("") || b3.equals("0")) {
                                    continue;
                                }
                                b = 15;
                                if (this.accountLevels.length > 0) {
                                    if (this.accountLevels[0] == null || this.accountLevels[0].equals("")) {
                                        this.rows[r][2] = s2;
                                        this.rows[r][1] = b3;
                                        continue;
                                    }
                                    this.rows[r][2] = s2;
                                    if (!s2.equals("__")) {
                                        if (s2.equals("0") || Integer.parseInt(b3) - Integer.parseInt(s2) != 0) {
                                            final String[] rows2 = this.rows[r];
                                            final int n2 = 1;
                                        }
                                        this.rows[r][1] = b3;
                                        continue;
                                    }
                                    this.rows[r][2] = s2;
                                    this.rows[r][1] = b3;
                                    continue;
                                } else {
                                    this.rows[r][2] = s2;
                                    this.rows[r][1] = b3;
                                }
                            }
                        }
                    }
                }
                if (this.rows[r][0].equals(" ")) {
                    this.rows[r][1] = "0";
                } else if (this.rows[r][2] == null) {
                    this.rows[r][1] = "0";
                }
                if (b >= 15) {
                    this.rows[r][3] = DelimitedMessage.describeDirection("S");
                } else {
                    this.rows[r][3] = DelimitedMessage.describeDirection("B");
                }
                if (this.rows[r][3].equals("\u4e70\u5165")) {
                    this.rows[r][4] = trimPrice(this.response.getField("buy_price_avg", r));
                } else {
                    this.rows[r][4] = trimPrice(this.response.getField("sell_price_avg", r));
                }
                final String bs = this.response.getField(fieldNames[17], r);
                if (bs.trim().equals("0")) {
                    this.rows[r][5] = "\u6295\u673a";
                } else if (bs.trim().equals("1")) {
                    this.rows[r][5] = "\u4fdd\u503c";
                } else if (bs.trim().equals("2")) {
                    this.rows[r][5] = "\u5957\u5229";
                } else {
                    this.rows[r][5] = "\u672a\u77e5";
                }
                if (!this.rows[r][2].equals("0") && !this.rows[r][2].equals("-") && !this.rows[r][2].equals("")) {
                    this.rows[r][6] = "1";
                }
                this.rows[r][7] = this.response.getField(fieldNames[1], r);
            }
            if (this.recordCount == 0 && ListViewTable.instance.pageIndex == 0) {
                this.initTable();
                ActivityDispatcher.sendMessage(87);
                ActivityDispatcher.sendMessage(6);
                ActivityDispatcher.setPendingContent("\u5f53\u524d\u6ca1\u6709\u6301\u4ed3\u8bb0\u5f55\uff01");
            } else if (this.recordCount == 0) {
                ListViewTable.instance.prevPage();
            } else {
                final String[] priceArray = new String[this.recordCount];
                for (int r2 = 0; r2 < this.recordCount; ++r2) {
                    priceArray[r2] = this.rows[r2][0];
                }
                JMarketView.instance.marketSession.holdContracts = priceArray;
                JMarketView.instance.marketSession.resetContracts(priceArray, true);
                this.showTable(1);
            }
        } else {
            this.errorMessage = this.response.accountType;
        }
    }
	
	 private static String parseIntOrZero(final String s) {
	        String result;
	        try {
	            result = new StringBuilder(String.valueOf(Integer.parseInt(s))).toString();
	        } catch (Exception e) {
	            result = "0";
	        }
	        return result;
	    }

	private static String trimPrice(String s) {
	    if (s.indexOf(".00") > 0) {
	        s = s.substring(0, s.indexOf(".0"));
	    }

	    return s;
	}
	
	private static String trimDecimal(String value) {
	    if (value == null) {
	        value = "";
	    } else if (value.indexOf(".") > 0) {
	        final int pos = value.indexOf(".") + 3;
	        // the shortened string is not used; the value is returned unchanged
	        value.substring(0, (pos > value.length() - 1) ? (value.length() - 1) : pos);
	    }

	    return value;
	}

	private static float parseFloatSafe(final String s) {
	    String value = s;
	    if ("".equals(value) || "-".equals(value) || value == null) {
	        value = "0";
	    }

	    return Float.parseFloat(value);
	}

	private static String directionCode(final int d) {
	    return (d % 2 == 0) ? "B" : "S";
	}
	
    public final void sendHeartbeat() {
    	if (connection != null) {
            final String[] fields = {"account"};
            this.previousFuncNo = this.funcNo;
            this.funcNo = "99";
            this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
            this.requestPacker.appendField(this.credentials.getMessage());
            connection.finished = false;
            this.sendPacket(this.requestPacker.getMessage());
    	}
    }

    public final void queryCancelable(final int pageNo) {
        this.headers = new String[]{"\u5408\u7ea6", "\u65b9\u5411 ", "\u59d4\u6258\u4ef7", "\u6570\u91cf", "\u59d4\u6258\u53f7", "\u59d4\u6258\u72b6\u6001", "\u65f6\u95f4"};
        this.initTable();
        MobileTradeConfig.sessionReset = true;

        final String[] queryFields = {"account", "exchange_type", "query_direction", "request_num", "position_str", "start_date", "end_date", "password", "page"};
        this.funcNo = "508";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, queryFields);
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField("");
        this.requestPacker.appendField("");
        this.requestPacker.appendField(String.valueOf(ScreenParams.portraitCellCount));
        this.requestPacker.appendField("");
        this.requestPacker.appendField("");
        this.requestPacker.appendField("");
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.requestPacker.appendField(String.valueOf(pageNo));
        this.lastRequest = this.requestPacker.getMessage();
        this.sendPacket(this.lastRequest);
    }
    
    private void updateHoldPosition() {
        int index = this.pageNo - 1;
        String todayQty;
        if (this.sideFlag == 1) {
            todayQty = trimDecimal(this.response.getField("buy_hold_today", index)).trim();
        } else {
            todayQty = trimDecimal(this.response.getField("sell_hold_today", index)).trim();
        }

        if (this.entrustFlag == "1" && this.exchangeMatched) {
            if (!FormatUtils.isValidDecimal(todayQty, false)) {
                this.offsetFlag = 1;
            } else {
                this.offsetFlag = 2;
            }

            boolean hasToday = false;
            if (this.rows != null) {
                hasToday = FormatUtils.isValidDecimal(this.rows[index][2], false);
            }

            if (!this.rows[index][2].equals("0") && hasToday) {
                if (MarketSession.instance.isSubscribed) {
                    this.selectedValue = this.rows[index][2];
                }

                this.amount = this.rows[index][2];
            } else {
                if (MarketSession.instance.isSubscribed) {
                    this.selectedValue = this.rows[index][1];
                }

                this.amount = this.rows[index][1];
            }
        } else {
            this.offsetFlag = 1;
            if (this.rows != null) {
                if (MarketSession.instance.isSubscribed) {
                    this.selectedValue = this.rows[index][1];
                }

                this.amount = this.rows[index][1];
            }
        }
    }
    
    public final void showConfirmDialog(final Context context) {
        if (confirmDisabled) {
            return;
        }

        String title = "委托确认";
        final StringBuffer msg = new StringBuffer();
        String offsetLabel;

        if (this.offsetFlag == 0) {
            offsetLabel = "开仓";
        } else if (this.offsetFlag == 1) {
            offsetLabel = "平仓";
        } else {
            title = "委托平今确认";
            offsetLabel = "平今";
        }

        msg.append("合约:").append(orderData.contract).append("\n");

        final String direction;
        if (this.sideFlag == 0) {
            direction = "买入";
        } else {
            direction = "卖出";
        }

        msg.append("方向:").append(direction).append("  ").append(offsetLabel).append("\n");
        msg.append("数量:").append(this.amount).append("\n");
        msg.append("价格:").append(this.price).append("\n");
        msg.append("确认吗？");

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(msg.toString()).setPositiveButton("确定", new OkClickListener(this)).setNegativeButton("取消", new CancelClickListener(this)).create().show();
    }

    public final void cancelNextOrder() {
        if (this.cancelQueue.size() <= 0) {
            return;
        }
        final int rowIndex = Integer.parseInt((String) cancelQueue.elementAt(0));
        final String[] rowData = rawRows[rowIndex];
        final String[] fields = {"seat_no", "eo_flag", "sh_flag", "stock_code", "stock_account", "entrust_bs", "exchange_type", "entrust_no", "password", "account", "sys_no"};
        final String[] accountInfo = (this.selectedAccount != null) ? this.credentials.findItem(rowData[8]) : null;
        final String exchangeInfo = (accountInfo == null) ? "" : accountInfo[0];
        this.funcNo = "302";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        this.requestPacker.appendField(this.credentials.findItem(rowData[8])[1]);
        this.requestPacker.appendField(rowData[9]);
        this.requestPacker.appendField("0");
        this.requestPacker.appendField(rowData[3]);
        this.requestPacker.appendField(exchangeInfo);
        this.requestPacker.appendField(rowData[4]);
        this.requestPacker.appendField(rowData[8]);
        this.requestPacker.appendField(rowData[0]);
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField(rowData[10]);
        this.lastRequest = this.requestPacker.getMessage();
        if (!this.sendPacket(this.requestPacker.getMessage())) {
            ActivityDispatcher.sendMessage(34853);
        }
    }
    
    public final void queryTransfers() {
        final ArrayList fieldList = new ArrayList();
        fieldList.add("account");
        fieldList.add("password");
        fieldList.add("begin_date");
        fieldList.add("end_date");
        for (int i = 0; i < this.bankRows.length; i++) {
            if (i == 0) {
                fieldList.add("fund_account");
                fieldList.add("bank_code");
                fieldList.add("bank_branch_id");
                fieldList.add("record_num");
            } else {
                fieldList.add("bank_code_" + String.valueOf(i));
                fieldList.add("bank_branch_id_" + String.valueOf(i));
                fieldList.add("record_num_" + String.valueOf(i));
            }
        }
        final String[] fields = new String[fieldList.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = (String) fieldList.get(i);
        }
        this.funcNo = "603";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.requestPacker.appendField("");
        this.requestPacker.appendField("");
        this.requestPacker.appendField(this.bankRows[0][0]);
        for (int i = 0; i < this.bankRows.length; i++) {
            this.requestPacker.appendField(this.bankRows[i][1]);
            this.requestPacker.appendField(this.bankRows[i][7]);
            this.requestPacker.appendField("100");
        }
        this.requestPacker.appendField("");
        this.sendPacket(this.requestPacker.getMessage());
    }

    public final void submitTransfer(final String opt, final int bankIndex, final String bankPassword, final String password, final String amount) {
        final String[] fields = {"fund_account", "password", "bank_password", "amount", "opt", "bank_code", "bank_account", "fund_password", "bank_branch_id"};
        this.funcNo = "601";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField(password);
        this.requestPacker.appendField(bankPassword);
        this.requestPacker.appendField(amount);
        this.requestPacker.appendField(opt);
        this.requestPacker.appendField(this.bankRows[bankIndex][1]);
        this.requestPacker.appendField(this.bankRows[bankIndex][3]);
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.requestPacker.appendField(this.bankRows[bankIndex][7]);
        if (!this.sendPacket(this.requestPacker.getMessage())) {
            ActivityDispatcher.sendMessage(34853);
        }
    }

    public final void queryBalance() {
        ActivityDispatcher.sendMessage(86);
        final String[] fields = {"money_type", "fund_account", "password"};
        this.funcNo = "504";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        this.requestPacker.appendField("0");
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.sendPacket(this.requestPacker.getMessage());
    }

    private boolean sendPacket(final String packet) {
        return this.connection.verify(packet);
    }

    public final void queryHolds(final int pageNo) {
        this.headers = new String[]{"\u5408\u7ea6", "\u6301\u4ed3 ", "\u4eca\u4ed3 ", "\u6d6e\u52a8\u76c8\u4e8f", "\u65b9\u5411", "\u5747\u4ef7", "\u6295\u4fdd"};
        final String[] fields = {"account", "request_num", "password", "page"};
        this.funcNo = "503";
        this.initTable();
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField(String.valueOf(ScreenParams.portraitCellCount));
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.requestPacker.appendField(String.valueOf(pageNo));
        this.lastRequest = this.requestPacker.getMessage();
        this.sendPacket(this.lastRequest);
    }
    
    public final void resetState() {
        this.offsetFlag = 0;
        this.sideFlag = 0;
        this.funcNo = "";
    }
    
    public final void updateProfitColors(final Instrument[] latestTicks) {
        if (ListViewTable.instance != null) {
            if (ListViewTable.instance.curType != 1) {
                return;
            }
            if (latestTicks == null || this.rows == null || this.tableView == null) {
                return;
            }
            if (this.rows.length != latestTicks.length) {
                JMarketView.instance.marketSession.resetContracts((String[]) null, true);
                return;
            }
            for (int i = 1; i < this.rows.length + 1; i++) {
                final String[] row = this.rows[i - 1];
                int multiplier = 0;
                int volume;

                try {
                    final String contractCode = row[0];
                    short exchangeId = ((SessionKey) JMarketView.instance.marketSession.contractMap.get(contractCode)).code;
                    volume = Integer.valueOf(row[1]);
                    multiplier = JMarketView.instance.marketSession.getMultiplier(contractCode, exchangeId);
                } catch (Exception e) {
                    volume = 0;
                }
                multiplier = volume * multiplier;
                if (latestTicks != null && JMarketView.instance.marketSession.contractMap != null) {
                    try {
                        float currentPrice = 0.0F;
                        float cost = 0.0F;
                        if ("买入".equals(row[3])) {
                            currentPrice = latestTicks[i - 1].floatC;
                            cost = parseFloatSafe(row[4]);
                        } else {
                            cost = latestTicks[i - 1].floatC;
                            currentPrice = parseFloatSafe(row[4]);
                        }
                        final float diff = currentPrice - cost;
                        final float profit = diff * multiplier;
                        if (Math.abs(cost) > 0.0F && Math.abs(currentPrice) > 0.0F && multiplier != 0) {
                            this.tableView.cells[i][3].cellStyle.setText(FormatUtils.formatDecimal(profit, 0));
                            if (profit > 0.0F) {
                                this.tableView.cells[i][3].cellStyle.setTextColor(Color.RED);
                            } else if (profit < 0.0F) {
                                this.tableView.cells[i][3].cellStyle.setTextColor(Color.GREEN);
                            } else {
                                this.tableView.cells[i][3].cellStyle.setTextColor(-7);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ActivityDispatcher.sendMessage(54);
        }
    }
    
    private TradeResponse parseResponse(String response) {
        TradeResponse resp = new TradeResponse(this.dataBuffer);
        if (resp.parse(response)) {
            final int len = resp.errorInfo.length();
        } else {
            final int len = resp.getCount();
        }
        return resp;
    }
    
    private void handleTransferList(final String packet) {
        final boolean error = this.response.parse(packet);
        if (QueryTranTable.instance == null) {
            this.waitForUi();
        }
        if (error) {
            ActivityDispatcher.setMessageText(this.response.errorInfo, 34841);
        }
        this.clearData();
        final String[] headers = {"流水号", "转帐时间", "银行代码", "银行帐号", "银行", "业务", "金额", "处理状态", "结果"};
        QueryTranTable.instance.setResultTexts(headers);
        this.headers = headers;
        this.recordCount = this.response.getCount();
        final String[] fieldNames = {"serial_no", "opt_time", "bank_code", "bank_account", "bank_name", "opt_type", "amount", "opt_status", "opt_result"};
        final int nh = headers.length;
        this.rows = new String[this.recordCount][nh];
        for (int r = 0; r < this.recordCount; ++r) {
            for (int h = 0; h < nh; ++h) {
                if (fieldNames[h].equals("bank_account")) {
                    String s = this.response.getField(fieldNames[h], r);
                    // mask all but the last four digits
                    if (s.length() >= 5) {
                        s = "**" + s.substring(s.length() - 4, s.length());
                    }
                    this.rows[r][h] = s;
                } else {
                    this.rows[r][h] = this.response.getField(fieldNames[h], r);
                }
            }
        }
        this.notifyWaiters();
        if (this.recordCount == 0 && (ListViewTable.instance == null || ListViewTable.instance.pageIndex == 0)) {
            ActivityDispatcher.sendMessage(87);
            ActivityDispatcher.sendMessage(6);
            ActivityDispatcher.setPendingContent("当前没有转帐记录！");
        } else if (this.recordCount == 0) {
            ListViewTable.instance.prevPage();
        } else {
            QueryTranTable.instance.setRows(this.rows, this.recordCount);
        }
    }
    
    private void handleBankList(final String packet) {
        final TradeResponse resp = this.parseResponse(packet);
        final boolean error = this.response.parse(packet);

        if (!error) { 
            final String[] fields = {"fund_account", "bank_code", "bank_name", "bank_account", "bank_type", "bank_type_name", "money_code", "bank_branch_id"};
            this.recordCount = this.response.getCount();
            final int nh = fields.length;
            this.bankRows = new String[this.recordCount][nh];
            for (int r = 0; r < this.recordCount; ++r) {
                for (int h = 0; h < nh; ++h) {
                    this.bankRows[r][h] = resp.getField(fields[h], r);
                }
            }
            if (this.recordCount == 0) {
                ActivityDispatcher.sendMessage(6);
                this.bankRows = null;
                this.notifyWaiters();
                ActivityDispatcher.setMessageText("\u63d0\u793a\uff1a\u6ca1\u6709\u67e5\u8be2\u5230\u94f6\u884c\u5e10\u53f7\uff0c\u65e0\u6cd5\u8f6c\u8d26\uff0c\u8bf7\u8ddf\u5f00\u6237\u671f\u8d27\u516c\u53f8\u8054\u7cfb\uff01", 34841);
                ActivityDispatcher.sendMessage(34850);
            } else if (this.transferType == 1) {
                ActivityDispatcher.sendMessage(34836);
            } else if (this.transferType == 0) {
                this.queryTransfers();
            } else {
                ActivityDispatcher.sendMessage(87);
            }
        } else if (this.response.errorCode == -1) {
            if (this.transferType == 0) {
                if (JTradeTransferring.instance == null) {
                    this.waitForUi();
                }
                final String errorInfo = this.response.errorInfo;
                this.handleSessionError();
            } else {
                final String errorInfo = this.response.errorInfo;
                this.handleSessionError();
            }
        } else {
            ActivityDispatcher.setMessageText(this.response.errorInfo, 34841);
        }
    }
	
    private void waitForUi() {
        synchronized (this.lock) {
            try {
                this.lock.wait();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
	public final void notifyWaiters() {
		synchronized(lock){
			lock.notifyAll();
		}
	}
	
    private void handleCancelList(final String packet) {
        TradeResponse resp = this.parseResponse(packet);
        if (this.response.parse(packet)) {
            if (this.response.errorCode == -1) {
            	this.handleLoginError();
                return;
            }
            if (302 == resp.getStatus()) {
                StringBuffer stringBuffer = this.cancelResult;
                StringBuilder append = new StringBuilder("\u59d4\u6258\u53f7");
                int index;
                String temp;
                if (this.cancelQueue.size() > 0) {
                    index = Integer.parseInt((String)this.cancelQueue.elementAt(0));
                    temp = this.rawRows[index][0];
                }
                else {
                    temp = "";
                }
                stringBuffer.append(append.append(temp).append("\uff0c\u64a4\u5355\u7ed3\u679c\uff1a").append(this.response.errorInfo).append("\n").toString());
                if (this.cancelQueue.size() > 0) {
                    this.cancelQueue.removeElementAt(0);
                }
                if (this.cancelQueue.size() <= 0) {
                    ActivityDispatcher.setMessageText(this.cancelResult.toString(), 34833);
                    return;
                }
                this.cancelNextOrder();
                return;
            }
        }
        if (ListViewTable.instance == null) {
            this.waitForUi();
        }
        final int recordCount = resp.getCount();
        final String[] fieldNames = {"entrust_no", "stock_account", "stock_name", "stock_code", "entrust_bs", "entrust_price", "entrust_amount", "entrust_status", "exchange_type", "eo_flag", "sys_no", "entrust_amount", "time", "entrust_status_name"};
        final int nameCount = fieldNames.length;
        this.recordCount = recordCount;
        if (this.recordCount != 0) {
            this.rows = new String[this.recordCount][this.headers.length];
            this.rawRows = new String[this.recordCount][fieldNames.length];
        }
        else {
            this.rows = null;
        }
        for (int r = 0; r < recordCount; ++r) {
            for (int c = 0; c < nameCount; ++c) {
                if (nameCount < 12) {
                    this.rawRows[r][c] = resp.getField(fieldNames[c], r);
                }
                else {
                    this.rawRows[r][c] = trimDecimal(resp.getField(fieldNames[c], r));
                }
            }
            this.rows[r][0] = resp.getField(fieldNames[3], r);
            this.rows[r][1] = DelimitedMessage.describeOffset(resp.getField(fieldNames[4], r), resp.getField(fieldNames[9], r));
            this.rows[r][2] = trimDecimal(resp.getField(fieldNames[5], r));
            this.rows[r][3] = resp.getField(fieldNames[6], r);
            this.rows[r][4] = resp.getField(fieldNames[0], r);
            this.rows[r][5] = trimDecimal(resp.getField(fieldNames[13], r));
            this.rows[r][6] = trimDecimal(resp.getField(fieldNames[12], r));
        }
        this.notifyWaiters();
        this.pageNo = 1;
        if (this.recordCount == 0 && ListViewTable.instance.pageIndex == 0) {
            this.initTable();
            ActivityDispatcher.sendMessage(87);
            ActivityDispatcher.sendMessage(6);
            ActivityDispatcher.setPendingContent("\u5f53\u524d\u6ca1\u6709\u53ef\u64a4\u5355\uff01");
        }
        else if (this.recordCount == 0) {
            ListViewTable.instance.prevPage();
        }
        else {
            this.showTable(4);
        }
    }
    
    public final void queryAccountInfo() {
        this.requestPacker.setLoginName("3002");
        final String[] fields = {"version", "account", "password"};
        this.funcNo = "205";
        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
        this.requestPacker.appendField("1.00");
        this.requestPacker.appendField(this.credentials.getMessage());
        this.requestPacker.appendField(this.credentials.getExtraInfo());
        this.sendPacket(this.requestPacker.getMessage());
    }
	
	private void handleSettlement(String line) {
		line= new StringBuilder(String. valueOf(line)).append( '\001' ).
				toString();
		if (!response.parse(line)) {
			recordCount=response.getCount();
			clearData();
			String[] fieldNames={"position_str","settlement_text"};
			StringBuffer buf=new StringBuffer();
			for (int i=0;i<recordCount;i++) {
				buf.append(response.getField(fieldNames[1], i));
				buf.append("\n");
			}
			listReady=true;
			ActivityDispatcher.setMessageText( buf.toString(),34822);
			return;
		}
		if (response.errorCode==-1) {
			String msg=response.errorInfo;
			handleSessionError();
			return;
		}
		ActivityDispatcher.setMessageText(response.errorInfo,34841);
	}
	
	private void handleLoginAck(String line) {
		if (response.parse(line)) {
	    	ActivityDispatcher.setMessageText(response.errorInfo,34840);
	    	return;
	    }
	    if (response.getStatus()==200) {
	    	response.loadAccount(0);
	    	credentials.setExtraInfo(response.fundAccount);
	    	credentials.setFuncId(response.clientName);
	    	
	    	requestPacker.setLoginName("3002");
	    	final String[] fields = {"version", "account", "password", "op_entrust_way"};
	    	this.funcNo = "202";
	    	this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
	    	this.requestPacker.appendField("1.00");
	    	this.requestPacker.appendField(this.credentials.getMessage());
	    	this.requestPacker.appendField(this.credentials.getExtraInfo());
	    	this.requestPacker.appendField("");
	    	this.sendPacket(this.requestPacker.getMessage());
	    	
	    	ActivityDispatcher.setMessageText("帐号密码验证成功...",34838);
	    } else if (response.getStatus()==100) {
	    	ActivityDispatcher.setMessageText("正在获取帐号信息...",34839);
	    } else if (response.getStatus()==202) {
	        ActivityDispatcher.setMessageText("正在获取帐号信息...",34839);
	    	accountCount=response.getCount();
	    	credentials.items.removeAllElements();
	    	accountIds=null;
	    	accountIds=new String[accountCount];
	    	accountExchanges=null;
	    	accountExchanges=new String[accountCount];
	    	accountLevels=null;
	    	accountLevels=new String[accountCount];
	    	for (int i=0;i<accountCount;i++) {
	    		response.loadAccount(i);
	    		accountIds[i]=response.accountType;
	    		accountExchanges[i]=response.seatNo;
	    		if (response.holderId==null) {
	    			accountLevels[i]="0";
	    		} else {
	    			accountLevels[i]=response.holderId;
	    		}
		    	credentials.addItem(response.accountType, response.account,accountExchanges[i]);
	    	}
	    	accountLoaded=true;
	    	this.offsetFlag = 0;
            if (MobileTradeConfig.settleInfo==0) {
            	// 查询结算单
            	final String[] fields = {"version", "op_entrust_way", "branch_no", "account", "password"};
    	        this.funcNo = "204";
    	        this.requestPacker.buildRequest(sessionKey, this.funcNo, fields);
    	        this.requestPacker.appendField("1.00");
    	        this.requestPacker.appendField("");
    	        this.requestPacker.appendField("3002");
    	        this.requestPacker.appendField(this.credentials.getMessage());
    	        this.requestPacker.appendField(this.credentials.getExtraInfo());
    	        this.sendPacket(this.requestPacker.getMessage());
            } else {
            	this.listReady=true;
            	ActivityDispatcher.sendMessage(34821);
            }
	    } else {
	    	final int count = response.getCount();
	    	credentials.items.removeAllElements();
	    	for (int i=0;i<count;i++) {
		    	response.loadAccount(i);
		    	credentials.addItem(response.stockAccount, response.accountType,response.seatNo);
	    	}
	    }
	}
	
	public final void deactivate() {
		this.active=false;
		accountLoaded=false;
		listReady=false;
	}
	
	public final void startSession(String[] args){
		if (args==null) {
			args=lastLoginArgs;
		} else {
			lastLoginArgs=args;
		}
		MobileTradeConfig.tradeServerAddress=args[4];
		MobileTradeConfig.pinCode=args[5];	
		this.connection.disconnect();
		this.connection.setRequest(MobileTradeConfig.tradeServerAddress, MobileTradeConfig.pinCode);
		this.connection.startWithCredentials(args[0], args[1]);
	}
	
	private void handleEntrustList(String packet) {
	    boolean error;
	    error = this.response.parse(packet);
	    if (ListViewTable.instance == null) {
	        this.waitForUi();
	    }
	    if (error) {
	        if (this.response.errorCode == -1) {
	            final String errorInfo = this.response.errorInfo;
	            this.handleLoginError();
	        } else {
	            ActivityDispatcher.setMessageText(this.response.errorInfo, 34841);
	        }
	    } else {
	        if (105 == this.response.getStatus()) {
	            this.errorMessage = this.response.accountType;
	            return;
	        }
	        this.recordCount = this.response.getCount();
	        final String[] fieldNames = {"report_time", "entrust_no", "stock_account", "stock_name", "stock_code", "entrust_bs", "entrust_price", "entrust_amount", "entrust_status", "eo_flag", "time", "entrust_status_name"};
	        final int nh = this.headers.length;
	        if (this.recordCount != 0) {
	            this.rows = new String[this.recordCount][nh];
	        }
	        else {
	            this.rows = null;
	        }
	        for (int r = 0; r < this.recordCount; ++r) {
	            this.rows[r][0] = this.response.getField(fieldNames[4], r);
	            this.rows[r][1] = DelimitedMessage.describeOffset(this.response.getField(fieldNames[5], r), this.response.getField(fieldNames[9], r));
	            this.rows[r][2] = trimDecimal(this.response.getField(fieldNames[6], r));
	            this.rows[r][3] = trimDecimal(this.response.getField(fieldNames[7], r));
	            this.rows[r][4] = trimDecimal(this.response.getField(fieldNames[1], r));
	            this.rows[r][5] = trimDecimal(this.response.getField("entrust_status_name", r));
	            this.rows[r][6] = trimDecimal(this.response.getField(fieldNames[10], r));
	        }
	        if (this.recordCount == 0 && ListViewTable.instance.pageIndex == 0) {
	            this.initTable();
	            ActivityDispatcher.sendMessage(87);
	            ActivityDispatcher.sendMessage(6);
	            ActivityDispatcher.setPendingContent("\u5f53\u524d\u6ca1\u6709\u59d4\u6258\u8bb0\u5f55\uff01");
	        } else if (this.recordCount == 0) {
	            ListViewTable.instance.prevPage();
	        } else {
	            this.showTable(2);
	        }
	    }
	}
	
	private void handleDealList(String packet) {
	    boolean error = this.response.parse(packet);
	    if (ListViewTable.instance == null) {
	        this.waitForUi();
	    }
	    if (error) {
	        if (this.response.errorCode == -1) {
	        	this.handleLoginError();
	        }
	        else {
	            ActivityDispatcher.setMessageText(this.response.errorInfo, 34841);
	        }
	    }
	    else {
	        if (105 == this.response.getStatus()) {
	            this.errorMessage = this.response.accountType;
	            return;
	        }
	        this.recordCount = this.response.getCount();
	        final String[] fieldNames = {"report_time", "entrust_no", "stock_account", "stock_name", "stock_code", "entrust_bs", "business_price", "business_amount", "entrust_status", "eo_flag", "time"};
	        final int nh = this.headers.length;
	        if (this.recordCount != 0) {
	            this.rows = new String[this.recordCount][nh];
	        }
	        else {
	            this.rows = null;
	        }
	        for (int r = 0; r < this.recordCount; ++r) {
	            this.rows[r][0] = this.response.getField(fieldNames[4], r);
	            this.rows[r][1] = DelimitedMessage.describeOffset(this.response.getField(fieldNames[5], r), this.response.getField(fieldNames[9], r));
	            this.rows[r][2] = trimDecimal(this.response.getField(fieldNames[6], r));
	            this.rows[r][3] = trimDecimal(this.response.getField(fieldNames[7], r));
	            this.rows[r][4] = trimDecimal(this.response.getField(fieldNames[1], r));
	            this.rows[r][5] = trimDecimal(this.response.getField(fieldNames[10], r));
	        }
	        if (this.recordCount == 0 && ListViewTable.instance.pageIndex == 0) {
	            this.initTable();
	            ActivityDispatcher.sendMessage(87);
	            ActivityDispatcher.sendMessage(6);
	            ActivityDispatcher.setPendingContent("\u5f53\u524d\u6ca1\u6709\u6210\u4ea4\u8bb0\u5f55\uff01");
	        }
	        else if (this.recordCount == 0) {
	            ListViewTable.instance.prevPage();
	        }
	        else {
	            this.showTable(3);
	        }
	    }
	}

    public final void refreshDisplay() {
        if (this.needPositionUpdate) {
            ActivityDispatcher.sendMessage(559108);
        }
        ActivityDispatcher.sendMessage(34818);
        this.updateSelectedAccount();
    }
	
    public final void showTable(final int type) {
        if (type == 0 || this.rows == null) {
            this.notifyWaiters();
            this.tableDirty = true;
            ActivityDispatcher.sendMessage(87);
            ActivityDispatcher.sendMessage(6);
            return;
        }
        if (this.tableView == null) {
            this.initTable();
        }
        switch (type) {
            case 1: {
                int count = 0;
                if (this.rows != null) {
                    count = this.rows.length;
                }
                if (count < this.rowsPerPage - 1) {
                    this.initTable();
                }
                this.displayRows = count;
                for (int r = 1; r < count + 1 && r <= ScreenParams.portraitCellCount; ++r) {
                    final String[] row = this.rows[r - 1];
                    for (int c = 0; c < 7; ++c) {
                        this.tableView.cells[r][c].cellStyle.setBackgroundColor(Color.BLACK);
                        this.tableView.cells[this.pageNo][c].cellStyle.setBackgroundColor(-12500671);
                        this.tableView.cells[r][c].cellStyle.setTextColor(-7);
                        switch (c) {
                            case 0: {
                                this.tableView.cells[r][c].cellStyle.setText(row[c]);
                                this.tableView.cells[r][c].cellStyle.setAlign(TextRenderer.ALIGN_LEFT);
                                continue;
                            }
                            case 1: {
                                this.tableView.cells[r][c].cellStyle.setText(row[c]);
                                continue;
                            }
                            case 2: {
                                this.tableView.cells[r][c].cellStyle.setText(row[c]);
                                continue;
                            }
                            case 3: {
                                this.tableView.cells[r][c].cellStyle.setText("-");
                                continue;
                            }
                            case 4: {
                                if (row[c - 1].equals("\u4e70\u5165")) {
                                    this.tableView.cells[r][c].cellStyle.setTextColor(Color.RED);
                                }
                                else {
                                    this.tableView.cells[r][c].cellStyle.setTextColor(Color.GREEN);
                                }
                                this.tableView.cells[r][c].cellStyle.setText(row[c - 1]);
                                continue;
                            }
                            case 5: {
                                this.tableView.cells[r][c].cellStyle.setText(row[c - 1]);
                                continue;
                            }
                            case 6: {
                                this.tableView.cells[r][c].cellStyle.setText(row[c - 1]);
                                continue;
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                int rcount = 0;
                int ccount = 7;
                if (this.rows != null) {
                    rcount = this.rows.length;
                    ccount = this.rows[0].length;
                }
                if (rcount < this.rowsPerPage - 1) {
                    this.initTable();
                }
                this.displayRows = rcount;
                for (int r2 = 1; r2 < rcount + 1; ++r2) {
                    final String[] row2 = this.rows[r2 - 1];
                    for (int c2 = 0; c2 < ccount && r2 <= ScreenParams.portraitCellCount; ++c2) {
                        this.tableView.cells[r2][c2].cellStyle.setBackgroundColor(Color.BLACK);
                        this.tableView.cells[this.pageNo][c2].cellStyle.setBackgroundColor(-12500671);
                        this.tableView.cells[r2][c2].cellStyle.setTextColor(-7);
                        switch (c2) {
                            case 0: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                this.tableView.cells[r2][c2].cellStyle.setAlign(TextRenderer.ALIGN_LEFT);
                                continue;
                            }
                            case 1: {
                                String dir = "";
                                if (row2[c2].length() > 1) {
                                    dir = row2[c2].substring(0, 1);
                                }
                                if (dir.equals("\u4e70")) {
                                    this.tableView.cells[r2][c2].cellStyle.setTextColor(Color.RED);
                                }
                                else if (dir.equals("\u5356")) {
                                    this.tableView.cells[r2][c2].cellStyle.setTextColor(Color.GREEN);
                                }
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                            case 2: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                            case 3: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                            case 4: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                            }
                            case 5: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                            case 6: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                int count = 0;
                if (this.rows != null) {
                    count = this.rows.length;
                }
                if (count < this.rowsPerPage - 1) {
                    this.initTable();
                }
                this.displayRows = count;
                for (int r = 1; r < count + 1 && r <= ScreenParams.portraitCellCount; ++r) {
                    final String[] row = this.rows[r - 1];
                    for (int c = 0; c < 6; ++c) {
                        this.tableView.cells[r][c].cellStyle.setBackgroundColor(Color.BLACK);
                        this.tableView.cells[this.pageNo][c].cellStyle.setBackgroundColor(-12500671);
                        this.tableView.cells[r][c].cellStyle.setTextColor(-7);
                        switch (c) {
                            case 0: {
                                this.tableView.cells[r][c].cellStyle.setText(row[c]);
                                this.tableView.cells[r][c].cellStyle.setAlign(TextRenderer.ALIGN_LEFT);
                                continue;
                            }
                            case 1: {
                                String dir2 = "";
                                if (row[c].length() > 1) {
                                    dir2 = row[c].substring(0, 1);
                                }
                                if (dir2.equals("\u4e70")) {
                                    this.tableView.cells[r][c].cellStyle.setTextColor(Color.RED);
                                }
                                else if (dir2.equals("\u5356")) {
                                    this.tableView.cells[r][c].cellStyle.setTextColor(Color.GREEN);
                                }
                                this.tableView.cells[r][c].cellStyle.setText(row[c]);
                                continue;
                            }
                            case 2: {
                                this.tableView.cells[r][c].cellStyle.setText(row[c]);
                                continue;
                            }
                            case 3: {
                                this.tableView.cells[r][c].cellStyle.setText(row[c]);
                                continue;
                            }
                            case 4: {
                                if (row[c] != null) {
                                    this.tableView.cells[r][c].cellStyle.setText(row[c].trim());
                                    continue;
                                }
                                continue;
                            }
                            case 5: {
                                this.tableView.cells[r][c].cellStyle.setText(row[c]);
                                continue;
                            }
                        }
                    }
                }
                break;
            }
            case 4: {
                int rcount = 0;
                int ccount = 6;
                if (this.rows != null) {
                    rcount = this.rows.length;
                    ccount = this.rows[0].length;
                }
                if (rcount < this.rowsPerPage - 1) {
                    this.initTable();
                }
                this.displayRows = rcount;
                for (int r2 = 1; r2 < rcount + 1 && r2 <= ScreenParams.portraitCellCount && this.tableView.cells.length > r2; ++r2) {
                    final String[] row2 = this.rows[r2 - 1];
                    for (int c2 = 0; c2 < ccount; ++c2) {
                        this.tableView.cells[r2][c2].cellStyle.setBackgroundColor(Color.BLACK);
                        this.tableView.cells[this.pageNo][c2].cellStyle.setBackgroundColor(-12500671);
                        this.tableView.cells[r2][c2].cellStyle.setTextColor(-7);
                        switch (c2) {
                            case 0: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                this.tableView.cells[r2][c2].cellStyle.setCheckbox(true);
                                this.tableView.cells[r2][c2].cellStyle.setChecked(false);
                                if (ListViewTable.instance != null && ListViewTable.instance.getCheckedItems() != null && ListViewTable.instance.getCheckedItems().size() != 0) {
                                    if (r2 >= ListViewTable.instance.getCheckedItems().size()) {
                                        this.tableView.cells[r2][c2].cellStyle.setChecked(false);
                                    }
                                    else {
                                        this.tableView.cells[r2][c2].cellStyle.setChecked(((Boolean) ListViewTable.instance.getCheckedItems().get(r2)).booleanValue());
                                    }
                                }
                                this.tableView.cells[r2][c2].cellStyle.setAlign(TextRenderer.ALIGN_LEFT);
                                continue;
                            }
                            case 1: {
                                String dir3 = "";
                                if (row2[c2].length() > 1) {
                                    dir3 = row2[c2].substring(0, 1);
                                }
                                if (dir3.equals("\u4e70")) {
                                    this.tableView.cells[r2][c2].cellStyle.setTextColor(Color.RED);
                                }
                                else if (dir3.equals("\u5356")) {
                                    this.tableView.cells[r2][c2].cellStyle.setTextColor(Color.GREEN);
                                }
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                            case 2: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                            case 3: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                            case 4: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                            case 5: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                            case 6: {
                                this.tableView.cells[r2][c2].cellStyle.setText(row2[c2]);
                                continue;
                            }
                        }
                    }
                }
                break;
            }
        }
        this.tableDirty = true;
        ActivityDispatcher.sendMessage(87);
        ActivityDispatcher.sendMessage(6);
    }
    
    public final void clearData() {
        this.headers = null;
        this.rows = null;
        this.rawRows = null;
    }
	
    public final void initTable() {
	   if (this.headers == null) return;
	   this.columnWidths = new int[this.headers.length];
	   final int tableMinColumnWidth = ScreenParams.textWidth("\u4e0a\u6d77\u671f\u8d27");
	   int visibleColumnCount = ScreenParams.screenWidth / tableMinColumnWidth - 1;
		   if (visibleColumnCount > this.headers.length) {
			   visibleColumnCount = this.headers.length;
		   }
		   this.columnWidth = (ScreenParams.screenWidth - this.headerOffset) / visibleColumnCount;
		   this.lastColumnWidth = this.columnWidth + (ScreenParams.screenWidth - this.headerOffset - this.columnWidth * visibleColumnCount);
	
		   for (int i = 1, count = this.headers.length; i < count; ++i) {
		      this.columnWidths[i] = this.columnWidth;
		   }
		   this.columnWidths[0] = this.lastColumnWidth;
	
		   this.totalRows = ScreenParams.portraitCellCount + 1;
		   this.rowHeight = (ScreenParams.contentHeight - ScreenParams.paddingTop) / this.totalRows;
	
		   this.rowsPerPage = this.totalRows;
		   this.tableView = new SheetGrid(this.rowsPerPage, this.headers.length, this.columnWidths, this.rowHeight, this.columnWidths[0], this.rowHeight, ScreenParams.screenWidth - this.headerOffset, ScreenParams.contentHeight - ScreenParams.paddingTop - ScreenParams.paddingBottom, ScreenParams.screenWidth, ScreenParams.contentHeight, this.headerOffset, ScreenParams.cellSize, visibleColumnCount);
	
		   this.tableView.setHighlighted(false);
		   final int size = this.headers.length;
		   for (int i = 0; i < size; ++i) {
		      this.tableView.cells[0][i].cellStyle.setTextColor(Color.CYAN);
		      this.tableView.cells[0][i].cellStyle.setText(this.headers[i]);
		   	  if (i == 1) {
		   		this.tableView.cells[0][i].cellStyle.setText("<"+this.headers[i]);
		   	  }
		   	  if (i == size-1) {
		   		this.tableView.cells[0][i].cellStyle.setText(this.headers[i]+">");
		   	  }
		   }
		   this.tableView.cells[0][0].cellStyle.setAlign(TextRenderer.ALIGN_LEFT);
		   this.tableDirty = false;
		}
    
    public final SheetGrid getTable() {
		return tableView;
	}

}
