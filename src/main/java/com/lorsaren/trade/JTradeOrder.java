/*
 * Runs an order-entry screen for one contract. It shows the current quote and lets the user set
 * price, quantity and an open/close flag, then sends the order through the TradeHandler held by
 * JMarketView.instance. Quote data arrives as numbered commands in handleCommand: 34818 copies the
 * handler's orderData into string fields, and refreshView paints them, with needsRefresh deciding
 * whether the radios and quantity are resynced from the handler. onCreate and
 * onConfigurationChanged build views, listeners and the default quantity in the same order; the
 * latter saves and restores user input around the rebuild. The options menu is replaced by a popup
 * grid whose positions match menuTitles and onMenuItemSelected.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melvirex.chart.MarketSession;
import com.net.session.TradeHandler;
import com.util.DialogHelper;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ScreenParams;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;

import java.math.BigDecimal;

/**
 * 委托下单界面*
 */
public class JTradeOrder extends ActivityInterface{

	/**
	 * Side taken from tradeHandler.sideFlag; in refreshView 0 highlights the buy price button and
	 * any other value the sell button.
	 */
	private int defaultDirection=0;//默认买卖方向
	/**
	 * Read from the "iType" extra; -100 means pendingContent is handed to ActivityDispatcher when
	 * the screen starts.
	 */
	private int requestType=0;
	private int pendingCount=0;
	private Button backButton1;
	private Button backButton2;
	private Button backButton3;
	private Button backButton4;
	/**
	 * Set in onCreate; used as the dialog context for the risk notice menu item.
	 */
	public static JTradeOrder instance = null;
	//我的买入价格
	EditText priceInput=null;
	EditText numberInput=null;
	/** 合约代码 */
	TextView codeLabel = null;
    public static byte statusCode;
	// 当前价格 涨跌 持仓价格
	private TextView currentPriceView=null;
	private TextView incDecView=null;
	private TextView incDecPercentView=null;
	private TextView holdPriceView=null;
	private TextView holdPriceLabelView=null;
	//卖价 买价
	private TextView sellPriceView = null;
	private TextView sellHintView = null;
	
	private TextView buyPriceView = null;
	private TextView buyHintView = null;
	
	
	private String sellHint;
	private String buyHint;
	//买入价按钮
	Button buyPriceButton;
	Button sellPriceButton;
	 
	// 开仓
	RadioButton openRadio;
	// 平仓
	RadioButton closeRadio;
	// 平今仓
	RadioButton closeTodayRadio;
	//监听下单
	public TradeHandler tradeHandler = null;  
	/** 显示大数开盘价格 */
	TextView bigOpenView=null;
	/**大数开仓标签*/
	TextView bigNumLabel;
	/** 最新价 */
	String latestPrice = "-";	
	/** 买价格*/
	String buyPrice = "-";
	/** 卖价格 */
	String sellPrice = "-";
	/** 涨跌价 */
	public String priceChange = "";
	/** 涨跌幅 */
    public String changePercent = "";
	/** 持仓均价 */
	public String holdPrice = "";
	/** 昨日收盘价*/
	public String lastPrice = "";
	/** 持仓量内容 */
	public String holdPosText = "";
	/** 大数开盘价内容 */
	private String bigOpenText = "";
	String  clientId = "";
	
	
	/** 合约名称 */
	private String contractName;

	String contractCode;
	/** 开平标志 */
	private int direction;
	
	/**
	 * Price step: the quote's price tick when it is positive, otherwise 1, replaced by the
	 * configured entrustPrice when tradeModifyPrice is 1.
	 */
	float priceStep = 1F;
	
	/**
	 * savedPrice and savedNumber carry the inputs across the view rebuild in
	 * onConfigurationChanged.
	 */
	String savedPrice;
	
	String savedNumber;
	
	/**
	 * When true, submitOrder sends at once even with tradeOk set to 1.
	 */
	boolean confirmShown=false;
	
	/**
	 * 0 buys, any other value sells; it also picks which quote replaces the counterparty-price
	 * label in submitOrder.
	 */
	int orderSide=0;
	
	
	private TableLayout quoteTable;
	private LinearLayout upDownLayout;


	
	ToggleButton oneClickToggle=null;
	
	int pendingAction=0;

	/**
	 * When set, a rotation keeps the big-open price and its label hidden.
	 */
	boolean hideBigOpen=false;
	
	private boolean hasDefaultPrice=false;
	
	private float defaultPrice=1F;
	
	View.OnClickListener clickListener = new OrderRefreshListener(this);
	//委托默认价格显示  	
	static String counterpartyLabel = "对手价";
	
	/** 菜单标题 */
	static String[] menuTitles = {"风险提示", "交易设置", "银期转账",
			"转账流水", "查成交", "查资金", "修改密码", "退出交易"};
	
	/** 菜单图标 */
	static int[] menuIcons = {R.drawable.icon_menu_notice,
			R.drawable.icon_menu_deal_setup,
			R.drawable.icon_menu_transfer,
			R.drawable.icon_menu_checktrans, R.drawable.icon_menu_chdeal,
			R.drawable.icon_menu_chmoney, R.drawable.icon_menu_changepwd,
			R.drawable.icon_menu_exit};
	
	private GridView menuGrid ;	
	OrderMenuAdapter menuAdapter = new OrderMenuAdapter(this, this);	
	PopupWindow menuPopup;
	private View menuView;
	private LayoutInflater inflater;
	
	/**
	 * Set by onCreate and by command 59108's case 559108. The next refreshView then copies the
	 * open/close flag into the radios, refills the quantity and clears the flag.
	 */
	public boolean needsRefresh=false;
	
	//是否按下 
	public static boolean pressPending = false;
	
	/**
	 * Adds f to a decimal price string through BigDecimal. Float.toString turns the float into its
	 * short decimal text, and an all-zero fraction is then dropped. For example, "12.5" plus 0.5
	 * gives 13.0, printed "13", while "1.25" plus 0.05 gives "1.30", kept because the fraction has
	 * a non-zero digit.
	 */
	public static String addPrice(String string,float f){
		BigDecimal bigDecimal = new BigDecimal(string);
		
		BigDecimal bigDecimal2 = new BigDecimal( Float.toString(f));
        
        bigDecimal = bigDecimal.add(bigDecimal2);
		
        String str = (bigDecimal.toPlainString())+"";  
        
        int position=-1;
        
        int len=str.length();
        for(int i=0;i<len;i++){
        	char currentChar = str.charAt(i);
        	if(currentChar=='.'){
        		position=i;
        		break;
        	}
        }
        // 小数部分全为0时去掉小数部分
        if(!hasNonZeroDigit(str.substring(position+1,len))){
        	str=str.substring(0, position);
        }
		return str;
	}
	/**
	 * Steps a price by one in the first decimal digit without arithmetic, so "3.45" becomes
	 * "3.55". A 9 there carries into the integer part and the rest of the fraction is dropped, so
	 * "3.95" becomes "4.0". Text with no point is parsed as an integer and incremented, and an
	 * empty string gives "0".
	 */
	public static String increasePrice(String price){
		StringBuffer buffer = new StringBuffer(price);
		int length = buffer.length();
		if (length>0){
			int pos=-1;
			for (int i = 0; i < length; i++) {					
				if (buffer.charAt(i)=='.'){
					pos=i;
					break;
				}
			}
			if(pos>0){
				int ch=buffer.charAt(pos+1);
				// 57 is the character '9'.
				if(ch<57){
					ch=buffer.charAt(pos+1)+1;
					buffer.setCharAt(pos+1,(char)ch);
				}else{
					ch=Integer.parseInt(buffer.toString().substring(0, pos));
					ch++;
					buffer.delete(0, length);
					buffer.append(ch).append('.').append('0');

				}
			}else{
				int ch=Integer.parseInt(buffer.toString());
				ch++;
				buffer.delete(0, length);
				buffer.append(ch);
			}
			return buffer.toString();
		}	
		return "0";
	}
	/**
	 * Same as addPrice with subtraction: "3800" minus 1.0 gives 3799.0, printed "3799".
	 */
	public static String subtractPrice(String string,float f){
		BigDecimal bigDecimal = new BigDecimal(string);
		
		BigDecimal bigDecimal2 = new BigDecimal( Float.toString(f));
        
        bigDecimal = bigDecimal.subtract(bigDecimal2);
		
        String str = (bigDecimal.toPlainString())+"";  
        
        int position=-1;
        
        int len=str.length();
        for(int i=0;i<len;i++){
        	char currentChar = str.charAt(i);
        	if(currentChar=='.'){
        		position=i;
        		break;
        	}
        }
        // 小数部分全为0时去掉小数部分
        if(!hasNonZeroDigit(str.substring(position+1,len))){
        	str=str.substring(0, position);
        }
		return str;
	}
	/**
	 * Mirror of increasePrice: "3.5" becomes "3.4", and a 0 in the first decimal borrows from the
	 * integer part, so "3.0" becomes "2.9". An integer price is lowered but kept at zero or more,
	 * so "0" stays "0".
	 */
	public static String decreasePrice(String price){				 						 
		StringBuffer buffer = new StringBuffer(price);
		int length = buffer.length();
		if (length>0){
			int pos=-1;
			for (int i = 0; i < length; i++) {					
				if (buffer.charAt(i)=='.'){
					pos=i;
					break;
				}
			}
			if(pos>0){
				int ch=buffer.charAt(pos+1);
				// 48 is the character '0'.
				if(ch>48){
					ch=buffer.charAt(pos+1)-1;
					buffer.setCharAt(pos+1,(char)ch);
				}else{
					ch=Integer.parseInt(buffer.toString().substring(0, pos));
					ch--;
					buffer.delete(0, length);
					buffer.append(ch).append('.').append('9');
				}
			}else{
				int ch=Integer.parseInt(buffer.toString());
				ch--;
				ch=(ch<0)?0:ch;
				buffer.delete(0, length);
				buffer.append(ch);
			}
			return buffer.toString();
		}	
		return "0";
	}
	
	/**
	 * True when any character is '1' to '9'; ':' is the character right after '9'.
	 */
	private static boolean hasNonZeroDigit(String str){
		for(int i = 0; i < str.length(); i++){
			char currentChar =  str.charAt(i);
			if(currentChar > '0' &&  currentChar < ':'){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compares a reference with a price: a price above the reference shows red, below it
	 * 0xFF389D01, and equal black. Callers pass the previous close as curPriceValue.
	 */
	private static void setPriceColor(TextView textView, Float curPriceValue, Float targetPriceValue){
		if (curPriceValue < targetPriceValue)
			textView.setTextColor(Color.RED);
		else if (curPriceValue > targetPriceValue)
			textView.setTextColor(0xFF389D01);
		else
			textView.setTextColor(Color.BLACK);
	}
	
	String lastText="";
	//检查价格
	boolean checkPriceInput(String tid) {
		// Without a quote (latestPrice "-"), the counterparty label and any text failing
		// isValidDecimal are refused. With a quote, the label and an empty string pass and other
		// invalid text is refused. A refusal stores its message through setPendingContent and
		// returns false.
		boolean ret=true;
		boolean parsed = FormatUtils.isValidDecimal(tid,true);

		if (latestPrice.equals("-")){
			if(tid.equals(counterpartyLabel)){
				ActivityDispatcher.setPendingContent("当前没有价格或输入错误，请重新输入！");
				ret=false;
			}else if(!parsed){
				ActivityDispatcher.setPendingContent("当前没有价格或输入错误，请重新输入！");
				ret=false;
			}
		}else if(!parsed && !tid.equals("")){
			if(!tid.equals(counterpartyLabel)){
				ActivityDispatcher.setPendingContent("当前没有价格或输入错误，请重新输入！");
				ret=false;
			}
		}
		
		return ret;
	}
	
	/** 下单 */
	void submitOrder(){
		priceInput.clearFocus();
		numberInput.clearFocus();
		String price = priceInput.getText().toString();
		String code = codeLabel.getText().toString().trim();
		String number = numberInput.getEditableText().toString();
		// Offset flag sent with the order: 0 open, 1 close, 2 close today, falling back to open
		// when no radio is checked. It is also written to tradeHandler.offsetFlag, which
		// refreshView reads back.
		int offset;
		if(openRadio.isChecked()){
			offset=0;
		}else if(closeRadio.isChecked()){
			offset=1;
		}else if(closeTodayRadio.isChecked()){
			offset=2;
		}else{
			offset=0;
		}
		tradeHandler.offsetFlag = offset;
		// The counterparty label is swapped for a live quote: buyPrice when orderSide is 0,
		// sellPrice otherwise.
		if(price.equals("对手价")){
			if(orderSide==0){
				price=buyPrice;
			}else{
				price=sellPrice;
			}
		}
		if(checkPriceInput(price)){
			// Checks run in this order: empty or zero price, empty or zero quantity, quantity
			// format, price format. Each failure only sets a pending message, and nothing is sent.
			if(!price.equals("0") && !"".equals(price)){
				if(!number.equals("") && !number.equals("0")){
					if(!FormatUtils.isValidDecimal(number,false)){
						ActivityDispatcher.setPendingContent("输入数量不合法，请重新输入！");
					}else if(!FormatUtils.isValidPrice(price)){
						ActivityDispatcher.setPendingContent("输入价格不合法，请重新输入！");
					}else if(MobileTradeConfig.getTradeClient().tradeSettings.tradeOk==1 && !confirmShown){
						StringBuffer buffer = new StringBuffer().append("合约:").append(code).append("\n");
						String side = orderSide==0?"买入":"卖出";
						String offsetText = offset==0?"开仓":offset==1?"平仓":"平今";
						String message = buffer.append("方向:").append(side).append("  ").append(offsetText).append("\n")
								.append("数量:").append(number).append("\n").append("价格:").append(price)
								.append("\n").append("确认吗？").toString();
						new AlertDialog.Builder(this).setTitle("委托确认").setMessage(message)
								.setPositiveButton("确定", new ConfirmOrderClickListener(this))
								.setNegativeButton("取消", new CancelDialogClickListener(this)).create().show();
					}else{
						// Message 86 is posted before the order goes out; when tradeSel is 1 the
						// market quote is also asked to refresh.
						ActivityDispatcher.sendMessage(86);
						tradeHandler.sendOrder(price, code, number, String.valueOf(orderSide), String.valueOf(offset));
						if(MobileTradeConfig.getTradeClient().tradeSettings.tradeSel==1){
							JMarketView.instance.marketSession.currentQuote.requestRefresh();
						}
					}
				}else{
					ActivityDispatcher.setPendingContent("成交量不能为空或为0，请重新输入！");
				}
			}else{
				ActivityDispatcher.setPendingContent("价格不能为空或为0，请重新输入！");
			}
		}
	}
	
	@Override
	public  void onConfigurationChanged(Configuration newConfig){
		// Input text and radio and button states are read before setContentView, because the
		// rebuild replaces every view these fields point to.
		hideKeyboard();
		savedPrice = priceInput.getText().toString();
		savedNumber = numberInput.getText().toString();
		boolean isOpen = openRadio.isChecked();
		boolean isClose = closeRadio.isChecked();
		boolean isClosetoday = closeTodayRadio.isChecked();
		boolean isBuyPriceBtnPressed = buyPriceButton.isFocused() || buyPriceButton.isPressed()?true:false;
		boolean isSellPriceBtnPressed = sellPriceButton.isFocused() || sellPriceButton.isPressed()?true:false;
		super.onConfigurationChanged(newConfig);  
		int orientation = getResources().getConfiguration().orientation;
	    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
	        setContentView(R.layout.layout_tradeorder);
	        
	    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        setContentView(R.layout.layout_land_tradeorder);
	    }
	    // Same setup order as onCreate. fillDefaultNumber overwrites the quantity, so the saved
	    // texts are put back after it.
	    applyScreenMetrics();
	    initBackButtons();
        initViews();
        tradeHandler = JMarketView.instance.tradeHandler;
        direction = 0;
        setTitle("委托下单");
        tradeHandler.refreshDisplay();
        fillDefaultNumber();
        bindInputListeners();
        bindButtonListeners();
        priceInput.setText(savedPrice);
        numberInput.setText(savedNumber);
        if(!"".equals(bigOpenText)){
        	bigNumLabel.setVisibility(View.VISIBLE);
        }
        // Unless the counterparty label was in use, both price buttons show the typed price.
        if(!savedPrice.equals("对手价")){
        	buyPriceButton.setText(savedPrice);
        	sellPriceButton.setText(savedPrice);
        }
        if (hideBigOpen){
        	bigOpenView.setVisibility(View.GONE);
        	bigNumLabel.setVisibility(View.GONE);
        }
        openRadio.setChecked(isOpen);
        closeRadio.setChecked(isClose);
        closeTodayRadio.setChecked(isClosetoday);
        buyPriceButton.setPressed(isBuyPriceBtnPressed);
        sellPriceButton.setPressed(isSellPriceBtnPressed);
	}    
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings are loaded first because the toggle, price step and confirmation logic read
		// them.
		MobileTradeConfig.getTradeClient().tradeSettings.load();
		int orientation = getResources().getConfiguration().orientation;
	    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
	        setContentView(R.layout.layout_tradeorder);
	    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        setContentView(R.layout.layout_land_tradeorder);
	    }
	    applyScreenMetrics();
        MobileTradeConfig.orderConfirmed = true;
        instance = this;
        MobileTradeConfig.hasPendingLogin=true;
        MobileTradeConfig.quoteSubscribed = true;
        MobileTradeConfig.selectedIndex=10;
        clientId=String.valueOf(MobileTradeConfig.getTradeClient().loginCredentials.userId);
        initBackButtons();
        initViews();
        // The ticket trades the market's current contract: its quote is asked for (reply: 1096).
        JMarketView.instance.marketSession.selectContract(JMarketView.instance.marketSession.getSelectedCode(), false);
        // Example: a tick of 0.2 gives priceStep 0.2 and hasDefaultPrice true; a tick of 0 gives
        // step 1.
        defaultPrice=JMarketView.instance.marketSession.currentQuote.getPriceTick();
        if(defaultPrice<=0){
        	priceStep = 1;
        }else{
        	priceStep=defaultPrice;
        	hasDefaultPrice=true;
        }
        if(MobileTradeConfig.getTradeClient().tradeSettings.tradeModifyPrice==1){
        	priceStep=Float.parseFloat(MobileTradeConfig.getTradeClient().tradeSettings.entrustPrice);
        }
        // A new ticket starts at the counterparty price.
        priceInput.setText(counterpartyLabel);
        tradeHandler = JMarketView.instance.tradeHandler;
        direction = 0;
        setTitle("委托下单");
        tradeHandler.refreshDisplay();
        fillDefaultNumber();
        bindInputListeners();
        bindButtonListeners();
        // Missing extras throw inside the try and are ignored, leaving pendingContent unchanged
        // and requestType at 0.
        try {
        	Bundle extBundle = getIntent().getExtras();
         	pendingContent =extBundle.getString("context");
         	requestType =extBundle.getInt("iType");     	         	
		} catch (Exception e) {
		}
		if(this.requestType==-100)ActivityDispatcher.setPendingContent(pendingContent);
		if(tradeHandler != null)
		{
			tradeHandler.tableView =null;
			tradeHandler.rawRows = null;
		}
		// Makes the first refreshView sync the radios and quantity from the handler.
		needsRefresh=true;
	}  
	
	/**关闭输入法*/
	 final void hideKeyboard(){
		 // Each field gives up focus, and the soft keyboard is hidden for that field's window
		 // token.
		 priceInput.clearFocus();
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);         
		 imm.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
		 
		 numberInput.clearFocus();
		 imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);         
		 imm.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);	        

	 }
	 
	private void initViews() {
		openRadio=(RadioButton)findViewById(R.id.openstore);
		closeRadio=(RadioButton)findViewById(R.id.closestore);
		closeTodayRadio=(RadioButton)findViewById(R.id.closetoday);
		
        //买入价
        buyPriceButton= (Button) findViewById(R.id.orderbtnBuyPrice);
        // Both quote buttons take a third of the screen width and a fifth of the content height
        // from ScreenParams.
        buyPriceButton.setWidth(ScreenParams.screenWidth/3);
        buyPriceButton.setHeight(ScreenParams.contentHeight/5);
        //卖出
        sellPriceButton= (Button) findViewById(R.id.orderbtnSellPrice);
        sellPriceButton.setWidth(ScreenParams.screenWidth/3);
        sellPriceButton.setHeight(ScreenParams.contentHeight/5);
        
        priceInput =(EditText) findViewById(R.id.OrderPrice);
        
        codeLabel = (TextView) findViewById(R.id.orderCode); 
        //当前价格
        currentPriceView= (TextView) findViewById(R.id.OrderCurrentPrice);
        //卖价
        buyPriceView = (TextView) findViewById(R.id.tv_BuyPrice);
        //买价
        sellPriceView = (TextView) findViewById(R.id.tv_SellPrice);
        buyHintView = (TextView) findViewById(R.id.OrdertxtBuyPrice);
        
        sellHintView = (TextView) findViewById(R.id.OrdertxtSellPrice);
        //涨跌
        incDecView = (TextView) findViewById(R.id.tv_incdec);
        //涨跌百分比
        incDecPercentView = (TextView) findViewById(R.id.tv_inc_dec);
        //持仓价格
        holdPriceView = (TextView) findViewById(R.id.tv_HoldPrice);
        
        holdPriceLabelView = (TextView) findViewById(R.id.tv_OrdertxtHoldPrice);
        //我的交易数量
        numberInput=(EditText) findViewById(R.id.OrderNumber);
        //大数开仓价格
        bigOpenView = (TextView) findViewById(R.id.OrdertxtBigOpen);
        //大数开仓
        bigNumLabel = (TextView) findViewById(R.id.openbignum);
        bigNumLabel.setVisibility(View.GONE);
        
        oneClickToggle = (ToggleButton) findViewById(R.id.one_toggle);
        
        // The toggle is checked when tradeOk is 1, the same setting that makes submitOrder ask for
        // confirmation.
        if(MobileTradeConfig.getTradeClient().tradeSettings.tradeOk==1){
        		oneClickToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkoff));
        		oneClickToggle.setChecked(true);
        }else{
            	oneClickToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkon));
            	oneClickToggle.setChecked(false);
        }        
              
		
		quoteTable = (TableLayout) findViewById(R.id.layout_quotelogintable);
		upDownLayout = (LinearLayout) findViewById(R.id.layout_upanddown);
		
		// Taps on the quote table or the up/down row both go to clickListener.
		quoteTable.setOnClickListener(clickListener);
		upDownLayout.setOnClickListener(clickListener);	
	}
	
	/**
	 * 价格输入框监听
	 */
	private void bindInputListeners() {
		// Listeners are bound after initViews because they need the views it finds, so every
		// rebuild must bind them again.
		priceInput.setOnClickListener(new CounterpartyPriceClickListener(this));
				
		numberInput.setOnTouchListener(new CounterpartyPriceTouchListener(this));
		
		priceInput.setOnKeyListener(new PriceKeyListener(this));		
		
			try {
				
				priceInput.setOnTouchListener(new PriceFieldTouchListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		priceInput.addTextChangedListener(new PriceTextWatcher(this));
	}
	private void bindButtonListeners() {
		oneClickToggle.setOnClickListener(new OneKeyOrderClickListener(this));
		
		Button queryButton = (Button) findViewById(R.id.btnQuote06);
		queryButton.setOnClickListener(new MenuButtonClickListener(this));
		
		Button infoBackButton = (Button) findViewById(R.id.btnQuote01);
		infoBackButton.setOnClickListener(new NoOpClickListener(this));
		
		Button infoRefreshButton = (Button) findViewById(R.id.btnQuote02);
		infoRefreshButton.setOnClickListener(new OrderQueryListener(this));
		
		Button quoteTypeTwoButton = (Button) findViewById(R.id.btnQuote03);
		quoteTypeTwoButton.setOnClickListener(new OrderTypeTwoListener(this));
		
		Button quoteTypeFourButton = (Button) findViewById(R.id.btnQuote04);
		quoteTypeFourButton.setOnClickListener(new OrderTypeFourListener(this));
		
		Button closeButton = (Button) findViewById(R.id.btnQuote);
		closeButton.setOnClickListener(new OrderExitListener(this));
		
		Button checkBigOpenButton = (Button) findViewById(R.id.orderbtnCheckBigOpen);//确认大数开仓
		checkBigOpenButton.setOnClickListener(new OrderSubmitListener(this));				
		
        Button clearButton = (Button) findViewById(R.id.orderbtnPrice);
        clearButton.setOnClickListener(new OrderHideKeyboardListener(this));

        Button refreshButton = (Button) findViewById(R.id.orderbtnDefault);
        refreshButton.setOnClickListener(new OrderResetListener(this));

        buyPriceButton.setOnClickListener(new OrderClearFocusListener(this));

        sellPriceButton.setOnClickListener(new ResetFocusClickListener(this));
	}
	
	private void initBackButtons() {
		backButton1 = (Button) findViewById(R.id.backbtn01);
		backButton2 = (Button) findViewById(R.id.backbtn02);
		backButton3 = (Button) findViewById(R.id.backbtn03);
		backButton4 = (Button) findViewById(R.id.backbtn04);

		backButton1.setOnClickListener(new PriceFillOneClickListener(this));
		backButton2.setOnClickListener(new PriceFillTwoClickListener(this));
		backButton3.setOnClickListener(new QuantityDecreaseClickListener(this));
		backButton4.setOnClickListener(new QuantityIncreaseClickListener(this));

	}

	final void initMenu() { 
		  		  
		  // A new inflater, popup and grid are made on every call; the popup is focusable so the
		  // grid gets key events.
		  inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  menuView = inflater.inflate(R.layout.layout_menu, null);		  
		  
		  menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,      
		          LayoutParams.WRAP_CONTENT);
		  menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.moretwobg));
		  menuPopup.setFocusable(true);
		  menuGrid = (GridView) menuView.findViewById(R.id.menuGridChange);
		  
		  menuGrid.setAdapter(menuAdapter);
		  menuGrid.setOnKeyListener(new OrderMenuKeyListener(this));
		  menuGrid.setOnItemClickListener(new OrderMenuItemClickListener(this));
	}
	
	private void fillDefaultNumber(){
		// The default quantity comes from tradeHandler.selectedValue; message 87 is posted
		// afterward.
		numberInput.setText(tradeHandler.selectedValue);
		numberInput.invalidate();
		ActivityDispatcher.sendMessage(87);
	}

    private boolean refreshView()
    {
    	// The title becomes 委托下单(name) when a contract name is known.
    	StringBuffer titleStringBuffer = new StringBuffer();
		titleStringBuffer.append("委托下单");
		if(contractName != null && !contractName.equals(""))
		{
			titleStringBuffer.append("("+ contractName +")");
		}
		setTitle(titleStringBuffer.toString());
		
		
		String orderVal = priceInput.getEditableText().toString();
		boolean isCounterpartyPrice = orderVal.equals(counterpartyLabel);
        
        boolean isEditing = priceInput.isFocused();
       
        // The label is re-set only on a pending refresh while the field is not being edited, and
        // only when it already holds the label, so typed text is not touched.
        if(isCounterpartyPrice && needsRefresh && !isEditing){       	
        	priceInput.setText(counterpartyLabel);
        }
        
        direction = tradeHandler.offsetFlag;
        if(needsRefresh){
	        // Radios follow the handler's offset flag only on a pending refresh; otherwise the
	        // user's choice stays.
	        if (direction == 0)
	        {
	        	openRadio.setChecked(true);
	        	closeRadio.setChecked(false);
	        	closeTodayRadio.setChecked(false);
	        }else if (direction == 1)
	        {
	        	openRadio.setChecked(false);
	        	closeRadio.setChecked(true);
	        	closeTodayRadio.setChecked(false);
	        }else if(direction == 2){
	        	openRadio.setChecked(false);
	        	closeRadio.setChecked(false);
	        	closeTodayRadio.setChecked(true);
	        }
	        fillDefaultNumber();
	        needsRefresh = false;
        }

        codeLabel.setText(contractCode);

        
        // Unparsable strings such as "-" leave the value at 0.
        float prevPrice = 0f;
		try {
			prevPrice = Float.parseFloat(lastPrice);
		} catch (Exception e) { }
        
		//当前 买 卖
        float currentPrice = 0f;
		try {
			 currentPrice = Float.parseFloat(latestPrice);
		} catch (Exception e) { }
		float buyPriceVal = 0f;
		try {
			buyPriceVal = Float.parseFloat(buyPrice);
		} catch (Exception e) { }
		float sellPriceVal = 0f;
		try {
			sellPriceVal = Float.parseFloat(sellPrice);
		} catch (Exception e) { }	
		
		//设置当前价格
        currentPriceView.setText(latestPrice);        
        setPriceColor(currentPriceView, prevPrice, currentPrice);
        if (latestPrice.equals("-")) currentPriceView.setTextColor(Color.BLACK);        
        //设置买价
		sellPriceView.setText(buyPrice);
		setPriceColor(sellPriceView, prevPrice, buyPriceVal);
        if (buyPrice.equals("-")) sellPriceView.setTextColor(Color.BLACK);
        
        //设置卖价
        sellHintView.setText(sellHint);
        sellHintView.setTextColor(0xFFFF9933);
        buyPriceView.setText(sellPrice);        
        setPriceColor(buyPriceView, prevPrice, sellPriceVal);
        if (sellPrice.equals("-")) buyPriceView.setTextColor(Color.BLACK);
        
        //设置买方希望价
        buyHintView.setText(buyHint);
        buyHintView.setTextColor(0xFFFF9933);
    	
        //设置涨跌和涨跌幅
        if(!priceChange.equals("")){
        	setPriceColor(incDecView, prevPrice, currentPrice);
        	// A leftover "-" placeholder prints as 0.00.
        	if(priceChange.equals("-")){priceChange="0.00";} 
        	incDecView.setText(priceChange);
        }
        
        if(!changePercent.equals("")){
        	setPriceColor(incDecPercentView, prevPrice, currentPrice);
        	if(changePercent.equals("-")||changePercent.equals(" -")){changePercent="0.00";}
        	incDecPercentView.setText(changePercent+"%");
        }        
        
        //设置持仓价
        holdPriceView.setTextColor(0xFFFF9933);
        holdPriceView.setText(holdPrice);
        //持仓
        holdPriceLabelView.setTextColor(0xFFFF9933);
        holdPriceLabelView.setText(holdPosText);
        
        // With no latest price, the colours set from a 0 parse are overridden to black.
        if (latestPrice.equals("-")){
        	currentPriceView.setTextColor(Color.BLACK);        
            incDecView.setTextColor(Color.BLACK);
            incDecPercentView.setTextColor(Color.BLACK);
        }
        
        // In counterparty mode the buttons show the live quotes instead of a typed price.
        if(isCounterpartyPrice){
        	buyPriceButton.setText(buyPrice);
        	sellPriceButton.setText(sellPrice);
        }
  
        tradeHandler.offsetFlag = direction;
        bigOpenView.setText(bigOpenText);
        
        // One-shot highlight: the button for defaultDirection is pressed, then the flag is
        // cleared.
        if(pressPending){
	        if (defaultDirection == 0)buyPriceButton.setPressed(true);        	        	
	        else sellPriceButton.setPressed(true);
	        pressPending=false;
        }
		
        
        return true;
    	
    }
	
	@Override
	 public final void launchDialog(@SuppressWarnings("unchecked")
	Class cls, int Type){
		 	// Posts 87, starts cls with iCurType set to Type, and closes this screen.
		 	ActivityDispatcher.sendMessage(87);
	        Intent intent = new Intent();
	        intent.setClass(this, cls);	 
	         //传递参数
	        Bundle bundle = new Bundle();  
	        bundle.putInt("iCurType", Type);   
	        intent.putExtras(bundle); 
	        this.startActivity(intent); 
	        finish();
	   }		
		
	@Override
    public final void launchMessageDialog(@SuppressWarnings("unchecked")
	Class cls,String title, String text, int iType){
		// Passes title, text and iType as the "title", "context" and "iType" extras, then closes
		// this screen; onCreate here reads "context" and "iType" the same way.
		ActivityDispatcher.sendMessage(87);
       
        Intent intent = new Intent();
        
 		 // 传递参数
        Bundle bundle = new Bundle();  
        bundle.putString("title",title);
        bundle.putString("context",text);
        bundle.putInt("iType", iType);
        intent.putExtras(bundle); 
        intent.setClass(this, cls);
        this.startActivity(intent); 
        finish();
	}
	
    /**内部消息*/
	@Override
	public final void handleCommand(int command) {
		super.handleCommand(command);
		// The superclass sees every command first; codes not listed here do nothing more.
		switch(command){
		case 81:
			hideProgress();
			break;
		// This is the quote reply for the selectContract call in onCreate, and the handler gets
		// the built quote view.
		case 1096:
			tradeHandler.onOrderSelected(JMarketView.instance.marketSession.buildQuoteView());
			break;		
		case 559108:
			needsRefresh=true;
			break;
		case 34817:
			refreshView();
			break;
		case 34818://刷新行情
            // Copies the handler's order data, then normalises it. An empty buy or sell quote, and
            // a latest price of 0, 0.0 or 0.00, become "-", read elsewhere as no quote. A "-" in
            // the change fields becomes empty, so refreshView leaves those views alone.
            latestPrice = tradeHandler.orderData.latestPrice;
            buyPrice = tradeHandler.orderData.buyPrice;
            sellPrice = tradeHandler.orderData.sellPrice;
            priceChange = tradeHandler.orderData.priceChange;
            holdPrice = tradeHandler.orderData.holdPrice;
            changePercent = tradeHandler.orderData.changePercent;
            holdPosText = tradeHandler.orderData.holding;
            lastPrice = tradeHandler.orderData.preClose;
            sellHint = tradeHandler.orderData.sellHint;
            buyHint = tradeHandler.orderData.buyHint;
            contractName = tradeHandler.orderData.name.trim();
            contractCode = tradeHandler.orderData.code.trim();
            direction = tradeHandler.offsetFlag;
            
            defaultDirection = tradeHandler.sideFlag;
            if(buyPrice == ""){
           	 buyPrice = "-";
            }
            if(sellPrice == ""){
           	 sellPrice = "-";
            }
            
            if(latestPrice.equals("0") || latestPrice.equals("0.0") || latestPrice.equals("0.00"))
            	latestPrice = "-";
            
            if(priceChange.equals("-"))
           	 priceChange = "";
            
            if(changePercent.equals("-")||changePercent.equals(" -"))
           	 changePercent = "";   		
            refreshView();
			break;
		case 34819:
			fillDefaultNumber();
			break;
		case 34853:
			if (!enqueueEmptyDialog(command)) {
				DialogHelper.showTradeServerDialog(this, "操作失败！");
			}
			break;
		case 34849:
			// Logout drops the handler's lists, closes the connection and clears the login flags
			// before the user is told.
			JMarketView.instance.tradeHandler.bankRows = null;
			JMarketView.instance.tradeHandler.listReady = false;
			tradeHandler.connection.disconnect();					
			MobileTradeConfig.hasPendingLogin = false;
			tradeHandler.accountLoaded = false;
			// The password-changed message gets a dialog here; any other message goes to
			// JTradeLogin with iType -100.
			if (pendingContent.equals("交易密码修改成功， 点确定后将跳转到交易登录界面！")) {
				new AlertDialog.Builder(this)
				.setIcon(null)
				.setTitle("交易服务器提示")
				.setMessage(pendingContent)
				.setNegativeButton("确定", new LoginDialogClickListener(this))
				.show();
				break;
			}
			launchMessageDialog(JTradeLogin.class,"",pendingContent,-100);			
			break;
		case 34852:
			new AlertDialog.Builder(JTradeOrder.this)
			.setIcon(null)
			.setTitle("交易服务器提示")
			.setMessage(pendingContent)
			.setNegativeButton("确定", new ConfirmDialogClickListener(this))
			.show();
			break;
		case 34848:
			// When enqueueEmptyDialog returns false, ready is set and the offline dialog is shown
			// now.
			if (!enqueueEmptyDialog(command)) {
				JMarketView.instance.tradeHandler.ready = true;
				DialogHelper.showOfflineDialog(this);
			}
			break;
		case 34820://保存大数信息
            // Stores the big-open text from pendingContent and asks for a redraw through 34817.
            String savedInfo = pendingContent;
            direction = tradeHandler.offsetFlag;
            bigOpenText = savedInfo;
            ActivityDispatcher.sendMessage(34817);
			break;
       default:
        	break;
		}
	}
	//选择菜单
    protected final void onMenuItemSelected(int itemPosition){
		// Positions follow menuTitles: 0 risk notice, 1 settings, 2 bank transfer, 3 transfer
		// records, 4 deals, 5 funds, 6 password change, 7 exit. The int passed to launchDialog
		// becomes the iCurType extra.
		switch(itemPosition){
		case 0:
			AlertDialog newDia = new AlertDialog.Builder(JTradeOrder.instance).setTitle("风险提示").setMessage(MobileTradeConfig.getRiskDisclosure()).create();  
	    	newDia.setButton2("确定",new EmptyDialogClickListener(this));  
	    	newDia.show();
			break;
		case 1:
			launchDialog(JTradeSetUp.class, 8);
			break;
		case 2:
			launchDialog(JTradeTransferring.class, 6);			
			break;
		case 3:
			launchAndFinish(QueryTranTable.class);//查询
			break;
		case 4:
			launchDialog(ListViewTable.class, 3);
			break;
		case 5:
			launchDialog(JTradeFunds.class, 5);
			break;
		case 6:
			ChangePasswordDialogs.showChangePasswordDialog(this, tradeHandler);
			break;
		case 7:				
			// Exit clears the same handler state as command 34849, also resets MarketSession, and
			// closes the screen without a message.
			JMarketView.instance.tradeHandler.bankRows = null;
			JMarketView.instance.tradeHandler.listReady = false;							
			MobileTradeConfig.hasPendingLogin = false;
			MarketSession.instance.resetState();
			tradeHandler.connection.disconnect();
			tradeHandler.accountLoaded = false;
	        finish();
	        break;
		default:
			break;
		}		
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret=true;
		// Back closes the screen and is consumed; other keys go to the superclass.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			finish();
		}else{
			ret= super.onKeyDown(keyCode, event);
		}
		return ret;			
	}
    /**对应于键盘的“menu”键*/
	@Override
    public boolean onCreateOptionsMenu(Menu menu) { 
    	  
         initMenu();         
         menuAdapter.notifyDataSetChanged();
         
         // A placeholder item lets the system menu open, which triggers onMenuOpened.
         menu.add("menu");
         
         return super.onCreateOptionsMenu(menu);
    } 
    
    
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		initMenu();
		menuAdapter.notifyDataSetChanged();
		// The freshly built popup is shown at the bottom left of LinearLayout05; returning false
		// keeps the system menu itself from opening.
		if (menuPopup != null) {
			if (menuPopup.isShowing())
				menuPopup.dismiss();
			else
				menuPopup.showAtLocation((View) findViewById(R.id.LinearLayout05),
						Gravity.LEFT | Gravity.BOTTOM, 0, ScreenParams.paddingTop);
		}

		return false;
	}
    
    
	@Override
	
	protected void onRestart() {
		super.onRestart();
		
	}
	
	
}
