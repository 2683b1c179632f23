/*
 * Runs the trade account login page. onCreate takes the market view's session, loads the login
 * store keyed by the current user id, builds the layout for the current orientation (findViews,
 * then setupViews), reads the "context" and "iType" extras, and stops the trade connection's poll.
 * Numeric commands from the dispatcher arrive in handleCommand, which re-enables inputs, updates
 * the title, or saves the account store and moves on to the order page or a dialog.
 * onConfigurationChanged captures every field, rebuilds the layout for the new orientation and
 * puts the values back.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvirex.chart.MarketSession;
import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.TradeServerSelectPage;
import com.lorsaren.zjqh.R;

public class JTradeLogin extends ActivityInterface {
    /**
     * Set to the newest page in onCreate.
     */
    public static JTradeLogin instance = null;
    EditText loginNameEdit = null;
    private String savedLoginName = null;
    EditText loginPwdEdit = null;
    private MarketSession tradeSession;
    private String savedLoginPwd = null;
    Button serverSpinner = null;
    CheckBox autoSaveCheck = null;
    int tradeType = -1;
    TextView titleText = null;
    public boolean enabled = true;
    MyPicture verifyImage = null;
    EditText verifyCodeEdit;
    boolean configChanging = false;
    String verifyCode = null;
    Button btnLogin;
    Button btnBack;

    /**
     * Locks the same six inputs that enableInputs unlocks.
     */
    static void disableInputs(JTradeLogin login) {
        login.verifyCodeEdit.setEnabled(false);
        login.loginNameEdit.setEnabled(false);
        login.loginPwdEdit.setEnabled(false);
        login.serverSpinner.setClickable(false);
        login.autoSaveCheck.setClickable(false);
        login.verifyImage.setClickable(false);
    }

    /**
     * Clears focus from both text fields and hides the keyboard for each one's window. It runs
     * before a rotation and on any touch that reaches the activity.
     */
    private void hideSoftInput() {
        loginNameEdit.clearFocus();
        InputMethodManager manager1 = ((InputMethodManager) getSystemService("input_method"));
        manager1.hideSoftInputFromWindow(loginNameEdit.getWindowToken(), 0);
        loginPwdEdit.clearFocus();
        InputMethodManager manager = ((InputMethodManager) getSystemService("input_method"));
        manager.hideSoftInputFromWindow(loginPwdEdit.getWindowToken(), 0);
    }

    private void findViews() {
        loginNameEdit = (EditText) findViewById(R.id.loginName);
        loginPwdEdit = (EditText) findViewById(R.id.loginPwd);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnBack = (Button) findViewById(R.id.btnBack);
        verifyImage = (MyPicture) findViewById(R.id.mypicture);
        verifyCodeEdit = (EditText) findViewById(R.id.verification_code);
        titleText = (TextView) findViewById(R.id.tvlogintrade);
        serverSpinner = (Button) findViewById(R.id.loginSpinnerServer);
        String str = MobileTradeConfig.getTradeClient().loginStore.conTradeName;
        // An empty stored server name shows the prompt "请选择" on the server button instead.
        if(str.equals(""))
        	str = "请选择";
        serverSpinner.setText(str);
        
    }

    /**
     * Needs findViews to have run first, because it reads the views that method binds, and needs
     * tradeSession to be set.
     */
    private void setupViews() {
        autoSaveCheck = (CheckBox) findViewById(R.id.cb_autosave);
        // The account store is keyed by user id before it loads, so each user gets their own saved
        // login id.
        MobileTradeConfig.getTradeClient().tradeAccountStore.setAccountSuffix(MobileTradeConfig.getTradeClient().loginCredentials.userId);
        MobileTradeConfig.getTradeClient().tradeAccountStore.load();
        // saveTrade 0 ticks the auto-save box and keeps the stored login id. Any other value
        // blanks the id before it is shown.
        if(MobileTradeConfig.getTradeClient().tradeSettings.saveTrade == 0) {
        	autoSaveCheck.setChecked(true);
        } else {
        	MobileTradeConfig.getTradeClient().tradeAccountStore.loginId = "";
        }
        loginNameEdit.setText(MobileTradeConfig.getTradeClient().tradeAccountStore.loginId);
        // The password field always starts empty, even when the login id is kept.
        loginPwdEdit.setText("");
        
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Counts the servers, treating a null list as zero.
        int city = tradeSession.tradeServerList == null ? 0 : tradeSession.tradeServerList.size();
        // Clamps the chosen server index to the last entry. With 3 servers, a stored 5 becomes 2.
        // With no servers it becomes -1.
        if (MobileTradeConfig.getTradeClient().tradeSettings.conTrade > city - 1) {
            MobileTradeConfig.getTradeClient().tradeSettings.conTrade = city - 1;
        
        }

        serverSpinner.setOnClickListener(new LoginCloseListener(this));
        btnLogin.setOnClickListener(new LoginSubmitListener(this));
        btnBack.setOnClickListener(new LoginCancelListener(this));
    }

    final void enableInputs() {
        verifyCodeEdit.setEnabled(true);
        loginNameEdit.setEnabled(true);
        loginPwdEdit.setEnabled(true);
        serverSpinner.setClickable(true);
        autoSaveCheck.setClickable(true);
        verifyImage.setClickable(true);
    }

    /**
     * Sends message 87, then opens the given page with fixed extras (title "1", context "1", iType
     * -1000) and closes this one.
     */
    @Override
    public final void launchAndFinish(Class activity) {
        ActivityDispatcher.sendMessage(87);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", "1");
        bundle.putString("context", "1");
        bundle.putInt("iType", -1000);
        intent.putExtras(bundle);
        intent.setClass(this, activity);
        startActivity(intent);
        finish();
    }

    @Override
    public final void launchMessageDialog(Class activity, String title, String context, int type) {
        ActivityDispatcher.sendMessage(87);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putInt("iType", type);
        intent.putExtras(bundle);
        intent.setClass(this, activity);
        startActivity(intent);
        finish();
    }

    
    @Override
    public final void showProgress() {
    }

    @Override
    public final void hideProgress() {
    }

    @Override
    public final void handleCommand(int cmd) {
        // The base class handles the command first; this switch only adds page-specific reactions.
        super.handleCommand(cmd);
        switch (cmd) {
        case 34840: {
            // Only when enqueueDialog returns false does the page unlock inputs, show the server
            // dialog, set the title and swap buttons (back hidden, login shown).
            if (!enqueueDialog(cmd, pendingContent)) {
                enableInputs();
                DialogHelper.showTradeServerDialog(this, pendingContent);
            	titleText.setText(pendingContent);
                btnBack.setVisibility(Button.GONE);
                btnLogin.setVisibility(Button.VISIBLE);
            }
            break;
        }
        case 34837: {
            // Unlike 34840, the inputs are unlocked even when the dialog is queued. The
            // pending-login flag is cleared and a fixed title is set only when it is not queued.
            enableInputs();
            if (!enqueueDialog(cmd, pendingContent)) {
                MobileTradeConfig.hasPendingLogin = false;
            	DialogHelper.showTradeServerDialog(this, pendingContent);
                titleText.setText("请设置网络");
                btnBack.setVisibility(Button.GONE);
                btnLogin.setVisibility(Button.VISIBLE);
            }
            break;
        }
        case 34838: {
            titleText.setText(pendingContent);	
            break;
        }
        case 34839: {
            titleText.setText(pendingContent);
            break;
        }
        case 81: {
            enableInputs();
            break;
        }
        case 5: {
        	enableInputs();
        	break;
        }
        case 34821: {
            // The account store is saved before leaving for the order page, so the login id
            // persists.
            MobileTradeConfig.getTradeClient().tradeAccountStore.save();
        	launchMessageDialog(JTradeOrder.class, "", "", -1);
        	break;
        }
        case 34822: {
            MobileTradeConfig.getTradeClient().tradeAccountStore.save();
            // Saves the account store and opens the settlement dialog (type 1) with
            // pendingContent. This is the last case, so the missing break has no effect.
            launchMessageDialog(JDialog.class, "结算单", pendingContent, 1); 
        }
        }
    }
    
    /**
     * Opens server selection without closing this page. onResume re-reads the chosen name when the
     * user returns.
     */
    public final void openServerSelectPage() {
        Intent intent = new Intent();
        intent.setClass(this, TradeServerSelectPage.class);
        startActivity(intent);
    }    
   
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Every value is captured first, because setContentView plus findViews and setupViews
        // replace the views, and setupViews resets the name and password.
        super.onConfigurationChanged(newConfig);
        hideSoftInput();
        configChanging = true;
        String title = titleText.getText().toString();
        savedLoginName = loginNameEdit.getText().toString();
        savedLoginPwd = loginPwdEdit.getText().toString();
        int checkInVisibility = btnLogin.getVisibility();
        int loginVisibility = btnBack.getVisibility();
        String verifyCondeString = verifyCodeEdit.getText().toString().trim();
        // The verification code is captured once, and again only after the image reports a refresh
        // (1). The same code is therefore redrawn after each rotation.
        if (verifyCode == null || verifyImage.getRefreshed() == 1) {
            verifyCode = verifyImage.getCode().toString();
        }
        boolean autosave = autoSaveCheck.isChecked();
        String text = serverSpinner.getText().toString();
        int orientation = getResources().getConfiguration().orientation;
        // Orientations other than portrait or landscape keep the old views, and the restore below
        // writes back into them.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.layout_tradelogin);
            findViews();
            setupViews();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.layout_land_tradelogin);
            findViews();
            setupViews();
        }
        // Restores the captured state into the new views, then redraws the verification image.
        verifyCodeEdit.setText(verifyCondeString);
        btnLogin.setVisibility(checkInVisibility);
        btnBack.setVisibility(loginVisibility);
        loginNameEdit.setText(savedLoginName);
        loginPwdEdit.setText(savedLoginPwd);
        autoSaveCheck.setChecked(autosave);
        serverSpinner.setText(text);
        titleText.setText(title);
        verifyImage.setDisplayCode(verifyCode);
        verifyImage.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // tradeSession must be set before setupViews, which reads its tradeServerList.
        tradeSession = JMarketView.instance.marketSession;
        // The login store must load before findViews, which reads its conTradeName.
        MobileTradeConfig.getTradeClient().loginStore.setLoginSuffix(MobileTradeConfig.getTradeClient().loginCredentials.userId);
        MobileTradeConfig.getTradeClient().loginStore.load();
        
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.layout_tradelogin);
            findViews();
            setupViews();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.layout_land_tradelogin);
            findViews();
            setupViews();
        }

        Bundle bundle = getIntent().getExtras();
        // getExtras must hold "context" and "iType". The context becomes pendingContent for later
        // commands.
        pendingContent = bundle.getString("context");
        tradeType = bundle.getInt("iType");
        
        // Marks this page as the selected screen (9) and sets quoteSubscribed.
        MobileTradeConfig.selectedIndex = 9;
        MobileTradeConfig.quoteSubscribed = true;
        instance = this;
        // Stops the trade link's keep-alive poll, marks trading inactive and clears the order
        // direction while this page is open.
        JMarketView.instance.tradeHandler.connection.stopPoll();
        MobileTradeConfig.hasPendingLogin = false;
        JMarketView.instance.tradeHandler.resetState();
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Back. It resets the selected screen to 0, calls onDestroy directly before
        // finish, resets the market session's state, and consumes the key.
        if (4 == keyCode) {
            MobileTradeConfig.selectedIndex = 0;
            onDestroy();
            finish();
            MarketSession.instance.resetState();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();    
     }

    
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the server label each time the page resumes, for example after returning from
        // the server selection page, using the same empty-name prompt as findViews.
        String server =  MobileTradeConfig.getTradeClient().loginStore.conTradeName;
        if(server.equals(""))
        	server = "请选择";
        serverSpinner.setText(server);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity hide the keyboard, then continue to normal handling.
        hideSoftInput();
        return super.onTouchEvent(event);
    }
}
