/*
 * Holds the app's general settings in memory and mirrors most of them to one private
 * SharedPreferences file, each field under its own fixed key. load fills the fields from that file
 * and also pushes values into static state elsewhere: the heartbeat interval, a quote server
 * address for one operation type, and an extra screen offset. save writes the stored fields back
 * in one commit and reads that screen offset from the same static field, so it too carries over to
 * the next start. Fields marked "not stored" are set at run time and save never writes them.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;
import com.util.MobileTradeConfig;

public final class AppSettings {
    /**
     * Owner whose context supplies the SharedPreferences file; load and save both need it.
     */
    final AppPreferences host;

    /**
     * load and save open this same file, so what save writes is what the next load reads.
     */
    private String prefsName;
    public boolean changePassword;
    public int cmCon;
    public int saveType;
    public int serverSelection;
    public int noticeFlag;
    public int showGoUp;
    public String version;
    public int saveSelClient;
    public int buttonCheck;
    public int saveEnterType;
    /**
     * Not set by the constructor, so it is 0 until load reads "SavaFont".
     */
    public int fontSize;
    public int saveAuto;
    public int httpTimer;
    public int loadOperation;
    public int operationType;
    public int rowHeight;
    public int authServer;
    public int firstRun;
    public int firstCrash;
    public String noticeText;
    public int maxConNumber;
    public int firstTime;
    public int saveCurView;
    public String currentTitle;
    public int oldHqServer;
    public int infoHint;
    public int warnHint;
    public int pushSwitch;
    public int saveZhuli;
    public int firstLogin;
    public String lastNt;
    /** 0 turns auto login on (the login screen's "no hint" box). */
    public int loginHint;
    /** Set to 1 to make the next start exit at once. */
    public int exitFlag;
    /** 1 when the stored version is this build's (set at each start, not stored). */
    public int versionMatched;
    /** 1 when the user may use the quote functions (set from the auth reply, not stored). */
    public int quotePermission;
    /** 1 once the new messages were seen (not stored). */
    public int messageRead;
    /** 1 opens the warning screen on its history (not stored). */
    public int viewType;
    /** host:port of the quote server of the last good login (not stored). */
    public String quoteHost;

    /**
     * These defaults hold only until load runs, and several differ from load's fallbacks for
     * missing keys: saveAuto is 0 here but 1 after load on a fresh file, and infoHint and warnHint
     * behave the same way.
     */
    public AppSettings(AppPreferences host) {
        this.host = host;
        this.prefsName = "market129";
        this.changePassword = false;
        this.cmCon = 0;
        this.saveType = 0;
        this.serverSelection = 0;
        this.noticeFlag = 0;
        this.showGoUp = 0;
        this.version = "";
        this.saveSelClient = 0;
        this.buttonCheck = 0;
        this.saveEnterType = 0;
        this.saveAuto = 0;
        // 30 matches load's fallback for "HttpTimer".
        this.httpTimer = 30;
        this.loadOperation = 0;
        this.operationType = 0;
        this.rowHeight = 0;
        this.authServer = 0;
        this.firstRun = 0;
        this.firstCrash = 0;
        this.noticeText = "";
        this.maxConNumber = 0;
        this.firstTime = 0;
        this.saveCurView = 0;
        this.currentTitle = "";
        this.oldHqServer = 0;
        this.infoHint = 0;
        this.warnHint = 0;
        this.pushSwitch = 0;
        this.saveZhuli = 0;
        this.firstLogin = 0;
        this.lastNt = "";
        this.loginHint = 0;
        this.exitFlag = 0;
        this.versionMatched = 0;
        this.quotePermission = 0;
        this.messageRead = 0;
        this.viewType = 0;
        this.quoteHost = null;
    }

    public final void load() {
        // Mode 0 keeps the file private to the app. Each key string must stay exactly as written,
        // spelling included, because save uses the same strings and a changed key would read back
        // its default and drop the stored value.
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        firstTime = sp.getInt("firsttime", 0);
        cmCon = sp.getInt("CmCon", 0);
        saveType = sp.getInt("SaveType", 0);
        serverSelection = sp.getInt("SerSel", 0);
        noticeFlag = sp.getInt("Notice", 0);
        showGoUp = sp.getInt("showGoUp", 0);
        version = sp.getString("strVer", "");
        saveSelClient = sp.getInt("SaveSelClient", 0);
        saveEnterType = sp.getInt("SaveEnterType", 0);
        fontSize = sp.getInt("SavaFont", 0);
        // A missing key gives 1 here, although the constructor starts at 0.
        saveAuto = sp.getInt("SaveAuto", 1);
        httpTimer = sp.getInt("HttpTimer", 30);
        loadOperation = sp.getInt("LoadOpertion", 0);
        operationType = sp.getInt("OperationType", 0);
        rowHeight = sp.getInt("RowHeihg", 0);
        authServer = sp.getInt("AuthServer", 0);
        // The heartbeat interval is copied only here, after httpTimer is read; a later change to
        // httpTimer does not reach MobileTradeConfig until the next load.
        MobileTradeConfig.heartbeatSeconds = httpTimer;
        firstRun = sp.getInt("FirstRun", 0);
        firstCrash = sp.getInt("FirstCrash", 0);
        noticeText = sp.getString("notice", "");
        maxConNumber = sp.getInt("MaxConNumber", 0);
        buttonCheck = sp.getInt("ButtonCheck", 0);
        saveCurView = sp.getInt("SaveCurView", 0);
        // A fresh file yields this fixed title string instead of the constructor's empty one.
        currentTitle = sp.getString("currentTitle", "默认");
        oldHqServer = sp.getInt("iOldHQServer", 0);
        changePassword = sp.getBoolean("rmsBChangePW", false);
        // infoHint and warnHint fall back to 1 when their keys are absent.
        infoHint = sp.getInt("rmsIntInfoHint", 1);
        warnHint = sp.getInt("rmsIntWarnHint", 1);
        // The fallback is the field's current value, so a pushSwitch set before load survives when
        // the key is absent.
        pushSwitch = sp.getInt("rmsIntPushSwitch", pushSwitch);
        saveZhuli = sp.getInt("m_saveZhuli", 0);
        firstLogin = sp.getInt("m_isFirstLogin", 0);
        lastNt = sp.getString("m_LastNT", "");
        loginHint = sp.getInt("LoginHint", 0);
        exitFlag = sp.getInt("ExitFlag", 0);
        // Only operation type 2 changes the quote server address; any other type leaves
        // MobileTradeConfig's value as it was.
        if (operationType == 2) {
            MobileTradeConfig.hqServerIp = "10.0.0.200";
        }
        // The stored offset goes to a static field in another package rather than into this
        // object; save reads it back from there.
        com.lorsaren.ScreenParams.extraOffset = sp.getInt("landdrawerheight", 0);
    }

    /**
     * Writes every stored field through one editor; the static heartbeat and server address are
     * not touched, and the boolean from commit is not checked.
     */
    public final void save() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("firsttime", firstTime);
        editor.putInt("CmCon", cmCon);
        editor.putInt("SaveType", saveType);
        editor.putInt("SerSel", serverSelection);
        editor.putInt("Notice", noticeFlag);
        editor.putInt("showGoUp", showGoUp);
        editor.putString("strVer", version);
        editor.putInt("SaveSelClient", saveSelClient);
        editor.putInt("SaveEnterType", saveEnterType);
        editor.putInt("SavaFont", fontSize);
        editor.putInt("SaveAuto", saveAuto);
        editor.putInt("HttpTimer", httpTimer);
        editor.putInt("LoadOpertion", loadOperation);
        editor.putInt("OperationType", operationType);
        editor.putInt("RowHeihg", rowHeight);
        editor.putInt("AuthServer", authServer);
        editor.putInt("FirstRun", firstRun);
        editor.putInt("FirstCrash", firstCrash);
        editor.putString("notice", noticeText);
        editor.putInt("MaxConNumber", maxConNumber);
        // Taken from the static field at save time, so whatever changed it since load is what gets
        // stored.
        editor.putInt("landdrawerheight", com.lorsaren.ScreenParams.extraOffset);
        editor.putInt("ButtonCheck", buttonCheck);
        editor.putInt("SaveCurView", saveCurView);
        editor.putString("currentTitle", currentTitle);
        editor.putInt("iOldHQServer", oldHqServer);
        editor.putBoolean("rmsBChangePW", changePassword);
        editor.putInt("rmsIntInfoHint", infoHint);
        editor.putInt("rmsIntWarnHint", warnHint);
        editor.putInt("rmsIntPushSwitch", pushSwitch);
        editor.putInt("m_saveZhuli", saveZhuli);
        editor.putInt("m_isFirstLogin", firstLogin);
        editor.putString("m_LastNT", lastNt);
        editor.putInt("LoginHint", loginHint);
        editor.putInt("ExitFlag", exitFlag);
        // commit writes synchronously and applies all the puts above together.
        editor.commit();
    }
}
